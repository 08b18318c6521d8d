/*
 * Shows a delivery timeline of LogisticsSchedule entries for a ListView-style widget. Once the
 * list has more than three entries, only itemCount rows are shown, and addItemNum changes that
 * cap. Each row shows the status, a courier line built from name, phone and content, and the date
 * and time. Tapping a row dials the entry's phone through UtilApp.call, or shows a toast when the
 * phone is empty. A new cap is used the next time the list view asks for the count, for example
 * after notifyDataSetChanged.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostLogisticsMessage;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {
    private Context context;
    private List<PostLogisticsMessage.LogisticsSchedule> list;
    private LayoutInflater inflater;
    /**
     * Row cap, used only when the list holds more than three entries; shorter lists always show
     * every entry.
     */
    private int itemCount = 3;

    public LogisticsAdapter(Context context, List<PostLogisticsMessage.LogisticsSchedule> data) {
        this.list = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With 5 entries and the default cap this returns 3; after addItemNum(5) it returns 5;
        // with 2 entries it returns 2 whatever the cap is.
        if (list.size() > 3) {
            return itemCount;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused: every call inflates a fresh row, so no style from an earlier
        // position can carry over.
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.item_logistics, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
        holder.tv_status = convertView.findViewById(R.id.tv_status);
        holder.tv_schedule = convertView.findViewById(R.id.tv_schedule);
        holder.tv_date = convertView.findViewById(R.id.tv_date);
        holder.tv_time = convertView.findViewById(R.id.tv_time);
        holder.view_circle_f16623 = convertView.findViewById(R.id.view_circle_f16623);
        holder.view_circle_fbd9c8 = convertView.findViewById(R.id.view_circle_fbd9c8);
        holder.view_line = convertView.findViewById(R.id.view_line);
        holder.view_last_line = convertView.findViewById(R.id.view_last_line);
        // Row 0 gets the highlighted circle and accent colours. The last-row check compares with
        // list.size()-1, so with 5 entries capped at 3, the third visible row keeps the middle
        // style. A one-entry list takes the first-row style.
        if (position == 0) {
            holder.view_circle_f16623.setBackgroundResource(R.drawable.shape_yellow_f16623_circle);
            holder.view_circle_fbd9c8.setVisibility(View.VISIBLE);
            holder.tv_date.setTextColor(context.getResources().getColor(R.color.text_f16623));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.text_f16623));
        } else if (position == list.size() - 1) {
            holder.view_line.setVisibility(View.GONE);
            holder.view_last_line.setVisibility(View.VISIBLE);
            holder.view_circle_fbd9c8.setVisibility(View.INVISIBLE);
        } else {
            holder.view_circle_fbd9c8.setVisibility(View.INVISIBLE);
        }
        holder.tv_status.setText(list.get(position).sender_status_name);
        // The courier line is a fixed label, the name, the phone in parentheses, a line break and
        // then the entry's content.
        holder.tv_schedule.setText("快递员：" + list.get(position).user_name + "(" + list.get(position).phone + ")\n" + list.get(position).content);
        holder.tv_date.setText(list.get(position).date);
        holder.tv_time.setText(list.get(position).time);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is looked up again at click time, using the position captured when the
                // row was built.
                if (!TextUtils.isEmpty(list.get(position).phone)) {
                    UtilApp.call(list.get(position).phone);
                } else {
                    UtilToast.show("暂无可拨打的电话");
                }
            }
        });
        return convertView;
    }

    public void addItemNum(int num) {
        itemCount = num;
    }

    /**
     * Used only as a local bundle of views inside getView; it is never stored on the row as a tag.
     */
    class ViewHolder {
        public TextView tv_status,tv_schedule, tv_date, tv_time;
        public View view_circle_f16623, view_circle_fbd9c8, view_line, view_last_line;
    }
}
