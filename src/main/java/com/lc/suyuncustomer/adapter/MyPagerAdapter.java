package com.lc.suyuncustomer.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lc.suyuncustomer.bean.FreightTruckBean;
import com.lc.suyuncustomer.fragment.FragmentContent;

import java.util.List;

/**
 * One pager page per truck type. The tab title is that bean's car type.
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private List<FreightTruckBean> titles;

    public MyPagerAdapter(FragmentManager fm, List<FreightTruckBean> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getCar_type();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Delegates to the base class, which returns a saved fragment for the position or calls
     * getItem to create one.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        // Each bean field is passed to the page fragment as a string argument under these keys.
        // Renaming a key changes what the fragment receives under that name.
        Bundle bundle = new Bundle();
        bundle.putString("car_type", titles.get(position).getCar_type());
        bundle.putString("car_type_id", titles.get(position).getCar_type_id());
        bundle.putString("picturl", titles.get(position).getPicturl());
        bundle.putString("dead_weight", titles.get(position).getDead_weight());
        bundle.putString("introduce", titles.get(position).getIntroduce());
        bundle.putString("end_length", titles.get(position).getEnd_length());
        bundle.putString("car_width", titles.get(position).getCar_width());
        bundle.putString("car_height", titles.get(position).getCar_height());
        bundle.putString("carry_cargo", titles.get(position).getCarry_cargo());
        bundle.putString("car_length_id", titles.get(position).getCar_length_id());
        return FragmentContent.getInstance(bundle);
    }
}
