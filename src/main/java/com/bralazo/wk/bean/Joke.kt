/*
 * Immutable joke record holding its text content, title and time string.
 */
package com.bralazo.wk.bean

data class Joke(val content:String, val title:String, val time:String)
