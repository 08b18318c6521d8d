/*
 * Drives the profile and Mine screens through Robolectric and checks the rules they keep. These
 * cover being logged out, waiting for the profile answer, showing a referrer, a refused phone
 * change and referral codes. The screens talk to the test `server`, whose member record the tests
 * read and change through `member()`. Opening helpers and `next` come from ProfileJobsTest, and
 * `click`, `type`, `text`, `waitFor` and `waitForToast` come from AppTest. Each test builds its
 * own activities, so none depends on another's screens.
 */
package com.lc.suyuncustomer;

import android.content.Intent;
import android.view.View;

import com.lc.suyuncustomer.activity.ChangePhoneActivity;
import com.lc.suyuncustomer.activity.ChangeRecodeActivity;
import com.lc.suyuncustomer.activity.LoginActivity;
import com.lc.suyuncustomer.activity.MyProfileActivity;
import com.lc.suyuncustomer.activity.NavigationActivity;
import com.lc.suyuncustomer.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lc.suyuncustomer.ProfileJobsTest.member;
import static com.lc.suyuncustomer.ProfileJobsTest.next;
import static com.lc.suyuncustomer.ProfileJobsTest.openMine;
import static com.lc.suyuncustomer.ProfileJobsTest.openProfile;
import static com.lc.suyuncustomer.ProfileJobsTest.openSetting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileRulesTest extends AppTest {

    /** Logged out the Mine tab shows only the login prompt, which (like feedback and share) leads to Login. */
    @Test
    public void loggedOutMineTabAndSettingLeadToLogin() {
        // No `logIn()` comes before this, so the main screen is built in the logged-out state that
        // the visibility checks expect.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("isJPush", "0");
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        click(main, R.id.rl_navigation_mine);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_have_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_customer_centre).getVisibility());
        // `getNextStartedActivity` removes the intent it returns, so each `assertLogin` below sees
        // only the start caused by the click just before it.
        click(main, R.id.tv_no_login);
        assertLogin(shadowOf(main).getNextStartedActivity());

        SettingActivity setting = openSetting(main);
        click(setting, R.id.ll_feedback);
        assertLogin(shadowOf(setting).getNextStartedActivity());
        click(setting, R.id.ll_share);
        assertLogin(shadowOf(setting).getNextStartedActivity());
    }

    /** Before the profile has answered, the referral row and the two bind buttons do nothing; then it shows. */
    @Test
    public void profileRowsWaitForTheProfile() {
        NavigationActivity main = openMine();
        MyProfileActivity profile;
        // Every click in this block runs before the profile can load, so they test the screen with
        // no profile data yet.
        synchronized (server) { // the stand-in answers no request while the test holds it
            click(main, R.id.ll_have_login);
            profile = next(main, MyProfileActivity.class);
            click(profile, R.id.ll_bei_recode);
            click(profile, R.id.tv_weixin_bind);
            click(profile, R.id.tv_alipay_bind);
        }
        // Once the lock is released the profile answer arrives and fills the referral code.
        // Waiting for that text shows the screen went on loading after the early taps.
        waitFor(() -> "SY1001".equals(text(profile, R.id.tv_recode)));
        assertFalse(profile.isFinishing());
    }

    /** A member with a referrer sees the referrer's name and number on the card. */
    @Test
    public void cardShowsReferrer() {
        logIn();
        // Saved after `logIn()`, so the main screen loads member 2. As the assertions show, that
        // member's record has a referrer.
        BaseApplication.BasePreferences.saveUID("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("isJPush", "0");
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        click(main, R.id.rl_navigation_mine);
        // The nickname is waited for first because the referrer line is only checked after the
        // member data has arrived.
        waitFor(() -> "李明".equals(text(main, R.id.tv_nick)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_referee).getVisibility());
        assertEquals("推荐人：演示用户13800138000", text(main, R.id.tv_referee));
    }

    /** The server refuses the old number: its message is shown and no countdown starts; the phone stays. */
    @Test
    public void changePhoneCodeRefused() {
        MyProfileActivity profile = openProfile(openMine());
        click(profile, R.id.ll_phone);
        ChangePhoneActivity change = next(profile, ChangePhoneActivity.class);
        // This old number does not match the member's mobile checked at the end, so the server
        // refuses the code request.
        type(change, R.id.et_old_phone, "13800138999");
        type(change, R.id.et_new_phone, "13900139000");
        click(change, R.id.tv_get_code);
        waitForToast("原手机号不正确");
        // The get-code button stays enabled, which shows that no countdown started after the
        // refusal.
        assertTrue(change.findViewById(R.id.tv_get_code).isEnabled());
        type(change, R.id.et_code, "123456");
        // Clearing the toasts means the next `waitForToast` can only match a toast raised by the
        // submit, not the one left over from the code request.
        ShadowToast.reset();
        click(change, R.id.tv_submit);
        waitForToast("原手机号不正确");
        // The server's record still holds the original mobile and the member is still logged in,
        // so the refused change altered nothing.
        assertEquals("13800138000", member().getString("mobile"));
        assertTrue(BaseApplication.BasePreferences.getIsLogin());
    }

    /** An unknown referral code is refused and the screen stays; once a referrer is set the row opens nothing. */
    @Test
    public void referrerRules() {
        MyProfileActivity profile = openProfile(openMine());
        click(profile, R.id.ll_bei_recode);
        ChangeRecodeActivity recode = next(profile, ChangeRecodeActivity.class);
        type(recode, R.id.et_recode, "XX9999");
        click(recode, R.id.rl_title_right);
        waitForToast("推荐码不存在");
        assertFalse(recode.isFinishing());
        // The profile screen behind still shows an empty referrer after the refusal.
        assertEquals("", text(profile, R.id.tv_bei_recode));

        // The server record is changed directly, and a fresh profile screen is opened so it loads
        // the new value.
        member().put("recode", "SY1002");
        MyProfileActivity again = openProfile(openMine());
        assertEquals("SY1002", text(again, R.id.tv_bei_recode));
        click(again, R.id.ll_bei_recode);
        // With a referrer set, tapping the row starts no activity at all.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Fails with a NullPointerException if nothing was started. Otherwise it checks that Login was
     * the target and that it was flagged with "isMine" = "1".
     */
    private static void assertLogin(Intent started) {
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("isMine"));
    }
}
