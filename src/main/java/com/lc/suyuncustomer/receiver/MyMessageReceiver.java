/*
 * Handles callbacks from the push SDK. When a notification arrives, it copies the extras into
 * static fields. Keyed by the "type" extra, it then hands some order-flow screens to the
 * application's finishActivity and calls the static onRefresh hooks of whichever order and notice
 * screens have one set. When the user taps a notification, the type is read again from the JSON
 * extras and picks a detail or web screen to start in a new task. The tap handler sets TYPE,
 * ORDERID, URLS and ALERT itself, so it does not depend on the arrival handler having run first.
 * Custom messages, removals, in-app arrivals and taps with no action are only logged.
 */
package com.lc.suyuncustomer.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.activity.CityExpressOrderActivity;
import com.lc.suyuncustomer.activity.CityExpressOrderDetailActivity;
import com.lc.suyuncustomer.activity.CityFreightActivity;
import com.lc.suyuncustomer.activity.ConfirmOrderActivity;
import com.lc.suyuncustomer.activity.FreightOrderActivity;
import com.lc.suyuncustomer.activity.FreightOrderDetailActivity;
import com.lc.suyuncustomer.activity.LogisticsInfoActivity;
import com.lc.suyuncustomer.activity.NoticeActivity;
import com.lc.suyuncustomer.activity.OrderPayActivity;
import com.lc.suyuncustomer.activity.OtherOrderActivity;
import com.lc.suyuncustomer.activity.OtherServiceOrderDetailActivity;
import com.lc.suyuncustomer.activity.WaitToTakeOrderActivity;
import com.lc.suyuncustomer.activity.WebActivity;

import org.json.JSONObject;

import java.util.Map;

public class MyMessageReceiver extends MessageReceiver {
    public static final String REC_TAG = "receiver";
    /**
     * Each of these fields is overwritten on every notification that has extras. A key missing
     * from the extras sets its field to null, not back to "" (TYPE excepted: it becomes "").
     */
    public static String ALERT = "";
    public static String URLS = "";
    public static String MESSAGEID = "";
    public static String ORDERID = "";
    public static String ORDERTYPE = "";
    public static String MTAG = "";
    public static String TYPE = "";

    /**
     * 判断当前栈顶activity的类名是否包含className
     *
     * @param context
     * @param className
     * @return
     */
    public static boolean isForeground(Context context, String className) {
        // A null context, or a null or empty className, gives false without querying the system.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for at most one task, the most recently active one, so only that
        // task's top activity is tested.
        for (ActivityManager.RunningTaskInfo taskInfo : am.getRunningTasks(1)) {
            // The test is a substring match on the short class name: "WaitToTakeOrderActivity"
            // matches ".activity.WaitToTakeOrderActivity", and it would also match any class whose
            // name contains that text.
            if (taskInfo.topActivity.getShortClassName().contains(className)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> map_extra) {
        // With no extras, nothing is stored or refreshed and the static fields keep their previous
        // values; only the two log lines run.
        if (map_extra != null) {
            for (Map.Entry<String, String> entry : map_extra.entrySet()) {
                Log.i(
                        REC_TAG,
                        "@Get diy param : Key=" + entry.getKey() + " , Value="
                                + entry.getValue());
            }

            // These are stored statically; onNotificationOpened sets the ones it routes by again
            // from the tapped notification's own extras.
            MTAG = map_extra.get("tag");
            ALERT = map_extra.get("alert");
            // TYPE is forced to "" when missing or empty because switching on a null String throws
            // NullPointerException; "" matches no case, so such a notification refreshes nothing.
            TYPE = TextUtils.isEmpty(map_extra.get("type")) ? "" : map_extra.get("type");
            MESSAGEID = map_extra.get("message_id");
            ORDERTYPE = map_extra.get("order_type");
            ORDERID = map_extra.get("order_id");
            URLS = map_extra.get("urls");
            Log.e("dr","MTAG = "+MTAG);
            Log.e("dr","ALERT = "+ALERT);
            Log.e("dr","TYPE = "+TYPE);
            Log.e("dr","MESSAGEID = "+MESSAGEID);
            Log.e("dr","ORDERTYPE = "+ORDERTYPE);
            Log.e("dr","ORDERID = "+ORDERID);
            Log.e("dr","URLS = "+URLS);
            // Each case calls only hooks that are non-null, so screens with no hook set are
            // skipped. The freight hooks get (1, "0", false) for types 10, 15, 16, 17, 20, 23 and
            // 99, and (1, "0", true) for 29 to 33, the same types the tap handler opens with isVip
            // "1". A type with no case, such as "3", changes nothing.
            switch (TYPE) {
                case "1":
                    // Types 1 and 2 only refresh the notice screen; on tap they open WebActivity
                    // instead.
                    if (NoticeActivity.onRefresh != null) {
                        NoticeActivity.onRefresh.setOnRefresh();
                    }
                    break;
                case "2":
                    if (NoticeActivity.onRefresh != null) {
                        NoticeActivity.onRefresh.setOnRefresh();
                    }
                    break;
                case "10":

                    // Hands these three screen classes to the application's finishActivity; unlike
                    // types 15, 23 and 25, OrderPayActivity is not among them.
                    BaseApplication.INSTANCE.finishActivity(WaitToTakeOrderActivity.class, ConfirmOrderActivity.class, CityFreightActivity.class);

                    if (FreightOrderActivity.onRefresh != null) {
                        FreightOrderActivity.onRefresh.setOnRefresh(1, "0", false);
                    }
                    if (FreightOrderDetailActivity.onRefresh != null) {
                        // ORDERID is passed as stored, so it is null when the extras had no
                        // order_id.
                        FreightOrderDetailActivity.onRefresh.setOnRefresh(ORDERID,false);
                    }
                    break;
                // The city express types (14, 22, 26, 27, 28, 34) refresh the detail screen with
                // ORDERID and the list with "1".
                case "14":
                    if (CityExpressOrderDetailActivity.onRefresh != null) {
                        CityExpressOrderDetailActivity.onRefresh.setOnRefresh(ORDERID);
                    }
                    if (CityExpressOrderActivity.onRefresh != null) {
                        CityExpressOrderActivity.onRefresh.setOnRefresh("1");
                    }
                    break;

                case "15":
                    // This check must run before the finishActivity call below: once
                    // WaitToTakeOrderActivity is closed it is no longer on top, and no detail
                    // screen would open.
                    if(isForeground(context,"WaitToTakeOrderActivity")){
                        Intent intent=new Intent(context,FreightOrderDetailActivity.class);

                        intent.putExtra("orderId", ORDERID);
                        intent.putExtra("isVip","0");
                        // NEW_TASK is needed because this Context is not an Activity; CLEAR_TOP
                        // brings an existing FreightOrderDetailActivity in the task forward and
                        // removes the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        context.startActivity(intent);
                    }

                    // Same four classes as types 23 and 25, handed over only after the detail
                    // screen may have been started above.
                    BaseApplication.INSTANCE.finishActivity(WaitToTakeOrderActivity.class, OrderPayActivity.class, ConfirmOrderActivity.class, CityFreightActivity.class);

                    if (FreightOrderActivity.onRefresh != null) {
                        FreightOrderActivity.onRefresh.setOnRefresh(1, "0", false);
                    }
                    if (FreightOrderDetailActivity.onRefresh != null) {
                        FreightOrderDetailActivity.onRefresh.setOnRefresh(ORDERID,false);
                    }
                    break;

                case "16":
                    if (FreightOrderActivity.onRefresh != null) {
                        FreightOrderActivity.onRefresh.setOnRefresh(1, "0", false);
                    }
                    if (FreightOrderDetailActivity.onRefresh != null) {
                        FreightOrderDetailActivity.onRefresh.setOnRefresh(ORDERID,false);
                    }
                    break;
                case "17":
                    if (FreightOrderActivity.onRefresh != null) {
                        FreightOrderActivity.onRefresh.setOnRefresh(1, "0", false);
                    }
                    if (FreightOrderDetailActivity.onRefresh != null) {
                        FreightOrderDetailActivity.onRefresh.setOnRefresh(ORDERID,false);
                    }
                    break;

                case "32":

                    if (FreightOrderActivity.onRefresh != null) {
                        FreightOrderActivity.onRefresh.setOnRefresh(1, "0", true);
                    }
                    if (FreightOrderDetailActivity.onRefresh != null) {
                        FreightOrderDetailActivity.onRefresh.setOnRefresh(ORDERID,true);
                    }
                    break;

                case "30":

                    if (FreightOrderActivity.onRefresh != null) {
                        FreightOrderActivity.onRefresh.setOnRefresh(1, "0", true);
                    }
                    if (FreightOrderDetailActivity.onRefresh != null) {
                        FreightOrderDetailActivity.onRefresh.setOnRefresh(ORDERID,true);
                    }
                    break;
                case "31":
                    if (FreightOrderActivity.onRefresh != null) {
                        FreightOrderActivity.onRefresh.setOnRefresh(1, "0", true);
                    }
                    if (FreightOrderDetailActivity.onRefresh != null) {
                        FreightOrderDetailActivity.onRefresh.setOnRefresh(ORDERID,true);
                    }
                    break;
                case "33":
                    if (FreightOrderActivity.onRefresh != null) {
                        FreightOrderActivity.onRefresh.setOnRefresh(1, "0", true);
                    }
                    if (FreightOrderDetailActivity.onRefresh != null) {
                        FreightOrderDetailActivity.onRefresh.setOnRefresh(ORDERID,true);
                    }
                    break;
                case "34":
                    if (CityExpressOrderDetailActivity.onRefresh != null) {
                        CityExpressOrderDetailActivity.onRefresh.setOnRefresh(ORDERID);
                    }
                    if (CityExpressOrderActivity.onRefresh != null) {
                        CityExpressOrderActivity.onRefresh.setOnRefresh("1");
                    }
                    break;
                case "20":
                    if (FreightOrderActivity.onRefresh != null) {
                        FreightOrderActivity.onRefresh.setOnRefresh(1, "0", false);
                    }
                    if (FreightOrderDetailActivity.onRefresh != null) {
                        FreightOrderDetailActivity.onRefresh.setOnRefresh(ORDERID,false);
                    }
                    break;
                case "22":
                    if (CityExpressOrderDetailActivity.onRefresh != null) {
                        CityExpressOrderDetailActivity.onRefresh.setOnRefresh(ORDERID);
                    }
                    if (CityExpressOrderActivity.onRefresh != null) {
                        CityExpressOrderActivity.onRefresh.setOnRefresh("1");
                    }
                    break;
                case "23":

                    BaseApplication.INSTANCE.finishActivity(WaitToTakeOrderActivity.class, OrderPayActivity.class, ConfirmOrderActivity.class, CityFreightActivity.class);

                    if (FreightOrderActivity.onRefresh != null) {
                        FreightOrderActivity.onRefresh.setOnRefresh(1, "0", false);
                    }
                    if (FreightOrderDetailActivity.onRefresh != null) {
                        FreightOrderDetailActivity.onRefresh.setOnRefresh(ORDERID,false);
                    }

                    break;
                case "24":
                    // Types 24 and 25 refresh the other-service list and detail; type 25 first
                    // also hands the four order-flow screens to finishActivity.
                    if (OtherOrderActivity.onRefresh != null) {
                        OtherOrderActivity.onRefresh.setOnRefresh();
                    }
                    if (OtherServiceOrderDetailActivity.onRefresh != null) {
                        OtherServiceOrderDetailActivity.onRefresh.setOnRefresh(ORDERID);
                    }
                    break;
                case "25":

                    BaseApplication.INSTANCE.finishActivity(WaitToTakeOrderActivity.class, OrderPayActivity.class, ConfirmOrderActivity.class, CityFreightActivity.class);

                    if (OtherOrderActivity.onRefresh != null) {
                        OtherOrderActivity.onRefresh.setOnRefresh();
                    }
                    if (OtherServiceOrderDetailActivity.onRefresh != null) {
                        OtherServiceOrderDetailActivity.onRefresh.setOnRefresh(ORDERID);
                    }
                    break;
                case "26":
                    if (CityExpressOrderDetailActivity.onRefresh != null) {
                        CityExpressOrderDetailActivity.onRefresh.setOnRefresh(ORDERID);
                    }
                    if (CityExpressOrderActivity.onRefresh != null) {
                        CityExpressOrderActivity.onRefresh.setOnRefresh("1");
                    }
                    break;
                case "27":
                    if (CityExpressOrderDetailActivity.onRefresh != null) {
                        CityExpressOrderDetailActivity.onRefresh.setOnRefresh(ORDERID);
                    }
                    if (CityExpressOrderActivity.onRefresh != null) {
                        CityExpressOrderActivity.onRefresh.setOnRefresh("1");
                    }
                    break;
                case "28":
                    if (CityExpressOrderDetailActivity.onRefresh != null) {
                        CityExpressOrderDetailActivity.onRefresh.setOnRefresh(ORDERID);
                    }
                    if (CityExpressOrderActivity.onRefresh != null) {
                        CityExpressOrderActivity.onRefresh.setOnRefresh("1");
                    }
                    break;
                case "29":
                    if (FreightOrderActivity.onRefresh != null) {
                        FreightOrderActivity.onRefresh.setOnRefresh(1, "0", true);
                    }
                    if (FreightOrderDetailActivity.onRefresh != null) {
                        FreightOrderDetailActivity.onRefresh.setOnRefresh(ORDERID,true);
                    }
                    break;
                case "99":

                    if (FreightOrderActivity.onRefresh != null) {
                        FreightOrderActivity.onRefresh.setOnRefresh(1, "0", false);
                    }
                    if (FreightOrderDetailActivity.onRefresh != null) {
                        FreightOrderDetailActivity.onRefresh.setOnRefresh(ORDERID,false);
                    }
            }
        } else {
            Log.i(REC_TAG, "@收到通知 && 自定义消息为空");
        }
        Log.i(REC_TAG, "收到一条推送通知 ： " + title);
    }

    /**
     * 消息接收的回调函数
     *
     * @param context
     * @param cPushMessage
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Messages delivered here are only logged; no field is set and no screen opens.
        Log.e("MyMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    /**
     * 通知打开回调
     */
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // Routing uses TYPE, ORDERID, URLS and ALERT of the tapped notification, read from its
        // extraMap (a JSON object string); one that can't be read opens nothing.
        Log.e("MyMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        // optString returns "" for a missing key, so here absent extras become "" rather than null
        // as in onNotification; MESSAGEID, ORDERTYPE and MTAG are not touched and keep the values
        // from the last arrival.
        try {
            JSONObject extra = new JSONObject(extraMap);
            TYPE = extra.optString("type");
            ORDERID = extra.optString("order_id");
            URLS = extra.optString("urls");
            ALERT = extra.optString("alert");
        } catch (Exception e) {
            // Only TYPE is reset; ORDERID, URLS and ALERT keep whatever value they had, but with
            // TYPE set to "" no case reads them.
            TYPE = "";
        }
        // Type 14 has a refresh case on arrival but none here, so tapping it opens nothing; any
        // other type without a case likewise starts no screen.
        switch (TYPE) {
            case "1":
            case "2":
                // The notice types open WebActivity with urls as the page and alert as its title;
                // either may be "" if its key was absent.
                context.startActivity(new Intent(context, WebActivity.class).putExtra("url", URLS).putExtra("title", ALERT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            // Every freight type opens FreightOrderDetailActivity; isVip is "0" here and for types
            // 15, 16, 17, 20, 23 and 99, and "1" for 29 to 33.
            case "10":
                context.startActivity(new Intent(context, FreightOrderDetailActivity.class).putExtra("orderId", ORDERID).putExtra("isVip","0").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;

            case "16":
            case "17":
                context.startActivity(new Intent(context, FreightOrderDetailActivity.class).putExtra("orderId", ORDERID).putExtra("isVip","0").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "22":
            case "26":
            case "28":
            case "34":
                // Unlike the arrival handler's CLEAR_TOP launch for type 15, these starts add only
                // NEW_TASK, so they do not clear an existing detail screen from the task.
                context.startActivity(new Intent(context, CityExpressOrderDetailActivity.class).putExtra("orderId", ORDERID).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "15":
                context.startActivity(new Intent(context, FreightOrderDetailActivity.class).putExtra("orderId", ORDERID).putExtra("isVip","0").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "29":
            case "30":
            case "31":
            case "32":
            case "33":
                context.startActivity(new Intent(context, FreightOrderDetailActivity.class).putExtra("orderId", ORDERID).putExtra("isVip","1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "20":
                context.startActivity(new Intent(context, FreightOrderDetailActivity.class).putExtra("orderId", ORDERID).putExtra("isVip","0").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "23":
                context.startActivity(new Intent(context, FreightOrderDetailActivity.class).putExtra("orderId", ORDERID).putExtra("isVip","0").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "24":
            case "25":
                // The other-service types open their own detail screen, and no isVip extra is
                // added.
                context.startActivity(new Intent(context, OtherServiceOrderDetailActivity.class).putExtra("orderId", ORDERID).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "27":
                // Type 27, alone among the city express types, opens the logistics screen instead
                // of the order detail.
                context.startActivity(new Intent(context, LogisticsInfoActivity.class).putExtra("orderId", ORDERID).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "99":
                context.startActivity(new Intent(context, FreightOrderDetailActivity.class).putExtra("orderId", ORDERID).putExtra("isVip","0").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }

    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        // Only logged; a tap that has no action set starts no screen here.
        Log.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // Only logged; openType, openActivity and openUrl are not acted on, and no static field is
        // set.
        Log.e("MyMessageReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);

    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        // Only logged; the removed messageId is not used and no static field is cleared.
        Log.e("MyMessageReceiver", "onNotificationRemoved");
    }
}
