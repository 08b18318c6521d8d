/*
 * Lists driver comments in a RecyclerView, numbering each one and mapping its star string to a
 * rating label and a star image. The adapter uses the list passed to its constructor directly, so
 * that list's size drives getItemCount. Clicks on a whole row go to the optional listener with the
 * row's layout position.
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
import com.lc.suyuncustomer.conn.PostDriverHomePage;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class DriverCommentAdapter extends RecyclerView.Adapter<DriverCommentAdapter.ViewHolder> {
    private Context context;
    private List<PostDriverHomePage.DriverAppraiseList> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Stores the caller's list directly; it must not be null, since getItemCount calls size on it.
     */
    public DriverCommentAdapter(Context context, List<PostDriverHomePage.DriverAppraiseList> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_comment, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Numbering is 1-based, so position 0 shows "1." before its content.
        holder.tv_comment.setText((position + 1) + "." + list.get(position).content);
        // Only the strings "1" through "5" are matched: 4 and 5 get "好评", 3 gets "中评", and 1 and 2
        // get "差评", each with its own star image. Any other value leaves the label and image as
        // the recycled view last had them, and a null star makes the string switch throw
        // NullPointerException.
        switch (list.get(position).star) {
            case "5":
                holder.tv_is_good.setText("好评");
                holder.img_start.setImageResource(R.mipmap.sjzy_xing5);
                break;
            case "4":
                holder.tv_is_good.setText("好评");
                holder.img_start.setImageResource(R.mipmap.sjzy_xing4);
                break;
            case "3":
                holder.tv_is_good.setText("中评");
                holder.img_start.setImageResource(R.mipmap.sjzy_xing3);
                break;
            case "2":
                holder.tv_is_good.setText("差评");
                holder.img_start.setImageResource(R.mipmap.sjzy_xing2);
                break;
            case "1":
                holder.tv_is_good.setText("差评");
                holder.img_start.setImageResource(R.mipmap.sjzy_xing1);
                break;
        }
        // Attaches the click handler again on every bind, replacing the one from the holder's
        // earlier position.
        setUpItemEvent(holder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_is_good;
        public TextView tv_comment;
        public ImageView img_start;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_is_good = itemView.findViewById(R.id.tv_is_good);
            img_start = itemView.findViewById(R.id.img_start);

        }
    }
    /**
     * Does nothing when no listener has been set, so setOnItemClickListener has to be called
     * before rows are bound for clicks to work.
     */
    protected void setUpItemEvent(final ViewHolder holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when clicked, so it reflects where the row currently
                    // sits.
                    int layoutPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });

        }
    }

    /**
     * Receives the clicked row view and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
}
