/*
 * Shows saved routes, each row holding a nested list of that route's addresses and two actions,
 * choose and cancel. On every bind the row gets a fresh CommonAddressChildAdapter over the route's
 * address list. Taps on the two actions go to the registered listener with the row's current
 * layout position. Listeners are attached only during binding, so setOnItemClickListener must be
 * called before rows bind.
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

/**
 * 常用地址父亲Adapter
 */
public class CommonAddressParentAdapter extends RecyclerView.Adapter<CommonAddressParentAdapter.ViewHolder> {
    private List<CommonAddressBean> list = new ArrayList<>();
    private Context context;
    // 监听事件
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CommonAddressParentAdapter(Context context, List<CommonAddressBean> list) {
        this.context = context;
        // Keeps the caller's list itself; each entry's getAddress list is handed on to a child
        // adapter.
        this.list = list;
    }

    /**
     * 创建视图ViewHolder，相当于getView中创建convertView并设置tag的部分
     *
     * @return ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_parent, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ViewHolder vh = new ViewHolder(view);
        // Created once per parent holder, so child holders are cached within that row's list and
        // are never shared with another row.
        vh.adaptList.setRecycledViewPool(new RecyclerView.RecycledViewPool());//嵌套列表使用单独的复用池
        return vh;
    }

    /**
     * 绑定视图ViewHolder，相当于getView中绑定ViewHolder并向UI填充数据的部分
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Text and visibility are set on every bind so that reused holders start from the same
        // state.
        holder. tv_choose.setText(context.getResources().getString(R.string.chooseThisWay));
        holder.tv_cancel.setVisibility(View.VISIBLE);
        // A new layout manager and child adapter are built on every bind, so a reused holder drops
        // the previous route's addresses instead of updating them.
        holder.adaptList.setLayoutManager(new LinearLayoutManager(context));
        holder.commonAddressChildAdapter = new CommonAddressChildAdapter(context, list.get(position).getAddress());
        holder.adaptList.setAdapter(holder.commonAddressChildAdapter);
        holder.commonAddressChildAdapter.notifyDataSetChanged();

        setUpItemEvent(holder);
    }

    /**
     * Re-attaches both handlers on each bind; each reads getLayoutPosition at tap time.
     * onItemClick receives tv_choose rather than the whole row.
     */
    protected void setUpItemEvent(final ViewHolder holder) {
        if (onItemClickListener != null) {

            holder. tv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder. tv_choose, layoutPosition);
                }
            });

            holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemCancelClick(holder.tv_cancel, layoutPosition);
                }
            });
        }
    }

    /**
     * 返回要显示的item数量
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Private fields, reachable from the outer adapter because it encloses this class.
         */
        private AppAdaptRecycler adaptList;
        private CommonAddressChildAdapter commonAddressChildAdapter;//子Adapter
        private TextView tv_choose, tv_cancel;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_cancel = itemView.findViewById(R.id.tv_cancel);
            tv_choose = itemView.findViewById(R.id.tv_choose);
            adaptList = itemView.findViewById(R.id.adaptList);

        }
    }

    /**
     * onItemClick fires for tv_choose and onItemCancelClick for tv_cancel; no handler is set on
     * the row itself.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);

        void onItemCancelClick(View itemView, int position);
    }


}
