package com.bralazo.wk.command

/**
 * Pieces of one ffmpeg command line, joined by single spaces.
 */
class CmdList : ArrayList<String>() {
    fun append(s: String) = add(s)

    override fun toString(): String = joinToString(" ")
}
