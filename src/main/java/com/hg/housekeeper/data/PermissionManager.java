/*
 * Maps the server's permission modules to local MenuEnum entries and caches that list as JSON in
 * app preferences. hasModulePermission reads only that cache, so it reports false for every menu
 * until getModulePermission has emitted at least once. One lazily created instance is shared
 * through the holder class.
 */
package com.hg.housekeeper.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.model.Module;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.utils.AESOperator;
import com.zt.baseapp.utils.SPHelp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PermissionManager {

    /**
     * 单例模式
     */
    public synchronized static PermissionManager getInstance() {
        return PermissionManagerHolder.INSTANCE;
    }

    /**
     * 静态内部类，当有线程访问该类的时候初始化内部的单例
     */
    private static class PermissionManagerHolder {
        private static PermissionManager INSTANCE = new PermissionManager();
    }


    /**
     * 获取权限菜单模块
     */
    public Observable<List<MenuEnum>> getModulePermission() {
        return DataManager.getInstance().getPermissions()
                .map(modules -> {
                    List<MenuEnum> menuEnumList = new ArrayList<>();
                    for (Module module : modules) {
                        try {
                            // Each operate key is decrypted into a numeric menu ID. A failed
                            // decrypt or parse skips just that module, and IDs with no matching
                            // menu are dropped.
                            String moduleId = AESOperator.getInstance().decrypt(module.mOperateKey);
                            MenuEnum menuEnum = MenuEnum.getMenuById(Integer.parseInt(moduleId));
                            if (menuEnum != null) {
                                if (!TextUtils.isEmpty(module.mOperateName)) {
                                    // A non-empty server name replaces the label. Enum constants
                                    // are shared, so the new name is seen everywhere that constant
                                    // is used.
                                    menuEnum.setMenuName(module.mOperateName);
                                }
                                menuEnumList.add(menuEnum);
                            }
                        } catch (Exception e) {

                        }
                    }
                    return menuEnumList;
                }).onErrorResumeNext(throwable -> Observable.just(new ArrayList<>()))
                .doOnNext(menuEna -> {
                    // A failed request has already become an empty list, and it is stored here
                    // too. An error therefore clears any previously cached permissions.
                    SPHelp.setAppParam(Constant.SP_MODULE, new Gson().toJson(menuEna));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public boolean hasModulePermission(MenuEnum menuEnum) {
        boolean hasPermission = false;
        String modulePermission = (String) SPHelp.getAppParam(Constant.SP_MODULE, "");

        if (!TextUtils.isEmpty(modulePermission)) {
            List<MenuEnum> menuEnuList = new Gson().fromJson(modulePermission, new TypeToken<List<MenuEnum>>() {
            }.getType());
            // Gson writes and reads enums by constant name, so contains compares the same
            // constants.
            hasPermission = menuEnuList.contains(menuEnum);
        }
        return hasPermission;
    }


    public  List<MenuEnum> getSubMenu(){
        // A fixed set of sub-menu entries, independent of server permissions. Arrays.asList gives
        // a fixed-size list, so callers cannot add or remove items.
        List<MenuEnum> menuEnums= Arrays.asList(MenuEnum.PROFIT, MenuEnum.PAYMENT, MenuEnum.COLLECTION, MenuEnum.SCAN_CAR_CODE,
                MenuEnum.SCAN_LICENSE, MenuEnum.SCAN_VEHICLE, MenuEnum.SCAN_VIN, MenuEnum.CHECK_REPORT);

       return  menuEnums;
    }


}
