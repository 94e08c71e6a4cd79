/*
 * Login screen. phoneLogin checks that both fields are filled, classifies the account with
 * getLoginType as a phone number (1) or an email (2), and calls MKUserCenter.login with that type;
 * success opens MainActivity and finishes. onClick routes the login, forgot-password and register
 * views, and forwards the loginContext extra read in onCreate to RegisterActivity. The back key
 * needs two presses within 2 seconds to exit, with exitTime holding the time of the first press.
 */
package com.evvolin.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvolin.Base.BaseFragmentActivity;
import com.evvolin.Bussiness.Base.MKBaseObject;
import com.evvolin.Bussiness.Base.MKBusinessListener;
import com.evvolin.Bussiness.MKUserCenter;
import com.evvolin.Utils.UIUtil;
import com.evvolin.esales.R;

import java.util.regex.Pattern;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {


    private TextView login;
    private TextView register;
    private EditText phoneView, passwordView;
    private TextView forgetView;
    private String loginContext;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always counts as more than 2 seconds ago.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initListener();
        // getStringExtra returns null when the extra is absent, so loginContext may be null and is
        // passed on to RegisterActivity as null.
        if (getIntent() != null) {
            loginContext = getIntent().getStringExtra("loginContext");
        }
    }

    private void initView() {
        login = (TextView) findViewById(R.id.login);
        register = (TextView) findViewById(R.id.register);
        phoneView = (EditText) findViewById(R.id.phone);
        passwordView = (EditText) findViewById(R.id.password);
        forgetView = (TextView) findViewById(R.id.forget_password);

        phoneView.requestFocus();
    }

    private void initListener() {
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetView.setOnClickListener(this);
    }

    private void phoneLogin() {
        if (TextUtils.isEmpty(phoneView.getText())) {
            UIUtil.toast(this, "请输入用户名");
        } else if (TextUtils.isEmpty(passwordView.getText())) {
            UIUtil.toast(this, "请输入密码");
        } else {
            // getLoginType returns -1 for an account that is neither phone nor email; that value
            // blocks the request.
            int type = getLoginType(phoneView.getText().toString());
            if (type == -1) {
                UIUtil.toast(this, "请正确输入用户账号");
            } else {
                showLoading(false);
                MKUserCenter.login(phoneView.getText().toString(), passwordView.getText().toString(),
                        type, new MKBusinessListener() {
                    @Override
                    public void onSuccess(MKBaseObject baseObject) {
                        hideLoading();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onFail(MKBaseObject baseObject) {
                        hideLoading();
                        UIUtil.toast(LoginActivity.this, baseObject.getMsg());
                    }

                    @Override
                    public void onError() {
                        hideLoading();
                        UIUtil.toast(LoginActivity.this, getResources().getString(R.string.http_error));

                    }
                });
            }
        }
    }

    private void platformLogin(Activity activity, MKUserCenter.Type type) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                this.phoneLogin();
                break;
            case R.id.forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.register:
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("loginContext", loginContext);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 1 手机号码 2 邮箱
     */
    private int getLoginType(String account) {

        // The pattern is matched with find() and anchored only at the end. "13812345678" gives 1,
        // and so does any account that merely ends in 1, one of 3/4/5/7/8, and nine more digits.
        String regEx = "1[34578]\\d{9}$"; //手机号码
        Pattern pat = Pattern.compile(regEx);

        String emailRegEx = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}"; //邮箱
        Pattern emailPat = Pattern.compile(emailRegEx);

        if (pat.matcher(account).find()) {
            return 1;
        } else if (emailPat.matcher(account).find()) {
            return 2;
        } else {
            return -1;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Trace: a first press finds more than 2000 ms since exitTime, shows the toast and
            // records the time. A second press within 2000 ms finishes the screen and returns
            // true. A press after the window passes shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
