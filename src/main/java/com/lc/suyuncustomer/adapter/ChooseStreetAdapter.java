/*
 * Shows one row per street name and reports taps through OnItemClickListener. The click handler
 * reads the row's adapter position at click time, not at bind time, so the index it passes back is
 * still correct after rows move. A listener set after binding is still used, because the handler
 * reads the field when clicked.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.bean.StreetBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Street names of one district; the caller's list is held by reference and changed in place.
 */
public class ChooseStreetAdapter extends RecyclerView.Adapter<ChooseStreetAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private List<StreetBean> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ChooseStreetAdapter(Context context, List<StreetBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_street, parent, false);
        // Applies the library's screen scaling to each inflated row.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_street_name.setText(list.get(position).getZone_street_name());
        // A new listener is attached on every bind, so a recycled row never keeps the handler of
        // its earlier position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list sits in a plain RecyclerView with no header, so the adapter position
                // is the list index the caller uses.
                int pos = holder.getAdapterPosition();
                // NO_POSITION occurs while a row is being removed or a layout is pending; such a
                // click is dropped, as is any click made before a listener is set.
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_street_name;

        public ViewHolder(View view) {
            super(view);
            tv_street_name = view.findViewById(R.id.tv_street_name);
        }
    }
}
