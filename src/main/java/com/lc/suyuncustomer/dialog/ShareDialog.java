package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.R;

/**
 * Bottom sheet for sharing the app: WeChat friends, WeChat Moments, or cancel. The two targets
 * only call the hooks; the caller dismisses the dialog when sharing starts.
 */
public abstract class ShareDialog extends BaseDialog implements View.OnClickListener {
    public LinearLayout ll_share_wechat;
    public LinearLayout ll_share_moments;
    public TextView tv_share_cancel;

    public ShareDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width along the bottom of the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        ll_share_wechat = findViewById(R.id.ll_share_wechat);
        ll_share_moments = findViewById(R.id.ll_share_moments);
        tv_share_cancel = findViewById(R.id.tv_share_cancel);
        ll_share_wechat.setOnClickListener(this);
        ll_share_moments.setOnClickListener(this);
        tv_share_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_wechat:
                onWeChat();
                break;
            case R.id.ll_share_moments:
                onWeChatFriends();
                break;
            case R.id.tv_share_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Share to a WeChat friend.
     */
    protected abstract void onWeChat();

    /**
     * Share to WeChat Moments (朋友圈).
     */
    protected abstract void onWeChatFriends();
}
