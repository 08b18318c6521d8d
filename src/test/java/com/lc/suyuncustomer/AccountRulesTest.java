/*
 * Exercises the input checks and server refusals of the login, registration, set-password and
 * forgotten-password screens. Each test builds one screen, types into its fields and clicks
 * through AppTest's helpers, then asserts on the latest toast. Checks made on the device are read
 * right after the click, because click idles the main looper. Server answers come from other
 * threads and are awaited with waitForToast. Some tests then read the server's recorded state,
 * such as the last code sent to a phone, which AppTest resets before every test.
 */
package com.lc.suyuncustomer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.suyuncustomer.activity.ForgetPasswordActivity;
import com.lc.suyuncustomer.activity.LoginActivity;
import com.lc.suyuncustomer.activity.RegisterActivity;
import com.lc.suyuncustomer.activity.SetPasswordActivity;
import com.lc.suyuncustomer.dialog.RegDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lc.suyuncustomer.AccountJobsTest.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountRulesTest extends AppTest {

    /** The password rule of the login form: 6-16 letters, digits and ASCII symbols; the agreement must be ticked. */
    @Test
    public void loginPasswordRuleAndAgreement() {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "13800138000");
        click(login, R.id.tv_login);
        // With a phone but no password, the empty-password check is the first one to fail.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The four passwords are 5 characters (too short), 17 (too long), one with a space, and
        // one with non-ASCII letters; each must get the same rule message.
        for (String bad : new String[]{"12345", "12345678901234567", "abc 123", "密码abc123"}) {
            // Every round expects the same text, so the toast is cleared first; otherwise a toast
            // left from the previous round would pass the check.
            ShadowToast.reset();
            type(login, R.id.et_password, bad);
            click(login, R.id.tv_login);
            // The bad password serves as the assertion message, so a failure names the input that
            // slipped through.
            assertEquals(bad, "请输入6-16位字母、数字和符号", ShadowToast.getTextOfLatestToast());
        }
        // This is 8 characters of letters, digits and the symbols . - _ !, so it passes the rule
        // and the agreement check is the next one reached.
        type(login, R.id.et_password, "a.b-c_1!");
        // The first tap clears the agreement tick that the form starts with, as the toast below
        // shows; the second tap at 48 sets it again.
        click(login, R.id.iv_agree);
        click(login, R.id.tv_login);
        assertEquals("请先阅读注册协议和隐私政策", ShadowToast.getTextOfLatestToast());
        click(login, R.id.iv_agree);
        click(login, R.id.tv_login);
        // Only now does a request go out, and the seeded account has a different password, so the
        // refusal arrives asynchronously.
        waitForToast("账号或密码错误");
    }

    /**
     * Getting a registration code: a wrongly copied captcha sends nothing; a phone the server refuses
     * shows its message and starts no countdown.
     */
    @Test
    public void registerCodeChecks() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("registerWay", "phone"))
                .setup().get();
        // Runs work that setup posted to the main looper before the first click.
        shadowOf(Looper.getMainLooper()).idle();
        click(register, R.id.tv_get_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone, "13800138000");
        click(register, R.id.tv_get_code);
        // The captcha dialog shows only after an asynchronous step, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegDialog);
        Dialog captcha = ShadowDialog.getLatestDialog();
        // The title is the prompt prefix followed by the characters to copy; stripping the prefix
        // leaves exactly what must be typed.
        String random = ((TextView) captcha.findViewById(R.id.title)).getText().toString().replace("请按顺序输入", "");
        ((EditText) captcha.findViewById(R.id.code_edit)).setText(random.substring(1));
        // All but the first character was typed, so the dialog rejects it without sending a
        // request.
        captcha.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入正确的信息", ShadowToast.getTextOfLatestToast());
        ((EditText) captcha.findViewById(R.id.code_edit)).setText(random);
        captcha.findViewById(R.id.confirm_btn).performClick();
        // The full string is accepted and the request goes out; the server refuses this already
        // registered phone.
        waitForToast("该手机号已注册");
        TextView getCode = register.findViewById(R.id.tv_get_code);
        // The button keeps its first label and stays enabled, which shows no countdown began after
        // the refusal.
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        // The server recorded no code for the phone.
        assertNull(server.lastCode("13800138000"));
    }

    /** A registration the server refuses (unknown referrer code) keeps the member on the form with its message. */
    @Test
    public void refusedRegistrationStaysOnForm() {
        // The extras are the ones the registration steps pass along; recode carries the referrer
        // code the server refuses.
        SetPasswordActivity setPwd = Robolectric.buildActivity(SetPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class).putExtra("registerWay", "phone")
                        .putExtra("recode", "SY9999").putExtra("phone", "13900139000")
                        .putExtra("register_city_name", "大庆市")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(setPwd, R.id.et_pwd, "abc123");
        type(setPwd, R.id.et_sure_pwd, "abc123");
        click(setPwd, R.id.tv_sure);
        waitForToast("推荐码不存在");
        // Neither finishing nor starting another screen leaves the member on the form.
        assertFalse(setPwd.isFinishing());
        assertNull(shadowOf(setPwd).getNextStartedActivity());
    }

    /** Forgotten password: a phone the server does not know gets its message and no code; the second password must match. */
    @Test
    public void forgetPasswordChecks() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(forget, R.id.et_phone, "13900139000");
        click(forget, R.id.tv_get_code);
        // An unknown phone gets the server's message, and nothing is recorded to read back later.
        waitForToast("该手机号未注册");
        type(forget, R.id.et_phone, "13800138000");
        click(forget, R.id.tv_get_code);
        waitForToast("验证码已发送");
        // The code is taken from what the server recorded for the known phone, so only the
        // password checks remain to fail.
        type(forget, R.id.et_code, server.lastCode("13800138000"));
        click(forget, R.id.tv_sure);
        // With a valid code but an empty new password, the new-password check fails first.
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_new_pwd, "new123");
        // The confirmation is one character short, so it fails the match check and not the length
        // rule.
        type(forget, R.id.et_confirm, "new12");
        click(forget, R.id.tv_sure);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
    }
}
