/*
 * Checks the splash routing: StartActivity waits between 1.9 and 2.1 s of looper time, then
 * finishes and starts LoginActivity on a fresh install, or MainActivity once signIn has stored the
 * session.
 */
package com.evvolin.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evvolin.AppTest;

import java.time.Duration;

import org.junit.Test;

public class StartActivityTest extends AppTest {

    private Intent routeAfterSplash() {
        StartActivity start = start(StartActivity.class);
        // Idling 1900 ms and then 200 ms more brackets the splash delay: nothing has started at
        // 1.9 s, and the screen has started its next activity and finished by 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void newInstallOpensLogin() {
        assertEquals(LoginActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void signedInOpensMain() throws Exception {
        signIn();
        assertEquals(MainActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }
}
