/*
 * Holds an integer code and a string read from JSON key date.
 */
package com.bralazo.wk.jetpack.data

import com.google.gson.annotations.SerializedName

data class FadeBackResponse(
    val code: Int,
    @SerializedName("date")
    val date: String
)
