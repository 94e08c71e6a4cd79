/*
 * Stores a bitmap on disk as a compressed image file and reports no result.
 */
package com.evvolin.Utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * Writes the bitmap as a JPEG file dirPath/fileName, making the folders.
     */
    public static void saveBitmap(Bitmap bitmap, String dirPath, String fileName, int quality) {
        File dir = new File(dirPath);
        dir.mkdirs();
        try {
            // An existing file of that name is overwritten, and quality is Bitmap.compress's 0 to
            // 100. Failures are only printed, so the caller cannot tell whether the file was
            // written.
            FileOutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                // Closing in finally releases the file even when compress throws.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
