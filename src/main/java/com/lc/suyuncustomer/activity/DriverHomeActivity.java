/*
 * Shows one driver's profile and a paged list of that driver's ratings. The "driverId" extra
 * selects the driver for PostDriverHomePage. Each response rewrites the header views and also
 * feeds rows into the comment list. Pull-to-refresh asks for page 1 again. Load-more asks for the
 * page after the last one received, until the number of loaded rows equals the server's total.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.DriverCommentAdapter;
import com.lc.suyuncustomer.conn.PostDriverHomePage;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.CropCircleTransformation;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class DriverHomeActivity extends BaseActivity {
    @BoundView(R.id.img_avatar)
    private ImageView img_avatar;
    @BoundView(R.id.img_level)
    private ImageView img_level;
    @BoundView(R.id.tv_name)
    private TextView tv_name;
    @BoundView(R.id.tv_order_nums)
    private TextView tv_order_nums;
    @BoundView(R.id.tv_score)
    private TextView tv_score;
    @BoundView(R.id.tv_truck_type)
    private TextView tv_truck_type;
    @BoundView(R.id.tv_truck_size)
    private TextView tv_truck_size;
    @BoundView(R.id.tv_plate_num)
    private TextView tv_plate_num;
    @BoundView(R.id.tv_good_percent)
    private TextView tv_good_percent;
    @BoundView(R.id.xrv_comment)
    private XRecyclerView xrv_comment;
    private DriverCommentAdapter driverCommentAdapter;
    private List<PostDriverHomePage.DriverAppraiseList> list = new ArrayList<>();
    private int page = 1;
    /**
     * Both values come from the launching intent; each response calls equals on carTypeId, so the
     * intent must supply it.
     */
    private String driverId, carTypeId;
    /**
     * Holds the most recent response; its total and current_page drive load-more.
     */
    private PostDriverHomePage.DriverHomeInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_page);
        setBackTrue();
        setTitleName(getString(R.string.driverHome));

        driverId = getIntent().getStringExtra("driverId");
        carTypeId = getIntent().getStringExtra("carTypeId");
        postDriverHomePage.carry_id = driverId;
        postDriverHomePage.execute();
        xrv_comment.setRefreshProgressStyle(22);
        xrv_comment.setLoadingMoreProgressStyle(5);
        xrv_comment.setPullRefreshEnabled(true);
        xrv_comment.setLoadingMoreEnabled(true);
        xrv_comment.setLayoutManager(new LinearLayoutManager(context));
        driverCommentAdapter = new DriverCommentAdapter(context, list);
        xrv_comment.setAdapter(driverCommentAdapter);


        xrv_comment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postDriverHomePage.carry_id = driverId;
                postDriverHomePage.page = 1;
                postDriverHomePage.execute();
            }

            @Override
            public void onLoadMore() {
                // Paging goes on while the row count differs from total; for example, total 25
                // with 10 rows after page 1 asks for page 2, while total 10 with 10 rows only ends
                // the spinners. Before the first response (info null), load-more also just ends
                // the spinners.
                if (info != null && info.total != list.size()) {
                    postDriverHomePage.page = info.current_page + 1;
                    // Type 1 keeps the rows already shown, because onSuccess clears the list only
                    // for type 0.
                    postDriverHomePage.execute(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    xrv_comment.refreshComplete();
                    xrv_comment.loadMoreComplete();
                }
            }
        });

    }


    /**
     * The field initializer reads page, which is already 1 here because that field is declared
     * earlier.
     */
    private PostDriverHomePage postDriverHomePage = new PostDriverHomePage(page, new AsyCallBack<PostDriverHomePage.DriverHomeInfo>() {
        // The header is rewritten on every response, load-more pages included; the avatar URL is
        // joined to "", so a null head_img becomes the text "null" rather than null.
        @Override
        public void onSuccess(String toast, int type, Object o, PostDriverHomePage.DriverHomeInfo info) throws Exception {
            //头像
            GlideLoader.getInstance().get(context, "" + info.head_img, img_avatar, R.mipmap.wode_moren, new CropCircleTransformation(context));
            //等级
            GlideLoader.getInstance().get(context, info.level_img, img_level);
            //好评率
            tv_good_percent.setText("好评率：" + info.good_rate);
            //接单数
            tv_order_nums.setText("接单数：" + info.all_order + "单");
            //司机名字
            Log.e("dr","name = " + info.user_name);
            tv_name.setText(info.user_name);
            //车辆类型
            tv_truck_type.setText(info.car_type);
            // For car type id "26", the plate and size show fixed placeholder text instead of the
            // server's values.
            if (carTypeId.equals("26")) {
                tv_plate_num.setText("无");
                tv_truck_size.setText("无数据");
            } else {
                tv_plate_num.setText(info.car_number);
                // Dimensions are joined as length*width*height; for example, 4.2, 1.8 and 1.9 give
                // "4.2*1.8*1.9" followed by the meters label.
                tv_truck_size.setText(info.end_length + "*" + info.car_width + "*" + info.car_height + "米（整车）");
            }
            //综合评分
            tv_score.setText(info.fraction + "分");
            //列表获取
            if (type == 0) {
                list.clear();
            }
            // Type 0 responses replace the rows and any other type appends them; the response is
            // stored so the next load-more compares against its total and current_page.
            DriverHomeActivity.this.info = info;
            list.addAll(info.driverAppraiseList);
            driverCommentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both spinners are stopped after each request, whichever gesture started it.
            xrv_comment.refreshComplete();
            xrv_comment.loadMoreComplete();
        }
    });
}
