package com.lc.suyuncustomer.view;

import android.content.Context;

import com.lc.suyuncustomer.activity.AddSenderAddressActivity;
import com.lc.suyuncustomer.activity.CityExpressActivity;
import com.lc.suyuncustomer.activity.NewVipFreightActivity;
import com.lc.suyuncustomer.bean.StreetBean;

import java.util.List;

/**
 * Drop-down of a district's streets for the receiver's address; the pick sets the receiving street.
 */
public class GetStreetDropDownPopupWindow extends DropDownPopupWindow<StreetBean> {

    public GetStreetDropDownPopupWindow(Context context, List<StreetBean> list) {
        super(context, list);
    }

    @Override
    protected String getName(StreetBean item) {
        return item.getZone_street_name();
    }

    /**
     * The pick goes to every form whose static hook is set, as ChooseStreetActivity does.
     */
    @Override
    protected void onPick(StreetBean item) {
        if (CityExpressActivity.setDropDown != null) {
            CityExpressActivity.setDropDown.setGetStreet(item.getZone_street_name(), item.getId());
        }
        if (AddSenderAddressActivity.setDropDown != null) {
            AddSenderAddressActivity.setDropDown.setGetStreet(item.getZone_street_name(), item.getId());
        }
        if (NewVipFreightActivity.setDropDown != null) {
            NewVipFreightActivity.setDropDown.setGetStreet(item.getZone_street_name(), item.getId());
        }
    }
}
