/*
 * Lets the user pick a courier by phone number within an area. Tapping the search row reveals the
 * phone field. The search button or the keyboard's search action sends the trimmed number with
 * areaId. On code "200" the activity finishes and hands the courier's name and id to the calling
 * screen's callback, chosen by the isNew extra: "1" means NewVipFreightActivity, anything else
 * CityExpressActivity. The title-bar action passes an empty name and id instead.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostSearchCourier;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilKeyBoard;
import com.zcx.helper.util.UtilToast;

public class MyCourierActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(value = R.id.tv_search,isClick = true)
    private TextView tv_search;
    @BoundView(value = R.id.ll_search,isClick = true)
    private LinearLayout ll_search;

    private String areaId;
    /**
     * The callback reads isNew when the response arrives, not when this field is built, so the
     * value set in onCreate is the one used.
     */
    private PostSearchCourier postSearchCourier = new PostSearchCourier(new AsyCallBack<PostSearchCourier.SearchCourierInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object object, PostSearchCourier.SearchCourierInfo searchCourierInfo) throws Exception {
            // Any code other than "200" leaves the screen open and shows the server's message.
            if (searchCourierInfo.code.equals("200")){
                // finish only schedules the close, so the lines below still run and deliver the
                // result.
                finish();

                if (isNew.equals("1")){
                    NewVipFreightActivity.CallBack callBack = (NewVipFreightActivity.CallBack) getAppCallBack(NewVipFreightActivity.class);
                    callBack.setCourier(searchCourierInfo.user_name,searchCourierInfo.id);
                }else {
                    CityExpressActivity.CallBack callBack = (CityExpressActivity.CallBack) getAppCallBack(CityExpressActivity.class);
                    callBack.setCourier(searchCourierInfo.user_name,searchCourierInfo.id);
                }
            }else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String fail, int what) throws Exception {
            UtilToast.show(fail);
        }
    });
    /**
     * Stays empty when the intent has no isNew extra, which routes results to CityExpressActivity.
     */
    private String isNew = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_courier);


        areaId = getIntent().getStringExtra("areaId");
        setBackTrue();
        // Here any exception from looking up or calling the callback is printed, and the screen
        // still closes.
        setRightName("不指定快递员", R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isNew.equals("1")){
                        NewVipFreightActivity.CallBack callBack = (NewVipFreightActivity.CallBack) getAppCallBack(NewVipFreightActivity.class);
                        callBack.setCourier("","");
                    }else {
                        CityExpressActivity.CallBack callBack = (CityExpressActivity.CallBack) getAppCallBack(CityExpressActivity.class);
                        callBack.setCourier("","");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();

            }
        });
        setTitleName(getString(R.string.myCourier));

        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean flag = false;
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    // Same as the search button: a blank number is refused before sending.
                    onClick(tv_search);
                    flag = true;
                    UtilKeyBoard.closeKeybord(et_phone);
                }
                return flag;
            }
        });

        // Read at the end of onCreate. A search can only start from a later tap or key action, so
        // isNew is set before any response.
        if (getIntent().hasExtra("isNew")){
            isNew = getIntent().getStringExtra("isNew");
        }
    }

    /**
     * Sends the trimmed number and areaId as received from the intent. The reply goes to the
     * callback above.
     */
    private void doSearch(){
        postSearchCourier.mobile = et_phone.getText().toString().trim();
        postSearchCourier.area_id = areaId;
        postSearchCourier.execute();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            // The search row hides itself to reveal the phone field in its place.
            case R.id.ll_search:
                ll_search.setVisibility(View.GONE);
                et_phone.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_search:
                // A number of only spaces trims to empty and is refused here without a request.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())){
                    UtilToast.show("请输入手机号");
                }else {
                    doSearch();
                    UtilKeyBoard.closeKeybord(et_phone);
                }
                break;
        }
    }
}
