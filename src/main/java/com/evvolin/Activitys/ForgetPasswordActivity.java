/*
 * Resets a forgotten password from a phone number, an SMS code and a new password. Tapping sendMsg
 * has onClick require an 11-character phone entry, then sendMsg requests a code with type "2"; a
 * successful send starts the initTimer countdown, which posts button updates through handler.
 * Tapping save has onClick require all three fields and a password length of 6 to 16, then
 * forgetPassword submits them and closes the screen on success. timer and timerIndex are shared by
 * the countdown and onDestroy, and the back key goes to LoginActivity.
 */
package com.evvolin.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvolin.Base.BaseFragmentActivity;
import com.evvolin.Bussiness.Base.MKBaseObject;
import com.evvolin.Bussiness.Base.MKBusinessListener;
import com.evvolin.Bussiness.MKUserCenter;
import com.evvolin.Utils.UIUtil;
import com.evvolin.esales.R;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView save;
    private EditText phoneView, passwordView, smsView;
    private TextView sendMsg;
    private Timer timer;
    private int timerIndex = 60;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
        initListener();
    }

    private void initView() {
        save = (TextView) findViewById(R.id.save);
        phoneView = (EditText) findViewById(R.id.phone);
        passwordView = (EditText) findViewById(R.id.password);
        smsView = (EditText) findViewById(R.id.sms_text);
        sendMsg = (TextView) findViewById(R.id.send_msg);
        // setFilters replaces the field's filters. LengthFilter caps input at 16 characters, and
        // DigitsKeyListener drops any character outside the listed ASCII letters and digits, so
        // the upper bound checked in onClick already holds. The minimum of 6 is only checked on
        // save.
        passwordView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16),
                DigitsKeyListener.getInstance("1234567890abcdefghijklmnopqrstuvwxyzQWERTYUIOPASDFGHJKLZXCVBNM")});
    }

    private void initListener() {
        save.setOnClickListener(this);
        sendMsg.setOnClickListener(this);

    }

    private void forgetPassword(){
        showLoading(false);
        // The arguments go in the order phone, SMS code, new password.
        MKUserCenter.forgetPassword(phoneView.getText().toString(), smsView.getText().toString(), passwordView.getText().toString(), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(ForgetPasswordActivity.this, "重置成功");
                // On success the screen only finishes and starts no LoginActivity, unlike the
                // back-key path.
                ForgetPasswordActivity.this.finish();
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(ForgetPasswordActivity.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(ForgetPasswordActivity.this, getResources().getString(R.string.http_error));
            }
        });
    }

    /**
     * 发送短信验证码
     */
    public void sendMsg() {
        // The button is disabled so that taps during the request are ignored. The fail and error
        // callbacks re-enable it; on success the countdown re-enables it when it reaches zero.
        sendMsg.setClickable(false);
        MKUserCenter.sendMsg(phoneView.getText().toString(), "2", new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                initTimer();
                UIUtil.toast(ForgetPasswordActivity.this, "验证码发送成功");
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                sendMsg.setClickable(true);
                UIUtil.toast(ForgetPasswordActivity.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                sendMsg.setClickable(true);
                UIUtil.toast(ForgetPasswordActivity.this, getResources().getString(R.string.http_error));
            }
        });
    }

    /**
     * 发送验证码计时
     */
    public void initTimer() {
        timer = new Timer();
        // The first tick runs immediately and shows 60, and each later tick runs 1000 ms after the
        // previous one. Ticks show 60 down to 1; the tick that reads 0 restores the red button,
        // resets the count and cancels the timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (timerIndex > 0) {
                    // This copy fixes the number shown, because timerIndex is decremented on the
                    // Timer thread before the posted runnable runs.
                    final int seconds = timerIndex;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendMsg.setBackgroundResource(R.drawable.btn_grey_frame);
                            sendMsg.setTextColor(getResources().getColor(R.color.default_gray_9));
                            sendMsg.setText("剩余" + String.valueOf(seconds) + "秒");
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendMsg.setBackgroundResource(R.drawable.shape_border_red);
                            sendMsg.setTextColor(getResources().getColor(R.color.pub_color));
                            sendMsg.setClickable(true);
                            sendMsg.setText("获取验证码");
                        }
                    });
                    // Reset for a later countdown, which starts from 60 again.
                    timerIndex = 60;
                    timer.cancel();
                    return;
                }
                timerIndex--;
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null if no code was ever sent. Cancelling stops further posts to views of a
        // destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // All three fields must be non-empty. Then the length must be 6 to 16: for example,
        // "abc12" (5) gets the length toast and "abc123" (6) is submitted.
        if (v == save) {
            if (!phoneView.getText().toString().equals("") &&
                    !smsView.getText().toString().equals("") &&
                    !passwordView.getText().toString().equals("")) {
                if (passwordView.getText().toString().length() >= 6 &&
                        passwordView.getText().toString().length() <= 16) {
                    forgetPassword();
                } else {
                    UIUtil.toast(this, "密码长度有误");
                }

            } else {
                UIUtil.toast(this, "请正确输入信息");
            }

        } else if (v.getId() == R.id.forget_password){
            Intent intent = new Intent(this,RegisterActivity.class);
            startActivity(intent);
            this.finish();
        }else if (v == sendMsg) {
            // Any phone entry whose length is not exactly 11 is rejected, which includes the empty
            // case. No digit pattern is checked here.
            if(phoneView.getText().toString().equals("")||phoneView.getText().toString().length()!=11){
                UIUtil.toast(this, "请正确输入手机号码");
            }else {
                sendMsg();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back opens LoginActivity before finishing and consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
