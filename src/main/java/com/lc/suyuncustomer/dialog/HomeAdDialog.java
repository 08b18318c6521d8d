/*
 * Shows an ad image loaded from path that opens a web page when tapped, and closes through either
 * close control or a timer. Back presses and outside taps are disabled, so these controls and the
 * timer are the only ways it closes.
 */
package com.lc.suyuncustomer.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.activity.WebActivity;
import com.zcx.helper.glide.GlideLoader;

public class HomeAdDialog extends BaseDialog {
    public TextView tv_close;
    public ImageView home_ad, home_ad_close;

    public HomeAdDialog(final Context context, String path, final String url, final String title) {
        super(context);
        setContentView(R.layout.dialog_home);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_close = findViewById(R.id.tv_close);
        home_ad = findViewById(R.id.home_ad);
        home_ad_close = findViewById(R.id.home_ad_close);
        // GlideLoader fills home_ad from path, the image location.
        GlideLoader.getInstance().get(context, path, home_ad);
        home_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The dialog is dismissed before WebActivity launches. The second title extra
                // replaces the empty one, so the page receives the given title along with url.
                context.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("title", "")
                        .putExtra("url", url)
                        .putExtra("title", title)
                );
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        home_ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Closes the ad automatically after three seconds
        new Thread() {
            @Override
            public void run() {
                // If the thread is interrupted during the sleep, the trace is printed and the
                // dialog is not closed automatically. Dismissing a dialog the user has already
                // closed has no further effect.
                try {
                    sleep(3000);
                    dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
