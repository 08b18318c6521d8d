/*
 * Shows wallet transaction records in a RecyclerView, one row per PostMyWalletList.MyWalletList
 * from a list the caller owns. onCreateViewHolder inflates item_account_detail rows.
 * onBindViewHolder turns each record's price_type into a type label, a signed amount and a color,
 * then fills in the time and sets the divider. setUpItemEvent wires row clicks to the listener
 * from setOnItemClickListener, which must be set before rows are bound for their clicks to be
 * reported.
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
import com.lc.suyuncustomer.conn.PostMyWalletList;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailAdapter extends RecyclerView.Adapter<AccountDetailAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this with its argument, so the adapter reads the caller's list
     * directly. That list must be non-null, and after the caller changes it, a notify call is
     * needed before the rows and getItemCount reflect the change.
     */
    private List<PostMyWalletList.MyWalletList> list = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called; binding checks it each time, so only rows
     * bound after it is set get a click handler.
     */
    private OnItemClickListener onItemClickListener;

    public AccountDetailAdapter(Context context, List<PostMyWalletList.MyWalletList> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_detail, parent, false);
        // Each newly inflated row is passed once to the shared ScaleScreenHelperFactory instance
        // before the holder caches its views; recycled holders skip this step.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // price_type is compared as a string; a code outside the listed cases shows no type and the
        // amount without a sign.
        switch (list.get(position).price_type) {
            // Codes 1, 6, 7, 9 and 13 are shown as income: a plus sign before order_money and the
            // text_f16623 color. For example, price_type "6" with order_money "12.50" shows
            // "+12.50".
            case "1":
                holder.tv_type.setText("充值");
                holder.tv_money.setText("+" + list.get(position).order_money);
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.text_f16623));
                break;
            // Codes 2, 3, 4, 5 and 8 are shown as spending, with a minus sign and the textBlack33
            // color; order_money is joined as text, not parsed, so it is neither checked nor
            // reformatted.
            case "2":
                holder.tv_type.setText("提现");
                holder.tv_money.setText("-" + list.get(position).order_money);
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.textBlack33));
                break;
            case "3":
                holder.tv_type.setText("快递支付");
                holder.tv_money.setText("-" + list.get(position).order_money);
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.textBlack33));
                break;
            case "4":
                holder.tv_type.setText("货运支付");
                holder.tv_money.setText("-" + list.get(position).order_money);
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.textBlack33));
                break;
            case "5":
                holder.tv_type.setText("其他服务支付");
                holder.tv_money.setText("-" + list.get(position).order_money);
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.textBlack33));
                break;
            case "6":
                holder.tv_type.setText("订单退款");
                holder.tv_money.setText("+" + list.get(position).order_money);
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.text_f16623));
                break;
            case "7":
                holder.tv_type.setText("失效退款");
                holder.tv_money.setText("+" + list.get(position).order_money);
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.text_f16623));
                break;
            case "8":
                holder.tv_type.setText("贵重物品付款");
                holder.tv_money.setText("-" + list.get(position).order_money);
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.textBlack33));
                break;
            case "9":
                holder.tv_type.setText("货运线下收款");
                holder.tv_money.setText("+" + list.get(position).order_money);
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.text_f16623));
                break;
            case "13":
                holder.tv_type.setText("推荐奖励");
                holder.tv_money.setText("+" + list.get(position).order_money);
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.text_f16623));
                break;
            // The default branch still clears the label and resets the color because holders are
            // recycled; without it, a row with an unknown code would keep the text and color of
            // the record it last showed.
            default:
                holder.tv_type.setText("");
                holder.tv_money.setText(list.get(position).order_money);
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.textBlack33));
                break;
        }
        holder.tv_time.setText(list.get(position).create_time);
        // The divider is hidden only under the last row. The else branch is needed because a
        // recycled holder that once held the last row would otherwise keep its divider hidden.
        if (position == list.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        //监听
        setUpItemEvent(holder);
    }

    /**
     * 项绑定了监听
     */
    protected void setUpItemEvent(final ViewHolder holder) {
        // With no listener the row gets no click handler at all, and a holder bound earlier while
        // a listener existed keeps its old handler.
        if (this.onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // after inserts or removals the listener gets the row's current layout index.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live size of the caller's list, so it throws if the constructor was given
        // null.
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_type;
        public TextView tv_money;
        public TextView tv_time;
        public LinearLayout line;

        /**
         * Looks up the four child views once per inflated row, so binding does not search the view
         * hierarchy again.
         */
        public ViewHolder(View view) {
            super(view);
            tv_type = view.findViewById(R.id.tv_type);
            tv_money = view.findViewById(R.id.tv_money);
            tv_time = view.findViewById(R.id.tv_time);
            line = view.findViewById(R.id.line);
        }
    }


}
