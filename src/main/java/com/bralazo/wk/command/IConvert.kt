/*
 * Shared contract for building one conversion command string from paths and settings.
 */
package com.bralazo.wk.command

interface IConvert {
    fun getVideoTransform(input:String,output:String,tranform: String,resolveing:String,bitrate:String,framerate:String):String
}
