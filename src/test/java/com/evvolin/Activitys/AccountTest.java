/*
 * Drives the login, registration, password-reset and password-change screens against the local
 * server that AppTest starts. Each test first checks a screen's input refusals, then the outcomes
 * that depend on the server. Tests seed accounts with server.addUser and tap through screens built
 * with start and click. They read the results from toasts, started intents and MKStorage. A screen
 * opened by another screen is rebuilt from the intent that waitForStarted captures, because
 * Robolectric only records the start request.
 */
package com.evvolin.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.evvolin.AppTest;
import com.evvolin.Utils.HexUtil;
import com.evvolin.Utils.MKStorage;
import com.evvolin.esales.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {

    /**
     * This reads the latest dialog directly, so a dialog must already have been shown. Call it
     * only after a request that puts up the loading dialog.
     */
    private void waitForLoadingToClose() throws Exception {
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps 获取验证码 and waits for the stand-in's code and the countdown. */
    private String sendCode(final Activity activity) throws Exception {
        type(activity, R.id.phone, MOBILE);
        click(activity, R.id.send_msg);
        final TextView button = (TextView) activity.findViewById(R.id.send_msg);
        // A label starting with "剩余" means the countdown has begun. The assertion below then
        // checks that the button cannot be tapped again until the countdown ends.
        waitUntil(() -> button.getText().toString().startsWith("剩余"));
        assertFalse(button.isClickable());
        return server.vcode(MOBILE);
    }

    @Test
    public void signInStoresTheSessionAndOpensTheReportList() throws Exception {
        signIn();
        // Checks the session written at sign-in: the login flag "1", the username, and a token.
        // The "" default makes a missing token fail the isEmpty check just as an empty token
        // would.
        assertEquals("1", MKStorage.getStringValue(StartActivity.IS_LOGIN, null));
        assertEquals(MOBILE, MKStorage.getStringValue("username", null));
        assertFalse(MKStorage.getStringValue("access_token", "").isEmpty());
    }

    @Test
    public void signInRefusals() throws Exception {
        // The account exists, so the later attempt with a wrong password can only fail on the
        // password.
        server.addUser(MOBILE, HexUtil.getEncryptedPwd(PASSWORD));
        LoginActivity login = start(LoginActivity.class);
        // Checks run in order (username, then password, then format), and each refusal is shown
        // before any request is made. That is why lastToast can be read without waiting.
        click(login, R.id.login);
        assertEquals("请输入用户名", lastToast());
        type(login, R.id.phone, MOBILE);
        click(login, R.id.login);
        assertEquals("请输入密码", lastToast());
        // "12345" has five digits and is not a valid mobile number, so the format check fires even
        // though a password is present.
        type(login, R.id.phone, "12345");
        type(login, R.id.password, PASSWORD);
        click(login, R.id.login);
        assertEquals("请正确输入用户账号", lastToast());

        type(login, R.id.phone, MOBILE);
        type(login, R.id.password, "wrong-password");
        click(login, R.id.login);
        // A wrong password reaches the server, so its toast arrives asynchronously and has to be
        // waited for.
        waitForToast("用户名或密码错误");
        // Waiting for the loading dialog to close means the response has been fully handled before
        // the test checks that nothing was started.
        waitForLoadingToClose();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A refused login leaves the login flag unset, so the null default comes back.
        assertNull(MKStorage.getStringValue(StartActivity.IS_LOGIN, null));
    }

    @Test
    public void registerWithTheSmsCode() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.register);
        // The register tap only records an intent; start builds the registration screen from that
        // intent.
        RegisterActivity register = start(RegisterActivity.class, waitForStarted(login, RegisterActivity.class));
        String code = sendCode(register);
        assertNotNull(code);

        type(register, R.id.sms_text, code);
        type(register, R.id.password, PASSWORD);
        click(register, R.id.regist);
        // A successful registration finishes the screen and leaves a token in MKStorage.
        waitUntil(register::isFinishing);
        assertFalse(MKStorage.getStringValue("access_token", "").isEmpty());
        // A fresh login with the same password reaching MainActivity shows the server kept the new
        // account.
        waitForStarted(logIn(PASSWORD), MainActivity.class);
    }

    @Test
    public void registerRefusals() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        // "1381234" has seven digits, so the code request is refused locally before any request is
        // sent.
        type(register, R.id.phone, "1381234");
        click(register, R.id.send_msg);
        assertEquals("请正确输入手机号码", lastToast());
        // With no code and no password, registering is refused with the general message.
        click(register, R.id.regist);
        assertEquals("请正确输入注册信息", lastToast());

        String code = sendCode(register);
        type(register, R.id.sms_text, code);
        // "12345" is five characters, below the 6 to 16 range in the toast.
        type(register, R.id.password, "12345");
        click(register, R.id.regist);
        assertEquals("请输入6至16位的字母与数字的密码", lastToast());

        // Picks a code certain to differ from the real one: if the server sent "000000", the test
        // types "111111"; otherwise it types "000000".
        type(register, R.id.sms_text, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.password, PASSWORD);
        click(register, R.id.regist);
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());

        // a registered mobile gets no code
        server.addUser("13900000000", HexUtil.getEncryptedPwd(PASSWORD));
        RegisterActivity again = start(RegisterActivity.class);
        type(again, R.id.phone, "13900000000");
        click(again, R.id.send_msg);
        waitForToast("该手机号已注册");
        // The send button stays clickable because the countdown never started for an
        // already-registered number.
        assertTrue(again.findViewById(R.id.send_msg).isClickable());
    }

    @Test
    public void resetPasswordBySmsCode() throws Exception {
        // Seeds the old password, so the reset has to replace it for the final logins to behave as
        // asserted.
        server.addUser(MOBILE, HexUtil.getEncryptedPwd("old-password"));
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forget_password);
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class,
                waitForStarted(login, ForgetPasswordActivity.class));
        String code = sendCode(forget);

        type(forget, R.id.sms_text, code);
        type(forget, R.id.password, "12345");
        click(forget, R.id.save);
        // The length check runs before the code is sent to the server, so this toast is
        // synchronous.
        assertEquals("密码长度有误", lastToast());
        type(forget, R.id.password, PASSWORD);
        type(forget, R.id.sms_text, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.save);
        waitForToast("验证码错误");
        assertFalse(forget.isFinishing());
        type(forget, R.id.sms_text, code);
        click(forget, R.id.save);
        waitForToast("重置成功");
        // Only a successful reset finishes the screen.
        assertTrue(forget.isFinishing());

        // the old password no longer signs in, the new one does
        login = logIn("old-password");
        // The old-password attempt must be fully answered before checking that no MainActivity was
        // started.
        waitForLoadingToClose();
        assertNull(shadowOf(login).getNextStartedActivity());
        waitForStarted(logIn(PASSWORD), MainActivity.class);
    }

    @Test
    public void changePassword() throws Exception {
        signIn();
        ProfileActivity profile = start(ProfileActivity.class);
        click(profile, R.id.change_pwd);
        ChangePasswordActivity change = start(ChangePasswordActivity.class,
                waitForStarted(profile, ChangePasswordActivity.class));
        // On this screen the old password goes in the field with id phone. The new password goes
        // in password, and its repeat in new_password. Empty fields are refused in that order.
        click(change, R.id.save);
        assertEquals("请输入旧密码", lastToast());
        type(change, R.id.phone, "wrong-password");
        click(change, R.id.save);
        assertEquals("请输入新密码", lastToast());
        type(change, R.id.password, "new-password");
        click(change, R.id.save);
        assertEquals("再次输入新密码不能为空", lastToast());
        type(change, R.id.new_password, "other-password");
        click(change, R.id.save);
        assertEquals("两次密码输入不一致", lastToast());

        type(change, R.id.new_password, "new-password");
        click(change, R.id.save);
        // A wrong old password is refused by the server, and the screen stays open.
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());

        type(change, R.id.phone, PASSWORD);
        click(change, R.id.save);
        waitForToast("修改成功");
        // Success sends the user to LoginActivity and finishes both the change screen and the
        // profile screen under it.
        waitForStarted(change, LoginActivity.class);
        assertTrue(change.isFinishing());
        assertTrue(profile.isFinishing());
        // the new password signs in
        waitForStarted(logIn("new-password"), MainActivity.class);
    }
}
