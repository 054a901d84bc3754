/*
 * Immutable task setting that pairs a time string with an integer size.
 */
package com.bralazo.wk.bean

data class TaskPreference(val time: String, val size: Int)
