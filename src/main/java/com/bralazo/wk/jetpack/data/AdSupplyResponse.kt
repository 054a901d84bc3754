/*
 * Holds a response's integer code with its list of AdOption entries.
 */
package com.bralazo.wk.jetpack.data

data class AdSupplyResponse(
    val code: Int,
    val data: List<AdOption>
)
