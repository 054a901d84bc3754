/*
 * Declares a single native method whose body lives in native code.
 */
package com.bralazo.wk;

public class JniWaterMarker {
    public native int addWaterMark(String vedioPath,String picturePath,String newVedioPath);
}
