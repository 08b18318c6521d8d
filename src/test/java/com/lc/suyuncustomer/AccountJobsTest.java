/*
 * Drives the account screens end to end under Robolectric. Each test types into real views, clicks
 * ids and opens every following screen from the intent the previous one started. Server answers
 * arrive asynchronously, so steps that send a request wait for the resulting toast, while local
 * checks are asserted at once. Results are read from the login preferences of BaseApplication and
 * from the member records in server.state(). click, type, waitFor, waitForToast, logIn, start,
 * findText and server come from AppTest.
 */
package com.lc.suyuncustomer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lc.suyuncustomer.activity.ChangeLoginPwdActivity;
import com.lc.suyuncustomer.activity.ForgetPasswordActivity;
import com.lc.suyuncustomer.activity.LoginActivity;
import com.lc.suyuncustomer.activity.NavigationActivity;
import com.lc.suyuncustomer.activity.RegisterActivity;
import com.lc.suyuncustomer.activity.SetPasswordActivity;
import com.lc.suyuncustomer.activity.SettingActivity;
import com.lc.suyuncustomer.dialog.RegDialog;
import com.lc.suyuncustomer.fragment.MineFragment;
import com.lc.suyuncustomer.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTest {

    /** J05: a wrong password is refused with the server's message, the right one logs the member in. */
    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_login);
        // An empty phone is refused before any request, so the toast is already there without
        // waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_password, "654321");
        click(login, R.id.tv_login);
        waitForToast("账号或密码错误");
        // The refused password must not leave any login state behind.
        assertFalse(BaseApplication.BasePreferences.getIsLogin());
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        waitForToast("登录成功");
        assertLoggedIn(login, "1", "13800138000", "1");
    }

    /** J06: without a WeChat client the app says so; an auth code from WeChat logs the bound member in. */
    @Test
    public void logInWithWeChat() {
        LoginActivity login = openLogin();
        click(login, R.id.img_wechat);
        // With no WeChat client installed in the test environment, the button only shows this
        // toast and asks nothing.
        assertEquals("您的设备为安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Code c1 will be answered with openid wx_openid_c1, the same pattern the sign-up test
        // checks with wx_openid_c2; binding it here makes the code resolve to member 1.
        member("1").put("wechat_openid", "wx_openid_c1");
        // Still logged out, so WXEntryActivity hands the code to LoginActivity.refreshListener.
        sendWeChatCode("c1");
        waitFor(login::isFinishing);
        assertLoggedIn(login, "1", "13800138000", "1");
    }

    /** J07: the Alipay stand-in answers cancelled: nothing is sent, the member stays on the login screen. */
    @Test
    public void logInWithAlipayCancelled() {
        LoginActivity login = openLogin();
        // Snapshot of the live threads, so that only threads started by the Alipay tap are waited
        // on.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        click(login, R.id.img_zfb);
        // PayAction asks Alipay on a thread of its own and posts the answer to the main thread.
        waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> !before.contains(e.getKey())
                && (e.getValue().length == 0 || Arrays.toString(e.getValue()).contains(".alipay."))));
        // A new thread counts as busy while its stack is empty or holds an .alipay. frame. Once
        // none is left, draining the main looper runs the posted cancel answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(BaseApplication.BasePreferences.getIsLogin());
    }

    /** J08: register with phone, captcha, SMS code and city, set the password, then log in as the new member. */
    @Test
    public void registerWithPhoneAndSmsCode() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        click(register, R.id.iv_agree);
        type(register, R.id.et_phone, "13900139000");
        click(register, R.id.tv_get_code);
        // The captcha dialog appears only after the request for a code starts, hence the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegDialog);
        Dialog captcha = ShadowDialog.getLatestDialog();
        // The title is "请按顺序输入" followed by the characters to copy; the rest after that prefix is
        // typed back in.
        String random = ((TextView) captcha.findViewById(R.id.title)).getText().toString().replace("请按顺序输入", "");
        ((EditText) captcha.findViewById(R.id.code_edit)).setText(random);
        captcha.findViewById(R.id.confirm_btn).performClick();
        waitForToast("验证码已发送");
        // Appending a digit makes the code one character longer, so it can never equal the real
        // one.
        type(register, R.id.et_code, server.lastCode("13900139000") + "1");
        pickCity(register);
        click(register, R.id.tv_next);
        waitForToast("验证码错误");
        type(register, R.id.et_code, server.lastCode("13900139000"));
        click(register, R.id.tv_next);
        // peek leaves the intent in place so that next() can still read it.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        SetPasswordActivity setPwd = next(register, SetPasswordActivity.class);
        type(setPwd, R.id.et_pwd, "abc123");
        type(setPwd, R.id.et_sure_pwd, "abc124");
        click(setPwd, R.id.tv_sure);
        // The password mismatch is caught on the screen itself, with no request sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(setPwd, R.id.et_sure_pwd, "abc123");
        click(setPwd, R.id.tv_sure);
        waitForToast("注册成功");
        assertTrue(register.isFinishing() && setPwd.isFinishing());

        // After registration, SetPasswordActivity opens the login screen, and the new member logs
        // in there by hand.
        LoginActivity again = next(setPwd, LoginActivity.class);
        type(again, R.id.et_phone, "13900139000");
        type(again, R.id.et_password, "abc123");
        click(again, R.id.tv_login);
        waitForToast("登录成功");
        // The user id is assigned by the server, so it is read back from the member record.
        assertLoggedIn(again, member("13900139000").getString("user_id"), "13900139000", "1");
        // The register city saved is the one pickCity confirmed.
        assertEquals("大庆市", member("13900139000").getString("register_city_name"));
    }

    /** J09 (WeChat): an unknown WeChat account binds a new phone, sets a password and is signed in. */
    @Test
    public void finishWeChatSignUpByBindingPhone() {
        LoginActivity login = openLogin();
        // No member is bound to wx_openid_c2, so the WeChat login leads to registration instead of
        // the main screen.
        sendWeChatCode("c2");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        RegisterActivity register = next(login, RegisterActivity.class);
        click(register, R.id.iv_agree);
        // Ten digits are refused before any code is sent.
        type(register, R.id.et_phone, "1390013900");
        click(register, R.id.tv_get_code);
        waitForToast("请输入正确的手机号");
        type(register, R.id.et_phone, "13900139001");
        click(register, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(register, R.id.et_code, server.lastCode("13900139001") + "1");
        pickCity(register);
        click(register, R.id.tv_next);
        waitForToast("验证码错误");
        type(register, R.id.et_code, server.lastCode("13900139001"));
        click(register, R.id.tv_next);
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        SetPasswordActivity setPwd = next(register, SetPasswordActivity.class);
        type(setPwd, R.id.et_pwd, "abc123");
        type(setPwd, R.id.et_sure_pwd, "abc123");
        click(setPwd, R.id.tv_sure);
        waitFor(setPwd::isFinishing);
        // Unlike plain registration, this path ends logged in straight from the password screen.
        assertLoggedIn(setPwd, member("13900139001").getString("user_id"), "13900139001", "1");
        assertEquals("wx_openid_c2", member("13900139001").getString("wechat_openid"));
    }

    /** J09 (Alipay): an unknown Alipay account binds the phone of an existing member and is signed in as that member. */
    @Test
    public void finishAlipaySignUpByBindingRegisteredPhone() {
        // The intent LoginActivity starts when the server answers 201 to an Alipay login.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("registerWay", "aliPay")
                        .putExtra("alipay_user_id", "2088000000000001").putExtra("alipay_open_id", "ali_open_1"))
                .setup().get();
        // Runs tasks posted while the screen was being created, before the first tap.
        shadowOf(Looper.getMainLooper()).idle();
        click(register, R.id.iv_agree);
        type(register, R.id.et_phone, "13800138001");
        click(register, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(register, R.id.et_code, server.lastCode("13800138001") + "1");
        pickCity(register);
        click(register, R.id.tv_next);
        waitForToast("验证码错误");
        type(register, R.id.et_code, server.lastCode("13800138001"));
        click(register, R.id.tv_next);
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        // The Alipay account joins member 2, the existing owner of that phone, and this path is
        // expected to start the main screen with isJPush "0".
        assertLoggedIn(register, "2", "13800138001", "0");
        assertEquals("2088000000000001", member("2").getString("alipay_user_id"));
    }

    /** J10: reset a forgotten password with an SMS code; the new password logs in. */
    @Test
    public void resetForgottenPassword() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_forget);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, "13800138000");
        click(forget, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(forget, R.id.et_code, server.lastCode("13800138000") + "1");
        type(forget, R.id.et_new_pwd, "new123");
        type(forget, R.id.et_confirm, "new123");
        click(forget, R.id.tv_sure);
        waitForToast("验证码错误");
        type(forget, R.id.et_code, server.lastCode("13800138000"));
        click(forget, R.id.tv_sure);
        waitForToast("修改成功");
        // The login screen from the start is still open, so the new password is tried there.
        assertTrue(forget.isFinishing());

        logInOn(login, "13800138000", "new123");
    }

    /** J11: change the login password from Mine → settings; the member is logged out and the new password logs in. */
    @Test
    public void changeLoginPassword() {
        logIn();
        // NavigationActivity hosts the tabs; the Mine tab adds MineFragment, and the setting entry
        // is found in its view.
        FragmentActivity main = Robolectric.buildActivity(NavigationActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("isJPush", "1")).setup().get();
        click(main, R.id.rl_navigation_mine);
        View mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
        mine.findViewById(R.id.ll_more_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.ll_change_password);
        ChangeLoginPwdActivity change = next(setting, ChangeLoginPwdActivity.class);
        type(change, R.id.et_phone, "13800138000");
        click(change, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(change, R.id.et_code, server.lastCode("13800138000"));
        type(change, R.id.et_new_pwd, "new456");
        type(change, R.id.et_confirm, "new465");
        click(change, R.id.tv_sure);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_confirm, "new456");
        click(change, R.id.tv_sure);
        waitForToast("修改成功");
        // A password change logs out and closes every screen in the chain, including the main one.
        assertTrue(change.isFinishing() && setting.isFinishing() && main.isFinishing());
        assertFalse(BaseApplication.BasePreferences.getIsLogin());
        assertEquals("", BaseApplication.BasePreferences.readUID());

        LoginActivity login = next(change, LoginActivity.class);
        // The login screen opened after logout gets isMine "0", the same extra openLogin uses.
        assertEquals("0", login.getIntent().getStringExtra("isMine"));
        logInOn(login, "13800138000", "new456");
    }

    /** J12: log out from the settings after confirming. */
    @Test
    public void logOut() {
        SettingActivity loggedOut = start(SettingActivity.class);
        // While logged out, the exit button is present but hidden.
        assertEquals(View.INVISIBLE, loggedOut.findViewById(R.id.tv_exit).getVisibility());
        logIn();
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.tv_exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出当前账号吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The logout takes effect only on the dialog's confirm button.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(BaseApplication.BasePreferences.getIsLogin());
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertTrue(setting.isFinishing());
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("isMine"));
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** LoginActivity as the home screen and the tabs open it. */
    static LoginActivity openLogin() {
        // Built the way the home screen and tabs open it, with isMine "0".
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isMine", "0")).setup().get();
        // Lets posted start-up work finish before the test touches the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** The activity `from` started last, created from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // started screen in turn.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The recorded intent is reused so its extras reach the new screen.
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }


    /** The stand-in server's member with that user id or mobile. */
    static JSONObject member(String userIdOrMobile) {
        for (Object o : server.state().getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            // Matches either field, so a server-assigned id or a typed phone both work; the first
            // match wins.
            if (userIdOrMobile.equals(m.getString("user_id")) || userIdOrMobile.equals(m.getString("mobile"))) {
                return m;
            }
        }
        // An unknown key fails the test with the key in the message rather than returning null.
        throw new AssertionError("no member " + userIdOrMobile);
    }

    /** What WeChat does after the user allows the login: WXEntryActivity gets the auth answer with its code. */
    static void sendWeChatCode(String code) {
        // Built without a WeChat intent; the answer is handed to onResp directly, so which screen
        // gets the code depends only on the login state and open screens, as sendCode checks them.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        entry.onResp(resp);
        // Runs what the receiving screen posted when it got the code.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the province/city picker of the register screen and confirms its first city. */
    static void pickCity(Activity activity) {
        click(activity, R.id.tv_city);
        // The picker's confirm button is found by its text inside the dialog window.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    static void logInOn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        waitForToast("登录成功");
        // Only the login flag is checked here; the started intent is left for the caller.
        assertTrue(BaseApplication.BasePreferences.getIsLogin());
    }

    /** The member is saved as logged in and the main screen is opened with the given isJPush. */
    static void assertLoggedIn(Activity from, String userId, String phone, String isJPush) {
        assertTrue(BaseApplication.BasePreferences.getIsLogin());
        assertEquals(userId, BaseApplication.BasePreferences.readUID());
        assertEquals(phone, BaseApplication.BasePreferences.readPhone());
        // Takes the next started intent from `from`, so a following next() on the same activity
        // reads the screen after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(isJPush, next.getStringExtra("isJPush"));
    }
}
