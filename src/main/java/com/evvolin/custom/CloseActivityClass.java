package com.evvolin.custom;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that register here are closed together on logout and after a password change.
 */
public class CloseActivityClass {
    public static List<Activity> activityList = new ArrayList<>();

    public static void exitClient(Context context) {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
