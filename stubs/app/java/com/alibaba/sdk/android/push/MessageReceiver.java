// Plain stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which cannot run
// here (push channel service), written from the app's calls: the BroadcastReceiver the app
// subclasses. It turns a push broadcast (actions and extras below, for the manifest and for anyone
// sending one) into the callbacks:
//   ACTION_RECEIVE, EXTRA_PUSH_TYPE "notification" (default) -> onNotification(title, summary, map)
//   ACTION_RECEIVE, EXTRA_PUSH_TYPE "message"                -> onMessage(CPushMessage)
//   ACTION_RECEIVE, EXTRA_PUSH_TYPE "notification_in_app"    -> onNotificationReceivedInApp(...)
//   ACTION_NOTIFICATION_OPENED (default)                     -> onNotificationOpened(title, summary, extraMap)
//   ACTION_NOTIFICATION_OPENED, EXTRA_PUSH_TYPE "no_action"  -> onNotificationClickedWithNoAction(...)
//   ACTION_NOTIFICATION_REMOVED                              -> onNotificationRemoved(messageId)
// EXTRA_EXTRA_MAP is the notification's custom key/values as a JSON object string, e.g.
// {"type":"10","order_id":"5"}; onNotification gets it as a Map, the opened callbacks as the string.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    /** "notification" (default), "message", "notification_in_app"; with OPENED: "no_action". */
    public static final String EXTRA_PUSH_TYPE = "push_type";
    public static final String EXTRA_MESSAGE_ID = "msg_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    /** Body of a custom message (push type "message"). */
    public static final String EXTRA_CONTENT = "content";
    /** Custom key/values of a notification as a JSON object string. */
    public static final String EXTRA_EXTRA_MAP = "extraMap";
    /** int, for push type "notification_in_app". */
    public static final String EXTRA_OPEN_TYPE = "open_type";
    public static final String EXTRA_OPEN_ACTIVITY = "open_activity";
    public static final String EXTRA_OPEN_URL = "open_url";

    public static final String PUSH_TYPE_NOTIFICATION = "notification";
    public static final String PUSH_TYPE_MESSAGE = "message";
    public static final String PUSH_TYPE_NOTIFICATION_IN_APP = "notification_in_app";
    public static final String PUSH_TYPE_NO_ACTION = "no_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String pushType = intent.getStringExtra(EXTRA_PUSH_TYPE);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        String extraMap = intent.getStringExtra(EXTRA_EXTRA_MAP);
        if (ACTION_RECEIVE.equals(action)) {
            if (PUSH_TYPE_MESSAGE.equals(pushType)) {
                CPushMessage message = new CPushMessage();
                message.setMessageId(intent.getStringExtra(EXTRA_MESSAGE_ID));
                message.setTitle(title);
                message.setContent(intent.getStringExtra(EXTRA_CONTENT));
                onMessage(context, message);
            } else if (PUSH_TYPE_NOTIFICATION_IN_APP.equals(pushType)) {
                onNotificationReceivedInApp(context, title, summary, toMap(extraMap),
                        intent.getIntExtra(EXTRA_OPEN_TYPE, 1), intent.getStringExtra(EXTRA_OPEN_ACTIVITY),
                        intent.getStringExtra(EXTRA_OPEN_URL));
            } else {
                onNotification(context, title, summary, toMap(extraMap));
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            if (PUSH_TYPE_NO_ACTION.equals(pushType)) {
                onNotificationClickedWithNoAction(context, title, summary, extraMap);
            } else {
                onNotificationOpened(context, title, summary, extraMap);
            }
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
