/*
 * Binds city express orders into RecyclerView rows and forwards taps on a row and on its three
 * buttons to one registered listener. onCreateViewHolder inflates a row and caches its views in
 * ViewHolder. onBindViewHolder fills the texts from the order at that position, picks the status
 * label and button texts from the order's status string, and then decides on the pay button from
 * order_status and status. Listeners are attached only at the end of each bind, so
 * setOnItemClickListener must be called before rows bind for taps to reach it.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostCityExpressOrder;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城快递订单适配器
 */
public class CityExpressOrderAdapter extends RecyclerView.Adapter<CityExpressOrderAdapter.ViewHolder> {
    private Context context;
    public  int status = 1;//1待取件、2已取件、3运送中、4已完成、5已评价、6已取消
    private List<PostCityExpressOrder.ExpressList> list = new ArrayList<>();

    public CityExpressOrderAdapter(Context context, List<PostCityExpressOrder.ExpressList> list, int status) {
        this.context = context;
        // Keeps the caller's list itself, so later changes to it show up once the adapter is
        // notified.
        this.list = list;
        this.status = status;
    }

    // 监听事件
    private OnItemClickListener onItemClickListener;

    /**
     * Takes effect only for rows bound after this call, because listeners are attached inside
     * onBindViewHolder through setUpItemEvent.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 创建视图ViewHolder，相当于getView中创建convertView并设置tag的部分
     *
     * @return ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent with attachToRoot false: the RecyclerView attaches the row
        // itself, while parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_express_order, parent, false);
        // The row goes through the scale-screen helper before ViewHolder looks up its child views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    /**
     * 绑定视图ViewHolder，相当于getView中绑定ViewHolder并向UI填充数据的部分
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every row shows the same type label, whatever the order holds.
        holder.tv_truck_type.setText("预约取件");
        holder.tv_time.setText(list.get(position).appoint_time);
        holder.tv_order_value.setText("￥" + list.get(position).total_price);
        holder.tv_order_num.setText("订单编号：" + list.get(position).order_number);
        holder.tv_take_place.setText(list.get(position).send_address);
        holder.tv_target_place.setText(list.get(position).receive_address);
        // Holders are reused, and case "6" hides the button bar and tv_value, so both are made
        // visible again before the status switch decides.
        holder.ll_btn.setVisibility(View.VISIBLE);
        holder.tv_value.setVisibility(View.VISIBLE);
        // An is_four of "1" picks the fourdi icon; any other value picks putong.
        if (list.get(position).is_four.equals("1")){
            holder.is_four_img.setImageResource(R.mipmap.fourdi);
        } else {
            holder.is_four_img.setImageResource(R.mipmap.putong);
        }
        //设置UI效果
        switch (list.get(position).status) {
            case "1":
                holder.tv_order_status.setText("待取件");
                holder.tv_order_value.setVisibility(View.VISIBLE);
                // Status "1" offers one action, on the second button, so the first is hidden.
                holder.tv_btn_one.setVisibility(View.GONE);
                holder.tv_btn_two.setText("取消订单");
                break;

            case "2":
                holder.tv_order_status.setText("已取件");
                holder.tv_order_value.setVisibility(View.VISIBLE);
                // Picked-up orders show the logistics button only when both order_status and
                // if_express are "1"; otherwise the whole button bar is hidden, e.g. order_status
                // "0" with if_express "1" hides it.
                if (list.get(position).order_status.equals("1") && list.get(position).if_express.equals("1")){
                    holder.tv_btn_one.setVisibility(View.GONE);
                    holder.tv_btn_two.setText("查看物流");
                } else {
                    holder.ll_btn.setVisibility(View.GONE);
                }

                break;
            case "3"://运送中
                holder.tv_order_status.setText("运送中");
                holder.tv_order_value.setVisibility(View.VISIBLE);
                holder.tv_btn_one.setVisibility(View.GONE);
                // In transit, the logistics button depends on if_express alone; order_status is
                // not checked here.
                if (list.get(position).if_express.equals("1")){
                    holder.tv_btn_two.setText("查看物流");
                } else {
                    holder.ll_btn.setVisibility(View.GONE);
                }
                break;
            case "4":
                holder.tv_order_status.setText("已完成");
                holder.tv_order_value.setVisibility(View.VISIBLE);
                // Shows both buttons, logistics on the first and review on the second, and makes
                // tv_btn_one visible again after a reused holder had it hidden.
                holder.tv_btn_one.setVisibility(View.VISIBLE);
                holder.tv_btn_one.setText("查看物流");
                holder.tv_btn_two.setText("去评价");
                break;
            case "5":
                holder.tv_order_status.setText("已评价");
                holder.tv_order_value.setVisibility(View.VISIBLE);
                holder.tv_btn_one.setVisibility(View.GONE);
                holder.tv_btn_two.setText("查看物流");
                break;
            case "6":
                holder.tv_order_status.setText("已取消");
                // Cancelled orders hide the price, its label and all buttons; the resets above the
                // switch undo this when the holder is reused.
                holder.tv_value.setVisibility(View.GONE);
                holder.tv_order_value.setVisibility(View.GONE);
                holder.ll_btn.setVisibility(View.GONE);
                break;
        }

        // 未支付且未取消的订单显示去支付
        if (list.get(position).order_status.equals("0") && !list.get(position).status.equals("6")) {
            holder.tv_btn_three.setVisibility(View.VISIBLE);
            holder.tv_btn_three.setText("去支付");
        } else {
            holder.tv_btn_three.setVisibility(View.GONE);
        }

        // 如果设置了回调，则设置点击事件
        setUpItemEvent(holder);
    }

    /**
     * Re-attaches all five listeners on every bind, replacing earlier ones. Each handler reads
     * getLayoutPosition when tapped, not the position at bind time, so taps report where the row
     * sits now. Nothing is attached while onItemClickListener is null.
     */
    protected void setUpItemEvent(final ViewHolder holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemLongClick(holder.itemView, layoutPosition);
                    // Returning true consumes the long press, so the row's click handler does not
                    // also fire for it.
                    return true;
                }
            });
            holder.tv_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onBtnOneClick(holder.tv_btn_one, layoutPosition);
                }
            });
            holder.tv_btn_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onBtnTwoClick(holder.tv_btn_two, layoutPosition);
                }
            });
            holder.tv_btn_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onBtnThreeClick(holder.tv_btn_three, layoutPosition);
                }
            });
        }
    }

    /**
     * 返回要显示的item数量
     */
    @Override
    public int getItemCount() {
        // Follows the current size of the shared list.
        return list.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder in the constructor and reused on every bind.
         */
        public TextView tv_truck_type, tv_time,tv_order_status, tv_order_num, tv_value, tv_order_value, tv_take_place,tv_target_place, tv_btn_one, tv_btn_two, tv_btn_three;
        public ImageView is_four_img;
        public LinearLayout ll_btn;

        public ViewHolder(View view) {
            super(view);
            is_four_img = view.findViewById(R.id.is_four_img);
            tv_truck_type = view.findViewById(R.id.tv_truck_type);
            tv_time = view.findViewById(R.id.tv_time);
            tv_order_status = view.findViewById(R.id.tv_order_status);
            tv_order_num = view.findViewById(R.id.tv_order_num);
            tv_value = view.findViewById(R.id.tv_value);
            tv_order_value = view.findViewById(R.id.tv_order_value);
            tv_take_place = view.findViewById(R.id.tv_take_place);
            tv_target_place = view.findViewById(R.id.tv_target_place);
            ll_btn = view.findViewById(R.id.ll_btn);
            tv_btn_one = view.findViewById(R.id.tv_btn_one);
            tv_btn_two = view.findViewById(R.id.tv_btn_two);
            tv_btn_three = view.findViewById(R.id.tv_btn_three);
        }
    }

    /**
     * Each callback gets the tapped view and the holder's layout position at tap time;
     * onBtnOneClick, onBtnTwoClick and onBtnThreeClick belong to tv_btn_one, tv_btn_two and
     * tv_btn_three.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);

        void onItemLongClick(View itemView, int position);

        void onBtnOneClick(View btnOneView, int position);

        void onBtnTwoClick(View btnTwoView, int position);

        void onBtnThreeClick(View btnThreeView, int position);
    }
}
