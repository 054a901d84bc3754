/*
 * Immutable holder for a single menu color, kept as a string.
 */
package com.bralazo.wk.bean

data class MenuPreference(val menuColor: String)
