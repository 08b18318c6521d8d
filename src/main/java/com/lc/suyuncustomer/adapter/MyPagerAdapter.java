/*
 * Pages through the given truck list, one FragmentContent per FreightTruckBean, and uses each
 * truck's car type as the page title. getItem copies ten of the truck's string fields into a
 * Bundle and hands it to FragmentContent.getInstance. FragmentStatePagerAdapter calls getItem only
 * when it needs a new fragment for a position, and it keeps the saved state of pages it destroys.
 */
package com.lc.suyuncustomer.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lc.suyuncustomer.bean.FreightTruckBean;
import com.lc.suyuncustomer.fragment.FragmentContent;

import java.util.List;

public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private List<FreightTruckBean> trucks;

    public MyPagerAdapter(FragmentManager fm, List<FreightTruckBean> trucks) {
        super(fm);
        this.trucks = trucks;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page titles come straight from the bean, so two trucks with the same car type get the
        // same title.
        return trucks.get(position).getCar_type();
    }

    @Override
    public int getCount() {
        return trucks.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only delegates to the base class, which reuses a restored fragment for the position
        // before it falls back to getItem.
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        // Each Bundle key is the bean field's own name, and a null getter value is stored as null
        // under that key.
        Bundle bundle = new Bundle();
        bundle.putString("car_type", trucks.get(position).getCar_type());
        bundle.putString("car_type_id", trucks.get(position).getCar_type_id());
        bundle.putString("picturl", trucks.get(position).getPicturl());
        bundle.putString("dead_weight", trucks.get(position).getDead_weight());
        bundle.putString("introduce", trucks.get(position).getIntroduce());
        bundle.putString("end_length", trucks.get(position).getEnd_length());
        bundle.putString("car_width", trucks.get(position).getCar_width());
        bundle.putString("car_height", trucks.get(position).getCar_height());
        bundle.putString("carry_cargo", trucks.get(position).getCarry_cargo());
        bundle.putString("car_length_id", trucks.get(position).getCar_length_id());
        return FragmentContent.getInstance(bundle);
    }
}
