package com.bralazo.wk.jetpack.data

/**
 * One remote config entry: its name and its numeric value.
 */
data class AdOption(
    val name: String,
    val status: Int
)
