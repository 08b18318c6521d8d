// Plain stand-in for ShareSDK/MobSDK (com.mob, cn.sharesdk), which cannot run here (needs the
// Mob service and an installed WeChat client), written from the app's calls: a share
// platform. There is no WeChat client here, so share and showUser answer the listener's onError
// (on the main thread) with WechatClientNotExistException, as the SDK does without the client; no
// account is ever authorised.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void SSOSetting(boolean disable) {
    }

    public void share(ShareParams params) {
        answerNoClient(ACTION_SHARE);
    }

    public void showUser(String account) {
        answerNoClient(ACTION_USER_INFOR);
    }

    private void answerNoClient(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, new Throwable("WechatClientNotExistException"));
            }
        });
    }

    public static class ShareParams {

        private String title;
        private String text;
        private String url;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
