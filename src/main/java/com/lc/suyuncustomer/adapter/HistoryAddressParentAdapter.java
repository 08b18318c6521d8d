/*
 * Lists saved address records as cards, each holding a nested list of that record's stops drawn by
 * HistoryAddressChildAdapter. Binding a card builds a new child adapter over the record's
 * getAddress() list and installs it in the card's embedded recycler. Each card has two text
 * buttons, and both report to one listener with the card's layout position: the choose button
 * calls onItemClick and the delete button calls onItemDeleteClick.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.bean.CommonAddressBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.view.AppAdaptRecycler;

import java.util.ArrayList;
import java.util.List;

public class HistoryAddressParentAdapter extends RecyclerView.Adapter<HistoryAddressParentAdapter.ViewHolder>{
    private List<CommonAddressBean> list = new ArrayList<>();
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_cancel,tv_choose;
        private AppAdaptRecycler adaptList;
        /**
         * Replaced on every bind, so it always wraps the stop list of the record currently shown
         * in this card.
         */
        private HistoryAddressChildAdapter historyAddressChildAdapter;
        public ViewHolder(View view) {
            super(view);
            tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_choose = view.findViewById(R.id.tv_choose);
            adaptList = view.findViewById(R.id.adaptList);
        }
    }

    private OnItemClickListener onItemClickListener;
    private Context context;

    public interface OnItemClickListener {
        void onItemDeleteClick(View view, int postion);
        void onItemClick(View view, int postion);
    }

    public HistoryAddressParentAdapter(Context context, List<CommonAddressBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_parent, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Each card gets its own recycled-view pool, so child rows are not shared between the
        // nested lists of different cards.
        viewHolder.adaptList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both button labels and the delete button's visibility are set again on every bind, so a
        // reused card never keeps another state.
        holder.tv_cancel.setText("删除地址");
        holder.tv_cancel.setVisibility(View.VISIBLE);
        holder.tv_choose.setText(context.getString(R.string.setCommon));
        // A new LinearLayoutManager, vertical by default, is installed on every bind along with
        // the new child adapter.
        holder.adaptList.setLayoutManager(new LinearLayoutManager(context));
        // The child adapter holds the record's own stop list, so the stops show in the order the
        // record stores them.
        holder.historyAddressChildAdapter = new HistoryAddressChildAdapter(context, list.get(position).getAddress());
        holder.adaptList.setAdapter(holder.historyAddressChildAdapter);
        holder.historyAddressChildAdapter.notifyDataSetChanged();
        setUpItemEvent(holder);
    }

    protected void setUpItemEvent(final ViewHolder holder) {
        if (onItemClickListener != null) {
            holder.tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the choose button reports the card's current layout position
                    // through onItemClick.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.tv_choose, position);
                }
            });
            holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete button goes to a separate callback, so the listener can tell
                    // removal from selection for the same position.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemDeleteClick(holder.tv_cancel, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
