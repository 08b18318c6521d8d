/*
 * Lets the user pick a street within an area given by the launching intent, loading the street
 * list from a server request and narrowing it by the text typed in the search box. One
 * PostCityExpressStreet request object is reused: onCreate, each text change and each search
 * action set its street_id and search_name fields and call execute, and its callback refills the
 * shared list and refreshes the adapter. Tapping a row passes the street name and id to the static
 * setDropDown handler of each of three other activities that is non-null, as the send or the
 * receive street depending on the isSent extra, and then closes the screen.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.ChooseStreetAdapter;
import com.lc.suyuncustomer.bean.StreetBean;
import com.lc.suyuncustomer.conn.PostCityExpressStreet;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilKeyBoard;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class ChooseStreetActivity extends BaseActivity {
    @BoundView(R.id.rv_street)
    private RecyclerView rv_street;
    @BoundView(R.id.et_street)
    private EditText et_street;

    private ChooseStreetAdapter chooseStreetAdapter;
    private List<StreetBean> list = new ArrayList<>();
    /**
     * Read from the "areaId" extra and sent as street_id on every request.
     */
    private String areaId;
    /**
     * Read from the "isSent" extra; "1" delivers the chosen street as the send street and "2" as
     * the receive street.
     */
    private String isSent;

    private PostCityExpressStreet postCityExpressStreet = new PostCityExpressStreet(new AsyCallBack<PostCityExpressStreet.CityExpressStreetInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object rawData, PostCityExpressStreet.CityExpressStreetInfo info) throws Exception {
            // On code "200" the list is cleared and refilled in place, so the list object passed
            // to the adapter at construction stays the one in use. Any other code only shows the
            // server's toast and leaves the current rows unchanged.
            if (info.code.equals("200")) {
                list.clear();
                list.addAll(info.streetBeen);
                chooseStreetAdapter.notifyDataSetChanged();
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_street);
        setBackTrue();
        setTitleName("选择街道");

        areaId = getIntent().getStringExtra("areaId");
        isSent = getIntent().getStringExtra("isSent");

        // The first load sends an empty search_name, which requests the area's streets with no
        // filter.
        postCityExpressStreet.street_id = areaId;
        postCityExpressStreet.search_name = "";
        postCityExpressStreet.execute();

        et_street.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit fires a request. A blank or whitespace-only box falls back to the
                // unfiltered list, while other text is trimmed first, so typing "  ab " sends
                // "ab".
                if (TextUtils.isEmpty(et_street.getText().toString().trim())) {
                    postCityExpressStreet.street_id = areaId;
                    postCityExpressStreet.search_name = "";
                    postCityExpressStreet.execute();
                } else {
                    postCityExpressStreet.street_id = areaId;
                    postCityExpressStreet.search_name = et_street.getText().toString().trim();
                    postCityExpressStreet.execute();
                }
            }
        });

        et_street.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only IME_ACTION_SEARCH is consumed. It returns true and hides the keyboard,
                // while other actions return false so their default handling still runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        flag = true;
                        doSearch();
                        UtilKeyBoard.closeKeybord(et_street);
                        break;
                }
                return flag;
            }
        });

        rv_street.setLayoutManager(new LinearLayoutManager(context));
        chooseStreetAdapter = new ChooseStreetAdapter(context, list);
        rv_street.setAdapter(chooseStreetAdapter);
        chooseStreetAdapter.setOnItemClickListener(new ChooseStreetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                UtilKeyBoard.closeKeybord(et_street);
                // The position indexes list, which holds the latest response. Each of the three
                // activities is updated on its own null check, so more than one can receive the
                // same street.
                if (isSent.equals("1")) {
                    if (CityExpressActivity.setDropDown != null) {
                        CityExpressActivity.setDropDown.setSendStreet(list.get(position).getZone_street_name(), list.get(position).getId());
                    }
                    if (AddSenderAddressActivity.setDropDown != null) {
                        AddSenderAddressActivity.setDropDown.setSendStreet(list.get(position).getZone_street_name(), list.get(position).getId());
                    }
                    if (NewVipFreightActivity.setDropDown != null) {
                        NewVipFreightActivity.setDropDown.setSendStreet(list.get(position).getZone_street_name(), list.get(position).getId());
                    }
                } else if (isSent.equals("2")) {
                    if (CityExpressActivity.setDropDown != null) {
                        CityExpressActivity.setDropDown.setGetStreet(list.get(position).getZone_street_name(), list.get(position).getId());
                    }
                    if (AddSenderAddressActivity.setDropDown != null) {
                        AddSenderAddressActivity.setDropDown.setGetStreet(list.get(position).getZone_street_name(), list.get(position).getId());
                    }
                    if (NewVipFreightActivity.setDropDown != null) {
                        NewVipFreightActivity.setDropDown.setGetStreet(list.get(position).getZone_street_name(), list.get(position).getId());
                    }
                }

                // Runs after either branch, including when isSent is neither "1" nor "2", in which
                // case nothing is delivered.
                finish();
            }
        });
    }

    /**
     * Repeats the text watcher's non-empty path. An empty box sends an empty search_name, which
     * reloads the full list.
     */
    private void doSearch() {
        postCityExpressStreet.street_id = areaId;
        postCityExpressStreet.search_name = et_street.getText().toString().trim();
        postCityExpressStreet.execute();
    }
}
