/*
 * Holds app-wide constants: a debug flag and the relative folder paths for images, exports,
 * downloads, file cache and image cache.
 */
package com.evvolin.Utils;

public class AppConfig {
    public static final boolean IS_DEBUG = true;
    public static final String IMAGE_PATH = "/eujingwang/image/";
    public static final String EXPORT_PATH = "/eujingwang/export/";
    public static final String DOWNLOAD_PATH = "/eujingwang/download/";
    public static final String FILE_CACHE_PATH = "eujingwang/file";
    public static final String IMAGE_CACHE_PATH = "eujingwang/imageCache";
}
