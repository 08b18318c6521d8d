// Plain stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which cannot run
// here (push channel service), written from the app's calls: notification style settings
// (remind type 3 = vibrate and sound); only kept, as no notification is built from them here.
package com.alibaba.sdk.android.push.notification;

public class BasicCustomPushNotification {

    private int remindType = 3;

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }
}
