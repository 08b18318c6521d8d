/*
 * Binds PostCashDetail.CashDetail records into item_withdraw_record rows with no click handling.
 * onBindViewHolder turns pay_type into a label, shows order_money as a negative amount in a fixed
 * colour with agree_time, and hides the divider on the last row. The constructor's list is read by
 * reference, and the divider test uses its current size.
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
import com.lc.suyuncustomer.conn.PostCashDetail;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Withdrawal records: where the money went, the amount taken out and the time; same look as the
 * wallet records.
 */
public class WithdrawRecordAdapter extends RecyclerView.Adapter<WithdrawRecordAdapter.ViewHolder> {
    private Context context;
    private List<PostCashDetail.CashDetail> list = new ArrayList<>();

    public WithdrawRecordAdapter(Context context, List<PostCashDetail.CashDetail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_record, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PostCashDetail.CashDetail detail = list.get(position);
        // pay_type is what the withdrawal screen sends: "1" WeChat, "2" Alipay, "3" bank card.
        String type;
        // Comparing from the literal means a null or unknown pay_type falls through to the plain
        // 提现 label; e.g. "2" shows 提现到支付宝.
        if ("1".equals(detail.pay_type)) {
            type = "提现到微信";
        } else if ("2".equals(detail.pay_type)) {
            type = "提现到支付宝";
        } else if ("3".equals(detail.pay_type)) {
            type = "提现到银行卡";
        } else {
            type = "提现";
        }
        holder.tv_type.setText(type);
        // Always prefixed with a minus: an order_money of "100" shows as -100.
        holder.tv_money.setText("-" + detail.order_money);
        // Colour is set on every bind so every row shows the amount in the same colour.
        holder.tv_money.setTextColor(context.getResources().getColor(R.color.textBlack33));
        holder.tv_time.setText(detail.agree_time);
        // Recycled holders may come with the divider hidden, so both branches set it.
        if (position == list.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_type;
        public TextView tv_money;
        public TextView tv_time;
        /**
         * The divider under the row, kept as a LinearLayout and only shown or hidden.
         */
        public LinearLayout line;

        public ViewHolder(View view) {
            super(view);
            tv_type = view.findViewById(R.id.tv_type);
            tv_money = view.findViewById(R.id.tv_money);
            tv_time = view.findViewById(R.id.tv_time);
            line = view.findViewById(R.id.line);
        }
    }
}
