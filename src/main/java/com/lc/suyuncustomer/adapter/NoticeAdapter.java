/*
 * Binds PostMessageList.MessageList records into item_notice rows, copying title, create_time and
 * describe into three TextViews with no formatting. Rows are inflated and scaled in
 * onCreateViewHolder, filled in onBindViewHolder, and wired to the optional listener by
 * setUpItemEvent on each bind. The adapter keeps the caller's list, so a removed message must be
 * taken out of that list and followed by a notify call before the row disappears.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostMessageList;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages: title, time and summary, with click (open) and long-click (delete)
 * callbacks.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    private Context context;
    private List<PostMessageList.MessageList> list = new ArrayList<>();
    /**
     * Null until set; with no listener, rows get no click or long-click handlers.
     */
    private OnItemClickListener onItemClickListener;

    public NoticeAdapter(Context context, List<PostMessageList.MessageList> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PostMessageList.MessageList message = list.get(position);
        holder.tv_title.setText(message.title);
        holder.tv_time.setText(message.create_time);
        holder.tv_describe.setText(message.describe);
        // Handlers are reattached on every bind, so recycled rows always point at their current
        // holder.
        setUpItemEvent(holder);
    }

    /**
     * Positions passed on are layout positions, which count the XRecyclerView header row.
     */
    protected void setUpItemEvent(final ViewHolder holder) {
        // Checked at bind time: a listener set after rows are bound reaches only rows bound
        // afterwards.
        if (this.onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // Returning true consumes the long press, so the open action does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Holds the three text views of one row, looked up once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_describe;

        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_time = view.findViewById(R.id.tv_time);
            tv_describe = view.findViewById(R.id.tv_describe);
        }
    }
}
