package com.evvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.evvolin.Activitys.LoginActivity;
import com.evvolin.Activitys.MainActivity;
import com.evvolin.Bussiness.Base.MKBaseObject;
import com.evvolin.Bussiness.Base.MKBusinessListener;
import com.evvolin.Network.MKNetwork;
import com.evvolin.Utils.HexUtil;
import com.evvolin.custom.CloseActivityClass;
import com.evvolin.esales.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.WorkServer;

/**
 * Runs the app against the backend stand-in, reached through the proxy setting as the README
 * says.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String MOBILE = "13812345678";
    protected static final String PASSWORD = "secret1";
    protected WorkServer server;

    protected WorkServer startServer(String versionName, String notes, java.io.File apk) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new WorkServer(0, versionName, notes, apk);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        HttpsURLConnection.setDefaultSSLSocketFactory(WorkServer.clientSocketFactory());
        return server;
    }

    @Before
    public void setUpServer() throws Exception {
        startServer("1.0.0", "", null);
    }

    @After
    public void tearDownServer() throws Exception {
        // A request still in flight would keep later ones for its address waiting in the app's
        // one request queue, which outlives the test: let each be delivered first.
        Method getQueue = MKNetwork.class.getDeclaredMethod("getQueue");
        getQueue.setAccessible(true);
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        final Set<?> requests = (Set<?>) current.get(getQueue.invoke(MKNetwork.getInstance()));
        waitUntil(() -> {
            synchronized (requests) {
                return requests.isEmpty();
            }
        });
        server.stop();
        CloseActivityClass.activityList.clear();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast with that text. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil(() -> text.equals(lastToast()));
    }

    /** Waits until the activity has asked for an activity of the given class, and returns its intent. */
    protected static Intent waitForStarted(final Activity activity, Class<?> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Waits for the latest dialog to show, holding a view with that id. */
    protected static Dialog waitForDialog(final int viewId) throws Exception {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    protected static void clickInDialog(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertTrue(view.isShown());
        view.performClick();
    }

    /** Waits until the app's own business call succeeds; it is handed a listener that says so. */
    protected static void callAndWait(java.util.function.Consumer<MKBusinessListener> call) throws Exception {
        final boolean[] done = new boolean[1];
        call.accept(new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject response) {
                done[0] = true;
            }

            @Override
            public void onFail(MKBaseObject response) {
            }

            @Override
            public void onError() {
            }
        });
        waitUntil(() -> done[0]);
    }

    /** Taps 登录 on a new login screen with MOBILE and the password. */
    protected static LoginActivity logIn(String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone, MOBILE);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return login;
    }

    /** Registers the user at the stand-in and signs in through the login screen. */
    protected void signIn() throws Exception {
        server.addUser(MOBILE, HexUtil.getEncryptedPwd(PASSWORD));
        waitForStarted(logIn(PASSWORD), MainActivity.class);
    }
}
