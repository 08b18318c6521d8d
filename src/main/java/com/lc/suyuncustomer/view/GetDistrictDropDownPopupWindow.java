package com.lc.suyuncustomer.view;

import android.content.Context;

import com.lc.suyuncustomer.activity.AddSenderAddressActivity;
import com.lc.suyuncustomer.activity.CityExpressActivity;
import com.lc.suyuncustomer.activity.NewVipFreightActivity;
import com.lc.suyuncustomer.bean.DistrictBean;

import java.util.List;

/**
 * Drop-down of the city's districts for the receiver's address; the pick sets the receiving district.
 */
public class GetDistrictDropDownPopupWindow extends DropDownPopupWindow<DistrictBean> {

    public GetDistrictDropDownPopupWindow(Context context, List<DistrictBean> list) {
        super(context, list);
    }

    @Override
    protected String getName(DistrictBean item) {
        return item.getArea_name();
    }

    /**
     * The pick goes to every form whose static hook is set, as ChooseStreetActivity does.
     */
    @Override
    protected void onPick(DistrictBean item) {
        if (CityExpressActivity.setDropDown != null) {
            CityExpressActivity.setDropDown.setGetDistrict(item.getArea_name(), item.getArea_id());
        }
        if (AddSenderAddressActivity.setDropDown != null) {
            AddSenderAddressActivity.setDropDown.setGetDistrict(item.getArea_name(), item.getArea_id());
        }
        if (NewVipFreightActivity.setDropDown != null) {
            NewVipFreightActivity.setDropDown.setGetDistrict(item.getArea_name(), item.getArea_id());
        }
    }
}
