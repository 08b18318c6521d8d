/*
 * Edits the nickname. The current nick arrives in the launching Intent and fills the input. The
 * title-bar "finish" button sends the new name. On a "200" reply, MyProfileActivity gets the new
 * nick through its callback and this screen closes.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostChangNick;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class ChangeNickActivity extends BaseActivity {

    @BoundView(value = R.id.et_nick)
    private EditText et_nick;//输入昵称

    private String nick;

    //修改昵称
    private PostChangNick postChangNick = new PostChangNick(new AsyCallBack<PostChangNick.ChangeNickInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostChangNick.ChangeNickInfo info) throws Exception {
            if (info.code.equals("200")) {
                MyProfileActivity.CallBack callBack = getAppCallBack(MyProfileActivity.class);
                // The profile callback gets the trimmed text before finish(), so the profile
                // screen shows the new nick as soon as this one closes.
                callBack.setNick(et_nick.getText().toString().trim());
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
        setContentViewAsy(R.layout.activity_change_nick);
        // The nick is kept in a field so that onAsyLayoutInit can put it into the input.
        nick = getIntent().getStringExtra("nick");
    }

    @Override
    public void onAsyLayoutInit(Bundle bundle) {
        setBackTrue();
        setTitleName(getString(R.string.change_nick));
        et_nick.setText(nick);
        et_nick.setSelection(et_nick.getText().toString().trim().length());
        setRightName(getString(R.string.finish), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An input of only spaces counts as empty. The request itself carries the text
                // exactly as typed.
                if (TextUtils.isEmpty(et_nick.getText().toString().trim())) {
                    UtilToast.show("请输入昵称");
                } else {
                    postChangNick.user_id = BaseApplication.BasePreferences.readUID();
                    postChangNick.user_name = et_nick.getText().toString();
                    postChangNick.execute();
                }
            }
        });
    }
}
