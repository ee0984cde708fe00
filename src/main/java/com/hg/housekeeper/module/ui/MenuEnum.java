/*
 * Catalogue of the app's function menu entries. Each constant bundles a label string, an icon
 * resource, a numeric id and, for most entries, the activity it opens. Callers turn a stored or
 * received id back into an entry through getMenuById. Labels are resolved from resources once,
 * when the enum is first loaded, so AppContext must be ready before any code touches this type.
 */
package com.hg.housekeeper.module.ui;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.affair.AffairActivity;
import com.hg.housekeeper.module.ui.card.CardActivity;
import com.hg.housekeeper.module.ui.coupon.CouponActivity;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.hg.housekeeper.module.ui.emp_share.EmpActivity;
import com.hg.housekeeper.module.ui.holder.HolderActivity;
import com.hg.housekeeper.module.ui.identify.RecognizeActivity;
import com.hg.housekeeper.module.ui.inventory.InventoryActivity;
import com.hg.housekeeper.module.ui.performance.PerformanceActivity;
import com.hg.housekeeper.module.ui.potential.PotentialProjectActivity;
import com.hg.housekeeper.module.ui.qrcode.MyQRCodeMyScanSendActivity;
import com.hg.housekeeper.module.ui.reception.ReceptionActivity;
import com.hg.housekeeper.module.ui.reception.ReceptionCheckReportActivity;
import com.hg.housekeeper.module.ui.reception.ReceptionPendingOrderActivity;
import com.hg.housekeeper.module.ui.reception.ReceptionReportActivity;
import com.hg.housekeeper.module.ui.report.business.BusinessNewActivity;
import com.hg.housekeeper.module.ui.report.financial.CollectionActivity;
import com.hg.housekeeper.module.ui.report.financial.FinancialActivity;
import com.hg.housekeeper.module.ui.report.financial.PaymentActivity;
import com.hg.housekeeper.module.ui.report.financial.ProfitsActivity;
import com.hg.housekeeper.module.ui.report.vip.VipReportActivity;
import com.module.huaxiang.ui.MainActivity_hx;
import com.bramevan.evaluationsystem.module.MainActivity_evl;
import com.zt.baseapp.utils.AppContext;

import java.io.Serializable;

/**
 * Java serializes an enum constant by its name only, so a name changed through setMenuName is not
 * carried across serialization.
 */
public enum MenuEnum implements Serializable{
    EMP_SHARE(R.string.emp_share, R.drawable.ic_emp_share, 100, EmpActivity.class),
    CUSTOMER(R.string.customer, R.drawable.ic_customer, 101, CustomerQueryActivity.class),
    FINANCIAL_REPORT(R.string.financial_report, R.drawable.ic_financial, 200, FinancialActivity.class),
    BUSINESS_REPORT(R.string.business_report, R.drawable.ic_business, 201, BusinessNewActivity.class),
    VIP_REPORT(R.string.vip_report,R.drawable.ic_vip, 202,  VipReportActivity.class),
    TRANSACTION(R.string.transaction, R.drawable.ic_transaction,  203, AffairActivity.class),
    INVENTORY(R.string.inventory, R.drawable.ic_inventory, 204, InventoryActivity.class),
    /**
     * Built with the three-argument constructor, so cls stays null; a caller that launches cls
     * directly must handle this entry and the other entries built the same way.
     */
    CHAT(R.string.chat, R.drawable.ic_main_chat, 205),
    COUPON(R.string.coupon, R.drawable.ic_coupon,206,  CouponActivity.class),
    HOLDER(R.string.holder, R.drawable.ic_holder, 207,  HolderActivity.class),
    PERFORMANCE(R.string.performance, R.drawable.ic_performance, 208,  PerformanceActivity.class),
    POTENTIAL(R.string.potential, R.drawable.ic_potential, 209, PotentialProjectActivity.class),
    MAINTAIN_BIBLE(R.string.maintainbible, R.drawable.ic_maintainbible,210,  MaintainBibleActivity.class),
    SCAN(R.string.scan, R.drawable.ic_scan, 211, RecognizeActivity.class),
    RECEPTION(R.string.check_report, R.drawable.ic_reception, 212, ReceptionActivity.class),
    CHECK_REPORT(R.string.check_report,R.drawable.ic_check_report, 213,  ReceptionReportActivity.class),
    CHECK_REPORT_SINGLE(R.string.reception, R.drawable.ic_check_report, 214, ReceptionCheckReportActivity.class),
    ACCOUNT(R.string.account, R.drawable.ic_scan_account, 215, ReceptionPendingOrderActivity.class),
    CARD(R.string.card, R.drawable.ic_vip_handle, 216, CardActivity.class),
    HX(R.string.hx, R.drawable.ic_hx, 217, MainActivity_hx.class),
    COURSE(R.string.course, R.drawable.ic_home_course_select, 218),

    /**
     * These report entries reuse the launcher icon instead of a dedicated drawable.
     */
    PROFIT(R.string.profit_report, R.mipmap.ic_launcher, 301, ProfitsActivity.class),
    PAYMENT(R.string.to_payment, R.mipmap.ic_launcher, 302, PaymentActivity.class),
    COLLECTION(R.string.to_collection, R.mipmap.ic_launcher, 303, CollectionActivity.class),

    /**
     * The four scan variants share one label and icon and have no activity; they differ only by
     * id, which lets callers tell them apart.
     */
    SCAN_CAR_CODE(R.string.scan,R.mipmap.ic_launcher, 304),
    SCAN_VIN(R.string.scan,R.mipmap.ic_launcher, 305),
    SCAN_LICENSE(R.string.scan,R.mipmap.ic_launcher, 306),
    SCAN_VEHICLE(R.string.scan,R.mipmap.ic_launcher, 307),

    QR_CODE(R.string.qrcode,R.drawable.ic_qrcode, 10003, MyQRCodeMyScanSendActivity.class),

    /**评估系统*/
    EVALUATION(R.string.evaluation, R.drawable.ic_module_evaluation, 10012,  MainActivity_evl.class),

    /**
     * Fallback entry with id 0; getMenuById has no case for it, so it cannot be reached through an
     * id lookup.
     */
    NONE(R.string.none, R.mipmap.ic_launcher, 0, MainActivity.class);
    /**
     * Resolved label text; it is public and mutable, so setMenuName or a direct write changes it
     * for every holder of the constant.
     */
    public  String name;  // 功能菜单
    public int resId;  // 功能菜单图标
    public int id;
    /**
     * Raw Class of the activity to open; null when the three-argument constructor was used.
     */
    public Class cls;

    /**
     * Runs once per constant when the enum class initializes, so the label reflects the language
     * active at that moment and does not follow later language changes.
     */
    MenuEnum(@StringRes int nameResId, @DrawableRes int resId, int id, Class<? extends Activity> cls) {
        this.name = AppContext.getString(nameResId);
        this.resId = resId;
        this.id = id;
        this.cls = cls;
    }

    /**
     * Leaves cls at its default null value; used for entries that no activity class opens
     * directly.
     */
    MenuEnum(@StringRes int nameResId, @DrawableRes int resId, int id) {
        this.name = AppContext.getString(nameResId);
        this.resId = resId;
        this.id = id;
    }
    /**
     * Maps an id to its entry through an explicit switch rather than by scanning values(), so a
     * new constant needs its own case here. Ids with no case return null: for example, 210 returns
     * MAINTAIN_BIBLE, but 10003 (QR_CODE), 10012 (EVALUATION), 0 (NONE) and any unknown id all
     * return null, so callers must check the result.
     */
    public static MenuEnum getMenuById(int id){
        MenuEnum menuEnum = null;
        switch (id){
            case 100:
                menuEnum = EMP_SHARE;
                break;
            case 101:
                menuEnum = CUSTOMER;
                break;
            case 200:
                menuEnum = FINANCIAL_REPORT;
                break;
            case 201:
                menuEnum = BUSINESS_REPORT;
                break;
            case 202:
                menuEnum = VIP_REPORT;
                break;
            case 203:
                menuEnum = TRANSACTION;
                break;
            case 204:
                menuEnum = INVENTORY;
                break;
            case 205:
                menuEnum = CHAT;
                break;
            case 206:
                menuEnum = COUPON;
                break;
            case 207:
                menuEnum = HOLDER;
                break;
            case 208:
                menuEnum = PERFORMANCE;
                break;
            case 209:
                menuEnum = POTENTIAL;
                break;
            case 210:
                menuEnum = MAINTAIN_BIBLE;
                break;
            case 211:
                menuEnum = SCAN;
                break;
            case 212:
                menuEnum = RECEPTION;
                break;
            case 213:
                menuEnum = CHECK_REPORT;
                break;
            case 214:
                menuEnum = CHECK_REPORT_SINGLE;
                break;
            case 215:
                menuEnum = ACCOUNT;
                break;
            case 216:
                menuEnum = CARD;
                break;
            case 217:
                menuEnum = HX;
                break;
            case 218:
                menuEnum = COURSE;
                break;
            case 301:
                menuEnum = PROFIT;
                break;
            case 302:
                menuEnum = PAYMENT;
                break;
            case 303:
                menuEnum = COLLECTION;
                break;
            case 304:
                menuEnum = SCAN_CAR_CODE;
                break;
            case 305:
                menuEnum = SCAN_VIN;
                break;
            case 306:
                menuEnum = SCAN_LICENSE;
                break;
            case 307:
                menuEnum = SCAN_VEHICLE;
                break;
        }
        return menuEnum;
    }

    /**
     * Enum constants are single shared instances, so renaming one affects every screen that shows
     * it until the process restarts.
     */
    public void setMenuName(String name){
        this.name = name;
    }
}
