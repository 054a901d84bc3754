/*
 * Enumerates three error categories: network, service and response.
 */
package com.bralazo.wk.jetpack

enum class ErrorType {
    NETWORK_ERROR,
    SERVICE_ERROR,
    RESPONSE_ERROR
}
