package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.widge.wheel.WheelPicker;
import com.hg.housekeeper.utils.AddressUtil;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet with a province wheel and a city wheel made from (province, city) pairs; turning
 * the province wheel lists that province's cities, starting at its first one. 确定 closes it and
 * reports the centred province and city.
 */
public class CarWheelDialog extends BaseAnimDialog {

    /** Cities of each province, provinces and cities in the order of the given pairs. */
    private final Map<String, List<String>> mCities = new LinkedHashMap<>();
    private OnItemSelectListener mOnItemSelectListener;

    protected CarWheelDialog(Context context) {
        super(context);
    }

    /**
     * Pairs are grouped by province in the order given, e.g. (粤, 广州), (湘, 长沙), (粤, 深圳) gives 粤
     * [广州, 深圳], then 湘 [长沙]. Null addresses leave both wheels empty. A repeated pair lists its
     * city twice.
     */
    public static CarWheelDialog show(Context context, List<AddressUtil.AddressWheel> addresses,
                                      OnItemSelectListener listener) {
        CarWheelDialog dialog = new CarWheelDialog(context);
        if (addresses != null) {
            for (AddressUtil.AddressWheel address : addresses) {
                List<String> cities = dialog.mCities.get(address.province);
                // The first pair of a province adds it to the map, which fixes its place on the
                // wheel.
                if (cities == null) {
                    cities = new ArrayList<>();
                    dialog.mCities.put(address.province, cities);
                }
                cities.add(address.city);
            }
        }
        dialog.mOnItemSelectListener = listener;
        dialog.show();
        return dialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_car_wheel, null);
    }

    @Override
    protected void initView(View content) {
        ((TextView) content.findViewById(R.id.tvTitle)).setText(R.string.hgdialog_area_title);
        WheelPicker wpProvince = (WheelPicker) content.findViewById(R.id.wpProvince);
        WheelPicker wpCity = (WheelPicker) content.findViewById(R.id.wpCity);

        // Wheel positions index this list, so 确定 maps the centred position back to a province
        // through it.
        List<String> provinces = new ArrayList<>(mCities.keySet());
        wpProvince.setData(provinces);
        // With no provinces the city wheel is never given data.
        if (!provinces.isEmpty())
            showCities(wpCity, provinces.get(0));
        // The wheel's items are the province names, so data is a String here.
        wpProvince.setOnItemSelectedListener((picker, data, position) -> showCities(wpCity, (String) data));

        content.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        content.findViewById(R.id.tvSure).setOnClickListener(v -> {
            dismiss();
            int provincePosition = wpProvince.getCurrentItemPosition();
            // A negative position, e.g. on an empty province wheel, reports nothing. So does a
            // null listener, though the dialog still closes.
            if (provincePosition < 0 || mOnItemSelectListener == null)
                return;
            String province = provinces.get(provincePosition);
            List<String> cities = mCities.get(province);
            // While the province wheel is still settling the city wheel may list another
            // province's cities; then the province's first city is taken.
            int cityPosition = wpCity.getData() == cities ? wpCity.getCurrentItemPosition() : 0;
            // Math.max turns a negative city position into the first city.
            mOnItemSelectListener.select(province, cities.get(Math.max(cityPosition, 0)));
        });
    }

    /** Lists the province's cities on the city wheel, its first city centred. */
    private void showCities(WheelPicker wpCity, String province) {
        // Null for a province that is not in the map; the wheel is then given null.
        List<String> cities = mCities.get(province);
        wpCity.setData(cities);
        if (cities != null && !cities.isEmpty())
            wpCity.setSelectedItemData(cities.get(0));
    }

    public interface OnItemSelectListener {
        void select(String province, String city);
    }
}
