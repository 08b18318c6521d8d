/*
 * Binds freight orders to RecyclerView rows. Each order's string status and payment codes become a
 * status label, up to two payment lines and up to two action buttons, and its stops become a
 * departure, up to three intermediate points and a destination. The owner passes the order list
 * and a VIP flag to the constructor and registers an OnItemClickListener. onBindViewHolder fills a
 * row, then calls setUpItemEvent, which forwards row taps, long presses and the two button taps to
 * that listener with the row's current layout position. ViewHolder caches the child views once per
 * inflated row, so each bind must set the visibility of any view a previous order may have
 * changed.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostFreightOrderList;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are recycled, so a view that a bind leaves untouched keeps what the previous order in that
 * holder set on it. For that reason the status branches set payment-line and button-bar visibility
 * explicitly.
 */
public class FreightOrderAdapter extends RecyclerView.Adapter<FreightOrderAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list with its argument and keeps it by reference, so
     * later changes to the caller's list appear after a notify call; a null list would make
     * getItemCount throw.
     */
    private List<PostFreightOrderList.OrderList> list=new ArrayList<>();
    private Context context;
    /**
     * Read on every bind. When true, the paid statuses show freight and value_service_price as two
     * paid lines instead of the pay_amount and markup lines. A change takes effect only after the
     * rows are rebound.
     */
    public boolean isVip;

    public FreightOrderAdapter(Context context, List<PostFreightOrderList.OrderList> list,boolean isVip) {
        this.context = context;
        this.list = list;
        this.isVip=isVip;
    }
    /**
     * Must be set before rows are bound, because setUpItemEvent attaches handlers only when this
     * is non-null at bind time.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item proper layout params
        // without adding it; the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_freight_order, parent, false);
        // The inflated root goes to the screen-scale helper before the ViewHolder caches its
        // children.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FreightOrderAdapter.ViewHolder holder, final int position) {
        // pay_type, order_status and the flag strings compared with equals below must be non-null,
        // since a switch on a null String and a method call on a null reference both throw
        // NullPointerException.
        holder.tv_truck_type.setText(list.get(position).car_type);
        holder.tv_time.setText(list.get(position).create_time);
        holder.tv_order_num.setText("订单编号："+list.get(position).order_number);
        holder.tv_order_value.setText("￥"+list.get(position).price);
        // Payment-method label used inside the pay_amount lines. Codes "1" to "6" pick a named
        // method and any other code keeps this default; for example, a pay_type of "7" shows as
        // 其他.
        String pay_type="其他";
        switch (list.get(position).pay_type){
            case "1":
                pay_type="微信";
                break;
            case "2":
                pay_type="支付宝";
                break;
            case "3":
                pay_type="余额";
                break;
            case "4":
                pay_type="扫码支付";
                break;
            case "5":
                pay_type="货到付款";
                break;
            case "6":
                pay_type="云闪付";
                break;
        }
        holder.tv_btn_two.setVisibility(View.VISIBLE);
        // Order status drives the label, both payment lines and the button bar. Statuses "2", "3",
        // "9", "10" and "11" only set a label and hide both payment lines and the buttons.
        switch (list.get(position).order_status){
            case "2":
                holder.tv_order_status.setText("已取消");
                holder.tv_payed.setVisibility(View.GONE);
                holder.tv_no_pay.setVisibility(View.GONE);
                holder.ll_btn.setVisibility(View.GONE);

                break;
            case "3":
                holder.tv_order_status.setText("已取消");
                holder.tv_payed.setVisibility(View.GONE);
                holder.tv_no_pay.setVisibility(View.GONE);
                holder.ll_btn.setVisibility(View.GONE);

                break;
            case "4":
                // Status "4" shows pay_amount as unpaid and shows the markup line only when if_add
                // is "1". Its one action is tv_btn_two as a cancel button.
                holder.tv_order_status.setText("等待司机接单");
                holder.tv_payed.setVisibility(View.VISIBLE);
                // Amounts are concatenated after the ￥ sign exactly as the server strings give
                // them, with no number formatting.
                holder.tv_payed.setText("未支付("+pay_type+")：￥"+list.get(position).pay_amount);
                if(list.get(position).if_add.equals("1")){
                    holder.tv_no_pay.setVisibility(View.VISIBLE);
                    holder.tv_no_pay.setText("未支付(加价)：￥"+list.get(position).jpay_amount);

                }else{
                    holder.tv_no_pay.setVisibility(View.GONE);
                }
                holder.tv_btn_one.setVisibility(View.GONE);
                holder.tv_btn_two.setText("取消订单");
                holder.ll_btn.setVisibility(View.VISIBLE);
                break;
            case "5":
                // Status "5" uses the same label as "4" but shows pay_amount as already paid.
                holder.tv_order_status.setText("等待司机接单");
                if(isVip){
                    holder.tv_payed.setVisibility(View.VISIBLE);
                    holder.tv_no_pay.setVisibility(View.VISIBLE);
                    holder.tv_payed.setText("已支付(运费)：￥"+list.get(position).freight);
                    holder.tv_no_pay.setText("已支付(保费)：￥"+list.get(position).value_service_price);

                }else{
                    holder.tv_payed.setVisibility(View.VISIBLE);
                    holder.tv_payed.setText("已支付("+pay_type+")：￥"+list.get(position).pay_amount);

                    // For non-VIP rows the markup line depends on oa_status: "1" shows jpay_amount
                    // as unpaid, "5" shows it as paid, and any other oa_status, or an if_add other
                    // than "1", hides the line.
                    if(list.get(position).if_add.equals("1")&&list.get(position).oa_status.equals("1")){
                        holder.tv_no_pay.setText("未支付(加价)：￥"+list.get(position).jpay_amount);
                        holder.tv_no_pay.setVisibility(View.VISIBLE);
                    }else if(list.get(position).if_add.equals("1")&&list.get(position).oa_status.equals("5")){
                        holder.tv_no_pay.setVisibility(View.VISIBLE);
                        holder.tv_no_pay.setText("已支付(加价)：￥"+list.get(position).jpay_amount);
                    }else{
                        holder.tv_no_pay.setVisibility(View.GONE);
                    }
                }
                holder.tv_btn_one.setVisibility(View.GONE);
                holder.tv_btn_two.setText("取消订单");
                holder.ll_btn.setVisibility(View.VISIBLE);

                break;
            case "6":
                holder.tv_order_status.setText("已接单");
                holder.tv_payed.setVisibility(View.VISIBLE);
                if(isVip){
                    holder.tv_no_pay.setVisibility(View.VISIBLE);
                    holder.tv_payed.setText("已支付(运费)：￥"+list.get(position).freight);
                    holder.tv_no_pay.setText("已支付(保费)：￥"+list.get(position).value_service_price);

                }else{
                    // if_hdfk selects how pay_amount is worded: "1" shows it as unpaid and "0"
                    // shows it as paid.
                    if(list.get(position).if_hdfk.equals("1")){
                        holder.tv_payed.setText("未支付("+pay_type+")：￥"+list.get(position).pay_amount);
                    }else if(list.get(position).if_hdfk.equals("0")){
                        holder.tv_payed.setText("已支付("+pay_type+")：￥"+list.get(position).pay_amount);
                    }

                    if(list.get(position).if_add.equals("1")&&list.get(position).oa_status.equals("1")){
                        holder.tv_no_pay.setVisibility(View.VISIBLE);
                        holder.tv_no_pay.setText("未支付(加价)：￥"+list.get(position).jpay_amount);
                    }else if(list.get(position).if_add.equals("1")&&list.get(position).oa_status.equals("5")){
                        holder.tv_no_pay.setVisibility(View.VISIBLE);
                        holder.tv_no_pay.setText("已支付(加价)：￥"+list.get(position).jpay_amount);
                    }else if(list.get(position).if_add.equals("0")){
                        holder.tv_no_pay.setVisibility(View.GONE);
                    }
                }
                holder.tv_btn_one.setVisibility(View.GONE);
                holder.tv_btn_two.setText("取消订单");
                holder.ll_btn.setVisibility(View.VISIBLE);

                break;
            case "7":
                // Status "7" hides the whole button bar, so it leaves the buttons' text and
                // visibility as they were. Its payment lines follow the same rules as status "6".
                holder.tv_order_status.setText("已装车");
                holder.ll_btn.setVisibility(View.GONE);
                holder.tv_payed.setVisibility(View.VISIBLE);
                if(isVip){
                    holder.tv_no_pay.setVisibility(View.VISIBLE);
                    holder.tv_payed.setText("已支付(运费)：￥"+list.get(position).freight);
                    holder.tv_no_pay.setText("已支付(保费)：￥"+list.get(position).value_service_price);

                }else{
                    if(list.get(position).if_hdfk.equals("1")){
                        holder.tv_payed.setText("未支付("+pay_type+")：￥"+list.get(position).pay_amount);
                    }else if(list.get(position).if_hdfk.equals("0")){
                        holder.tv_payed.setText("已支付("+pay_type+")：￥"+list.get(position).pay_amount);
                    }
                    if(list.get(position).if_add.equals("1")&&list.get(position).oa_status.equals("1")){
                        holder.tv_no_pay.setVisibility(View.VISIBLE);
                        holder.tv_no_pay.setText("未支付(加价)：￥"+list.get(position).jpay_amount);
                    }else if(list.get(position).if_add.equals("1")&&list.get(position).oa_status.equals("5")){
                        holder.tv_no_pay.setVisibility(View.VISIBLE);
                        holder.tv_no_pay.setText("已支付(加价)：￥"+list.get(position).jpay_amount);
                    }else if(list.get(position).if_add.equals("0")){
                        holder.tv_no_pay.setVisibility(View.GONE);
                    }
                }

                break;
            case "8":
                // Status "8" is the only status that can show tv_btn_one. Its button labels follow
                // payment: an outstanding amount offers online payment on tv_btn_one, otherwise
                // tv_btn_two offers a review.
                holder.tv_order_status.setText("已送达");
                holder.tv_payed.setVisibility(View.VISIBLE);
                if(isVip){
                    holder.tv_no_pay.setVisibility(View.VISIBLE);
                    holder.tv_payed.setText("已支付(运费)：￥"+list.get(position).freight);
                    holder.tv_no_pay.setText("已支付(保费)：￥"+list.get(position).value_service_price);
                    // VIP rows are treated as fully paid here, so only the review button is
                    // offered.
                    holder.tv_btn_one.setVisibility(View.GONE);
                    holder.tv_btn_two.setText("发表评价");

                }else{
                    if(list.get(position).if_hdfk.equals("1")){
                        // hdfk_pay "1" shows pay_amount as paid and offers the review button; "0"
                        // shows it as unpaid and offers online payment.
                        if(list.get(position).hdfk_pay.equals("1")){
                            //已付款
                            holder.tv_payed.setVisibility(View.VISIBLE);
                            holder.tv_payed.setText("已支付("+pay_type+")：￥"+list.get(position).pay_amount);
                            holder.tv_btn_one.setVisibility(View.GONE);
                            holder.tv_btn_two.setText("发表评价");
                        }else if(list.get(position).hdfk_pay.equals("0")){
                            //未付款
                            holder.tv_payed.setVisibility(View.VISIBLE);
                            holder.tv_payed.setText("未支付("+pay_type+")：￥"+list.get(position).pay_amount);
                            holder.tv_btn_one.setVisibility(View.VISIBLE);
                            holder.tv_btn_one.setText("线上支付");
                            // tv_btn_two is hidden here; every bind shows it again before the
                            // status switch.
                            holder.tv_btn_two.setVisibility(View.GONE);
                            holder.tv_btn_two.setText("扫码支付");

                        }
                        // This markup check runs after the hdfk_pay check and overrides its
                        // buttons, so an unpaid markup wins. For example, hdfk_pay "1" with if_add
                        // "1" and oa_status "1" first sets the review button, then switches to
                        // online payment on tv_btn_one with tv_btn_two hidden.
                        if(list.get(position).if_add.equals("1")&&list.get(position).oa_status.equals("1")){
                            holder.tv_no_pay.setVisibility(View.VISIBLE);
                            holder.tv_no_pay.setText("未支付(加价)：￥"+list.get(position).jpay_amount);
                            holder.tv_btn_one.setVisibility(View.VISIBLE);
                            holder.tv_btn_one.setText("线上支付");
                            holder.tv_btn_two.setVisibility(View.GONE);
                            holder.tv_btn_two.setText("扫码支付");

                        }else if(list.get(position).if_add.equals("1")&&list.get(position).oa_status.equals("5")){
                            holder.tv_no_pay.setVisibility(View.VISIBLE);
                            holder.tv_no_pay.setText("已支付(加价)：￥"+list.get(position).jpay_amount);
                            holder.tv_btn_one.setVisibility(View.GONE);
                            // A paid markup hides tv_btn_one and changes tv_btn_two's text without
                            // touching its visibility.
                            holder.tv_btn_two.setText("发表评价");

                        }else if(list.get(position).if_add.equals("0")){
                            holder.tv_no_pay.setVisibility(View.GONE);
                        }

                    }else if(list.get(position).if_hdfk.equals("0")){
                        // With if_hdfk "0", pay_amount is shown as paid, so only the markup state
                        // decides the buttons.
                        holder.tv_payed.setVisibility(View.VISIBLE);
                        holder.tv_payed.setText("已支付("+pay_type+")：￥"+list.get(position).pay_amount);
                        if(list.get(position).if_add.equals("1")&&list.get(position).oa_status.equals("1")){
                            //加价未付款
                            holder.tv_no_pay.setVisibility(View.VISIBLE);
                            holder.tv_no_pay.setText("未支付(加价)：￥"+list.get(position).jpay_amount);
                            holder.tv_btn_one.setVisibility(View.VISIBLE);
                            holder.tv_btn_one.setText("线上支付");
                            holder.tv_btn_two.setVisibility(View.GONE);
                            holder.tv_btn_two.setText("扫码支付");

                        }else if(list.get(position).if_add.equals("1")&&list.get(position).oa_status.equals("5")){
                            //加价已付款
                            holder.tv_no_pay.setVisibility(View.VISIBLE);
                            holder.tv_no_pay.setText("已支付(加价)：￥"+list.get(position).jpay_amount);
                            holder.tv_btn_one.setVisibility(View.GONE);
                            holder.tv_btn_two.setText("发表评价");

                        }else if(list.get(position).if_add.equals("0")){

                            holder.tv_no_pay.setVisibility(View.GONE);
                            holder.tv_btn_one.setVisibility(View.GONE);
                            holder.tv_btn_two.setText("发表评价");
                        }

                    }
                }
                // The bar is shown after all the branches above, so every status-8 row displays it
                // whichever buttons those branches left visible.
                holder.ll_btn.setVisibility(View.VISIBLE);

                break;
            case "9":
                holder.tv_order_status.setText("已评价");
                holder.tv_payed.setVisibility(View.GONE);
                holder.tv_no_pay.setVisibility(View.GONE);
                holder.ll_btn.setVisibility(View.GONE);

                break;
            case "10":
                holder.tv_order_status.setText("已退款");
                holder.tv_payed.setVisibility(View.GONE);
                holder.tv_no_pay.setVisibility(View.GONE);
                holder.ll_btn.setVisibility(View.GONE);

                break;
            case "11":
                holder.tv_order_status.setText("已失效");
                holder.tv_payed.setVisibility(View.GONE);
                holder.tv_no_pay.setVisibility(View.GONE);
                holder.ll_btn.setVisibility(View.GONE);

                break;
        }
     // Stops are read in order from addressList: the first is the departure, the last is the
     // destination, and the stops between fill the path rows, whose wrappers are hidden when
     // unused. For example, 4 entries put indices 1 and 2 in path one and path two and hide path
     // three. Only sizes 2 to 5 are handled; any other size changes none of these views.
     switch(list.get(position).addressList.size()){
         case 2:
             holder.tv_departure.setText(list.get(position).addressList.get(0).address);
             holder.tv_destination.setText(list.get(position).addressList.get(1).address);
             holder.ll_path_one.setVisibility(View.GONE);
             holder.ll_path_two.setVisibility(View.GONE);
             holder.ll_path_three.setVisibility(View.GONE);
             break;
         case 3:
             holder.tv_departure.setText(list.get(position).addressList.get(0).address);
             holder.tv_path_one.setText(list.get(position).addressList.get(1).address);
             holder.tv_destination.setText(list.get(position).addressList.get(2).address);
             holder.ll_path_one.setVisibility(View.VISIBLE);
             holder.ll_path_two.setVisibility(View.GONE);
             holder.ll_path_three.setVisibility(View.GONE);
             break;
         case 4:
             holder.tv_departure.setText(list.get(position).addressList.get(0).address);
             holder.tv_path_one.setText(list.get(position).addressList.get(1).address);
             holder.tv_path_two.setText(list.get(position).addressList.get(2).address);
             holder.tv_destination.setText(list.get(position).addressList.get(3).address);
             holder.ll_path_one.setVisibility(View.VISIBLE);
             holder.ll_path_two.setVisibility(View.VISIBLE);
             holder.ll_path_three.setVisibility(View.GONE);
             break;
         case 5:
             holder.tv_departure.setText(list.get(position).addressList.get(0).address);
             holder.tv_path_one.setText(list.get(position).addressList.get(1).address);
             holder.tv_path_two.setText(list.get(position).addressList.get(2).address);
             holder.tv_path_three.setText(list.get(position).addressList.get(3).address);
             holder.tv_destination.setText(list.get(position).addressList.get(4).address);
             holder.ll_path_one.setVisibility(View.VISIBLE);
             holder.ll_path_two.setVisibility(View.VISIBLE);
             holder.ll_path_three.setVisibility(View.VISIBLE);
             break;
     }
        // Handlers are attached again on every bind, so a recycled holder forwards to the listener
        // that is current at bind time.
        setUpItemEvent(holder);
    }
    /**
     * Each handler reads getLayoutPosition when it fires instead of capturing the bind position. A
     * tap therefore reports the row's current place even after items have moved without a rebind.
     */
    protected void setUpItemEvent(final FreightOrderAdapter.ViewHolder holder) {
        // With no listener set, nothing is attached, and a holder bound earlier keeps its previous
        // handlers.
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
                    // Returning true consumes the long press, so the click handler does not fire
                    // as well.
                    return true;
                }
            });
            // The callback receives the button view itself. What the tap means depends on the
            // label the status branch set: tv_btn_two is a cancel button for statuses "4" to "6"
            // and a review or 扫码支付 button for status "8".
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
        }

    }
    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so the list must not change size without a matching
        // notify call.
        return list.size();
    }


    /**
     * Holds direct references to every child that onBindViewHolder changes, looked up once when
     * the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_truck_type,tv_time,tv_order_status,tv_departure,tv_path_one,tv_path_two,tv_path_three,tv_destination,
                tv_order_num,tv_order_value,tv_payed,tv_no_pay,tv_btn_one,tv_btn_two;
        /**
         * The ll_path_* layouts wrap the optional stop rows and ll_btn wraps both action buttons;
         * binds hide these wrappers rather than the TextViews inside them.
         */
        public LinearLayout ll_path_one,ll_path_two,ll_path_three,ll_btn;
        public ViewHolder(View view) {
            super(view);
            tv_truck_type = view.findViewById(R.id.tv_truck_type);
            tv_time = view.findViewById(R.id.tv_time);
            tv_order_status = view.findViewById(R.id.tv_order_status);
            tv_departure = view.findViewById(R.id.tv_departure);
            tv_path_one = view.findViewById(R.id.tv_path_one);
            tv_path_two = view.findViewById(R.id.tv_path_two);
            tv_path_three = view.findViewById(R.id.tv_path_three);
            tv_destination = view.findViewById(R.id.tv_destination);
            ll_path_one = view.findViewById(R.id.ll_path_one);
            ll_path_two = view.findViewById(R.id.ll_path_two);
            ll_path_three = view.findViewById(R.id.ll_path_three);
            tv_order_num = view.findViewById(R.id.tv_order_num);
            tv_order_value = view.findViewById(R.id.tv_order_value);
            tv_payed = view.findViewById(R.id.tv_payed);
            tv_no_pay = view.findViewById(R.id.tv_no_pay);
            ll_btn = view.findViewById(R.id.ll_btn);
            tv_btn_one = view.findViewById(R.id.tv_btn_one);
            tv_btn_two = view.findViewById(R.id.tv_btn_two);
        }
    }

    /**
     * Positions are layout positions read when the event fires, and they index the adapter's list
     * as long as no update is pending.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
        void onBtnOneClick(View view, int position);
        void onBtnTwoClick(View view, int position);
    }
}
