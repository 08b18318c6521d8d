/*
 * Binds PostMineRecom.MineRecom records into item_recomment_person rows showing user_name, mobile
 * and create_time. Unlike the other list adapters here, only the 明细 text view is clickable, and
 * its handler reports the list index stored on the holder through onMingXi. onBindViewHolder sets
 * both that index and a fresh click handler on every bind, and the list is the constructor's, read
 * by reference.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostMineRecom;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * People the user referred: name, phone and date, each with a "明细" (earnings detail) button.
 */
public class RecommentPersonAdapter extends RecyclerView.Adapter<RecommentPersonAdapter.ViewHolder> {
    private Context context;
    private List<PostMineRecom.MineRecom> list = new ArrayList<>();
    /**
     * May stay null; the 明细 handler checks it at click time, so it can be set after rows are
     * bound.
     */
    private OnItemClickListener onItemClickListener;

    public RecommentPersonAdapter(Context context, List<PostMineRecom.MineRecom> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recomment_person, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PostMineRecom.MineRecom recom = list.get(position);
        holder.tv_name.setText(recom.user_name);
        holder.tv_mobile.setText(recom.mobile);
        holder.tv_time.setText(recom.create_time);
        // The list index is kept on the holder: the caller reads list.get(pos) directly, and a
        // position taken from the XRecyclerView would count its header row.
        holder.index = position;
        // A new handler replaces the old one on each bind; it reads holder.index when tapped, so a
        // recycled holder reports the row it was last bound to.
        holder.tv_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMingXi(holder.index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onMingXi(int pos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_mobile;
        public TextView tv_time;
        public TextView tv_mingxi;
        /**
         * Package-private; written on each bind and read only by the 明细 click handler.
         */
        int index;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_mobile = view.findViewById(R.id.tv_mobile);
            tv_time = view.findViewById(R.id.tv_time);
            tv_mingxi = view.findViewById(R.id.tv_mingxi);
        }
    }
}
