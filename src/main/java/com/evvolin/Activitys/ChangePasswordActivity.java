/*
 * Lets a signed-in user change their password. onClick checks the old-password field and both
 * new-password fields, then changePassword sends the old value and the confirmation value to
 * MKUserCenter; on success it returns to LoginActivity and closes the activities listed in
 * CloseActivityClass. A separate SMS path runs sendMsg then initTimer: sendMsg disables the send
 * button, and a successful send starts a java.util.Timer that counts down once a second and posts
 * each button update through handler to the main thread. timer and timerIndex are shared by the
 * countdown and onDestroy, which cancels any running timer.
 */
package com.evvolin.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvolin.Base.BaseFragmentActivity;
import com.evvolin.Bussiness.Base.MKBaseObject;
import com.evvolin.Bussiness.Base.MKBusinessListener;
import com.evvolin.Bussiness.MKUserCenter;
import com.evvolin.Utils.UIUtil;
import com.evvolin.custom.CloseActivityClass;
import com.evvolin.esales.R;

import java.util.Timer;
import java.util.TimerTask;

public class ChangePasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView save;
    private EditText oldpwd,new_pwd,smsView,newpwd_et;
    private TextView sendMsg;
    private Timer timer;
    /**
     * Countdown in seconds for the SMS button. It is decremented on the Timer thread; each tick
     * hands its value to a runnable posted to handler.
     */
    private int timerIndex=60;
    /**
     * Created during field initialisation on the thread that builds the activity, the main thread,
     * so it is bound to that looper and runnables posted from the Timer thread may touch views.
     */
    private Handler handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Adds this screen to CloseActivityClass.activityList, the list that the success path in
        // changePassword hands to CloseActivityClass.exitClient.
        CloseActivityClass.activityList.add(this);
        initView();
        initListener();
    }

    private void initView() {
        save=(TextView)findViewById(R.id.save);
        oldpwd=(EditText)findViewById(R.id.phone);
        new_pwd=(EditText)findViewById(R.id.password);
        smsView=(EditText)findViewById(R.id.sms_text);
        sendMsg=(TextView)findViewById(R.id.send_msg);
        newpwd_et=(EditText)findViewById(R.id.new_password);
    }

    private void initListener() {
        save.setOnClickListener(this);
        sendMsg.setOnClickListener(this);
    }

    private void changePassword(){
        showLoading(false);
        // newpwd_et is the confirmation field. onClick only reaches this call after checking that
        // it equals new_pwd, so either field carries the same new password.
        MKUserCenter.changePassword(oldpwd.getText().toString(), newpwd_et.getText().toString(), new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                Log.i("change_pwd", baseObject.toString());
                hideLoading();
                UIUtil.toast(ChangePasswordActivity.this, "修改成功");
                Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP means that if a LoginActivity is already in the task,
                // the activities above it are removed instead of a second login screen being
                // stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                CloseActivityClass.exitClient(ChangePasswordActivity.this);
                ChangePasswordActivity.this.finish();
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                Log.i("change_pwd", baseObject.toString());
                UIUtil.toast(ChangePasswordActivity.this, baseObject.getMsg());
                hideLoading();
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(ChangePasswordActivity.this, getResources().getString(R.string.http_error));
            }
        });
    }

    /**
     * 发送短信验证码
     */
    public void sendMsg(){
        // The button is disabled before the request so repeated taps cannot send several codes.
        // The fail and error callbacks re-enable it; on success it stays disabled until the
        // countdown reaches zero.
        sendMsg.setClickable(false);
        MKUserCenter.sendMsg(oldpwd.getText().toString(), "2", new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                initTimer();
                UIUtil.toast(ChangePasswordActivity.this,"验证码发送成功");
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                sendMsg.setClickable(true);
                UIUtil.toast(ChangePasswordActivity.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                sendMsg.setClickable(true);
                UIUtil.toast(ChangePasswordActivity.this, getResources().getString(R.string.http_error));
            }
        });
    }

    /**
     * 发送验证码计时
     */
    public void initTimer(){
        timer=new Timer();
        // Delay 0 and period 1000 ms: the first tick runs at once and shows 60. Ticks then show 59
        // down to 1, and the 61st tick, about 60 seconds in, sees 0 and restores the button.
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                if(timerIndex>0){
                    // The value is copied because the Timer thread decrements timerIndex before
                    // the posted runnable may run; the copy keeps the label on the tick's own
                    // number.
                    final int seconds = timerIndex;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendMsg.setBackgroundResource(R.drawable.btn_grey_frame);
                            sendMsg.setTextColor(getResources().getColor(R.color.default_gray_9));
                            sendMsg.setText("剩余"+String.valueOf(seconds)+"秒");
                        }
                    });
                }else{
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
                    timerIndex=60;
                    // cancel stops further ticks. The return skips the decrement so timerIndex
                    // stays at 60 for the next send.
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
        // timer is null until a send succeeds. Cancelling it stops ticks from posting view updates
        // after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in order, and the first failure shows its toast and stops: old password
        // empty, new password empty, confirmation empty, confirmation different from the new
        // password. Only the save button is handled here.
        if (v == save){
            if (oldpwd.getText().toString().equals("")){
                UIUtil.toast(this,"请输入旧密码");
            }else if (new_pwd.getText().toString().equals("")){
                UIUtil.toast(this,"请输入新密码");
            }else if (newpwd_et.getText().toString().equals("")){
                UIUtil.toast(this,"再次输入新密码不能为空");
            }else if (!newpwd_et.getText().toString().equals(new_pwd.getText().toString())){
                UIUtil.toast(this,"两次密码输入不一致");
            }else {
                changePassword();
            }

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=false;
        // Back on key-down finishes the screen and consumes the event, so super.onKeyDown never
        // sees it.
        if ((keyCode == KeyEvent.KEYCODE_BACK ) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            result=true;
        }else {
            result=super.onKeyDown(keyCode, event);
        }
        return result;
    }


}
