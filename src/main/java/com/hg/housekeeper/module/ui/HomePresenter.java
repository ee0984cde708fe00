/*
 * Loads and shapes the home screen data for `HomeFragment` through four restartable requests keyed
 * by the integer ids below. Each `restartableFirst` builds its observable when `start` is called
 * and hands the first result or error to the attached fragment. Menu results are filtered,
 * announced on the event bus, and padded into `mMenuEnumList`, the list the fragment's grid
 * adapter reads. The user-detail and address requests depend on `recommendID`, `userDetail`,
 * `latitude` and `longitude`, so the public request methods set those fields before calling
 * `start`.
 */
package com.hg.housekeeper.module.ui;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.event.ChatPermissionEvent;
import com.hg.housekeeper.data.event.CoursePermissionEvent;
import com.hg.housekeeper.data.model.UserDetail;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter extends BasePresenter<HomeFragment> {

    /**
     * Ids of the restartable requests; each `start` call must use the id the request was
     * registered with in onCreate.
     */
    private final int REQUEST_PERMISSION = 1;
    private final int REQUEST_ADVERTISING = 2;
    private final int REQUEST_USER_DETAIL = 3;
    private final int REQUEST_ADDRESS = 4;

    private boolean mIsToScanFlag;
    private UserDetail userDetail;
    private int recommendID;
    private double latitude, longitude;

    /**
     * Shared with the fragment's adapter; replaced in place on every menu result rather than
     * reassigned.
     */
    public List<MenuEnum> mMenuEnumList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Banner requesting observable
        restartableFirst(REQUEST_ADVERTISING,
                        () -> DataManager.getInstance().getHomePageAdvertising(
                                UserManager.getInstance().getSimpleUserInfo().loginName)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()),
                (homeFragment, data) -> {
                    homeFragment.showBanner(true, data);
                },// 成功
                (homeFragment, throwable) -> homeFragment.showBanner(false, null)); // 失败

        // menu requesting observable
        restartableFirst(REQUEST_PERMISSION,
                this::getModulePermission,
                (homeFragment, modules)-> {
                    // Sub-menu entries are removed so they never appear as top-level grid cells.
                    modules.removeAll(PermissionManager.getInstance().getSubMenu());
                    // The CHAT and COURSE flags are posted before those entries are removed below,
                    // so listeners still get the real permission while the grid never shows them.
                    EventBus.getDefault().post(new ChatPermissionEvent(modules.contains(MenuEnum.CHAT)));
                    if (modules.contains(MenuEnum.COURSE)){
                        EventBus.getDefault().post(new CoursePermissionEvent(true));
                    }else{
                        EventBus.getDefault().post(new CoursePermissionEvent(false));
                    }
                    if (modules.contains(MenuEnum.CHAT)){
                        modules.remove(MenuEnum.CHAT);
                    }
                    if (modules.contains(MenuEnum.COURSE)){
                        modules.remove(MenuEnum.COURSE);
                    }

                    // 补齐最后一行空位
                    mMenuEnumList.clear();
                    mMenuEnumList.addAll(modules);
                    // Pads to whole rows of 4. Example: 6 modules give 6 % 4 = 2, so 4 - 2 = 2
                    // NONE cells are added, for 8 in total; 8 modules add none.
                    int yu = mMenuEnumList.size() % 4;
                    if (yu != 0) {
                        for (int i = 0; i < 4 - yu; i++) {
                            mMenuEnumList.add(MenuEnum.NONE);
                        }
                    }

                    // Receives the unpadded list; the fragment reads the padded one through its
                    // adapter.
                    homeFragment.showMenu(modules);

                },// 成功
                (homeFragment, throwable) -> {
                    homeFragment.showErrorPage(ErrorThrowable.convertError(throwable));

                });// 失败


        // user detail requesting observable
        restartableFirst(REQUEST_USER_DETAIL,
                () -> {
                    return DataManager.getInstance().getUserDetail().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                },
                (launchActivity, response) -> {
                    // A reply without data is replaced by an empty `UserDetail`, so the URL
                    // builder sends empty fields.
                    if (response.data != null) {
                        launchActivity.showRecommendWeb((UserDetail) response.data, recommendID);
                    } else {
                        launchActivity.showRecommendWeb(new UserDetail(), recommendID);
                    }
                });


        restartableFirst(REQUEST_ADDRESS,
                () -> {
                    // Reads the coordinates stored by `requestAddress` when started, sent as
                    // "latitude,longitude".
                    return DataManager.getInstance().getAddress(latitude + "," + longitude)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                },
                (launchActivity, geographyInfo) -> {
                    // Only a reply whose status is "OK" supplies province and city, with PorCState
                    // "2"; any other status or an error falls back to empty values and an empty
                    // state.
                    if (geographyInfo.status.equals("OK")) {
                        launchActivity.showRecommendWeb2(
                                userDetail,
                                "2",
                                recommendID,
                                geographyInfo.result.addressComponent.province,
                                geographyInfo.result.addressComponent.city);// 先到达数据然后在推荐相应的网页
                    } else {
                        launchActivity.showRecommendWeb2(userDetail, "", recommendID, "", "");
                    }
                },
                (launchActivity, throwable) -> {
                    launchActivity.showRecommendWeb2(userDetail, "", recommendID, "", "");
                });
    }

    /**
     * Fields are stored before `start`, since the registered factory and callbacks read them.
     */
    public void requestAddress(UserDetail userDetail, double latitude, double longitude) {
        this.userDetail = userDetail;
        this.latitude = latitude;
        this.longitude = longitude;
        start(REQUEST_ADDRESS);
    }

    /**
     * `zip` emits only when all three sources have emitted once, and combines them into one module
     * list. QR_CODE is added when coupon scanning is allowed, and EVALUATION when the evaluation
     * app flag is set. COURSE is removed for demo users.
     */
    private Observable<List<MenuEnum>> getModulePermission(){
        return Observable.zip(
                PermissionManager.getInstance().getModulePermission(),
                DataManager.getInstance().getUserPermissions(),
                DataManager.getInstance().getPortPermission(), (menuEna, userPermission, portPermission) -> {
                    if (userPermission.mCouponScan){
                        // 增加二维码扫描
                        menuEna.add(MenuEnum.QR_CODE);
                    }
                    if (portPermission.mEvaluateApp){
                        // 增加评测
                        menuEna.add(MenuEnum.EVALUATION);
                    }
                    if (userPermission.mIsDemoUser || !menuEna.contains(MenuEnum.COURSE)){
                        menuEna.remove(MenuEnum.COURSE);
                    }
                    return menuEna;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected void onTakeView(HomeFragment homeFragment) {
        super.onTakeView(homeFragment);
        // Every attach of the view reloads the menu and banner.
        requestPageData();
    }

    public void requestPageData() {
        start(REQUEST_PERMISSION);
        start(REQUEST_ADVERTISING);
    }

    /**
     * The ad id is stored first, so the user-detail callback can pass it on to `showRecommendWeb`.
     */
    public void requestUserDetail(int id) {
        recommendID = id;
        start(REQUEST_USER_DETAIL);
    }

    public void setToScanFlag(boolean toScanFlag) {
        mIsToScanFlag = toScanFlag;
    }

    public boolean getIsToScanFlag(){
        return mIsToScanFlag;
    }
}
