package com.evvolin.Base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evvolin.Utils.MKStorage;
import com.evvolin.custom.CloseActivityClass;
import com.evvolin.esales.R;

/**
 * Base of every screen: hands MKStorage the application context and shows or hides one loading
 * dialog.
 */
public class BaseFragmentActivity extends FragmentActivity {
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MKStorage.init(getApplicationContext());
    }

    /**
     * A closed screen leaves CloseActivityClass.activityList, if it was registered there.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloseActivityClass.activityList.remove(this);
    }

    /**
     * Shows the loading dialog unless it is already showing.
     *
     * @param cancelable whether back or a touch outside may close it
     */
    public void showLoading(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.dialog_loaing);
            loadingDialog.setContentView(R.layout.loading);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
