/*
 * Hosts the app's main screen: three tab buttons switch a shared container between a home, an
 * integral and a mine fragment, and only one is shown at a time. Each switch follows the same
 * steps: hide the fragment at currentTabIndex, add the target on its first use, show it, record
 * the new index, and swap the tab icons and label colours by hand. On creation it also prompts
 * about notifications, requests runtime permissions and asks the server whether a newer version
 * exists. Later intents with an isJPush extra can jump to the home or mine tab, and the back key
 * goes through an exit confirmation.
 */
package com.lc.suyuncustomer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostUpdate;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.lc.suyuncustomer.fragment.HomeFragment;
import com.lc.suyuncustomer.fragment.IntegralFragment;
import com.lc.suyuncustomer.fragment.MineFragment;
import com.lc.suyuncustomer.util.NotificationUtils;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

//功能：首页点击tab对应fragment页面切换
public class NavigationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound views for the three tabs: each tab is a clickable layout holding an icon and a label,
     * and onClick dispatches on the layout's id.
     */
    @BoundView(R.id.rl_navigation_product)
    private RelativeLayout rl_navigation_product;
    /**
     * Bound to the product tab's icon despite its name; every tab switch sets it to the selected
     * or unselected coupon icon.
     */
    @BoundView(R.id.img_navigation_product)
    private ImageView img_navigation_integral;
    @BoundView(R.id.tv_navigation_product)
    private TextView tv_navigation_product;
    @BoundView(R.id.rl_navigation_home)
    private RelativeLayout rl_navigation_home;
    @BoundView(R.id.img_navigation_home)
    private ImageView img_navigation_home;
    @BoundView(R.id.tv_navigation_home)
    private TextView tv_navigation_home;
    @BoundView(R.id.rl_navigation_mine)
    private RelativeLayout rl_navigation_mine;
    @BoundView(R.id.img_navigation_mine)
    private ImageView img_navigation_mine;
    @BoundView(R.id.tv_navigation_mine)
    private TextView tv_navigation_mine;

    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    /**
     * Indexed by tab: 0 home, 1 integral, 2 mine. index and currentTabIndex are positions in this
     * array, so its order must match the case values used in onClick and onNewIntent.
     */
    private Fragment[] fragments;
    private IntegralFragment integralFragment;
    public String isJPush;

    /**
     * Target tab of the switch in progress.
     */
    private int index;
    /**
     * Tab currently shown; it starts at 0 to match the home fragment added in onCreate and is
     * updated only after a switch transaction is committed.
     */
    private int currentTabIndex;

    /**
     * Shared by the notification prompt and the exit prompt; getNoticePermission treats null as no
     * prompt open, and both of its buttons reset it to null.
     */
    private BalancePayDialog dialog = null;
    private LocationManager locationManager;
    private List<String> providers;
    String locationProvider = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments are built anew below, so the saved ones are not restored under them.
        super.onCreate(null);
        setContentView(R.layout.activity_navigation);
        //获取地理位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        providers = locationManager.getProviders(true);
        // getString returns null when the launching intent has no isJPush entry; onCreate itself
        // does not branch on the value.
        isJPush = getIntent().getExtras().getString("isJPush");
        homeFragment = new HomeFragment();
        integralFragment = new IntegralFragment();
        mineFragment = new MineFragment();
        // The order here fixes the tab indexes used everywhere else.
        fragments = new Fragment[]{homeFragment, integralFragment, mineFragment};
        // Home is added and shown directly because currentTabIndex starts at 0; the other two
        // fragments are added on their first selection.
        getSupportFragmentManager().beginTransaction().add(R.id.navigation_content, homeFragment).show(homeFragment).commit();
        // With currentTabIndex already 0 this takes the home case and skips the switch, so the tab
        // icons and colours keep whatever the layout defines.
        onClick(rl_navigation_home);
        // The notice prompt appears only when notifications are off and no prompt is already held
        // in dialog.
        getNoticePermission();
        // Request code 100 ties this batch to the @PermissionSuccess(100) handler; results come
        // back through onRequestPermissionsResult.
        PermissionGen.with(NavigationActivity.this)
                .addRequestCode(100).permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
        // Runs whether or not the notice prompt appears; each button of that prompt starts another
        // check.
        checkUpdate();
    }

    private void checkUpdate() {
        PostUpdate update = new PostUpdate(new AsyCallBack<PostUpdate.UpdateInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object object, PostUpdate.UpdateInfo info) throws Exception {
                // Only a response code of "200" leads to the update prompt; any other successful
                // code shows nothing.
                if (info.code.equals("200")) {
                    new BalancePayDialog(context, "检测到新版本，是否更新？") {
                        @Override
                        protected void onSure() {
                            dismiss();
                            // Sure opens the download page for this package through ACTION_VIEW,
                            // handing off to whatever app views it.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.lc.suyuncustomer"));
                            startActivity(intent);
                        }

                        @Override
                        protected void onCancel() {

                        }
                    }.show();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                // The request's own message is toasted on failure.
                UtilToast.show(toast);
            }
        });
        // The installed version code is sent as a decimal string, e.g. 12 becomes "12".
        update.version = UtilApp.versionCode() + "";
        update.execute();
    }

    private void getNoticePermission() {
        // The null check keeps a second prompt from being built while one is open.
        if (!NotificationUtils.isNotificationEnabled(this) && dialog == null) {
            dialog = new BalancePayDialog(context, "检测到您没有打开通知权限，是否去打开") {
                @Override
                protected void onSure() {
                    dismiss();
                    Intent intent = new Intent();
                    // NEW_TASK lets the settings screen open in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From API 9 the standard app details screen is opened by action with a
                    // package: URI; API 8 and older need the settings app's InstalledAppDetails
                    // class with the package name as an extra, so the two branches cover every
                    // level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                    // Cleared so a later call may show the prompt again.
                    dialog = null;
                    checkUpdate();
                }

                @Override
                protected void onCancel() {
                    dismiss();
                    dialog = null;
                    checkUpdate();
                }
            };
            dialog.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded first so PermissionGen can call the annotated handler for request code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Checked after any permission result: once coarse location is granted for this process,
        // the home fragment is asked to reload.
        if (PermissionChecker.checkPermission(NavigationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION
                , android.os.Process.myPid(), android.os.Process.myUid(), getPackageName()) == PermissionChecker.PERMISSION_GRANTED) {
            Log.e("dr", "是否开启定位权限");
            // Any exception from looking up or casting the home callback is printed and ignored,
            // so the permission flow continues.
            try {
                ((HomeFragment.CallBack) getAppCallBack(HomeFragment.class)).refreshHome();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by PermissionGen when request 100 succeeds; it has no body, so the home refresh above
     * is what reacts to the grant.
     */
    @PermissionSuccess(requestCode = 100)
    public void start() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stored so later getIntent calls see the newest extras.
        setIntent(intent);
        // isJPush "0" selects the mine tab and "1" the home tab; any other value keeps the current
        // tab. Unlike onClick, these switches run neither the login check nor the fragment refresh
        // callbacks.
        isJPush = intent.getExtras().getString("isJPush");
        if (isJPush.equals("0")) {
            index = 2;
            if (currentTabIndex != index) {
                img_navigation_home.setImageResource(R.mipmap.tab_shouye_nx);
                img_navigation_integral.setImageResource(R.mipmap.tab_youhui_nx);
                img_navigation_mine.setImageResource(R.mipmap.tab_wode_x);
                tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_7f8699));
                tv_navigation_product.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_7f8699));
                tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_f16623));
                FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                trx.hide(fragments[currentTabIndex]);
                if (!fragments[index].isAdded()) {
                    trx.add(R.id.navigation_content, fragments[index]);
                }
                // commitAllowingStateLoss is used because a new intent can arrive while the
                // activity is stopped with its state already saved, where commit would throw.
                trx.show(fragments[index]).commitAllowingStateLoss();
                currentTabIndex = index;
            }
        } else if (isJPush.equals("1")) {
            index = 0;
            if (currentTabIndex != index) {
                img_navigation_home.setImageResource(R.mipmap.tab_shouye_x);
                img_navigation_integral.setImageResource(R.mipmap.tab_youhui_nx);
                img_navigation_mine.setImageResource(R.mipmap.tab_wode_nx);
                tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_f16623));
                tv_navigation_product.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_7f8699));
                tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_7f8699));
                FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                trx.hide(fragments[currentTabIndex]);
                if (!fragments[index].isAdded()) {
                    trx.add(R.id.navigation_content, fragments[index]);
                }
                trx.show(fragments[index]).commitAllowingStateLoss();
                currentTabIndex = index;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab already shown skips the transaction and the icon changes;
        // currentTabIndex changes only after a commit.
        switch (v.getId()) {
            case R.id.rl_navigation_product:
                // The integral tab needs a login: without one, LoginActivity opens with isMine "0"
                // and the shown tab stays as it was.
                if (!BaseApplication.BasePreferences.getIsLogin()) {
                    startActivity(new Intent(this, LoginActivity.class)
                            .putExtra("isMine", "0"));
                } else {
                    index = 1;
                    if (currentTabIndex != index) {
                        img_navigation_home.setImageResource(R.mipmap.tab_shouye_nx);
                        img_navigation_integral.setImageResource(R.mipmap.tab_youhui_x);
                        img_navigation_mine.setImageResource(R.mipmap.tab_wode_nx);
                        tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_7f8699));
                        tv_navigation_product.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_f16623));
                        tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_7f8699));
                        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                        trx.hide(fragments[currentTabIndex]);
                        if (!fragments[index].isAdded()) {
                            trx.add(R.id.navigation_content, fragments[index]);
                        }
                        trx.show(fragments[index]).commit();
                        currentTabIndex = index;
                    }
                }
                // Runs whether or not the tab switched or a login was needed; any exception from
                // the callback lookup is printed and ignored.
                try {
                    ((IntegralFragment.CallBack) getAppCallBack(IntegralFragment.class)).reloadWeb();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_navigation_home:
                index = 0;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.tab_shouye_x);
                    img_navigation_integral.setImageResource(R.mipmap.tab_youhui_nx);
                    img_navigation_mine.setImageResource(R.mipmap.tab_wode_nx);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_f16623));
                    tv_navigation_product.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_7f8699));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_7f8699));
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                    currentTabIndex = index;
                }
                break;
            case R.id.rl_navigation_mine:
                index = 2;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.tab_shouye_nx);
                    img_navigation_integral.setImageResource(R.mipmap.tab_youhui_nx);
                    img_navigation_mine.setImageResource(R.mipmap.tab_wode_x);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_7f8699));
                    tv_navigation_product.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_7f8699));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_f16623));
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx.add(R.id.navigation_content, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                    currentTabIndex = index;
                }
                // The mine fragment is refreshed on every click of its tab, including when it is
                // already shown.
                try {
                    ((MineFragment.CallBack) getAppCallBack(MineFragment.class)).refreshMine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Replaces whatever dialog the field held. Sure finishes the activity; cancel has no
        // action of its own.
        dialog = new BalancePayDialog(context, "您确定要退出闪货极速达吗？") {
            @Override
            protected void onSure() {
                NavigationActivity.this.finish();
                dismiss();
            }

            @Override
            protected void onCancel() {

            }
        };
        dialog.show();
    }
}
