/*
 * Compares an offered Version with the running app's version name and, only when the offered one
 * is newer, shows a dialog that either closes or starts a download. The download runs on its own
 * thread and posts progress to a progress dialog through a main-thread Handler. When the copy
 * ends, the main thread closes that dialog and then opens the installer on the file or shows the
 * http_error text.
 */
package com.evvolin.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvolin.Model.Version;
import com.evvolin.esales.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a newer version, downloads it into the download folder and hands it to the system
 * installer.
 */
public class UpdateVersion {
    private final Context context;
    /**
     * Bound to the main looper, so work posted here may touch dialogs and views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateVersion(Context context) {
        this.context = context;
    }

    /**
     * @return the running app's version name
     */
    public String getVersionName() throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * @return whether dotted version a is newer than b, comparing the numbers part by part
     */
    static boolean isNewer(String a, String b) {
        // split drops trailing empty parts, and a missing part counts as 0, so 1.2 and 1.2.0 are
        // equal.
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? parsePart(as[i]) : 0;
            int y = i < bs.length ? parsePart(bs[i]) : 0;
            // The first differing part decides: 1.10 against 1.9 compares 10 with 9, so 1.10 is
            // newer. Equal versions fall through to false.
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parsePart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // A part that is not a plain number, such as 2-beta, counts as 0.
            return 0;
        }
    }

    /**
     * Offers the version in a dialog when it is newer than the running one.
     */
    public void update(final Version version) {
        try {
            // A missing version, or one not newer than the installed one, shows nothing.
            if (version == null || version.getVersion() == null || !isNewer(version.getVersion(), getVersionName())) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Without the running version name there is nothing to compare, so no dialog is
            // offered.
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.dialog_loaing);
        dialog.setContentView(R.layout.dialog_update);
        ((TextView) dialog.findViewById(R.id.update_title)).setText("发现新版本 " + version.getVersion());
        ((TextView) dialog.findViewById(R.id.update_details)).setText(version.getNotes());
        dialog.findViewById(R.id.method_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.method_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                download(version.getUrl());
            }
        });
        dialog.show();
    }

    private void download(final String url) {
        final Dialog progressDialog = new Dialog(context, R.style.dialog_loaing);
        progressDialog.setContentView(R.layout.custom_update);
        // Not cancelable, so the user cannot leave it while the download thread still posts
        // progress to it.
        progressDialog.setCancelable(false);
        final ProgressBar progressBar = (ProgressBar) progressDialog.findViewById(R.id.update_progressBar);
        progressDialog.show();
        // The file is named by the url's last path segment, inside the folder that
        // FileUtil.getSavePath makes for AppConfig.DOWNLOAD_PATH.
        final File file = new File(FileUtil.getSavePath(AppConfig.DOWNLOAD_PATH), Uri.parse(url).getLastPathSegment());
        // Network and file work stay on this thread; only the posted runnables touch views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // This is -1 when the server sends no length, and progress then stays at 0.
                    int length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int total = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            total += n;
                            // Computed in long so that 100 times a large total cannot overflow
                            // int: 5,000,000 of 20,000,000 bytes gives 25.
                            final int progress = length > 0 ? (int) (100L * total / length) : 0;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(progress);
                                }
                            });
                        }
                        // Set only after the last read, so a failure midway leaves done false and
                        // leads to the error text.
                        done = true;
                    } finally {
                        in.close();
                        out.close();
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final boolean downloaded = done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (downloaded) {
                            install(file);
                        } else {
                            UIUtil.toast(context, context.getString(R.string.http_error));
                        }
                    }
                });
            }
        }).start();
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed when the context is not an Activity, because starting an activity from outside
        // one requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
