/*
 * Shows a ranking screen. onCreate passes the "myrecode" extra to the ranking request. On success
 * it fills in the user's own rank, amount and round avatar, and replaces the list rows. The
 * adapter holds the same list instance, so the rows are refreshed by changing its contents in
 * place and notifying the adapter.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.PaiHangBangAdapter;
import com.lc.suyuncustomer.conn.PostDriverMineRanking;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.CropCircleTransformation;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class PaiHangBangActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @BoundView(R.id.iv_face)
    private ImageView iv_face;
    @BoundView(R.id.tv_my_mingci)
    private TextView tv_my_mingci;
    @BoundView(R.id.tv_my_money)
    private TextView tv_my_money;

    private PaiHangBangAdapter paiHangBangAdapter;
    /**
     * Given to the adapter at creation; it must be changed in place and never reassigned, or the
     * adapter would keep showing the old list.
     */
    private List<PostDriverMineRanking.RankingList> list = new ArrayList<>();
    /**
     * Empty by default, then overwritten in onCreate by the Intent extra, which is null if the
     * extra is absent.
     */
    private String myrecode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paihangbang);
        myrecode = getIntent().getStringExtra("myrecode");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list; rows appear only after the request succeeds.
        paiHangBangAdapter = new PaiHangBangAdapter(context, list);
        recyclerView.setAdapter(paiHangBangAdapter);
        postDriverMineRanking.myrecode = myrecode;
        postDriverMineRanking.execute(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
        }
    }

    private PostDriverMineRanking postDriverMineRanking = new PostDriverMineRanking(new AsyCallBack<PostDriverMineRanking.Info>() {
        @Override
        public void onSuccess(String toast, int code, PostDriverMineRanking.Info info) throws Exception {
            tv_my_mingci.setText(info.ranking);
            // The amount is shown with the 元 suffix, so a myprice of "12.5" reads "12.5元".
            tv_my_money.setText(info.myprice + "元");
            // Prefixing "" turns a null head_img into the text "null" rather than passing null;
            // CropCircleTransformation crops the loaded image to a circle.
            GlideLoader.getInstance().get("" + info.head_img, iv_face, R.mipmap.wode_moren, new CropCircleTransformation(context));
            // Clearing before addAll replaces the rows rather than appending, so a repeated
            // request never duplicates entries.
            list.clear();
            list.addAll(info.list);
            paiHangBangAdapter.notifyDataSetChanged();
        }
    });

}
