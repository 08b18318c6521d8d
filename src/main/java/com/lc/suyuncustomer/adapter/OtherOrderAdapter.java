/*
 * Lists "other service" orders as cards. Each card shows the service name, address, contact,
 * phone, remark, order number and amount. The string order_status sets the status label and
 * decides whether the button row shows; for a pending-payment order, check_status also decides
 * whether the first button shows. An optional listener gets four callbacks, each with the card's
 * current layout position: row click, row long click, first button (onlinePayClick) and second
 * button (onCancelOrderClick).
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
import com.lc.suyuncustomer.conn.PostOtherServiceList;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class OtherOrderAdapter extends RecyclerView.Adapter<OtherOrderAdapter.ViewHolder> {
    private List<PostOtherServiceList.OtherServiceList> list = new ArrayList<>();
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_service,tv_order_status,tv_service_address, tv_contact, tv_phone, tv_remark, tv_order_num, tv_order_value,tv_btn_one,tv_btn_two;
        public LinearLayout ll_btn;
        public ViewHolder(View view) {
            super(view);
            tv_service = view.findViewById(R.id.tv_service);
            tv_order_status = view.findViewById(R.id.tv_order_status);
            tv_service_address = view.findViewById(R.id.tv_service_address);
            tv_contact = view.findViewById(R.id.tv_contact);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_remark = view.findViewById(R.id.tv_remark);
            tv_order_num = view.findViewById(R.id.tv_order_num);
            tv_order_value = view.findViewById(R.id.tv_order_value);
            ll_btn = view.findViewById(R.id.ll_btn);
            tv_btn_one = view.findViewById(R.id.tv_btn_one);
            tv_btn_two = view.findViewById(R.id.tv_btn_two);
        }
    }

    private OnItemClickListener onItemClickListener;
    private Context context;
    public int status = 1;

    public interface OnItemClickListener {

        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);
        void onCancelOrderClick(View view, int postion);
        void onlinePayClick(View view, int postion);
    }

    public OtherOrderAdapter(Context context, List<PostOtherServiceList.OtherServiceList> list, int status) {
        this.context = context;
        this.list = list;
        this.status = status;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_order, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_service.setText(list.get(position).service_name);
        holder.tv_service_address.setText(list.get(position).address);
        holder.tv_contact.setText(list.get(position).user_name);
        holder.tv_phone.setText(list.get(position).phone);
        holder.tv_remark.setText(list.get(position).content);
        holder.tv_order_num.setText("订单编号：" + list.get(position).order_number);
        // The amount is shown as a currency sign followed by the raw pay_amount text, with no
        // number formatting.
        holder.tv_order_value.setText("￥" + list.get(position).pay_amount);

        // order_status is compared as a string. A value outside "1" to "6" matches no case, so the
        // status label and button row keep whatever the layout or a reused card last had.
        switch (list.get(position).order_status) {
            // Only state "1" shows the button row. Here check_status "0" hides the first button
            // but keeps its space, and "1" shows it. Any other value leaves that button as it was.
            case "1":
                holder.tv_order_status.setText("待支付");
                holder.ll_btn.setVisibility(View.VISIBLE);
                if(list.get(position).check_status.equals("0")){
                    holder.tv_btn_one.setVisibility(View.INVISIBLE);
                }else if(list.get(position).check_status.equals("1")){
                    holder.tv_btn_one.setVisibility(View.VISIBLE);
                }
                holder.tv_btn_two.setText("取消订单");
                break;
            // States "2" to "6" hide the whole button row with GONE, so it takes no space. States
            // "4" and "5" share the same label.
            case "2":
                holder.tv_order_status.setText("已取消");
                holder.ll_btn.setVisibility(View.GONE);
                break;
            case "3":
                holder.tv_order_status.setText("已关闭");
                holder.ll_btn.setVisibility(View.GONE);
                break;
            case "4":
                holder.tv_order_status.setText("进行中");
                holder.ll_btn.setVisibility(View.GONE);
                break;
            case "5":
                holder.tv_order_status.setText("进行中");
                holder.ll_btn.setVisibility(View.GONE);
                break;
            case "6":
                holder.tv_order_status.setText("已完成");
                holder.ll_btn.setVisibility(View.GONE);
                break;
        }
        setUpItemEvent(holder);
    }

    protected void setUpItemEvent(final ViewHolder holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press, so a normal click is not also
                    // delivered when the finger lifts.
                    return true;
                }
            });
            // The first button reports onlinePayClick. It is clickable only while visible, which
            // is only in state "1" with check_status "1".
            holder.tv_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onlinePayClick(holder.tv_btn_one, position);
                }
            });
            // The second button always reports onCancelOrderClick; it is reachable only in state
            // "1", where its label is set.
            holder.tv_btn_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onCancelOrderClick(holder.tv_btn_two, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
