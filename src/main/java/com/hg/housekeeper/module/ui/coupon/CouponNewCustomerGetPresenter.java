/*
 * Fetches the new-customer chart data on the io scheduler and delivers it on the main thread. It
 * turns the "x" and "y" JSON array strings into string arrays, reverses both and hands them to the
 * fragment's showRankingData. The filter fields are set by the fragment and read each time the
 * request starts.
 */
package com.hg.housekeeper.module.ui.coupon;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.zt.baseapp.module.base.BasePresenter;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponNewCustomerGetPresenter extends BasePresenter<CouponNewCustomerGetFragment> {
    /**
     * This is the request id the fragment passes to start for the initial load, retry and refresh.
     */
    public static int REQUEST_ANALYSIS = 1;
    private int countType;
    private int searchType;
    private String groupId;

    public void setCountType(int countType) {
        this.countType = countType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirstPro(REQUEST_ANALYSIS, () ->
                        DataManager.getInstance().getNewCustomerInfo(countType, searchType, groupId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()),
                (couponNewCustomerGetFragment, data) -> {
                    try {
                        JSONObject jsonObject = new JSONObject(data.data);
                        String entryX = jsonObject.getString("x");
                        // Drops the first and last characters (the brackets), removes quotes and
                        // splits on commas: the text ["a","b"] becomes {a, b}, and [] becomes
                        // {""}.
                        String[] x = entryX.substring(1, entryX.length() - 1).replaceAll("\"", "").split(",");
                        String entryY = jsonObject.getString("y");
                        // Quotes are not stripped here, so each part is passed on as written, and
                        // the fragment parses it as a double.
                        String[] y = entryY.substring(1, entryY.length() - 1).split(",");
                        String total = jsonObject.getString("total");
                        // Both arrays are reversed together, so label i still pairs with value i
                        // while the first server entry moves to the highest chart index.
                        couponNewCustomerGetFragment.showRankingData(reverseStr(x), reverseStr(y), total);
                    } catch (Exception e) {

                    }

                });
    }

    /**
     * Fills the new array from the end: {a, b, c} becomes {c, b, a}; an empty array returns an
     * empty array.
     */
    public String[] reverseStr(String[] obj) {
        String[] newObj = new String[obj.length];
        int count = newObj.length - 1;
        for (int i = 0; i < obj.length; i++) {
            newObj[count] = obj[i];
            count--;
        }
        return newObj;
    }
}
