/*
 * Declares only native methods with no Java bodies; their code must be loaded into the process as
 * a native library first, or each call throws UnsatisfiedLinkError.
 */
package com.bralazo.wk;

public class JNIMainS {
    public native String getOK();
    public native int addWaterMark(String vedioPath, String picturePath);
    public native int FfmpegRun();
    public native int FfmpegRunInPath(String inginput, String commandLine);
    public native int getCommandProgress();
    public native double getSpeed();
    public native String retrieveInfo(String inginput);
    public native void CommandRun(String [] inginput);
}
