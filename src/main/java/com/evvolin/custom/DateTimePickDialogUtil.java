/*
 * Shows a dialog with a date picker and a 24-hour time picker, both starting at the parsed
 * initDateTime, which is also the dialog title. The set button fills the given EditText, and
 * cancel closes the dialog with the field unchanged.
 */
package com.evvolin.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.evvolin.esales.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A date and time picker dialog that writes the picked date into a field as yyyy-MM-dd.
 */
public class DateTimePickDialogUtil {
    private final Activity activity;
    private final String initDateTime;

    /**
     * @param initDateTime the starting value, as "yyyy年MM月dd日 HH:mm"
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public AlertDialog dateTimePickDialog(final EditText inputDate) {
        View layout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
        final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
        TimePicker timePicker = (TimePicker) layout.findViewById(R.id.timepicker);
        Calendar calendar = Calendar.getInstance();
        try {
            // Parsed with the default locale; a string not in the expected form leaves the
            // calendar at the current time.
            calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(initDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar and DatePicker both number months from 0, so the month passes through
        // unchanged. The null listener means picker changes are not observed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // show opens the dialog and returns it, so callers receive one that is already on screen.
        return new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh calendar keeps the current clock time, which the format below
                        // drops; the format also writes the month from 1, so month index 0 becomes
                        // 01.
                        Calendar picked = Calendar.getInstance();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        inputDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(picked.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
