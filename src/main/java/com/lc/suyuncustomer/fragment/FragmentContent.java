/*
 * Shows the details of one vehicle type, read entirely from the arguments Bundle. getInstance
 * attaches the bundle, onCreateView inflates and scales the layout, and onViewCreated fills the
 * views through initView. The arguments must therefore be set before the view is created.
 */
package com.lc.suyuncustomer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class FragmentContent extends Fragment {

    public static Fragment getInstance(Bundle bundle) {
        Fragment fragment = new FragmentContent();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, so the fragment manager can
        // add it; the whole tree then goes to the screen-scale helper.
        View view = inflater.inflate(R.layout.fragmnet_layout, container, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    private void initView(View view){
        LinearLayout ll_car_data=view.findViewById(R.id.ll_car_data);
        TextView tv_usage_of=view.findViewById(R.id.tv_usage_of);
        TextView tv_load=view.findViewById(R.id.tv_load);
        TextView tv_truck_size=view.findViewById(R.id.tv_truck_size);
        TextView tv_cubage=view.findViewById(R.id.tv_cubage);
        TextView tv_tricycle=view.findViewById(R.id.tv_tricycle);
        ImageView iv_truck=view.findViewById(R.id.iv_truck);
        // The "car_type_id" key must be present, or equals is called on null; "26" swaps the data
        // block for the notice text.
        if (getArguments().getString("car_type_id").equals("26")){
            // INVISIBLE keeps the space of the data block, so the layout does not shift while the
            // notice shows.
            ll_car_data.setVisibility(View.INVISIBLE);
            tv_tricycle.setVisibility(View.VISIBLE);
            tv_tricycle.setText("电动车只能配送区域内小件货物");
        }else {
            ll_car_data.setVisibility(View.VISIBLE);
            tv_tricycle.setVisibility(View.GONE);
        }
        tv_usage_of.setText(getArguments().getString("introduce"));
        tv_load.setText(getArguments().getString("dead_weight"));
        // The three size values are joined with "*", for example "4.2*1.8*1.9"; a missing key
        // appears as "null" in the text.
        tv_truck_size.setText(getArguments().getString("end_length")+"*"+getArguments().getString("car_width")+"*"+getArguments().getString("car_height"));
        tv_cubage.setText(getArguments().getString("carry_cargo"));
        // The image is loaded from the "picturl" URL, and R.mipmap.moren_xiaoche is passed as the
        // fallback image.
        GlideLoader.getInstance().get(getContext(),getArguments().getString("picturl"),iv_truck,R.mipmap.moren_xiaoche);
    }
}
