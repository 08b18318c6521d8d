package com.lc.suyuncustomer.view;

import android.content.Context;

import com.lc.suyuncustomer.activity.AddSenderAddressActivity;
import com.lc.suyuncustomer.activity.CityExpressActivity;
import com.lc.suyuncustomer.activity.NewVipFreightActivity;
import com.lc.suyuncustomer.bean.StreetBean;

import java.util.List;

/**
 * Drop-down of a district's streets for the sender's address; the pick sets the sending street.
 */
public class SendStreetDropDownPopupWindow extends DropDownPopupWindow<StreetBean> {

    public SendStreetDropDownPopupWindow(Context context, List<StreetBean> list) {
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
            CityExpressActivity.setDropDown.setSendStreet(item.getZone_street_name(), item.getId());
        }
        if (AddSenderAddressActivity.setDropDown != null) {
            AddSenderAddressActivity.setDropDown.setSendStreet(item.getZone_street_name(), item.getId());
        }
        if (NewVipFreightActivity.setDropDown != null) {
            NewVipFreightActivity.setDropDown.setSendStreet(item.getZone_street_name(), item.getId());
        }
    }
}
