/*
 * Draws a delivery timeline in a RecyclerView using the same item_logistics row layout as
 * LogisticsAdapter. The row count follows the same rule: once the list has more than three
 * entries, only itemCount rows are shown. Binding resets each row to the middle style, then
 * applies the first-row or last-row style, and fills in fixed text. The String entries themselves
 * are never read. A click listener is optional and gets the row's current layout position.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class LogisticsInfoAdapter extends RecyclerView.Adapter<LogisticsInfoAdapter.ViewHolder> {
    /**
     * Only the size of this list matters here: it sets the row count and decides which position
     * counts as the last row.
     */
    private List<String> list = new ArrayList<>();
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View view_circle_f16623,view_circle_fbd9c8,view_line,view_last_line;
        public TextView tv_schedule,tv_date,tv_time;
        public ViewHolder(View view) {
            super(view);
            view_circle_f16623 = view.findViewById(R.id.view_circle_f16623);
            view_circle_fbd9c8 = view.findViewById(R.id.view_circle_fbd9c8);
            view_line = view.findViewById(R.id.view_line);
            tv_schedule = view.findViewById(R.id.tv_schedule);
            view_last_line = view.findViewById(R.id.view_last_line);
            tv_date = view.findViewById(R.id.tv_date);
            tv_time = view.findViewById(R.id.tv_time);
        }
    }

    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Row cap, used only when the list holds more than three entries.
     */
    private int itemCount = 3;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public LogisticsInfoAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The first row gets the highlighted circle and accent colours. The last-row check uses
        // list.size()-1, so when the count is capped the last visible row keeps the middle style.
        // A reused row first gets the layout's middle style back.
        holder.view_circle_f16623.setBackgroundResource(R.drawable.shape_bg_gray_2dp);
        holder.view_line.setVisibility(View.VISIBLE);
        holder.view_last_line.setVisibility(View.GONE);
        holder.tv_date.setTextColor(context.getResources().getColor(R.color.textBlack99));
        holder.tv_time.setTextColor(context.getResources().getColor(R.color.textBlack99));
        if (position == 0) {
            holder.view_circle_f16623.setBackgroundResource(R.drawable.shape_yellow_f16623_circle);
            holder.view_circle_fbd9c8.setVisibility(View.VISIBLE);
            holder.tv_date.setTextColor(context.getResources().getColor(R.color.text_f16623));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.text_f16623));
        }else if(position == list.size()-1){
            holder.view_line.setVisibility(View.GONE);
            holder.view_last_line.setVisibility(View.VISIBLE);
            holder.view_circle_fbd9c8.setVisibility(View.INVISIBLE);
        }else {
            holder.view_circle_fbd9c8.setVisibility(View.INVISIBLE);
        }
        // Every row shows the same fixed schedule text, date and time, whatever string sits at
        // this position.
        holder.tv_schedule.setText("示例路分部正在派件，请耐性等待，快递员张三（13000000000）");
        holder.tv_date.setText("07-11");
        holder.tv_time.setText("10:50");
        setUpItemEvent(holder);
    }

    protected void setUpItemEvent(final ViewHolder holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it matches the row's current
                    // place in the layout.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With 5 strings and the default cap this returns 3; after addItemNum(5) it returns 5;
        // with 2 strings it returns 2.
        if (list.size() > 3) {
            return itemCount;
        } else {
            return list.size();
        }
    }

    /**
     * The new cap takes effect only after the caller notifies the RecyclerView that the data
     * changed.
     */
    public void addItemNum(int num) {
        itemCount = num;
    }
}
