/*
 * Supplies the coupon picker's pages from getCouponSetList2 with no keyword.
 */
package com.hg.housekeeper.module.ui.chat;

import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.CouponDetail;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 显示所有的优惠券
 */
public class SelectCoupPresenter  extends BaseListPresenter<CouponDetail.CouponItem,SelectCoupActivity> {

    @Override
    public Observable<Response<List<CouponDetail.CouponItem>>> getListData(int pageNum)
    {
        // flatMap with Observable.just acts as a map here: each reply's list is copied into a new
        // Response keeping its code and message.
        return DataManager.getInstance().getCouponSetList2(null, "", pageNum, Constant.PAGE_SIZE).flatMap(couponDataResponse ->
        {
            Response<List<CouponDetail.CouponItem>> response = new Response(couponDataResponse.code, couponDataResponse.msg);
            response.data = new ArrayList<>();
            response.data.addAll(couponDataResponse.data.list);
            return Observable.just(response);
        });
    }


    public Observable<Response<List<CouponDetail.CouponItem>>> getdata(){
        // Builds a finished Response with code 1, an empty message and an empty list, without any
        // request.
        Response<List<CouponDetail.CouponItem>> response = new Response(1,"");
        response.data = new ArrayList<>();
        return Observable.just(response);
    }
}
