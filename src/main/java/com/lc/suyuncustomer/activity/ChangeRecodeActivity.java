/*
 * Edits the user's referrer. The title-bar "finish" button sends the typed referrer for the saved
 * user id. On a "200" reply, MyProfileActivity gets the new value through its callback and this
 * screen closes. The server toast is shown whatever the result.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostEditCode;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

//修改推荐人
public class ChangeRecodeActivity extends BaseActivity{

    @BoundView(value = R.id.et_recode)
    private EditText et_recode;//输入推荐人

    @BoundView(value = R.id.tv_title_right, isClick = true)
    private TextView tv_title_right;

    private String recode = "";

    //修改推荐人
    private PostEditCode postEditCode = new PostEditCode(new AsyCallBack<PostEditCode.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostEditCode.Info info) throws Exception {
            if (info.code.equals("200")) {
                MyProfileActivity.CallBack callBack = getAppCallBack(MyProfileActivity.class);
                // The profile callback gets the trimmed referrer before finish(), so the profile
                // screen is up to date when this screen closes.
                callBack.setRecode(et_recode.getText().toString().trim());
                finish();
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_change_code);
    }

    @Override
    public void onAsyLayoutInit(Bundle bundle) {
        setBackTrue();
        setTitleName("修改我的推荐人");
        setRightName(getString(R.string.finish), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text of only spaces is rejected with a toast. The value sent is the untrimmed
                // text, along with the saved user id.
                if (TextUtils.isEmpty(et_recode.getText().toString().trim())) {
                    UtilToast.show("请输入我的推荐人");
                } else {
                    postEditCode.user_id = BaseApplication.BasePreferences.readUID();
                    postEditCode.recode = et_recode.getText().toString();
                    // The request carries a fixed type value of "1" with each submission.
                    postEditCode.type = "1";
                    postEditCode.execute();
                }
            }
        });
    }

}
