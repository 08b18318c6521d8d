/*
 * Screen for rating a finished order. The "type" extra picks the request pair: "1" uses the
 * freight requests and any other value uses the express ones, and isVip decides the freight
 * request type. The load callback fills the header views, sorts the returned tags by their numeric
 * order field and builds the LabelsView, whose selection events keep idList in step with the
 * chosen tags. Star taps store a 1 to 5 score in stars, and the submit tap checks stars and idList
 * before sending the score and the joined tag ids. On a "200" reply, the refresh hooks of the
 * order list and detail screens are called if they are set, and the screen closes.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.bean.LabelsBean;
import com.lc.suyuncustomer.conn.PostExpressAppraise;
import com.lc.suyuncustomer.conn.PostExpressAppraiseSubmit;
import com.lc.suyuncustomer.conn.PostFreightAppraiseSubmit;
import com.lc.suyuncustomer.conn.PostFreightOrderAppraise;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.CropCircleTransformation;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PublishCommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are read from intent extras in onCreate and compared with equals, so type and isVip
     * must be present. An isVip of "1" maps to request type "1", and any other value maps to "2".
     */
    private String orderId,isVip,type;
    @BoundView(R.id.iv_avatar)
    private ImageView iv_avatar;
    @BoundView(R.id.tv_name)
    private TextView tv_name;
    @BoundView(R.id.tv_info)
    private TextView tv_info;
    @BoundView(R.id.tv_license_plate_number)
    private TextView tv_license_plate_number;
    @BoundView(R.id.tv_travel_times)
    private TextView tv_travel_times;
    @BoundView(R.id.tv_truck_type)
    private TextView tv_truck_type;
    @BoundView(value = R.id.iv_star1, isClick = true)
    private ImageView iv_star1;
    @BoundView(value = R.id.iv_star2, isClick = true)
    private ImageView iv_star2;
    @BoundView(value = R.id.iv_star3, isClick = true)
    private ImageView iv_star3;
    @BoundView(value = R.id.iv_star4, isClick = true)
    private ImageView iv_star4;
    @BoundView(value = R.id.iv_star5, isClick = true)
    private ImageView iv_star5;
    @BoundView(R.id.tv_comment_num)
    private TextView tv_comment_num;
    @BoundView(value = R.id.tv_submit_comment, isClick = true)
    private TextView tv_submit_comment;
    @BoundView(R.id.labels)
    private LabelsView labels;
    @BoundView(R.id.ll_driver)
    private LinearLayout ll_driver;

    /**
     * labelList holds the loaded tags in display order, so a LabelsView position indexes it
     * directly. idList holds the ids of the tags selected now, in the order they were selected.
     */
    List<LabelsBean> labelList = new ArrayList<>();
    List<String> idList = new ArrayList<>();

    /**
     * Stays 0 until a star is tapped, then holds 1 to 5. The submit check treats 0 as no rating.
     */
    private int stars =0; //总星星个数


    /**
     * Freight load reply. It shows the driver's avatar, falling back to the default image, along
     * with the truck details and score, then builds the tag view from the reply's labels.
     */
    private PostFreightOrderAppraise postFreightOrderAppraise = new PostFreightOrderAppraise(new AsyCallBack<PostFreightOrderAppraise.OrderAppraiseInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostFreightOrderAppraise.OrderAppraiseInfo info) throws Exception {
            GlideLoader.getInstance().get(context, info.head_img + "", iv_avatar, R.mipmap.wode_moren, new CropCircleTransformation(context));

            tv_name.setText(info.user_name);
            // The truck size is built from three reply fields. For example, end_length 4.2,
            // car_width 2 and car_height 1.8 give "4.2*2*1.8米（整车）".
            tv_info.setText(info.end_length + "*" + info.car_width + "*" + info.car_height + "米（整车）");
            tv_license_plate_number.setText(info.car_number);
            tv_travel_times.setText(info.num + "次");
            tv_truck_type.setText(info.car_type);
            tv_comment_num.setText(info.fraction + "分");

            // labelList is appended to, not replaced, so a second successful load would duplicate
            // every label.
            labelList.addAll(info.labelList);

            //重新排序
            Collections.sort(labelList,new Comparator<LabelsBean>() {
                @Override
                public int compare(LabelsBean o1, LabelsBean o2) {
                    // Orders are compared as parsed ints, so "2" sorts before "10", although plain
                    // string order would put "10" first. An orders value that is not a number
                    // makes parseInt throw NumberFormatException inside the sort.
                    if (Integer.parseInt(o1.getOrders()) > Integer.parseInt(o2.getOrders())) {
                        return 1;
                    } else if (o1.getOrders().equals(o2.getOrders())) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            // The labels view must be built only after sorting, since the selection listener maps
            // a clicked position back through labelList.get(position).
            initLabelBeanList();
            // The list and detail screens are told to refresh as soon as the rating page has
            // loaded, not only after a submit.
            onRefreshPage();
        }
    });

    /**
     * Calls each static refresh hook only when it is non-null, since those screens may not exist.
     * The boolean passed to both hooks is true exactly when isVip is "1". The list hook always
     * receives 2 and "1".
     */
    private void onRefreshPage() {
        if (isVip.equals("1")){
            if (FreightOrderActivity.onRefresh != null) {
                FreightOrderActivity.onRefresh.setOnRefresh(2,"1",true);
            }
            if (FreightOrderDetailActivity.onRefresh != null) {
                FreightOrderDetailActivity.onRefresh.setOnRefresh(orderId,true);
            }
        }else {
            if (FreightOrderActivity.onRefresh != null) {
                FreightOrderActivity.onRefresh.setOnRefresh(2,"1",false);
            }
            if (FreightOrderDetailActivity.onRefresh != null) {
                FreightOrderDetailActivity.onRefresh.setOnRefresh(orderId,false);
            }
        }
    }

    private PostFreightAppraiseSubmit postFreightAppraiseSubmit = new PostFreightAppraiseSubmit(new AsyCallBack<PostFreightAppraiseSubmit.AppraiseSubmitInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostFreightAppraiseSubmit.AppraiseSubmitInfo info) throws Exception {
            // Only the code "200" refreshes the other screens and closes this one. The server's
            // toast is shown whatever the code is.
            if (info.code.equals("200")) {

                onRefreshPage();
                finish();
            }
            UtilToast.show(toast);
        }
    });

    private PostExpressAppraise postExpressAppraise = new PostExpressAppraise(new AsyCallBack<PostExpressAppraise.ExpressAppraiseInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostExpressAppraise.ExpressAppraiseInfo info) throws Exception {
            // Express load reply. Unlike the freight reply, no placeholder image is given, and
            // tv_info shows a deal count, for example num 12 gives "成交12单". The tags are sorted
            // the same way as in the freight reply before the view is built.
            GlideLoader.getInstance().get(context, info.head_img + "", iv_avatar, new CropCircleTransformation(context));
            tv_name.setText(info.user_name);
            tv_info.setText("成交" + info.num + "单");
            tv_comment_num.setText(info.fraction + "分");
            labelList.addAll(info.labelList);
            //重新排序
            Collections.sort(labelList,new Comparator<LabelsBean>() {
                @Override
                public int compare(LabelsBean o1, LabelsBean o2) {
                    if (Integer.parseInt(o1.getOrders()) > Integer.parseInt(o2.getOrders())) {
                        return 1;
                    } else if (o1.getOrders().equals(o2.getOrders())) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            initLabelBeanList();
        }
    });

    /**
     * Express submit reply. On "200" it refreshes the express detail screen for this orderId and
     * the express list screen with "3", each only if its hook is set, then closes. The toast is
     * shown either way.
     */
    private PostExpressAppraiseSubmit postExpressAppraiseSubmit = new PostExpressAppraiseSubmit(new AsyCallBack<PostExpressAppraiseSubmit.AppraiseSubmitInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostExpressAppraiseSubmit.AppraiseSubmitInfo info) throws Exception {
            if (info.code.equals("200")) {
                if (CityExpressOrderDetailActivity.onRefresh != null){
                    CityExpressOrderDetailActivity.onRefresh.setOnRefresh(orderId);
                }
                if (CityExpressOrderActivity.onRefresh != null){
                    CityExpressOrderActivity.onRefresh.setOnRefresh("3");
                }
                finish();
            }
            UtilToast.show(toast);

        }
    });

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_publish_comment);
        setBackTrue();
        setTitleName(getString(R.string.publishComment));
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("type");
        isVip = getIntent().getStringExtra("isVip");

        // Only one load request is sent each time the screen opens. The driver block is shown for
        // freight orders and hidden for express orders.
        if (type.equals("1")){
            ll_driver.setVisibility(View.VISIBLE);
            if (isVip.equals("1")){
                postFreightOrderAppraise.type = "1";
            }else {
                postFreightOrderAppraise.type = "2";
            }
            postFreightOrderAppraise.order_id = orderId;
            postFreightOrderAppraise.execute();
        }else {
            ll_driver.setVisibility(View.GONE);
            postExpressAppraise.order_id = orderId;
            postExpressAppraise.execute();
        }
    }

    /**
     * Joins the string form of each element with a trailing comma, then cuts the text at the last
     * comma.
     */
    public static String appendToString(List<?> list){
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<list.size();i++){
            sb.append(list.get(i)+",");
        }
        // For example, ["3","7"] builds "3,7," and the cut gives "3,7". An empty list makes
        // lastIndexOf return -1 and substring throw, so callers must pass at least one element.
        // The submit check in onClick ensures this.
        return sb.toString().substring(0,sb.lastIndexOf(","));
    }

    /**
     * Lets the user select at most 5 tags, each shown by its label_name. It must run after
     * labelList is filled and sorted.
     */
    private void initLabelBeanList() {
        labels.setMaxSelect(5);//设置可选中最大数目
        labels.setLabels(labelList, new LabelsView.LabelTextProvider<LabelsBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelsBean data) {
                return data.getLabel_name();
            }
        });
        labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // A selection appends that tag's id to idList. A deselection scans idList and
                // removes the entry whose value equals the tag's id, so the list keeps only the
                // tags that are still selected.
                if (isSelect) {
                    Log.e("dr", "已选 = " + labelList.get(position).getId());
                    idList.add(labelList.get(position).getId());
                } else {
                    for (int i = 0; i < idList.size(); i++) {
                        if (idList.get(i).equals(labelList.get(position).getId())){
                            idList.remove(idList.get(i));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping star n lights stars 1 to n and greys the rest, and stars records n as the
            // rating.
            case R.id.iv_star1:
                iv_star1.setImageResource(R.mipmap.xing_huang);
                iv_star2.setImageResource(R.mipmap.xing_hui);
                iv_star3.setImageResource(R.mipmap.xing_hui);
                iv_star4.setImageResource(R.mipmap.xing_hui);
                iv_star5.setImageResource(R.mipmap.xing_hui);
                stars = 1;
                break;
            case R.id.iv_star2:
                iv_star1.setImageResource(R.mipmap.xing_huang);
                iv_star2.setImageResource(R.mipmap.xing_huang);
                iv_star3.setImageResource(R.mipmap.xing_hui);
                iv_star4.setImageResource(R.mipmap.xing_hui);
                iv_star5.setImageResource(R.mipmap.xing_hui);
                stars = 2;
                break;
            case R.id.iv_star3:
                iv_star1.setImageResource(R.mipmap.xing_huang);
                iv_star2.setImageResource(R.mipmap.xing_huang);
                iv_star3.setImageResource(R.mipmap.xing_huang);
                iv_star4.setImageResource(R.mipmap.xing_hui);
                iv_star5.setImageResource(R.mipmap.xing_hui);
                stars = 3;
                break;
            case R.id.iv_star4:
                iv_star1.setImageResource(R.mipmap.xing_huang);
                iv_star2.setImageResource(R.mipmap.xing_huang);
                iv_star3.setImageResource(R.mipmap.xing_huang);
                iv_star4.setImageResource(R.mipmap.xing_huang);
                iv_star5.setImageResource(R.mipmap.xing_hui);
                stars = 4;
                break;
            case R.id.iv_star5:
                iv_star1.setImageResource(R.mipmap.xing_huang);
                iv_star2.setImageResource(R.mipmap.xing_huang);
                iv_star3.setImageResource(R.mipmap.xing_huang);
                iv_star4.setImageResource(R.mipmap.xing_huang);
                iv_star5.setImageResource(R.mipmap.xing_huang);
                stars = 5;
                break;
            case R.id.tv_submit_comment:
                Log.e("dr","start = "+String.valueOf(stars));
                // Submission needs a star rating of 1 to 5 and at least one label; stars stays 0
                // until a star is tapped.
                if (stars == 0 || idList.size() == 0) {
                    UtilToast.show("请进行评价");
                } else {
                    // The submit request uses the same type and isVip mapping as the load in
                    // onCreate.
                    if (type.equals("1")){
                        if (isVip.equals("1")){
                            postFreightAppraiseSubmit.type = "1";
                        }else {
                            postFreightAppraiseSubmit.type = "2";
                        }
                        postFreightAppraiseSubmit.order_id = orderId;
                        // The selected tag ids go out as one comma-separated string, such as
                        // "3,7".
                        postFreightAppraiseSubmit.label_id = appendToString(idList);
                        postFreightAppraiseSubmit.star = String.valueOf(stars);
                        postFreightAppraiseSubmit.execute();
                    }else {
                        postExpressAppraiseSubmit.order_id = orderId;
                        postExpressAppraiseSubmit.label_id = appendToString(idList);
                        postExpressAppraiseSubmit.star = String.valueOf(stars);
                        postExpressAppraiseSubmit.execute();
                    }
                }
                break;
            default:
                break;
        }
    }
}
