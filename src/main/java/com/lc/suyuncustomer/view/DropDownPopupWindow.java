package com.lc.suyuncustomer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Drop-down list under a form row (the district and street pickers). It shows the caller's list
 * instance, which may be filled after the window is made; a tap hands the item to onPick and
 * closes the window.
 */
public abstract class DropDownPopupWindow<T> extends PopupWindow {

    private final List<T> list;
    private final BaseAdapter adapter;

    public DropDownPopupWindow(Context context, List<T> list) {
        super(context);
        this.list = list;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return DropDownPopupWindow.this.list.size();
            }

            @Override
            public Object getItem(int position) {
                return DropDownPopupWindow.this.list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drop_down, parent, false);
                    ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
                }
                TextView tv_name = convertView.findViewById(R.id.tv_name);
                tv_name.setText(getName(DropDownPopupWindow.this.list.get(position)));
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(DropDownPopupWindow.this.list.get(position));
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the list as it is now, as wide as the anchor row.
     */
    @Override
    public void showAsDropDown(View anchor) {
        adapter.notifyDataSetChanged();
        if (anchor.getWidth() > 0) {
            setWidth(anchor.getWidth());
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Text of an item's row.
     */
    protected abstract String getName(T item);

    /**
     * Hands a picked item back to the forms.
     */
    protected abstract void onPick(T item);
}
