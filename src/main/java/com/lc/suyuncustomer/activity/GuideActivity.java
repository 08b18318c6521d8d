/*
 * Shows three guide pages and, once the start control on the last page is tapped, records that the
 * guide was seen, opens NavigationActivity with an "isJPush" extra of "0" and closes itself.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.view.GuideView;
import com.zcx.helper.pager.Guide;

public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        GuideView guide_view = (GuideView) findViewById(R.id.guide_guide_view);


        guide_view.addLayoutId(R.layout.item_guide_one,R.layout.item_guide_two,R.layout.item_guide_three);


        // The end listener is tied to the view with id start, so the guide finishes only when that
        // control is tapped. It does not finish just by reaching the last page.
        guide_view.setOnEndListener(R.id.start ,new Guide.OnEndListener() {
            @Override
            public void onEnd() {
                //标记完成引导页
                BaseApplication.BasePreferences.saveIsGuide(true);
                Intent intent = new Intent(context, NavigationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("isJPush", "0");
                intent.putExtras(bundle);
                // NEW_TASK plus CLEAR_TOP removes any activities above NavigationActivity in the
                // task, and finish() drops this screen, so Back cannot return to the guide.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                finish();
            }
        });     
    }
}
