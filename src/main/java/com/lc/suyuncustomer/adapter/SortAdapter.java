package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.model.SortModel;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Contacts sorted by initial: name and number, with the letter shown above the first contact of
 * each letter. The list must already be sorted by sort letter.
 */
public class SortAdapter extends BaseAdapter {
    private Context context;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows another list (the filtered contacts) instead.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = list.get(position);
        // The letter header belongs to the first row of its letter only.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.tv_catalog.setVisibility(View.VISIBLE);
            holder.tv_catalog.setText(model.getSortLetters());
        } else {
            holder.tv_catalog.setVisibility(View.GONE);
        }
        holder.tv_name.setText(model.getName());
        holder.tv_num.setText(model.getNum());
        return convertView;
    }

    /**
     * The section of a row: the character code of its sort letter.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Index of the first row whose sort letter is the given character, or -1 if there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortLetters = list.get(i).getSortLetters();
            if (sortLetters != null && sortLetters.length() > 0 && sortLetters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        TextView tv_catalog;
        TextView tv_name;
        TextView tv_num;

        ViewHolder(View view) {
            tv_catalog = view.findViewById(R.id.tv_catalog);
            tv_name = view.findViewById(R.id.tv_name);
            tv_num = view.findViewById(R.id.tv_num);
        }
    }
}
