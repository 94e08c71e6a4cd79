/*
 * Exercises the report list in MainActivity and the new and edit report form in NewReportActivity
 * against the local server. Reports are seeded through MKUserCenter.addReport. The list is then
 * loaded in pages of 20 and dragged with synthetic touches to load more or refresh, and it is
 * checked through the adapter's rows. The form tests cover the order of field checks, the date and
 * segment pickers, the two choices on the success dialog, the draft kept when leaving, and editing
 * a saved report. A finished form's result code 200 is handed back to MainActivity with
 * receiveResult, and the list reloads.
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
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.evvolin.AppTest;
import com.evvolin.Bussiness.MKResportResponse;
import com.evvolin.Bussiness.MKUserCenter;
import com.evvolin.Utils.MKStorage;
import com.evvolin.esales.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ReportTest extends AppTest {

    /** Files reports hospital 0 .. hospital n-1 through the app's own call, one after another. */
    private void addReports(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // The loop index is copied into a final local so the lambda can use it.
            final int index = i;
            // The day cycles from 1 to 9 and stays one digit, so "0" plus the digit is a two-digit
            // day. Index 0 gives "2026-12-01", index 9 wraps to "2026-12-01" again, and index 24
            // gives 24 % 9 + 1 = 7, that is "2026-12-07".
            callAndWait(listener -> MKUserCenter.addReport("", "0", "2026-12-0" + (index % 9 + 1), "1", "hospital " + index,
                    "department", "visitor", "position", "purpose", "result", listener));
        }
    }

    /** Opens the report list and waits for its first load and the cached lists. */
    private MainActivity openList(final int rows) throws Exception {
        final MainActivity main = start(MainActivity.class);
        // Also waits for the cached hospital and department lists, because the form tests open
        // pickers that read them.
        waitUntil(() -> main.reportListAdapter.getCount() == rows
                && MKStorage.getObjectValue(main, "hoslist") != null
                && MKStorage.getObjectValue(main, "departlist") != null);
        return main;
    }

    private static MKResportResponse.MKResport row(MainActivity main, int index) {
        return main.reportListAdapter.getResports().get(index);
    }

    /** Drags the list down from its top, or up from its end, and lets go. */
    private static void pull(PullToRefreshListView view, boolean up) {
        ListView list = view.getRefreshableView();
        // the loading header and footer are not selectable: select the last report
        list.setSelection(up ? list.getCount() - 2 : 0);
        // Idling lets the selection scroll take effect before the drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Pulling up drags 30 px upward per step from the end to load the next page. Pulling down
        // drags 30 px downward from the top to refresh. Twelve moves give 360 px in total.
        float step = up ? -30 : 30;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 12; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        // The finger is released at the last move position, 130 ms after touching down.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 130, MotionEvent.ACTION_UP, x, y + step * 12, 0));
    }

    private NewReportActivity openNewReport(MainActivity main) throws Exception {
        click(main, R.id.title_bar_right);
        return start(NewReportActivity.class, waitForStarted(main, NewReportActivity.class));
    }

    private static void fillReport(NewReportActivity report, String hospital) {
        type(report, R.id.et_his, hospital);
        type(report, R.id.et_depart, "department");
        type(report, R.id.et_look, "visitor");
        type(report, R.id.et_job, "position");
        type(report, R.id.et_look_condition, "purpose");
        type(report, R.id.et_result, "result");
    }

    /**
     * Segment items are the control's children in order, so index 1 of segment_control and index 4
     * of the week control are the choices named above.
     */
    private static void clickSegment(NewReportActivity report, int controlId, int index) {
        ((ViewGroup) report.findViewById(controlId)).getChildAt(index).performClick();
    }

    /** Types the draft's hospital, picks 下午 and 周五, and leaves: returns the question asked. */
    private static Dialog fillDraftAndLeave(NewReportActivity report) throws Exception {
        type(report, R.id.et_his, "draft hospital");
        clickSegment(report, R.id.segment_control, 1);
        clickSegment(report, R.id.segment_control_week, 4);
        click(report, R.id.left_tv);
        return waitForDialog(R.id.pay_type_label);
    }

    @Test
    public void reportListLoadsPagesAndReloads() throws Exception {
        signIn();
        // 25 reports fill a first page of 20 listed newest first, so row 0 is hospital 24.
        addReports(25);
        MainActivity main = openList(20);
        assertEquals("hospital 24", row(main, 0).getHospital());
        assertEquals("周二", row(main, 0).getWeek());
        assertEquals("上午", row(main, 0).getPeriod());

        // Pulling up loads the remaining 5. The toast then says everything is loaded, and the
        // oldest report sits at row 24.
        pull(main.listView, true);
        waitUntil(() -> main.reportListAdapter.getCount() == 25);
        assertEquals("已全部加载完毕", lastToast());
        assertEquals("hospital 0", row(main, 24).getHospital());

        // The new report is also named hospital 0, because addReports restarts its index.
        // Refreshing drops back to one page of 20, with it at the top.
        addReports(1);
        pull(main.listView, false);
        waitUntil(() -> main.reportListAdapter.getCount() == 20 && row(main, 0).getHospital().equals("hospital 0"));
    }

    @Test
    public void failedLoadsToast() throws Exception {
        signIn();
        // An unknown token makes the first load fail with the server's message.
        MKStorage.setStringValue("access_token", "unknown");
        MainActivity main = start(MainActivity.class);
        waitForToast("access_token无效");
        // With the server stopped, the refresh fails at the network level and shows the app's
        // http_error string.
        server.stop();
        pull(main.listView, false);
        waitForToast(main.getString(R.string.http_error));
    }

    @Test
    public void newReportChecksItsFieldsInOrderThenAdds() throws Exception {
        signIn();
        MainActivity main = openList(0);
        NewReportActivity report = openNewReport(main);
        // No hospitals or departments have been added, so both picker buttons show a toast instead
        // of a list.
        click(report, R.id.btn_hos);
        assertEquals("你还没有填写属于你的医院内容", lastToast());
        click(report, R.id.btn_depart);
        assertEquals("你还没有填写属于你的科室内容", lastToast());

        int[] fields = {R.id.et_his, R.id.et_depart, R.id.et_look, R.id.et_job, R.id.et_look_condition, R.id.et_result};
        String[] toasts = {"请输入医院信息", "请输入科室信息", "请输入被访问者信息", "请输入职务信息", "请输入拜访目的", "请输入拜访结果"};
        // Each save is refused on the first empty field in order. The loop then fills that field,
        // so the next save moves on to the next field; six saves cover all six.
        for (int i = 0; i < fields.length; i++) {
            click(report, R.id.right_tv);
            assertEquals(toasts[i], lastToast());
            type(report, fields[i], "value");
        }
        click(report, R.id.et_date);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2026, 0, 5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling delivers the positive-button handler's update to et_date before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-01-05", text(report, R.id.et_date));
        clickSegment(report, R.id.segment_control, 1);
        // Segment 1 and week child 2 are read back below as 下午 and 周三 on this first report.
        clickSegment(report, R.id.segment_control_week, 2);
        click(report, R.id.right_tv);
        Dialog done = waitForDialog(R.id.pay_type_label);
        assertEquals("新建报告成功", text(done, R.id.pay_type_label));

        clickInDialog(done, R.id.method_two); // 继续新建
        // 继续新建 clears the form for the next report.
        assertEquals("", text(report, R.id.et_his));
        fillReport(report, "second hospital");
        click(report, R.id.right_tv);
        clickInDialog(waitForDialog(R.id.pay_type_label), R.id.method_one); // 休息片刻
        assertTrue(report.isFinishing());
        // 休息片刻 finishes the form with result code 200, which MainActivity's reload below depends
        // on.
        assertEquals(200, shadowOf(report).getResultCode());

        // The list shows the newest report first, so the second report is row 0 and the first is
        // row 1.
        shadowOf(main).receiveResult(new Intent(main, NewReportActivity.class), 200, null);
        waitUntil(() -> main.reportListAdapter.getCount() == 2);
        assertEquals("second hospital", row(main, 0).getHospital());
        assertEquals("上午", row(main, 0).getPeriod()); // 继续新建 resets the segments
        assertEquals("周一", row(main, 0).getWeek());
        MKResportResponse.MKResport first = row(main, 1);
        assertEquals("2026-01-05", first.getCurdate());
        assertEquals("下午", first.getPeriod());
        assertEquals("周三", first.getWeek());
    }

    @Test
    public void draftIsKeptOrDiscarded() throws Exception {
        signIn();
        MainActivity main = openList(0);
        NewReportActivity report = openNewReport(main);
        click(report, R.id.left_tv);
        // A form left unchanged finishes at once, without the save-draft question.
        assertTrue(report.isFinishing()); // unchanged: no question

        report = openNewReport(main);
        Dialog ask = fillDraftAndLeave(report);
        assertEquals("是否保存为草稿", text(ask, R.id.pay_type_label));
        clickInDialog(ask, R.id.method_two); // 是
        assertTrue(report.isFinishing());

        report = openNewReport(main);
        // The saved draft's hospital comes back when a new form opens.
        assertEquals("draft hospital", text(report, R.id.et_his));
        click(report, R.id.left_tv);
        // Choosing 否 discards the draft, so the next form is empty.
        clickInDialog(waitForDialog(R.id.pay_type_label), R.id.method_one); // 否
        report = openNewReport(main);
        assertEquals("", text(report, R.id.et_his));

        clickInDialog(fillDraftAndLeave(report), R.id.method_two); // 是
        report = openNewReport(main);
        // The draft also restores the selected period segment (index 1).
        assertTrue(((ViewGroup) report.findViewById(R.id.segment_control)).getChildAt(1).isSelected());
        fillReport(report, "draft hospital");
        click(report, R.id.right_tv);
        clickInDialog(waitForDialog(R.id.pay_type_label), R.id.method_one); // 休息片刻
        shadowOf(main).receiveResult(new Intent(main, NewReportActivity.class), 200, null);
        waitUntil(() -> main.reportListAdapter.getCount() == 1);
        // Sending the form built from the draft keeps the draft's segments, 下午 and 周五.
        assertEquals("下午", row(main, 0).getPeriod());
        assertEquals("周五", row(main, 0).getWeek());

        report = openNewReport(main); // a sent draft is gone
        assertEquals("", text(report, R.id.et_his));
    }

    @Test
    public void viewAndEditAReport() throws Exception {
        signIn();
        addReports(1);
        MainActivity main = openList(1);
        // Position 1 is the first report, because position 0 of the refreshable list is its
        // header.
        main.listView.getRefreshableView().performItemClick(null, 1, 0);
        NewReportActivity report = start(NewReportActivity.class, waitForStarted(main, NewReportActivity.class));
        assertEquals("行程详情", text(report, R.id.title_tv));
        // A saved report opens as a detail view whose right button reads 修改.
        assertEquals("修改", text(report, R.id.right_tv));
        assertEquals("hospital 0", text(report, R.id.et_his));
        assertEquals("上午", text(report, R.id.tv_date));
        assertEquals("周二", text(report, R.id.tv_week));

        type(report, R.id.et_his, "changed hospital");
        click(report, R.id.right_tv);
        // method_two confirms the edit, which the server has to accept before the success toast.
        clickInDialog(waitForDialog(R.id.pay_type_label), R.id.method_two);
        waitForToast("修改报告成功");
        assertTrue(report.isFinishing());
        assertEquals(200, shadowOf(report).getResultCode());

        shadowOf(main).receiveResult(new Intent(main, NewReportActivity.class), 200, null);
        waitUntil(() -> row(main, 0).getHospital().equals("changed hospital"));
        // Editing the hospital leaves the stored week unchanged.
        assertEquals("周二", row(main, 0).getWeek());
    }
}
