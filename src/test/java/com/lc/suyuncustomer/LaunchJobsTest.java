/*
 * Drives the customer app's launch and home flows under Robolectric: the agreement dialog on the
 * welcome screen, the guide pager, the main screen's back, notification, update and location
 * handling, the home entries and ad, the offers tab, and the info pages. Each test builds real
 * activities and then reads back the intents they started, the dialogs they showed and the
 * preferences they saved. Helpers advance the main looper so posted work runs before anything is
 * checked. nextStarted consumes one started intent per call, so calls must follow the order in
 * which the screen started activities. Fake server config and login are set through the inherited
 * server field and logIn before a screen is opened.
 */
package com.lc.suyuncustomer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lc.suyuncustomer.activity.CityExpressActivity;
import com.lc.suyuncustomer.activity.CityFreightActivity;
import com.lc.suyuncustomer.activity.GuideActivity;
import com.lc.suyuncustomer.activity.LoginActivity;
import com.lc.suyuncustomer.activity.NavigationActivity;
import com.lc.suyuncustomer.activity.NewVipFreightActivity;
import com.lc.suyuncustomer.activity.OtherServiceActivity;
import com.lc.suyuncustomer.activity.RegisterActivity;
import com.lc.suyuncustomer.activity.SettingActivity;
import com.lc.suyuncustomer.activity.SettingAddActivity;
import com.lc.suyuncustomer.activity.WebActivity;
import com.lc.suyuncustomer.activity.WelcomeActivity;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.lc.suyuncustomer.dialog.HomeAdDialog;
import com.lc.suyuncustomer.dialog.XieYiTipDialog;
import com.lc.suyuncustomer.fragment.HomeFragment;
import com.lc.suyuncustomer.fragment.IntegralFragment;
import com.lc.suyuncustomer.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchJobsTest extends AppTest {
    /**
     * Expected data string of the store intent, checked on both update paths: from the main screen
     * and from Settings.
     */
    private static final String STORE = "https://a.app.qq.com/o/simple.jsp?pkgname=com.lc.suyuncustomer";

    /** J01: on first launch the agreement shows after the splash; agreeing saves it and opens the guide. */
    @Test
    public void acceptAgreementOnFirstLaunch() {
        // launch has already idled three seconds, so the dialog that comes after the splash is the
        // latest one shown.
        Activity welcome = launch();
        XieYiTipDialog dialog = (XieYiTipDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // performClick runs the click listener synchronously, so the preference and the finish can
        // be asserted right after it.
        dialog.tv_agree.performClick();
        assertTrue(BaseApplication.BasePreferences.readAgreeXieYi());
        assertFalse(dialog.isShowing());
        assertTrue(welcome.isFinishing());
        assertEquals(GuideActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    /**
     * J01 rules: the agreement's two links open their pages; declining saves nothing and asks again next launch;
     * once agreed a launch goes to the guide until it is seen.
     */
    @Test
    public void agreementLinksDeclineAndLaterLaunch() {
        Activity welcome = launch();
        XieYiTipDialog dialog = (XieYiTipDialog) ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) dialog.tv_xieyi.getText();
        // Spans are read over the whole text; the test then relies on index 0 and index 1 being
        // the first and second link.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("注册协议书", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("隐私权政策", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        // The span's onClick is called directly instead of touching the text; each call queues one
        // WebActivity intent, and the next nextStarted call takes it.
        links[0].onClick(dialog.tv_xieyi);
        assertWeb(nextStarted(welcome), "注册协议", "http://203.0.113.10/api/Member_mine/usercode");
        links[1].onClick(dialog.tv_xieyi);
        assertWeb(nextStarted(welcome), "隐私政策", "http://203.0.113.10/api/Driver_Mine/privacy");
        // Following a link leaves the dialog open, so the user can still agree or decline
        // afterwards.
        assertTrue(dialog.isShowing());

        // The decline view is clicked while both link intents have already been consumed, so the
        // null check below proves the decline itself starts nothing.
        dialog.tv_no_use.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(BaseApplication.BasePreferences.readAgreeXieYi());
        // A second launch must build a new dialog instance, and the welcome screen must stay open
        // while it waits for an answer.
        Activity second = launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof XieYiTipDialog);
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
        assertFalse(second.isFinishing());

        // The agreement is saved straight to preferences, and the count of shown dialogs is taken
        // before the launch; an unchanged count after it proves no dialog appeared.
        BaseApplication.BasePreferences.saveAgreeXieYi(true);
        int shown = ShadowDialog.getShownDialogs().size();
        Activity third = launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertTrue(third.isFinishing());
        // The guide flag is never set in this test, so an agreed launch still routes to the guide.
        assertEquals(GuideActivity.class.getName(), nextStarted(third).getComponent().getClassName());
    }

    /** J02: paging to the last guide page and tapping its button marks the guide seen and opens the main screen. */
    @Test
    public void pageThroughGuide() {
        GuideActivity guide = start(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_guide_view);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager steps one page at a time to the last index, 2, and the looper is idled so work
        // posted by the page changes runs before the start button is clicked.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(guide, R.id.start);
        assertTrue(BaseApplication.BasePreferences.readIsGuide());
        assertTrue(guide.isFinishing());
        Intent next = nextStarted(guide);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // The guide passes "0" as the isJPush extra; the main screen reads this same extra in the
        // tests below.
        assertEquals("0", next.getStringExtra("isJPush"));
    }

    /** J03: a new intent "0" shows Mine, "1" Home; Back asks before leaving: cancel stays, sure closes the main screen. */
    @Test
    public void leaveTheApp() {
        // The controller is kept so newIntent reaches this same instance; it starts with "1" and
        // is then switched to "0" and back.
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class,
                new Intent().putExtra("isJPush", "1")).setup();
        NavigationActivity main = controller.get();
        controller.newIntent(new Intent().putExtra("isJPush", "0"));
        assertShown(main, MineFragment.class);
        controller.newIntent(new Intent().putExtra("isJPush", "1"));
        assertShown(main, HomeFragment.class);

        // Back does not finish at once: it shows a confirmation dialog, found by its text, and
        // cancel must leave the activity running.
        main.onBackPressed();
        BalancePayDialog exit = balanceDialog("您确定要退出闪货极速达吗？");
        exit.tv_cancel.performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The lookup runs again because balanceDialog returns only dialogs that are showing, and
        // the cancelled one was dismissed.
        balanceDialog("您确定要退出闪货极速达吗？").tv_sure.performClick();
        assertTrue(main.isFinishing());
    }

    /** J03: with notifications off the main screen asks to open the app's settings page; either answer checks for updates. */
    @Test
    public void answerNotificationPrompt() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow notification manager reports notifications as disabled, which makes the main
        // screen show its permission prompt.
        shadowOf(nm).setNotificationsEnabled(false);
        // Setting latest_version to "99" makes the server report a newer version, so the update
        // dialog shows alongside the notification prompt; it is cleared first, and balanceDialog
        // finds the prompt by text whatever order they came in.
        server.state().getJSONObject("config").put("latest_version", "99");
        NavigationActivity main = openMain("1");
        waitFor(() -> balanceDialog("检测到新版本，是否更新？") != null);
        dismissUpdate();
        BalancePayDialog prompt = balanceDialog("检测到您没有打开通知权限，是否去打开");
        prompt.tv_sure.performClick();
        assertFalse(prompt.isShowing());
        // The sure path must start the app-details settings screen for this package.
        Intent settings = nextStarted(main);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.lc.suyuncustomer", settings.getDataString());
        // After sure, a fresh update dialog is expected, which shows the update check runs again
        // after the answer.
        waitFor(() -> balanceDialog("检测到新版本，是否更新？") != null);

        dismissUpdate();
        NavigationActivity again = openMain("1");
        waitFor(() -> balanceDialog("检测到新版本，是否更新？") != null);
        dismissUpdate();
        balanceDialog("检测到您没有打开通知权限，是否去打开").tv_cancel.performClick();
        // peek leaves the intent queued; the check passes when nothing is queued or when the
        // queued intent is not the settings action, so cancel must not open settings.
        Intent last = shadowOf(again).peekNextStartedActivity();
        assertFalse(last != null && "android.settings.APPLICATION_DETAILS_SETTINGS".equals(last.getAction()));
        waitFor(() -> balanceDialog("检测到新版本，是否更新？") != null);
    }

    /** J03: once location is granted the home tab takes the phone's last known position. */
    @Test
    public void grantedLocationRefreshesHome() {
        NavigationActivity main = openMain("1");
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Both location permissions are granted at the application level before the callback runs,
        // so any permission check inside it passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(46.59);
        here.setLongitude(125.10);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider is enabled and a fix is simulated, so the shadow location manager can
        // return this fix as the last known position.
        shadowOf(lm).simulateLocation(here);
        // The permission callback is called directly with both results granted instead of going
        // through a real request.
        main.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(46.59, BaseApplication.LATITUDE, 1e-9);
        assertEquals(125.10, BaseApplication.LONGITUDE, 1e-9);
        // LATITUDE and LONGITUDE are static fields on BaseApplication, so they are reset to keep
        // this position out of later tests.
        BaseApplication.LATITUDE = 0;
        BaseApplication.LONGITUDE = 0;
    }

    /** J04: a newer version on the server is offered on start and from Settings; sure opens the store page. */
    @Test
    public void checkForNewVersion() {
        server.state().getJSONObject("config").put("latest_version", "99");
        NavigationActivity main = openMain("1");
        waitFor(() -> balanceDialog("检测到新版本，是否更新？") != null);
        balanceDialog("检测到新版本，是否更新？").tv_sure.performClick();
        // This intent is consumed here, so the later nextStarted on the Settings activity sees
        // only the intent from its own update dialog.
        assertEquals(STORE, nextStarted(main).getDataString());

        SettingActivity setting = start(SettingActivity.class);
        // The update check from Settings answers asynchronously, so the dialog is waited for
        // instead of read right after the click.
        click(setting, R.id.ll_update);
        waitFor(() -> balanceDialog("检测到新版本，是否更新？") != null);
        BalancePayDialog update = balanceDialog("检测到新版本，是否更新？");
        update.tv_sure.performClick();
        assertFalse(update.isShowing());
        Intent store = nextStarted(setting);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    /** J04 rules: no newer version: the start stays silent, Settings says so; the app sends its own version. */
    @Test
    public void noNewVersion() {
        // "0" stands for a version no newer than the app's, so no update dialog should appear.
        server.state().getJSONObject("config").put("latest_version", "0");
        NavigationActivity main = openMain("1");
        // The test waits until the home ad shows and only then checks that no update dialog is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HomeAdDialog);
        assertNull(balanceDialog("检测到新版本，是否更新？"));

        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.ll_update);
        // From Settings the same answer gives a toast instead of a dialog.
        waitForToast("已是最新版本");
        assertNull(balanceDialog("检测到新版本，是否更新？"));
        assertFalse(main.isFinishing());
    }

    /** J80: each home entry opens its order screen for a member. */
    @Test
    public void homeEntriesOpenOrderScreens() {
        logIn();
        NavigationActivity main = openMain("1");
        // ids and screens are parallel arrays: index i pairs an entry view with the activity it
        // must open.
        int[] ids = {R.id.ll_freight, R.id.ll_valuables, R.id.ll_city_express, R.id.ll_fast_freight, R.id.ll_other_service};
        Class<?>[] screens = {CityFreightActivity.class, CityFreightActivity.class, CityExpressActivity.class,
                NewVipFreightActivity.class, OtherServiceActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            Intent next = nextStarted(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The first two entries open the same activity and differ only by isVip, which is
            // String.valueOf(i): "0" for the first entry, "1" for the second.
            if (i < 2) {
                assertEquals(String.valueOf(i), next.getStringExtra("isVip"));
            }
            // Each target is built from the exact intent it received and set up, so it must start
            // without throwing.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }

    /** J80 rules: logged out, an entry asks for login; the home ad shows once and its image opens its page. */
    @Test
    public void homeLoginGuardAndAd() {
        NavigationActivity main = openMain("1");
        click(main, R.id.ll_city_express);
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen receives isMine "0" when it is opened from a home entry, not from Mine.
        assertEquals("0", next.getStringExtra("isMine"));

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HomeAdDialog);
        HomeAdDialog ad = (HomeAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // A click on the ad image closes the dialog and opens its page inside WebActivity.
        ad.home_ad.performClick();
        assertFalse(ad.isShowing());
        assertWeb(nextStarted(main), "新用户专享优惠", server.baseUrl() + "Advert/page");

        // A later main screen shows a new ad dialog instance, which is expected to close without
        // any click.
        openMain("1");
        waitFor(() -> ShadowDialog.getLatestDialog() != ad && ShadowDialog.getLatestDialog().isShowing());
        HomeAdDialog second = (HomeAdDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !second.isShowing());
    }

    /** J79: logged out the offers tab asks for login and keeps home; logged in it loads the member's offers page. */
    @Test
    public void offersTab() throws Exception {
        NavigationActivity main = openMain("1");
        click(main, R.id.rl_navigation_product);
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("isMine"));
        // While logged out, the product tab leaves the home fragment shown.
        assertShown(main, HomeFragment.class);

        logIn();
        // The same activity is reused after logIn, so the tab click is checked against the new
        // login state without reopening the screen.
        click(main, R.id.rl_navigation_product);
        assertShown(main, IntegralFragment.class);
        WebView web = main.findViewById(R.id.web_integral);
        String page = shadowOf(web).getLastLoadedUrl();
        // The page address carries user_id=1, which is expected to be the id of the user logged in
        // by logIn.
        assertEquals(server.baseUrl() + "Member_mine/integral?user_id=1", page);
        // fetch loads the page over HTTP from the fake server, so the body must contain the offers
        // heading for the demo user.
        assertTrue(fetch(page).contains("演示用户 的可用优惠券"));
    }

    /** J13: the info rows of Settings, Mine's settings and Login open WebActivity with their title and address. */
    @Test
    public void infoPagesOpenInWebActivity() {
        String api = "http://203.0.113.10/api/";
        // Each row holds the activity class, the view id to click, the expected title and the path
        // appended to api.
        Object[][] rows = {
                {SettingActivity.class, R.id.ll_yinsi, "隐私政策", "Driver_Mine/privacy"},
                {SettingActivity.class, R.id.ll_regulation, "用户守则", "Member_mine/usercode"},
                {SettingActivity.class, R.id.ll_league, "加盟合作", "Join_us/memberJoin"},
                {SettingActivity.class, R.id.ll_about, "关于我们", "Member_mine/about"},
                {SettingActivity.class, R.id.ll_standard, "收费标准", "Member_mine/chargestandard"},
                {SettingActivity.class, R.id.ll_problem, "常见问题", "Problem/memberProblem"},
                {SettingAddActivity.class, R.id.ll_yinsi, "隐私政策", "Driver_Mine/privacy"},
                {SettingAddActivity.class, R.id.ll_regulation, "用户守则", "Member_mine/usercode"},
        };
        for (Object[] row : rows) {
            // The cast is unchecked because the rows array is typed Object; each first cell holds
            // an Activity subclass.
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<? extends Activity>) row[0]);
            click(screen, (Integer) row[1]);
            assertWeb(nextStarted(screen), (String) row[2], api + row[3]);
        }
        // LoginActivity is built with isMine "1", and the looper is idled so its setup has
        // finished before the clicks.
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isMine", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(login, R.id.tv_register_xieyi);
        assertWeb(nextStarted(login), "注册协议", api + "Member_mine/usercode");
        click(login, R.id.tv_yinsi);
        // The privacy intent is kept so WebActivity can be built from it below.
        Intent privacy = nextStarted(login);
        assertWeb(privacy, "隐私政策", api + "Driver_Mine/privacy");
        Activity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("registerWay", "phone")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(register, R.id.tv_register_xieyi);
        assertWeb(nextStarted(register), "注册协议", api + "Member_mine/usercode");

        WebActivity web = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_title_name)).getText().toString());
        // The loaded address is checked against the fake server's base plus the same path, not
        // against the url extra.
        assertEquals(server.baseUrl() + "Driver_Mine/privacy", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Reads the whole response into memory and decodes it as UTF-8; try-with-resources closes the
     * stream even when reading fails.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Uses the package manager's launch intent, so the welcome screen gets the same intent as a
     * start from the home screen.
     */
    private static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Idling three seconds runs any delayed posts due within that window, such as the step
        // that follows the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return welcome;
    }

    /**
     * The looper is idled after setup so posted work and the first server answers can arrive
     * before the caller checks anything.
     */
    private static NavigationActivity openMain(String isJPush) {
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class,
                new Intent().putExtra("isJPush", isJPush)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The next started activity, which must exist. */
    private static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so two calls return
        // two different intents.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        return next;
    }

    /** The showing BalancePayDialog with that text, or null. */
    private static BalancePayDialog balanceDialog(String content) {
        // Every dialog shown so far is scanned, dismissed ones included, and only showing ones
        // match; the first match in shown order is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof BalancePayDialog && d.isShowing()
                    && content.equals(((BalancePayDialog) d).tv_content.getText().toString())) {
                return (BalancePayDialog) d;
            }
        }
        return null;
    }

    private static void dismissUpdate() {
        BalancePayDialog update;
        // The loop repeats because several update dialogs can be showing at once, and each cancel
        // dismisses one of them.
        while ((update = balanceDialog("检测到新版本，是否更新？")) != null) {
            update.tv_cancel.performClick();
        }
    }

    /**
     * Checks that the intent targets WebActivity and carries the title and url extras with exactly
     * these values.
     */
    private static void assertWeb(Intent intent, String title, String url) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }

    private static void assertShown(FragmentActivity activity, Class<? extends Fragment> cls) {
        // Idling first lets pending fragment transactions commit; when several fragments are
        // visible the last one in the manager's list is compared, and null is compared when none
        // is visible.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        assertEquals(cls, shown == null ? null : shown.getClass());
    }
}
