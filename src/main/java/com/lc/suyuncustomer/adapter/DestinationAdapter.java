/*
 * Shows destination rows in a RecyclerView, each with an address, an icon and an action label. The
 * list is held by reference from setList, so the caller owns its contents. onBindViewHolder picks
 * text colour, icon, divider and label from the row's position relative to the list size, and
 * setUpItemEvent wires clicks to the registered listener. After the action label is clicked, the
 * adapter restyles that row and then calls notifyDataSetChanged so every row is bound again.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.bean.DestinationBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class DestinationAdapter extends RecyclerView.Adapter<DestinationAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before any caller supplies data.
     */
    private List<DestinationBean> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public DestinationAdapter(Context context) {
        this.context = context;
        // Passes the field's own empty list back to setList, so the field keeps that same empty
        // list.
        setList(list);
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to it show up once the
     * adapter is notified.
     */
    public void setList(List<DestinationBean> list) {
        this.list = list;
    }
    /**
     * Must be set before rows are bound, because setUpItemEvent attaches click handlers only when
     * this is non-null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public DestinationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_destination, parent, false);
        // Rescales the inflated row's child views through the helper before the holder looks them
        // up.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new DestinationAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DestinationAdapter.ViewHolder holder, final int position) {
        holder.tv_destination.setText(list.get(position).getAddress());
        // The colour is chosen from the text just set, so a row whose address equals this exact
        // string gets textBlack99 and any other address gets textBlack33.
        if (holder.tv_destination.getText().toString().equals("请选择目的地")) {
            holder.tv_destination.setTextColor(context.getResources().getColor(R.color.textBlack99));
        } else {
            holder.tv_destination.setTextColor(context.getResources().getColor(R.color.textBlack33));
        }
        // A single row gets the shou icon, no divider and the "添加" label. With several rows, only
        // the last gets "删除" and shou, while earlier rows get tu, a divider and "添加". Example:
        // with 3 rows, positions 0 and 1 show "添加" and position 2 shows "删除".
        if (list.size() == 1) {
            holder.view_divider.setVisibility(View.GONE);
            holder.iv_destination.setImageResource(R.mipmap.shou);
            holder.iv_add_address.setText("添加");
        } else if (list.size() > 1 && position == list.size() - 1) {
            holder.view_divider.setVisibility(View.GONE);
            holder.iv_destination.setImageResource(R.mipmap.shou);
            holder.iv_add_address.setText("删除");
        } else {
            holder.view_divider.setVisibility(View.VISIBLE);
            holder.iv_destination.setImageResource(R.mipmap.tu);
            holder.iv_add_address.setText("添加");
        }
        // Listeners are set again on every bind, replacing those from the holder's previous
        // position.
        setUpItemEvent(holder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public  TextView tv_destination;
        public ImageView iv_destination;
        public TextView iv_add_address;
        public View view_divider;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_destination = itemView.findViewById(R.id.tv_destination);
            iv_destination = itemView.findViewById(R.id.iv_destination);
            iv_add_address = itemView.findViewById(R.id.iv_add_address);
            view_divider = itemView.findViewById(R.id.view_divider);
        }
    }
    protected void setUpItemEvent(final DestinationAdapter.ViewHolder holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // matches the row's current place in the layout.
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
            holder.iv_add_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    // The listener runs first, so the size checks below see the list as the
                    // listener left it, for example after it added or removed an entry.
                    onItemClickListener.onAddOrDelete(holder.iv_add_address, layoutPosition);
                    if (list.size() == 1) {
                        holder.view_divider.setVisibility(View.GONE);
                        holder.iv_destination.setImageResource(R.mipmap.s_sy_yuan_hong);
                        holder.iv_add_address.setText("添加");
                    } else if (list.size() > 1 && layoutPosition == list.size() - 1) {
                        holder.view_divider.setVisibility(View.GONE);
                        holder.iv_destination.setImageResource(R.mipmap.s_sy_yuan_hong);
                        holder.iv_add_address.setText("删除");
                    } else {
                        holder.view_divider.setVisibility(View.VISIBLE);
                        holder.iv_destination.setImageResource(R.mipmap.s_sy_yuan_huang);
                        holder.iv_add_address.setText("添加");
                    }
                    // Rebinds every row, so onBindViewHolder recomputes the icons, dividers and
                    // labels from the current list size.
                    DestinationAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Both callbacks get the clicked view and its layout position. onAddOrDelete is fired from the
     * action label and onItemClick from the whole row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
        void onAddOrDelete(View view, int postion);
    }
}
