/*
 * Splash screen that waits 2 seconds, then reads the saved login flag from MKStorage. It opens
 * MainActivity when the flag is "1" and LoginActivity otherwise, then finishes.
 */
package com.evvolin.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evvolin.Base.BaseFragmentActivity;
import com.evvolin.Utils.MKStorage;
import com.evvolin.custom.CloseActivityClass;
import com.evvolin.esales.R;

public class StartActivity extends BaseFragmentActivity {
    public static String IS_NEED_WELCOME ="isNeedWelcome";
    public static String IS_LOGIN = "islogin";
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        CloseActivityClass.activityList.add(this);
        initContent();
    }

    public void initContent(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing flag defaults to "0", and a null result is also treated as "0", so
                // anything other than "1" leads to the login screen.
                String loginState = MKStorage.getStringValue(IS_LOGIN,"0");
                if(loginState == null) loginState = "0";
                Intent intent = null;
                if(loginState.equals("1")){
                    intent = new Intent(StartActivity.this,MainActivity.class);
                }else{
                    intent = new Intent(StartActivity.this,LoginActivity.class);
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        }, 2000); //2s后显示首页


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the splash cancels the pending start of the next screen.
        handler.removeCallbacksAndMessages(null);
    }
}
