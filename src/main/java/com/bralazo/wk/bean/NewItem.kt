package com.bralazo.wk.bean

/**
 * 格式选择列表中的一项
 */
class NewItem(var name: String, var flag: Boolean = false)
