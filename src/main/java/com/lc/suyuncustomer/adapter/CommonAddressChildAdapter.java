/*
 * Lists the addresses of one route as rows with a circle icon and a divider, and each row's look
 * is decided by its place in the list: first, last or in between. CommonAddressParentAdapter
 * creates one of these per parent row and hands it that entry's address list.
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
import com.lc.suyuncustomer.bean.CommonAddressChildBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用地址子Adapter
 */
public class CommonAddressChildAdapter extends RecyclerView.Adapter<CommonAddressChildAdapter.ViewHolder> {
    private List<CommonAddressChildBean> list = new ArrayList<>();
    private Context context;

    public CommonAddressChildAdapter(Context context, List<CommonAddressChildBean> list) {
        this.context = context;
        // Keeps the caller's list itself; getItemCount and the first/last checks read its current
        // size.
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_child, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonAddressChildAdapter.ViewHolder holder, int position) {
        holder.view_divider.setVisibility(View.VISIBLE);
        // The first check wins: with a single address, position 0 is also the last, so that row
        // gets the first-row icon and keeps its divider. With three addresses, rows 0, 1 and 2 get
        // s_sy_yuan_lu, s_sy_yuan_huang and s_sy_yuan_hong, and only row 2 loses its divider.
        if (position == 0) {
            holder.iv_circle.setImageResource(R.mipmap.s_sy_yuan_lu);

        } else if (position == list.size() - 1) {
            // Only the last row hides its divider; every row shows it first, so a recycled
            // last-row holder reused elsewhere shows it again.
            holder.view_divider.setVisibility(View.GONE);
            holder.iv_circle.setImageResource(R.mipmap.s_sy_yuan_hong);
        } else {
            holder.iv_circle.setImageResource(R.mipmap.s_sy_yuan_huang);
        }
        holder.tv_address.setText(list.get(position).getAddress());

    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_address  ;
        public ImageView iv_circle;
        public View view_divider;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_address=itemView.findViewById(R.id.tv_address);
            iv_circle=itemView.findViewById(R.id.iv_circle);
            view_divider=itemView.findViewById(R.id.view_divider);
        }
    }


}
