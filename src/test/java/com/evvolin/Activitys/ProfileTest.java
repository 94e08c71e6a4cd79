/*
 * Exercises the profile screen, logout, and the hospital and department lists against the local
 * server. Rows are seeded through MKUserCenter's own call via callAndWait, so they exist on the
 * server before a list screen loads. Screens are driven by clicks, a synthetic swipe gesture and
 * Robolectric's result delivery. Logout is checked through the values it writes to MKStorage, and
 * by a new StartActivity routing to login. A department added here then appears in
 * NewReportActivity's picker once MainActivity has cached "departlist".
 */
package com.evvolin.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evvolin.AppTest;
import com.evvolin.Bussiness.MKUserCenter;
import com.evvolin.Utils.MKStorage;
import com.evvolin.esales.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProfileTest extends AppTest {

    /** Adds or deletes a hospital (type "1") or department ("2") through the app's own call. */
    private void operate(String type, String opType, String content, String delId) throws Exception {
        // Judging by the tests below, opType "1" adds content and "2" deletes the row whose id is
        // given in delId.
        callAndWait(listener -> MKUserCenter.operateDepartHos(type, opType, content, delId, listener));
    }

    private ProfileActivity openProfile(MainActivity main) throws Exception {
        click(main, R.id.title_bar_left);
        // The left title-bar button of MainActivity opens the profile, which is rebuilt from the
        // recorded intent.
        return start(ProfileActivity.class, waitForStarted(main, ProfileActivity.class));
    }

    /**
     * tag 0 lists hospitals and tag 1 lists departments, matching the intents that
     * profileShowsTheStoredValues checks. The intent names the class directly, so the list can be
     * started without going through the profile screen.
     */
    private static ProfileAddListActivity openList(int tag, final int rows) throws Exception {
        final ProfileAddListActivity list = start(ProfileAddListActivity.class,
                new Intent().putExtra("tag", tag).setClassName("com.evvolin.esales", ProfileAddListActivity.class.getName()));
        waitUntil(() -> list.listAdapter.getCount() == rows);
        // The extra 100 ms lets the rows be laid out, because swipeAndDelete finds them as child
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /** Swipes the row to the left and taps its delete item. */
    private static void swipeAndDelete(SwipeMenuListView list, int position) {
        // getChildAt indexes only visible children, so the adapter position is offset by the first
        // visible one. For example, position 1 with first visible 0 gives child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The drag starts at 80% of the row's width and moves 100 px, then 200 px, to the left
        // within 40 ms. The isShown assertion below confirms the menu actually opened.
        float x = row.getWidth() * 0.8f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - 200, y, 0));
        ViewGroup swiped = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        // The delete item is taken as the last child of the swiped row.
        View delete = swiped.getChildAt(swiped.getChildCount() - 1);
        assertTrue(delete.isShown());
        delete.performClick();
    }

    @Test
    public void profileShowsTheStoredValuesAndOpensItsScreens() throws Exception {
        signIn();
        ProfileActivity profile = openProfile(start(MainActivity.class));
        assertEquals(MOBILE, text(profile, R.id.tv_username));
        // No sex or address has been stored for the new user, so both show "无".
        assertEquals("无", text(profile, R.id.tv_sex));
        assertEquals("无", text(profile, R.id.tv_address));

        click(profile, R.id.change_pwd);
        waitForStarted(profile, ChangePasswordActivity.class);
        click(profile, R.id.my_hos);
        // my_hos asks for tag 0 and my_depart for tag 1, the values openList relies on.
        assertEquals(0, waitForStarted(profile, ProfileAddListActivity.class).getIntExtra("tag", -1));
        click(profile, R.id.my_depart);
        assertEquals(1, waitForStarted(profile, ProfileAddListActivity.class).getIntExtra("tag", -1));
    }

    @Test
    public void logoutClearsTheSessionAndClosesTheScreens() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        // Waits until MainActivity has cached hoslist, so the cleared value checked after logout
        // is a real change.
        waitUntil(() -> MKStorage.getObjectValue(main, "hoslist") != null);
        ProfileActivity profile = openProfile(main);
        click(profile, R.id.exit_rela);
        // The confirmation reuses the dialog layout with pay_type_label and the method buttons;
        // here method_two confirms.
        Dialog ask = waitForDialog(R.id.pay_type_label);
        assertEquals("确定要退出吗？", text(ask, R.id.pay_type_label));
        clickInDialog(ask, R.id.method_two);

        waitForStarted(profile, LoginActivity.class);
        assertTrue(profile.isFinishing());
        assertTrue(main.isFinishing());
        // Logout overwrites the values with "0" and "" rather than removing them, so the non-null
        // values below are what prove the clearing.
        assertEquals("0", MKStorage.getStringValue(StartActivity.IS_LOGIN, null));
        assertEquals("", MKStorage.getStringValue("access_token", null));
        assertEquals("", MKStorage.getObjectValue(profile, "hoslist"));

        StartActivity start = start(StartActivity.class);
        // Two seconds of looper time lets the splash delay run out (StartActivityTest pins it
        // between 1.9 and 2.1 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyListsToast() throws Exception {
        signIn();
        // Opening with zero rows expected returns as soon as the adapter is empty, and the
        // empty-list toast is then waited for separately.
        openList(0, 0);
        waitForToast("未添加任何医院");
        openList(1, 0);
        waitForToast("未添加任何科室");
    }

    @Test
    public void swipeDeletesAHospital() throws Exception {
        signIn();
        // Seeds two hospitals; the list shows them in the order A, B, so deleting row 1 leaves A.
        operate("1", "1", "hospital A", "");
        operate("1", "1", "hospital B", "");
        ProfileAddListActivity list = openList(0, 2);
        swipeAndDelete(list.listView, 1);
        waitForToast("删除成功");
        assertEquals(1, list.listAdapter.getCount());
        assertEquals("hospital A", list.listAdapter.getDatas().get(0).getContent());

        // a delete the server refuses keeps the row
        operate("1", "2", "", list.listAdapter.getDatas().get(0).getHsp_id());
        // The row was already deleted on the server just above, so deleting it on screen is
        // refused and the adapter keeps it.
        swipeAndDelete(list.listView, 0);
        waitForToast("记录不存在");
        assertEquals(1, list.listAdapter.getCount());
    }

    @Test
    public void addedDepartmentIsListedAndOffered() throws Exception {
        signIn();
        ProfileAddListActivity list = openList(1, 0);
        click(list, R.id.title_bar_right);
        // The add screen's intent is kept so it can be handed back as the result below.
        Intent addIntent = waitForStarted(list, ProfileAddActivity.class);
        ProfileAddActivity add = start(ProfileAddActivity.class, addIntent);
        // An empty content field is refused before any request is made.
        click(add, R.id.btn_finish);
        assertEquals("请填写需要新增的科室名称或内容", lastToast());
        type(add, R.id.et_content, "cardiology");
        click(add, R.id.btn_finish);
        waitUntil(add::isFinishing);

        // Returning result code 0 to the list as if the add screen had finished is what the wait
        // below expects to trigger a reload.
        shadowOf(list).receiveResult(addIntent, 0, null);
        waitUntil(() -> list.listAdapter.getCount() == 1);
        assertEquals("cardiology", list.listAdapter.getDepartDatas().get(0).getContent());

        // the new report form offers it
        MainActivity main = start(MainActivity.class);
        // The report form's pickers read the cached lists, so both must be present before the form
        // opens.
        waitUntil(() -> MKStorage.getObjectValue(main, "departlist") != null
                && MKStorage.getObjectValue(main, "hoslist") != null);
        click(main, R.id.title_bar_right);
        NewReportActivity report = start(NewReportActivity.class, waitForStarted(main, NewReportActivity.class));
        click(report, R.id.btn_depart);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the only department, so choosing it fills et_depart.
        shadowOf(picker).clickOnItem(0);
        assertEquals("cardiology", text(report, R.id.et_depart));
    }
}
