package com.bralazo.wk.bean

/**
 * orderInfo is the server's order string handed to the Alipay PayTask.
 */
data class PayResponse(val orderInfo: String)
