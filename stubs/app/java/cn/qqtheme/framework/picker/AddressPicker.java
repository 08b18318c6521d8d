// Small replacement of the unavailable open-source library AndroidPicker (cn.qqtheme.framework),
// written from the app's calls: a province/city/county dialog (county wheel hidden by
// setHideCounty(true)) over the list the app parses with fastjson from assets/city.json.
//
// Shape of assets/city.json that the entities take (a top-level array of provinces; other keys
// are ignored):
// [
//   {"areaId": "110000", "areaName": "北京市", "cities": [
//     {"areaId": "110100", "areaName": "北京市", "counties": [
//       {"areaId": "110101", "areaName": "东城区"}
//     ]}
//   ]}
// ]
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker extends WheelPicker {

    private final ArrayList<Province> provinces;
    private boolean hideCounty;
    /**
     * The wheels are platform NumberPickers, unlike AndroidPicker, which draws its own WheelView,
     * so in this stub the look, scrolling and number of visible rows are the platform's and not
     * the library's.
     */
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = makeWheel();
        cityWheel = makeWheel();
        countyWheel = makeWheel();
        layout.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (!hideCounty) {
            layout.addView(countyWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setWheelValues(provinceWheel, names(provinces), 0);
        fillCities();
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities();
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties();
            }
        });
        return layout;
    }

    private void fillCities() {
        setWheelValues(cityWheel, names(cities(selectedProvince())), 0);
        fillCounties();
    }

    private void fillCounties() {
        setWheelValues(countyWheel, names(counties(selectedCity())), 0);
    }

    private Province selectedProvince() {
        return pick(provinces, provinceWheel);
    }

    private City selectedCity() {
        return pick(cities(selectedProvince()), cityWheel);
    }

    private static List<City> cities(Province province) {
        return province == null || province.getCities() == null ? Collections.<City>emptyList() : province.getCities();
    }

    private static List<County> counties(City city) {
        return city == null || city.getCounties() == null ? Collections.<County>emptyList() : city.getCounties();
    }

    private static <T> T pick(List<T> list, NumberPicker wheel) {
        return list == null || list.isEmpty() ? null : list.get(Math.min(wheel.getValue(), list.size() - 1));
    }

    private static String[] names(List<? extends Area> areas) {
        if (areas == null) {
            return new String[0];
        }
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            String name = areas.get(i).getAreaName();
            names[i] = name == null ? "" : name;
        }
        return names;
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener != null) {
            City city = selectedCity();
            onAddressPickListener.onAddressPicked(selectedProvince(), city,
                    hideCounty ? null : pick(counties(city), countyWheel));
        }
    }

    public interface OnAddressPickListener {

        void onAddressPicked(Province province, City city, County county);
    }
}
