/*
 * Wraps a response that carries nothing but one integer code.
 */
package com.bralazo.wk.jetpack.data

data class BaseResponse(
    val code: Int
)
