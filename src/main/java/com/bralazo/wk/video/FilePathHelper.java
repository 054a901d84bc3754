/*
 * Copies a font file from the app's assets into the cache directory and keeps its absolute path in
 * one shared instance. Callers get that instance from getInstance, call init with a context and
 * asset name, then read the path with getmPathTTF. Before init runs, the path is an empty string.
 * init stores the path whether or not the copy succeeded.
 */
package com.bralazo.wk.video;

import android.content.ContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class FilePathHelper {
    private static FilePathHelper instance;
    // Absolute path of the TrueType font copied from assets into the cache directory
    private String mPathTTF = "";

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static FilePathHelper getInstance() {
        if (instance == null) {
            instance = new FilePathHelper();
        }
        return instance;
    }

    public void init(ContextWrapper context, String ttfFileName) {
        copyAssetAndWrite(context, ttfFileName);
        File font = new File(context.getCacheDir(), ttfFileName);
        setmPathTTF(font.getAbsolutePath());
    }

    public void setmPathTTF(String mPathTTF) {
        this.mPathTTF = mPathTTF;
    }

    public String getmPathTTF() {
        return mPathTTF;
    }

    /**
     * 把assets里的文件写入缓存目录
     */
    private boolean copyAssetAndWrite(ContextWrapper context, String filename) {
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outFile = new File(cacheDir, filename);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return false;
                }
            } else {
                // A file already holding more than 10 bytes counts as an earlier finished copy and
                // is kept. A smaller file is overwritten from the asset.
                if (outFile.length() > 10) {
                    return true;
                }
            }
            InputStream is = context.getAssets().open(filename);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                // 将读取的输入流写入到输出流
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
