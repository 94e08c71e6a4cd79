/*
 * Checks PhotoUtil under Robolectric with real PNG files: png writes a blank image of the given
 * size to a temporary file and returns its file Uri, the photo methods decode it with an Activity
 * or a Fragment, and size turns the resulting Bitmap into a width-x-height string for comparison.
 */
package com.evvolin.Utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoUtilTest {

    private static Uri png(int width, int height) throws IOException {
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void tallPhotosAreSampledDownToTheMaximumHeight() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri tall = png(800, 5120);
        // An 800x5120 image comes back as 200x1280, with each side divided by 4, whether it is
        // loaded with the Activity or with the Fragment.
        assertEquals("200x1280", size(PhotoUtil.loadPhoto(tall, activity)));
        assertEquals("200x1280", size(PhotoUtil.loadPhoto(tall, new Fragment())));
    }

    @Test
    public void compressedPhotoIsReadBackFromItsFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Compressing at 50 leaves the 40x30 size unchanged.
        assertEquals("40x30", size(PhotoUtil.compressPhoto(png(40, 30), 50, activity)));
    }
}
