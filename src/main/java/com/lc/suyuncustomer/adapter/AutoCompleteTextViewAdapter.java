package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.bean.PoiBean;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Dropdown adapter for address suggestions, showing only each PoiBean's address.
 */
public class AutoCompleteTextViewAdapter extends ArrayAdapter<PoiBean> {
    private List<PoiBean> pois;

    //使用构造函数把要显示的值传进来
    public AutoCompleteTextViewAdapter(Context context, int resource, List<PoiBean> pois) {
        super(context, resource, pois);
        this.resource = resource;
        this.pois = pois;
    }

    private int resource;

    //重写此方法，可以改变下拉列表的样式
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no row is ever
        // reused.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_search_address, parent, false);
        ScaleScreenHelperFactory
                .getInstance()
                .loadViewGroup((ViewGroup) view);
        TextView tv = view.findViewById(R.id.tv_item);
        // Reads from the ArrayAdapter's own data, which its filter narrows as the user types, so
        // the row shows the item at that position of the filtered list.
        tv.setText(getItem(position).getAddress());    //文字内容，从过滤后的列表中取出地址，显示在tv上面
        return view;
    }

}
