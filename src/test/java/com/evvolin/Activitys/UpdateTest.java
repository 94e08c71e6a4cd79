/*
 * Checks the update prompt in MainActivity. A server restarted with version "2.0.0", notes and an
 * APK file makes the app show an update dialog, download the file and start an install view intent
 * for it. With the default "1.0.0" server from AppTest, no dialog holding update_title appears.
 */
package com.evvolin.Activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.evvolin.AppTest;
import com.evvolin.esales.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTest {

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        File apk = File.createTempFile("esales-2.0.0", ".apk");
        // 100000 bytes from a fixed seed form the file body, so the downloaded copy can be
        // compared with it byte for byte.
        byte[] bytes = new byte[100000];
        new java.util.Random(1).nextBytes(bytes);
        Files.write(apk.toPath(), bytes);
        // This replaces the default server, so signIn adds its user to the new one.
        startServer("2.0.0", "新功能", apk);
        signIn();
        final MainActivity main = start(MainActivity.class);
        Dialog offer = waitForDialog(R.id.update_title);
        assertTrue(text(offer, R.id.update_title).contains("2.0.0"));
        assertEquals("新功能", text(offer, R.id.update_details));
        // method_two accepts the update and starts the download.
        clickInDialog(offer, R.id.method_two);

        final Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent's data path points at the downloaded file, which must hold exactly
        // the served bytes.
        assertArrayEquals(bytes, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        signIn();
        final MainActivity main = start(MainActivity.class);
        waitUntil(() -> main.reportListAdapter.getResports() != null);
        // the version answer comes with the list's
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Every dialog shown so far, including the loading dialog, must lack the update layout's
        // title view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertEquals(null, dialog.findViewById(R.id.update_title));
        }
    }
}
