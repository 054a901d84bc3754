/*
 * Immutable VIP option made of a title and its content text.
 */
package com.bralazo.wk.bean

data class VIPOption(val title: String, val content: String)
