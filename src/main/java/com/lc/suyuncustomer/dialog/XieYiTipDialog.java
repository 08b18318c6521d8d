/*
 * A consent dialog that shows the agreement text with two tappable links, plus agree and decline
 * buttons. Agreeing stores consent, finishes WelcomeActivity and opens either NavigationActivity
 * or GuideActivity, depending on the stored guide flag. Declining only finishes WelcomeActivity
 * and stores nothing.
 */
package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.activity.GuideActivity;
import com.lc.suyuncustomer.activity.NavigationActivity;
import com.lc.suyuncustomer.activity.WebActivity;
import com.lc.suyuncustomer.activity.WelcomeActivity;

public class XieYiTipDialog extends BaseDialog implements View.OnClickListener {
    public TextView tv_agree;
    public TextView tv_no_use;
    public TextView tv_xieyi;

    public XieYiTipDialog(final Context context) {
        super(context);
        setContentView(R.layout.dialog_xieyi);
        tv_agree = findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(this);
        tv_no_use = findViewById(R.id.tv_no_use);
        tv_no_use.setOnClickListener(this);
        tv_xieyi = findViewById(R.id.tv_xieyi);
        String text = context.getResources().getString(R.string.xieyi);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0462b9"));
        // The ranges 106 to 111 and 113 to 118 are fixed character offsets into the R.string.xieyi
        // text. If that string changes, the coloured and clickable ranges must be moved to match
        // it.
        spannableStringBuilder.setSpan(colorSpan, 106, 111, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0462b9")), 113, 118, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each link range gets both a colour span and a click span over the same offsets. The
        // click opens WebActivity with a title and a page url.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, WebActivity.class)
                .putExtra("title","注册协议")
                .putExtra("url","http://203.0.113.10/api/Member_mine/usercode")
                );
            }
        }, 106, 111, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("title","隐私政策")
                        .putExtra("url","http://203.0.113.10/api/Driver_Mine/privacy")
                );
            }
        }, 113, 118, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpans.
        tv_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        tv_xieyi.setText(spannableStringBuilder);
        // The dialog is not cancelable, so the user has to choose agree or decline.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_agree:
                dismiss();
                BaseApplication.BasePreferences.saveAgreeXieYi(true);
                BaseApplication.INSTANCE.finishActivity(WelcomeActivity.class);
                // When the guide flag is set, NavigationActivity starts with isJPush set to "1".
                // NEW_TASK together with CLEAR_TOP removes any activities above an existing
                // NavigationActivity in its task. Otherwise GuideActivity starts.
                if (BaseApplication.BasePreferences.readIsGuide()) {
                    Intent intent = new Intent(getContext(), NavigationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isJPush", "1");
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent);
                } else {
                    getContext().startActivity(new Intent(getContext(), GuideActivity.class));
                }
                break;
            case R.id.tv_no_use:
                dismiss();
                // Decline dismisses the dialog and finishes WelcomeActivity without saving the
                // consent flag.
                BaseApplication.INSTANCE.finishActivity(WelcomeActivity.class);
                break;
        }
    }
}
