package com.evvolin.Utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    /**
     * @return the given path under external storage, with its folders made
     */
    public static String getSavePath(String path) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
