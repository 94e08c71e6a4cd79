/*
 * Registration screen that collects a phone number, password and SMS code. The send-code button
 * validates the phone number and requests a code through MKUserCenter.sendMsg. On success it
 * starts a 60-second countdown on a Timer thread, which updates the button through the main-thread
 * handler. The register button validates all three fields and calls MKUserCenter.register. On
 * success it posts a LoginEvent carrying loginContext on EventBus, if one was passed in, and
 * finishes. The activity adds itself to CloseActivityClass.activityList.
 */
package com.evvolin.Activitys;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvolin.Base.BaseFragmentActivity;
import com.evvolin.Bussiness.Base.MKBaseObject;
import com.evvolin.Bussiness.Base.MKBusinessListener;
import com.evvolin.Bussiness.MKUserCenter;
import com.evvolin.Event.EG.LoginEvent;
import de.greenrobot.event.EventBus;
import com.evvolin.Utils.UIUtil;
import com.evvolin.custom.CloseActivityClass;
import com.evvolin.esales.R;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText phoneView;
    private EditText passwordView;
    private EditText smsView;
    private TextView register;
    private TextView sendMsg;
    private Timer timer;
    /**
     * Seconds left in the countdown; decremented by the timer thread and reset to 60 when the
     * countdown ends.
     */
    private int timerIndex=60;
    /**
     * Created during construction on the main thread, so runnables posted to it from the Timer
     * thread run on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler();
    private String loginContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        CloseActivityClass.activityList.add(this);
        initView();
        initListener();
        if(getIntent()!=null){
            // When no "loginContext" extra was passed, this stays null and no LoginEvent is posted
            // after registering.
            loginContext = getIntent().getStringExtra("loginContext");
        }
    }

    private void initView() {
        register = (TextView)findViewById(R.id.regist);
        phoneView = (EditText)findViewById(R.id.phone);
        passwordView = (EditText)findViewById(R.id.password);
        smsView = (EditText)findViewById(R.id.sms_text);
        sendMsg = (TextView)findViewById(R.id.send_msg);
    }

    private void initListener(){
        register.setOnClickListener(this);
        sendMsg.setOnClickListener(this);
    }
    private void register(){
        showLoading(false);
        // The field values are sent as typed, without trimming; onClick has already rejected empty
        // fields and passwords shorter than 6 characters.
        MKUserCenter.register(phoneView.getText().toString(),passwordView.getText().toString(),smsView.getText().toString(),null, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                if(!TextUtils.isEmpty(loginContext)){
                    EventBus.getDefault().post(new LoginEvent(loginContext));
                }
                finish();
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(RegisterActivity.this,baseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(RegisterActivity.this,getString(R.string.http_error));
            }
        });
    }

    public void sendMsg(){
        // Disabled before the request so repeated taps cannot send twice; failure and error
        // re-enable it, while success keeps it off until the countdown ends.
        sendMsg.setClickable(false);
        showLoading(false);
        MKUserCenter.sendMsg(phoneView.getText().toString(),"1",new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                initTimer();
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(RegisterActivity.this,baseObject.getMsg());
                sendMsg.setClickable(true);
            }

            @Override
            public void onError() {
                hideLoading();
                sendMsg.setClickable(true);
                UIUtil.toast(RegisterActivity.this,getString(R.string.http_error));
            }
        });
    }

    public void initTimer(){
        timer = new Timer();
        // The task runs on the Timer's own thread, first at once and then every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(timerIndex>0){
                    // The value is copied because the posted runnable runs later, when timerIndex
                    // may already have been decremented.
                    final int seconds = timerIndex;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendMsg.setBackgroundResource(R.drawable.shape_full_gray);
                            sendMsg.setTextColor(getResources().getColor(R.color.default_gray_9));
                            sendMsg.setText("剩余"+String.valueOf(seconds)+"s");
                        }
                    });
                }else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendMsg.setBackgroundResource(R.drawable.shape_border_red);
                            sendMsg.setTextColor(getResources().getColor(R.color.pub_color));
                            sendMsg.setClickable(true);
                            sendMsg.setText("获取验证码");
                        }
                    });
                    // Resetting to 60 lets the next countdown start full; cancel stops further
                    // ticks, and return skips the decrement below.
                    timerIndex = 60;
                    timer.cancel();
                    return;
                }
                timerIndex--;
            }
        },0,1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was ever sent; cancelling stops ticks that would otherwise
        // post updates to this screen's views after it is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == register){
            if(phoneView.getText().toString().equals("")||smsView.getText().toString().equals("")||passwordView.getText().toString().equals("")){
                UIUtil.toast(RegisterActivity.this,"请正确输入注册信息");
            }else if(passwordView.getText().toString().length()<6){
                UIUtil.toast(RegisterActivity.this,"请输入6至16位的字母与数字的密码");
            }else{
                register();
            }
        }else if(v == sendMsg){
            // The phone number must be exactly 11 characters before a code is requested.
            if(phoneView.getText().toString().equals("")||phoneView.getText().toString().length()!=11){
                UIUtil.toast(RegisterActivity.this,"请正确输入手机号码");
            }else{
                sendMsg();
            }
        }
    }
}
