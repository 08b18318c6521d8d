/*
 * Starts up the application process: it creates the shared preference store and database helper in
 * static fields, then initialises the sharing, push and map libraries. It also installs a global
 * loading-dialog hook for HTTP requests and sets the image placeholder. On Android 8.0 and later
 * it creates the high-importance notification channel. MultiDex is installed when the base context
 * is attached, which happens before onCreate runs.
 */
package com.lc.suyuncustomer;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.baidu.mapapi.SDKInitializer;
import com.lc.suyuncustomer.db.BaseDB;
import com.lc.suyuncustomer.dialog.ShowDialog;
import com.mob.MobSDK;
import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppInit;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.Http;

import org.json.JSONArray;

@AppInit(
        name = "SuYunCustomer",
        width = 720,
        initialize = false,
        log = true,
        scale = 1.000f)
public class BaseApplication extends AppApplication {
    /**
     * Static fields shared by the whole app; they are only valid after onCreate has run, and the
     * two coordinates start at 0.0 until some other code sets them.
     */
    public static BasePreferences BasePreferences;
    public static BaseDB baseDB;
    public static String DRIVERID;
    public static boolean ISPENNY;
    public static JSONArray jsonArray;
    public static double LATITUDE;
    public static double LONGITUDE;
    private static final String TAG = "Init";

    @Override
    public void onCreate() {
        super.onCreate();
        // Every screen reads and writes user data through this single store, which is kept under
        // the name "SuYunCustomer".
        BasePreferences = new BasePreferences(this, "SuYunCustomer");
        baseDB = new BaseDB();
        // Reset to true and an empty array on every process start, so neither value survives a
        // restart.
        ISPENNY = true;
        jsonArray = new JSONArray();
        MobSDK.init(this);
        // Push registration runs before the map SDK is initialised, and a failure does not stop
        // the rest of startup.
        initCloudChannel(this);
        SDKInitializer.initialize(this);
        // Each HTTP request that shows progress gets a ShowDialog built for its own context, and
        // the library decides when show and dismiss are called.
        Http.getInstance().setOnStartEndCreateDialog(new Http.OnStartEndCreateDialog() {
            @Override
            public Dialog create(Context context) {
                return new ShowDialog(context);
            }

            @Override
            public void show(Dialog dialog) {
                dialog.show();
            }

            @Override
            public void dismiss(Dialog dialog) {
                dialog.dismiss();
            }
        });
        // Sets the drawable that image loads use as their placeholder.
        GlideLoader.getInstance().init(R.drawable.shape_bg_gray_2dp);
        BasicCustomPushNotification basicCustomPushNotification = new BasicCustomPushNotification();
        basicCustomPushNotification.setRemindType(3);
        // NotificationChannel exists only from API 26 (Android 8.0), so older devices skip this
        // block entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String mChannelId = "1";
            String mChannelName = "notification channel";

            int mImportance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(mChannelId, mChannelName, mImportance);
            mChannel.setDescription("notification description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Android reads this array as a start delay followed by alternating on and off
            // durations in milliseconds: wait 100, vibrate 200, pause 300, and so on.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Both outcomes are only logged, so a failed registration leaves the app running without
        // push.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes held in secondary dex files can be loaded
        // during startup.
        MultiDex.install(this);
    }
}
