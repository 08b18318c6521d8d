/*
 * Base screen holding helpers that show and fill a shared title bar: a back button, the title
 * text, and a right-hand text or image action. Each helper looks up title bar views by id and
 * wraps the work in try/catch. On a layout without those views the null lookup throws, the error
 * is printed, and the screen keeps running. The helpers should be called after setContentView so
 * the views can be found.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.activity.AppV4Activity;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class BaseActivity extends AppV4Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //点击返回
    public void setBackTrue() {
        try {
            findViewById(R.id.rl_title_back).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_title_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏返回
    public void setHideLeftArrow() {
        try {
            findViewById(R.id.rl_title_back).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //设置标题
    public void setTitleName(String title) {
        try {
            // Titles longer than 10 characters are cut to their first 10 plus "..."; for example,
            // a 12-character title shows 10 characters and an ellipsis, while a null title throws
            // and is left unset.
            if (title.length() > 10) {
                title = title.substring(0, 10) + "...";
            }
            ((TextView) findViewById(R.id.tv_title_name)).setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the right-hand text action; colorId is a color resource resolved through
     * ContextCompat, not a raw color value.
     */
    public void setRightName(String title, int colorId, View.OnClickListener onClickListener) {
        try {
            findViewById(R.id.rl_title_right).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_title_right).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_title_right)).setText(title);
            ((TextView) findViewById(R.id.tv_title_right)).setTextColor(ContextCompat.getColor(getApplicationContext(), colorId));
            findViewById(R.id.rl_title_right).setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an image instead of text on the right and hides the text view, so the two variants
     * replace each other. The image is sized from orgW and orgH by the screen scaling helper.
     */
    public void setRightImg(int imageId, int orgW, int orgH, View.OnClickListener onClickListener) {
        try {
            findViewById(R.id.rl_title_right).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_title_right).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.iv_right)).setImageResource(imageId);
            ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(findViewById(R.id.iv_right), orgW, orgH);
            findViewById(R.id.rl_title_right).setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
