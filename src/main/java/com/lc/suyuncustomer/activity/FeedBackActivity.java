/*
 * Sends the user's feedback text together with the stored user id to the server. On success the
 * server's message is shown and the screen closes.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostMemberFeed;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class FeedBackActivity extends BaseActivity {
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;
    @BoundView(R.id.et_feedback)
    private EditText et_feedback;

    /**
     * One request object is built with the activity and reused; its fields are filled just before
     * each execute. Only onSuccess is overridden here, so finish() runs only when the request
     * succeeds.
     */
    private PostMemberFeed postMemberFeed = new PostMemberFeed(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int what, Object o, Object info) throws Exception {
            UtilToast.show(toast);
            finish();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setBackTrue();
        setTitleName(getString(R.string.feedback));
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected, and the trimmed text is what gets sent.
                if (TextUtils.isEmpty(et_feedback.getText().toString().trim())) {
                    UtilToast.show("请输入您的意见或建议");
                } else {
                    postMemberFeed.user_id = BaseApplication.BasePreferences.readUID();
                    postMemberFeed.content = et_feedback.getText().toString().trim();
                    postMemberFeed.execute();
                }
            }
        });
    }
}
