/*
 * Robolectric tests that drive the account screens: the Mine tab, the profile editor, settings,
 * feedback, sharing and the WeChat and Alipay binding. Each test goes through openMine and usually
 * openProfile or openSetting, taps views, and then checks both the screen and the member record
 * that member() reads from the shared server state. Network answers arrive asynchronously, so
 * checks on them go through waitFor or waitForToast. Pickers, the photo sheet and WeChat replies
 * are driven by the helpers at the end. Started activities are read from the shadow queue in
 * launch order.
 */
package com.lc.suyuncustomer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lc.suyuncustomer.activity.ChangeNickActivity;
import com.lc.suyuncustomer.activity.ChangePhoneActivity;
import com.lc.suyuncustomer.activity.ChangeRecodeActivity;
import com.lc.suyuncustomer.activity.FeedBackActivity;
import com.lc.suyuncustomer.activity.LoginActivity;
import com.lc.suyuncustomer.activity.MyProfileActivity;
import com.lc.suyuncustomer.activity.NavigationActivity;
import com.lc.suyuncustomer.activity.SettingActivity;
import com.lc.suyuncustomer.activity.ShowPictureActivity;
import com.lc.suyuncustomer.dialog.CallDialog;
import com.lc.suyuncustomer.dialog.ShareDialog;
import com.lc.suyuncustomer.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileJobsTest extends AppTest {

    /** J14: the Mine tab shows the member's card; the avatar opens the picture viewer, which a tap closes. */
    @Test
    public void accountCardOnMineTab() {
        NavigationActivity main = openMine();
        assertEquals("Tel:13800138000", text(main, R.id.tv_tel));
        assertEquals(View.GONE, main.findViewById(R.id.tv_referee).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_customer_centre).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_login).getVisibility());

        click(main, R.id.img_avatar);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets position 0 and a one-element list holding the member's head_img from the
        // server state.
        assertEquals(0, viewer.getIntExtra("position", -1));
        assertEquals(Collections.singletonList(member().getString("head_img")), viewer.getStringArrayListExtra("list"));
        ShowPictureActivity picture = Robolectric.buildActivity(ShowPictureActivity.class, viewer).setup().get();
        android.support.v4.view.ViewPager pager = picture.findViewById(R.id.vp_picture);
        assertEquals(1, pager.getAdapter().getCount());
        click(picture, R.id.rl_picture);
        assertTrue(picture.isFinishing());
    }

    /** J15: the customer-service row shows the service number; tapping it calls that number. */
    @Test
    public void callCustomerService() {
        NavigationActivity main = openMine();
        // The permission is granted before the tap so that the dialog's number click can start
        // ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        click(main, R.id.ll_customer_centre);
        CallDialog dialog = (CallDialog) ShadowDialog.getLatestDialog();
        assertEquals("4000000000", dialog.tv_phone.getText().toString());
        dialog.tv_phone.performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    /**
     * J16: a photo from the album whose crop is cancelled changes nothing; a camera photo is cropped, uploaded and then
     * shown as the avatar on the Mine tab.
     */
    @Test
    public void changeAvatar() throws Exception {
        NavigationActivity main = openMine();
        MyProfileActivity profile = openProfile(main);
        String before = member().getString("head_img");
        // Registers an activity that resolves the CROP intent; the profile's crop intent is then
        // expected to match an installed app.
        addCropApp();

        pickPhoto(profile, R.id.btn_pick_photo);
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // Returning a content URI from the album is what makes the profile start the crop step
        // that is read next.
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/77")));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A cancelled crop with null data; the looper is idled so that any posted work runs before
        // head_img is checked for no change.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, member().getString("head_img"));

        pickPhoto(profile, R.id.btn_take_photo);
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent's EXTRA_OUTPUT URI must come back as the crop intent's data, which is
        // checked two steps later.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(shot, crop.intent.getData());
        byte[] cropped = "cropped-photo".getBytes("UTF-8");
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Whatever reads the crop output URI gets the bytes of "cropped-photo". After the upload,
        // read() fetches the new head_img URL and the test expects those same bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(out, new ByteArrayInputStream(cropped));
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitForToast("修改成功");
        String url = member().getString("head_img");
        assertFalse(url.equals(before));
        assertArrayEquals(cropped, read(url));

        // the Mine tab reloads: its avatar (and the viewer) now has the uploaded picture
        waitFor(() -> {
            click(main, R.id.img_avatar);
            return Collections.singletonList(url).equals(shadowOf(main).getNextStartedActivity().getStringArrayListExtra("list"));
        });
    }

    /** J17: an empty nickname is refused; a new one is saved (spaces around it dropped) and shown on the profile. */
    @Test
    public void changeNickname() {
        MyProfileActivity profile = openProfile(openMine());
        click(profile, R.id.ll_nick);
        ChangeNickActivity nick = next(profile, ChangeNickActivity.class);
        assertEquals("演示用户", text(nick, R.id.et_nick));
        // Two spaces count as empty, so the refusal toast must appear and no request is made.
        type(nick, R.id.et_nick, "  ");
        click(nick, R.id.rl_title_right);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are typed on purpose, and the saved and shown name must be the
        // trimmed value.
        type(nick, R.id.et_nick, " 李四 ");
        click(nick, R.id.rl_title_right);
        waitFor(nick::isFinishing);
        assertEquals("李四", text(profile, R.id.tv_nick));
        assertEquals("李四", member().getString("user_name"));
    }

    /** J18: checks, SMS code, then the number changes, the member is logged out and sent to the login screen. */
    @Test
    public void changePhoneNumber() {
        NavigationActivity main = openMine();
        MyProfileActivity profile = openProfile(main);
        click(profile, R.id.ll_phone);
        ChangePhoneActivity change = next(profile, ChangePhoneActivity.class);
        type(change, R.id.et_new_phone, "13900139000");
        click(change, R.id.tv_get_code);
        // A new number without the old one is refused before any code is requested.
        assertEquals("请输入旧手机号", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_old_phone, "13800138000");
        click(change, R.id.tv_get_code);
        waitForToast("验证码已发送");
        // Once the code is sent, the get-code view is disabled.
        assertFalse(change.findViewById(R.id.tv_get_code).isEnabled());
        // Chooses a code that differs from the one the server last issued for the new number. If
        // the last code is "000000" the test types "111111", otherwise "000000", so the wrong-code
        // toast is certain.
        type(change, R.id.et_code, "000000".equals(server.lastCode("13900139000")) ? "111111" : "000000");
        click(change, R.id.tv_submit);
        waitForToast("验证码错误");
        type(change, R.id.et_code, server.lastCode("13900139000"));
        click(change, R.id.tv_submit);
        waitForToast("修改成功");
        assertEquals("13900139000", member().getString("mobile"));
        assertTrue(change.isFinishing());
        assertTrue(profile.isFinishing());
        // A changed number logs the member out: the login flag is cleared, the UID becomes empty,
        // and login opens with isMine "1".
        assertFalse(BaseApplication.BasePreferences.getIsLogin());
        assertEquals("", BaseApplication.BasePreferences.readUID());
        Intent login = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("isMine"));
        // The Mine tab that is still open switches to its logged-out view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_login).getVisibility());
    }

    /** J19: the sex picker's choice is shown and saved. */
    @Test
    public void setSex() {
        MyProfileActivity profile = openProfile(openMine());
        assertEquals("男", text(profile, R.id.tv_sex));
        click(profile, R.id.ll_sex);
        // The first wheel goes to value 1; the screen shows the second choice and the server
        // stores sex as "2".
        pick(1);
        assertEquals("女", text(profile, R.id.tv_sex));
        waitForToast("修改成功");
        assertEquals("2", member().getString("sex"));
    }

    /** J20: the date picked is saved as y-MM-dd and shown. */
    @Test
    public void setBirthday() {
        MyProfileActivity profile = openProfile(openMine());
        click(profile, R.id.ll_born);
        // Year, month and day wheels get 1992, 7 and 9; the stored and shown value is zero-padded
        // as "1992-07-09".
        pick(1992, 7, 9);
        waitForToast("修改成功");
        assertEquals("1992-07-09", member().getString("birthday"));
        assertEquals("1992-07-09", text(profile, R.id.tv_born));
    }

    /** J21: the province/city picker from assets/city.json; the city picked is saved and shown. */
    @Test
    public void setCity() {
        MyProfileActivity profile = openProfile(openMine());
        assertEquals("大庆市", text(profile, R.id.tv_city));
        click(profile, R.id.ll_city);
        // Only two wheels are present, so pick(0, 1) sets province index 0 and city index 1.
        assertEquals(2, wheels().length); // county hidden
        pick(0, 1);
        waitFor(() -> "哈尔滨市".equals(text(profile, R.id.tv_city)));
        assertEquals("哈尔滨市", member().getString("register_city_name"));
    }

    /** J22: my referral code goes to the clipboard. */
    @Test
    public void copyReferralCode() {
        MyProfileActivity profile = openProfile(openMine());
        assertEquals("SY1001", text(profile, R.id.tv_recode));
        click(profile, R.id.tv_copy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SY1001", clipboard.getText().toString());
    }

    /** J23: an empty referrer is refused; a member's code is saved and shown on the profile. */
    @Test
    public void setWhoReferredMe() {
        MyProfileActivity profile = openProfile(openMine());
        click(profile, R.id.ll_bei_recode);
        ChangeRecodeActivity recode = next(profile, ChangeRecodeActivity.class);
        click(recode, R.id.rl_title_right);
        assertEquals("请输入我的推荐人", ShadowToast.getTextOfLatestToast());
        type(recode, R.id.et_recode, "SY1002");
        click(recode, R.id.rl_title_right);
        waitForToast("提交成功");
        assertTrue(recode.isFinishing());
        assertEquals("SY1002", member().getString("recode"));
        assertEquals("SY1002", text(profile, R.id.tv_bei_recode));
    }

    /** J24: a bound WeChat is unbound; then WeChat's answer to the auth request binds it again. */
    @Test
    public void bindAndUnbindWeChat() {
        // The server record is seeded before the profile opens, so the profile loads in its bound
        // state.
        member().put("wechat_openid", "wx_openid_old");
        MyProfileActivity profile = openProfile(openMine());
        assertEquals("解除绑定", text(profile, R.id.tv_weixin_bind));
        click(profile, R.id.tv_weixin_bind);
        waitForToast("解绑成功");
        waitFor(() -> "未绑定".equals(text(profile, R.id.tv_weixin_bind)));
        assertEquals("", member().getString("wechat_openid"));

        installWeChat();
        click(profile, R.id.tv_weixin_bind);
        // Binding starts an activity in the WeChat package, which installWeChat made present.
        assertEquals("com.tencent.mm", shadowOf(profile).getNextStartedActivity().getComponent().getPackageName());
        sendWeChatCode("w1");
        // Waits until either the label flips or some activity starts. The next line then requires
        // that nothing was started, because a null intent yields a null class name.
        waitFor(() -> "解除绑定".equals(text(profile, R.id.tv_weixin_bind))
                || shadowOf(profile).peekNextStartedActivity() != null);
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertNull(started == null ? null : started.getComponent().getClassName());
        assertEquals("解除绑定", text(profile, R.id.tv_weixin_bind));
        assertEquals("wx_openid_w1", member().getString("wechat_openid"));
    }

    /** J25: a bound Alipay is unbound; binding asks Alipay, whose stand-in answers cancelled, so nothing is bound. */
    @Test
    public void bindAndUnbindAlipay() {
        member().put("alipay_user_id", "2088000000000001");
        MyProfileActivity profile = openProfile(openMine());
        assertEquals("解除绑定", text(profile, R.id.tv_alipay_bind));
        click(profile, R.id.tv_alipay_bind);
        waitForToast("解绑成功");
        waitFor(() -> "未绑定".equals(text(profile, R.id.tv_alipay_bind)));
        assertEquals("", member().getString("alipay_user_id"));

        ShadowToast.reset();
        // Snapshot of the live threads, taken so that threads started by the bind tap can be
        // recognised.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        click(profile, R.id.tv_alipay_bind);
        // Waits until no thread born after the snapshot is still alive with an empty stack or with
        // an alipay frame in it. The main looper is then idled to run whatever that work posted.
        waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> !before.contains(e.getKey())
                && (e.getValue().length == 0 || Arrays.toString(e.getValue()).contains(".alipay."))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未绑定", text(profile, R.id.tv_alipay_bind));
        assertEquals("", member().getString("alipay_user_id"));
        // The UID is still "1", so the member stays logged in after the failed bind.
        assertEquals("1", BaseApplication.BasePreferences.readUID());
        assertNull(shadowOf(profile).getNextStartedActivity());
        // The toast shadow was reset before the bind tap, so null means the bind showed no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** J26: an empty feedback is refused; a feedback is sent and the screen closes. */
    @Test
    public void sendFeedback() {
        SettingActivity setting = openSetting(openMine());
        click(setting, R.id.ll_feedback);
        FeedBackActivity feedback = next(setting, FeedBackActivity.class);
        click(feedback, R.id.tv_submit);
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_feedback, "司机很准时");
        click(feedback, R.id.tv_submit);
        waitForToast("提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());
        // The first feedback row in the server state must carry the logged-in member's id and the
        // typed text.
        JSONObject row = server.state().getJSONArray("feedback").getJSONObject(0);
        assertEquals("1", row.getString("member_id"));
        assertEquals("司机很准时", row.getString("content"));
    }

    /** J27: without WeChat the app says so; with it the share goes to the share stand-in, which answers it failed. */
    @Test
    public void shareTheApp() {
        SettingActivity setting = openSetting(openMine());
        click(setting, R.id.ll_share);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        dialog.ll_share_wechat.performClick();
        // Without WeChat installed the app toasts and the dialog stays open.
        assertEquals("没有检测到微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        installWeChat();
        // With WeChat installed, sharing to moments ends with the failure toast and closes the
        // dialog.
        dialog.ll_share_moments.performClick();
        waitForToast("分享失败");
        assertFalse(dialog.isShowing());
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** Logged in, the main screen switched to the Mine tab, with the member's card loaded. */
    static NavigationActivity openMine() {
        logIn();
        // isJPush is given as "0" for a normal launch of the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("isJPush", "0");
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        click(main, R.id.rl_navigation_mine);
        // The nickname shows up only after the member's card has loaded from the server.
        waitFor(() -> "演示用户".equals(text(main, R.id.tv_nick)));
        return main;
    }

    /** The account card opens the profile screen, which loads the profile. */
    static MyProfileActivity openProfile(NavigationActivity main) {
        click(main, R.id.ll_have_login);
        MyProfileActivity profile = next(main, MyProfileActivity.class);
        // The profile is opened with isMine "1", the same extra the login screen later receives.
        assertEquals("1", profile.getIntent().getStringExtra("isMine"));
        // The referral code arrives with the profile load, so waiting for it means the fields are
        // filled.
        waitFor(() -> "SY1001".equals(text(profile, R.id.tv_recode)));
        shadowOf(profile).clearNextStartedActivities(); // the permission request
        return profile;
    }

    /**
     * Taps the settings row and returns the SettingActivity it started.
     */
    static SettingActivity openSetting(NavigationActivity main) {
        click(main, R.id.ll_more_setting);
        return next(main, SettingActivity.class);
    }

    /**
     * Takes the next started intent from the queue and requires its class to be cls. It then
     * builds that activity with the same intent so that extras arrive, and idles the main looper
     * so the work the activity posted runs. If no activity was started, started is null and the
     * call throws.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }



    /**
     * Reads the first entry of the server's members array live, so it reflects changes the app has
     * requested; tests may also write to it to seed a state.
     */
    static JSONObject member() {
        return server.state().getJSONArray("members").getJSONObject(0);
    }

    /** Taps the avatar row and then a button of the photo-source sheet. */
    private static void pickPhoto(MyProfileActivity profile, int button) throws Exception {
        // The photo-source sheet is reached through the private selectPicPopWindow field, because
        // the popup is not a dialog that ShadowDialog can track.
        click(profile, R.id.ll_avatar);
        Field f = MyProfileActivity.class.getDeclaredField("selectPicPopWindow");
        f.setAccessible(true);
        PopupWindow sheet = (PopupWindow) f.get(profile);
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(button).performClick();
        // Each sheet button must dismiss the sheet before its intent is checked.
        assertFalse(sheet.isShowing());
    }

    /** A gallery app on the phone that crops pictures. */
    private static void addCropApp() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName crop = new ComponentName("com.example.gallery", "com.example.gallery.CropActivity");
        pm.addActivityIfNotPresent(crop);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(crop, filter);
    }

    private static byte[] read(String url) throws Exception {
        // Reads the whole stream in 4 KB chunks until read returns -1; the stream is closed by
        // try-with-resources.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The wheels of the picker dialog shown last. */
    static NumberPicker[] wheels() {
        java.util.List<NumberPicker> list = new java.util.ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list);
        return list.toArray(new NumberPicker[0]);
    }

    /**
     * Depth-first walk in child order, so wheel indexes follow the dialog's layout from first to
     * last. A NumberPicker is not searched further.
     */
    private static void collect(View view, java.util.List<NumberPicker> list) {
        if (view instanceof NumberPicker) {
            list.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), list);
            }
        }
    }

    /** Turns the wheels of the picker shown last to the values and confirms. */
    static void pick(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker[] wheels = wheels();
        for (int i = 0; i < values.length; i++) {
            wheels[i].setValue(values[i]);
        }
        findText(dialog.getWindow().getDecorView(), "确定").performClick();
        // Runs what the confirm click posted, such as the screen update and the save request.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Installs a package that has only the WeChat package name, enough for the app's checks for an
     * installed WeChat client to find it.
     */
    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** What WeChat does after the user allows the auth request: WXEntryActivity gets the answer with its code. */
    static void sendWeChatCode(String code) {
        // WXEntryActivity is built without an intent and onResp is called on it directly with
        // ERR_OK and the code. In the bind test, code "w1" leads to openid "wx_openid_w1" on the
        // server.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
