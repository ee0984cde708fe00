/*
 * Fetches an order's print preview through DataManager and prints it on a Bluetooth printer as one
 * of three slips: a work order, a bill preview or a settlement slip. The caller sets the order id
 * and act, then calls requestData. The request registered in onCreate fetches the preview, caches
 * it in mOrderPreviewInfo and hands it to the view. Each print method takes that cached preview to
 * a new thread and writes the slip line by line through a single PrintUtil, so printing does
 * nothing until a fetch has delivered. Long names are cut by stringSpilt into fixed-width pieces
 * that wrap under the first column, and the bitmaps passed in are recycled after printing.
 */
package com.hg.housekeeper.module.ui.reception;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.OrderPreviewInfo;
import com.hg.housekeeper.utils.BlueToothUtil;
import com.hg.housekeeper.utils.PrintUtil;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The presenter's shared state is the three fields below. The setters write the two request
 * parameters and the fetch reads them; the fetch writes the preview and all three print methods
 * read it.
 */
public class ReceptionPrintPresenter extends BasePresenter<IPrintView> {
    /**
     * Order id passed to getPrintOrderInfo. It is read when the request is built, so it must be
     * set before requestData is called.
     */
    private String mOrderId;
    /**
     * Passed unchanged with the order id to getPrintOrderInfo. It stays 0 when setAct is never
     * called.
     */
    private int mAct;
    /**
     * Last preview delivered by the fetch. It is null until then, and while it is null the print
     * methods print nothing.
     */
    private OrderPreviewInfo mOrderPreviewInfo;

    /**
     * Id under which the fetch is registered in onCreate and started by requestData. Both calls
     * must use this same value.
     */
    private static final int REQUEST_DATA = 1;
    /**
     * Width in characters of each piece that a project, item or package name is cut into. The
     * staff column of the work order uses half of it, 4 characters.
     */
    private final int MAX_LEFT = 8;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory lambda reads mOrderId and mAct only when it is invoked, so each request uses
        // the values current at that moment. The second lambda receives the fetched preview
        // together with the attached view.
        restartableFirstPro(REQUEST_DATA,
                ()-> DataManager.getInstance().getPrintOrderInfo(mOrderId,mAct)
                        .doOnNext(new Action1<OrderPreviewInfo>() {
                            @Override
                            public void call(OrderPreviewInfo orderPreviewInfo) {
                                // Caches the preview before delivery so the print methods can use
                                // it later without sending another request.
                                mOrderPreviewInfo=orderPreviewInfo;
                            }
                        }),
                (iPrintView, orderPreviewInfo) -> {
                    // Passes the same preview to the view for display on screen. Printing does not
                    // go through this path.
                    iPrintView.showPreviewData(orderPreviewInfo);
                });
    }

    /**
     * 网络请求
     */
    public void requestData(){
        // Starts the request registered in onCreate. Call setOrderId and setAct first, because the
        // factory reads both fields when it builds the request.
        start(REQUEST_DATA);
    }

    /**
     * 设置行为
     * @param act 行为类型
     */
    public void setAct(int act) {
        // The value is only stored. It takes effect on the next requestData call, not on a request
        // already sent.
        mAct = act;
    }

    /**
     * 设置订单编号
     */
    public void setOrderId(String orderId) {
        // Like setAct, this only changes the value used by the next request built for
        // REQUEST_DATA.
        mOrderId = orderId;
    }

    /**
     * 打印施工单
     */
    public void printConstruction(Bitmap bitmapLogo , Bitmap bitmapSign) {
        // Prints the work order: logo, store name, title, order header, descriptions, a project
        // table with quantity and staff columns but no amounts, expected delivery time, advisor
        // and a signature area. The preview is captured when this method is called. Printing runs
        // on a new thread, so the method returns before any output.
        Observable.just(mOrderPreviewInfo)
                .filter(new Func1<OrderPreviewInfo, Boolean>() {
                    @Override
                    public Boolean call(OrderPreviewInfo orderPreviewInfo) {
                        // Drops the emission when no preview has been fetched yet. A print request
                        // made before requestData has delivered therefore does nothing, and
                        // neither bitmap is recycled.
                        return orderPreviewInfo != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<OrderPreviewInfo>() {
                    @Override
                    public void call(OrderPreviewInfo orderPreviewInfo) {
                        // An exception from any printer call ends the slip at that point. The
                        // catch is empty, so the view is not told and the bitmap recycling at the
                        // end is skipped.
                        try {

                            //开启打印
                            PrintUtil printUtil =new PrintUtil(BlueToothUtil.getInstance().getBLEPrinting());

                            //居中
                            printUtil.printAlignment(1);
                            printUtil.printLine();
                            if (bitmapLogo!=null){
                                //打印Logo
                                printUtil.printBitmap(bitmapLogo,150,150);
                            }

                            // These two printLine calls run whether or not a logo was given, so
                            // the spacing above the store name is the same either way.
                            printUtil.printLine();
                            printUtil.printLine();
                            //门店名称
                            printUtil.printLargeText(mOrderPreviewInfo.mGroupName);

                            printUtil.printLine();
                            // The title is the only part of the centered header that differs
                            // between the three print methods.
                            printUtil.printLargeText("施工单");
                            printUtil.printLine();;

                            //居左
                            printUtil.printAlignment(0);
                            // The dash line closes the centered header. The rest of this slip
                            // stays left-aligned, including the signature bitmap.
                            printUtil.printDashLine();
                            printUtil.printLine();

                            //工单号
                            printUtil.printText("工单号:"+mOrderPreviewInfo.mOrderID);
                            printUtil.printLine();

                            //打印时间
                            printUtil.printText("打印时间:"+mOrderPreviewInfo.mPrintDate);
                            printUtil.printLine();

                            //车牌
                            printUtil.printText("车牌:"+mOrderPreviewInfo.mCarCode);
                            printUtil.printLine();
                            //VIN码
                            printUtil.printText(" VIN:"+mOrderPreviewInfo.mVin);
                            printUtil.printLine();
                            printUtil.printDashLine();
                            printUtil.printLine();

                            // The description block needs at least one entry. A null or empty list
                            // leaves out the heading, the content lines and the closing dash line,
                            // and each entry's content goes on its own line.
                            if(mOrderPreviewInfo.mDescribeList!=null&&mOrderPreviewInfo.mDescribeList.size()!=0) {
                                //描述
                                printUtil.printText("描述");
                                printUtil.printLine();

                                for (OrderPreviewInfo.DescribeListBean describeListBean : mOrderPreviewInfo.mDescribeList) {
                                    printUtil.printText(describeListBean.mContent);
                                    printUtil.printLine();
                                }
                                printUtil.printDashLine();

                                printUtil.printLine();
                            }

                            // The project table has the same guard: a null or empty list prints
                            // neither the header row nor the closing dash line.
                            if (mOrderPreviewInfo.mProjectList!=null&&mOrderPreviewInfo.mProjectList.size()!=0) {
                                //服务项目
                                printUtil.printThreeColumn("服务项目","数量","施工人");
                                printUtil.printLine();

                                // A row with an empty or null name is not split. It prints name,
                                // quantity and staff in a single three-column row, so stringSpilt
                                // only ever receives a non-empty name here.
                                for (OrderPreviewInfo.ProjectListBean projectListBean : mOrderPreviewInfo.mProjectList) {
                                    //服务项目信息
                                    if(!TextUtils.isEmpty(projectListBean.mProName)) {
                                        //项目名称不为空时分行打印

                                        //分割后的项目名称字符串
                                        String[] projectNames = stringSpilt(projectListBean.mProName, MAX_LEFT);
                                        //分割后的项目人员字符串
                                        String[] projectPeoples = stringSpilt(projectListBean.mConstruction == null ? "" : projectListBean.mConstruction, MAX_LEFT / 2);
                                        //最大行数
                                        int maxLine = projectNames.length > projectPeoples.length ? projectNames.length : projectPeoples.length;
                                        // The name is cut into 8-character pieces and the staff
                                        // text into 4-character pieces, and the row count is
                                        // whichever array is longer. Example: a 19-character name
                                        // gives pieces of 8, 8 and 3, and a 6-character staff
                                        // string gives 4 and 2, so maxLine is 3.
                                        for (int lineNum = 0; lineNum < maxLine; lineNum++) {
                                            // Past the end of the shorter array, an empty string
                                            // fills that column. In the example, the third row
                                            // prints the 3-character name piece with an empty
                                            // staff cell.
                                            String projectName = lineNum < projectNames.length ? projectNames[lineNum] : "";
                                            String projectPeople = lineNum < projectPeoples.length ? projectPeoples[lineNum] : "";
                                            // Only the first row carries the quantity; the
                                            // following rows use two columns so the quantity is
                                            // not repeated. A null construction value becomes ""
                                            // above, which splits into zero pieces and leaves
                                            // every staff cell empty.
                                            if (lineNum == 0) {
                                                // The quantity goes through NumberUtils.priceFormat,
                                                // the same formatter used for money amounts in the
                                                // other slips.
                                                printUtil.printThreeColumn(projectName, NumberUtils.priceFormat(projectListBean.mProNum), projectPeople);
                                            } else {
                                                printUtil.printTwoColumn(projectName, projectPeople);
                                            }
                                            printUtil.printLine();
                                        }
                                    }else {
                                        //打印人员名字等
                                        printUtil.printThreeColumn(projectListBean.mProName,NumberUtils.priceFormat(projectListBean.mProNum),projectListBean.mConstruction);
                                        printUtil.printLine();
                                    }
                                }
                                printUtil.printDashLine();
                                printUtil.printLine();

                            }
                            //预计交车时间
                            printUtil.printText("预计交车时间:"+mOrderPreviewInfo.mMakespan);
                            printUtil.printLine();

                            //服务顾问
                            printUtil.printText("服务顾问:"+mOrderPreviewInfo.mPickUpPeople);
                            printUtil.printLine();
                            printUtil.printLine();

                            //客户签字
                            printUtil.printText("客户签字:___________________");
                            printUtil.printLine();
                            printUtil.printLine();

                            // When given, the customer signature bitmap is printed below the blank
                            // signature line. Alignment is not switched back to center here,
                            // unlike in the other two slips.
                            if(bitmapSign!=null){
                                printUtil.printBitmap(bitmapSign);
                                printUtil.printLine();
                                printUtil.printLine();
                            }
                            printUtil.printLine();

                            //释放图片
                            if(bitmapLogo!=null){
                                // Recycling happens after the last print call, on the printing
                                // thread. The caller must not draw or reuse either bitmap after
                                // passing it in.
                                bitmapLogo.recycle();
                            }
                            if(bitmapSign!=null){
                                bitmapSign.recycle();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 打印账单预览
     */
    public void printBill(Bitmap bitmapLogo,Bitmap bitmapSign,List<String> remarks,List<Bitmap> bitMapRemarks) {
        // Prints the bill preview: the same header and description block as the work order, then a
        // table with quantity and amount columns, advisor and store contact lines, a signature
        // area, and the caller's text and image remarks. remarks and bitMapRemarks must both be
        // non-null, because each is looped over directly. A null list throws inside the try and
        // ends the slip there.
        Observable.just(mOrderPreviewInfo)
                .filter(new Func1<OrderPreviewInfo, Boolean>() {
                    @Override
                    public Boolean call(OrderPreviewInfo orderPreviewInfo) {
                        // As in printConstruction, a missing preview ends the chain before any
                        // printer call is made.
                        return orderPreviewInfo != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<OrderPreviewInfo>() {
                    @Override
                    public void call(final OrderPreviewInfo orderPreviewInfo) {
                        // An exception ends the slip where it is thrown, and the recycling at the
                        // end does not run.
                        try {

                            //开启打印
                            PrintUtil printUtil =new PrintUtil(BlueToothUtil.getInstance().getBLEPrinting());

                            //居中
                            printUtil.printAlignment(1);
                            printUtil.printLine();
                            if (bitmapLogo!=null){
                                printUtil.printBitmap(bitmapLogo,150,150);
                            }

                            printUtil.printLine();
                            printUtil.printLine();
                            //门店名称
                            printUtil.printLargeText(mOrderPreviewInfo.mGroupName);

                            printUtil.printLine();
                            printUtil.printLargeText("账单预览");
                            printUtil.printLine();

                            //居左
                            printUtil.printAlignment(0);
                            // Left alignment holds from here until the switch back to center just
                            // before the signature bitmap.
                            printUtil.printDashLine();
                            printUtil.printLine();

                            //工单号
                            printUtil.printText("工单号:"+mOrderPreviewInfo.mOrderID);
                            printUtil.printLine();

                            //打印时间
                            printUtil.printText("打印时间:"+mOrderPreviewInfo.mPrintDate);
                            printUtil.printLine();

                            //车牌
                            printUtil.printText("车牌:"+mOrderPreviewInfo.mCarCode);
                            printUtil.printLine();
                            //VIN码
                            printUtil.printText(" VIN:"+mOrderPreviewInfo.mVin);
                            printUtil.printLine();
                            printUtil.printDashLine();
                            printUtil.printLine();

                            if(mOrderPreviewInfo.mDescribeList!=null&&mOrderPreviewInfo.mDescribeList.size()!=0) {
                                //描述
                                printUtil.printText("描述");
                                printUtil.printLine();

                                for (OrderPreviewInfo.DescribeListBean describeListBean : mOrderPreviewInfo.mDescribeList) {
                                    printUtil.printText(describeListBean.mContent);
                                    printUtil.printLine();
                                }
                                printUtil.printDashLine();

                                printUtil.printLine();
                            }

                            // This header names an amount column instead of staff. Both mProNum
                            // and mAmount go through priceFormat.
                            if (mOrderPreviewInfo.mProjectList!=null&&mOrderPreviewInfo.mProjectList.size()!=0) {
                                //服务项目
                                printUtil.printThreeColumn("项目/商品","数量","金额");
                                printUtil.printLine();

                                for (OrderPreviewInfo.ProjectListBean projectListBean : mOrderPreviewInfo.mProjectList) {
                                    //服务项目信息
                                    if(!TextUtils.isEmpty(projectListBean.mProName)) {
                                        //项目名称不为空时分行打印

                                        //分割后的项目名称字符串
                                        String[] projectNames = stringSpilt(projectListBean.mProName, MAX_LEFT);
                                        // Only the name is split here, at 8 characters. The first
                                        // piece carries quantity and amount, and each later piece
                                        // is printed alone as plain text. Example: a 10-character
                                        // name prints a three-column row with its first 8
                                        // characters, then a text line with the last 2.
                                        for (int lineNum = 0; lineNum < projectNames.length; lineNum++) {
                                            String projectName = projectNames[lineNum];
                                            if (lineNum == 0) {
                                                printUtil.printThreeColumn(projectName,
                                                        NumberUtils.priceFormat(projectListBean.mProNum)
                                                        , NumberUtils.priceFormat(projectListBean.mAmount));
                                            } else {
                                                printUtil.printText(projectName);
                                            }
                                            printUtil.printLine();
                                        }
                                    }else {
                                        // An empty or null name prints one three-column row with
                                        // the name as it is, without splitting.
                                        printUtil.printThreeColumn(projectListBean.mProName,
                                                NumberUtils.priceFormat(projectListBean.mProNum)
                                                , NumberUtils.priceFormat(projectListBean.mAmount));
                                        printUtil.printLine();
                                    }
                                }
                                printUtil.printDashLine();
                                printUtil.printLine();

                            }
                            //预计交车时间
                            printUtil.printText("预计交车时间:"+mOrderPreviewInfo.mMakespan);
                            printUtil.printLine();

                            //服务顾问
                            printUtil.printText("服务顾问:"+mOrderPreviewInfo.mPickUpPeople);
                            // After the advisor name, the bill adds the advisor's phone, the store
                            // phone and the store address, which the work order does not print.
                            printUtil.printLine();

                            //服务顾问电话
                            printUtil.printText("服务顾问电话:"+mOrderPreviewInfo.mPickUpMobile);
                            printUtil.printLine();

                            //门店电话
                            printUtil.printText("门店电话:"+mOrderPreviewInfo.mGroupTel);
                            printUtil.printLine();

                            //门店地址
                            printUtil.printText("门店地址:"+mOrderPreviewInfo.mGroupAddress);
                            printUtil.printLine();
                            printUtil.printLine();

                            //客户签字
                            printUtil.printText("客户签字:___________________");
                            printUtil.printLine();
                            printUtil.printLine();

                            //居中
                            printUtil.printAlignment(1);
                            // Alignment was set back to center just above. The signature bitmap
                            // and every remark after it are therefore centered.
                            if(bitmapSign!=null){
                                printUtil.printBitmap(bitmapSign);
                                printUtil.printLine();;
                            }

                            // Each text remark is trimmed and printed on its own line, in list
                            // order. A null entry throws on toString and ends the slip.
                            for (String remark:remarks){
                                //打印纯文字备注
                                printUtil.printText(remark.toString().trim());
                                printUtil.printLine();
                            }

                            // Image remarks are printed after all text remarks, in list order,
                            // each followed by a printLine call.
                            for (Bitmap bitmap:bitMapRemarks){
                                //打印图片备注
                                printUtil.printBitmap(bitmap);
                                printUtil.printLine();
                            }
                            // Three trailing printLine calls close the slip after the remarks.
                            printUtil.printLine();
                            printUtil.printLine();
                            printUtil.printLine();

                            //释放图片
                            if(bitmapLogo!=null){
                                bitmapLogo.recycle();
                            }
                            if(bitmapSign!=null){
                                bitmapSign.recycle();
                            }
                            // Image remarks are recycled along with the logo and signature, so the
                            // caller's list holds recycled bitmaps afterwards. Null entries are
                            // skipped here.
                            for (Bitmap bitmap:bitMapRemarks){
                                if(bitmap!=null){
                                    bitmap.recycle();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 打印结算单
     */
    public void printAccount(Bitmap bitmapLogo,Bitmap bitmapSign,List<String> remarks, List<Bitmap> bitMapRemarks) {
        // Prints the settlement slip. It follows the bill layout but adds a payment block (order
        // discount, amount receivable, payment methods) and a member-card block, and it leaves out
        // the expected delivery time line. remarks and bitMapRemarks have the same non-null
        // requirement as in printBill.
        Observable.just(mOrderPreviewInfo)
                .filter(new Func1<OrderPreviewInfo, Boolean>() {
                    @Override
                    public Boolean call(OrderPreviewInfo orderPreviewInfo) {
                        return orderPreviewInfo != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<OrderPreviewInfo>() {
                    @Override
                    public void call(final OrderPreviewInfo orderPreviewInfo) {
                        // As in the other slips, an exception stops printing at that point and
                        // skips the recycling at the end.
                        try {

                        //开启打印
                            PrintUtil printUtil =new PrintUtil(BlueToothUtil.getInstance().getBLEPrinting());

                            //居中
                            printUtil.printAlignment(1);
                            printUtil.printLine();
                        if (bitmapLogo!=null){
                            //打印Logo
                            printUtil.printBitmap(bitmapLogo,150,150);
                        }

                            printUtil.printLine();
                            printUtil.printLine();
                        //门店名称
                            printUtil.printLargeText(mOrderPreviewInfo.mGroupName);

                            printUtil.printLine();
                            printUtil.printLargeText("结算单");
                            printUtil.printLine();;

                            //居左
                            printUtil.printAlignment(0);
                            printUtil.printDashLine();
                            printUtil.printLine();

                            //工单号
                            printUtil.printText("工单号:"+mOrderPreviewInfo.mOrderID);
                            printUtil.printLine();

                            //打印时间
                            printUtil.printText("打印时间:"+mOrderPreviewInfo.mPrintDate);
                            printUtil.printLine();

                            //车牌
                            printUtil.printText("车牌:"+mOrderPreviewInfo.mCarCode);
                            printUtil.printLine();
                            //VIN码
                            printUtil.printText(" VIN:"+mOrderPreviewInfo.mVin);
                            printUtil.printLine();
                            printUtil.printDashLine();
                            printUtil.printLine();

                        if(mOrderPreviewInfo.mDescribeList!=null&&mOrderPreviewInfo.mDescribeList.size()!=0) {
                            //描述
                                printUtil.printText("描述");
                                printUtil.printLine();

                            for (OrderPreviewInfo.DescribeListBean describeListBean : mOrderPreviewInfo.mDescribeList) {
                                    printUtil.printText(describeListBean.mContent);
                                    printUtil.printLine();
                            }
                                printUtil.printDashLine();

                                printUtil.printLine();
                        }

                        if (mOrderPreviewInfo.mProjectList!=null&&mOrderPreviewInfo.mProjectList.size()!=0) {
                                //服务项目
                                printUtil.printThreeColumn("项目/商品","数量","金额");
                                printUtil.printLine();

                            for (OrderPreviewInfo.ProjectListBean projectListBean : mOrderPreviewInfo.mProjectList) {
                                    //服务项目信息
                                    if(!TextUtils.isEmpty(projectListBean.mProName)) {
                                    //项目名称不为空时分行打印

                                    //分割后的项目名称字符串
                                    String[] projectNames = stringSpilt(projectListBean.mProName, MAX_LEFT);
                                    // Same 8-character split as in printBill. Quantity and amount
                                    // appear only on the first piece's row.
                                    for (int lineNum = 0; lineNum < projectNames.length; lineNum++) {
                                        String projectName = projectNames[lineNum];
                                        if (lineNum == 0) {
                                                    printUtil.printThreeColumn(projectName,
                                                NumberUtils.priceFormat(projectListBean.mProNum)
                                                , NumberUtils.priceFormat(projectListBean.mAmount));
                                        } else {
                                                    printUtil.printText(projectName);
                                        }
                                            printUtil.printLine();
                                    }
                                    }else {
                                printUtil.printThreeColumn(projectListBean.mProName,
                                                NumberUtils.priceFormat(projectListBean.mProNum)
                                        , NumberUtils.priceFormat(projectListBean.mAmount));
                                        printUtil.printLine();
                            }
                            }
                                printUtil.printDashLine();
                                printUtil.printLine();

                        }

                            // The payment block appears only when mPayInfo is non-null. It starts
                            // with one two-column row of order discount and actual amount, and its
                            // closing dash line is printed even when the payment list is null or
                            // empty.
                            if(mOrderPreviewInfo.mPayInfo!=null){
                            //最终应结
                                printUtil.printTwoColumn("整单优惠:"+NumberUtils.priceFormat(mOrderPreviewInfo.mPayInfo.mDiscountAmount)
                                ,"实际金额:"+NumberUtils.priceFormat(mOrderPreviewInfo.mPayInfo.mReceivable));
                                printUtil.printLine();
                                //支付方式列表,每行两项
                                if(mOrderPreviewInfo.mPayInfo.mPayList!=null&&mOrderPreviewInfo.mPayInfo.mPayList.size()!=0) {
                                    printUtil.printText("其中");
                                    printUtil.printLine();
                                    // Payment methods are printed two per row. With three entries,
                                    // payNum 0 prints entries 0 and 1 side by side; payNum 2 then
                                    // fails the payNum+1 < size check, so entry 2 is printed alone
                                    // as plain text.
                                    for (int payNum = 0; payNum < mOrderPreviewInfo.mPayInfo.mPayList.size(); payNum+=2) {
                                        if (payNum+1<mOrderPreviewInfo.mPayInfo.mPayList.size()) {
                                            printUtil.printTwoColumn(mOrderPreviewInfo.mPayInfo.mPayList.get(payNum).mText + ":" + NumberUtils.priceFormat(mOrderPreviewInfo.mPayInfo.mPayList.get(payNum).mAmount),
                                                    mOrderPreviewInfo.mPayInfo.mPayList.get(payNum+1).mText + ":" + NumberUtils.priceFormat(mOrderPreviewInfo.mPayInfo.mPayList.get(payNum+1).mAmount));
                                        } else {
                                            printUtil.printText(mOrderPreviewInfo.mPayInfo.mPayList.get(payNum).mText + ":" + NumberUtils.priceFormat(mOrderPreviewInfo.mPayInfo.mPayList.get(payNum).mAmount));
                                        }
                                        printUtil.printLine();
                                    }
                                }
                                printUtil.printDashLine();
                                printUtil.printLine();
                            }

                            // The card block needs both a card object and a non-empty card code. A
                            // card with an empty code is left out completely, including balance,
                            // points and packages.
                            if (mOrderPreviewInfo.mCardInfo!=null && !TextUtils.isEmpty(mOrderPreviewInfo.mCardInfo.mCode)) {
                            //会员卡信息
                                //卡号
                                printUtil.printText("卡号:"+mOrderPreviewInfo.mCardInfo.mCode);
                                printUtil.printLine();

                                //余额
                                printUtil.printTwoColumn("余额:"+NumberUtils.priceFormat(mOrderPreviewInfo.mCardInfo.mAmount),"积分:"+String.valueOf(mOrderPreviewInfo.mCardInfo.mScore));
                                printUtil.printLine();

                                //卡内剩余项目
                                if(mOrderPreviewInfo.mCardInfo.mPackList!=null&&mOrderPreviewInfo.mCardInfo.mPackList.size()!=0){
                                    // The package header gets a line break of its own before the
                                    // first package row is printed.
                                    printUtil.printThreeColumn("卡内剩余项目","已用","剩余");
                                    printUtil.printLine();
                                    // Each package row splits mShopName at 8 characters, like the
                                    // project table. Used and remaining counts appear only on the
                                    // first row, and an empty or null name prints one unsplit row.
                                    for (OrderPreviewInfo.CardInfoBean.PackListBean packListBean:mOrderPreviewInfo.mCardInfo.mPackList){
                                        if (!TextUtils.isEmpty(packListBean.mShopName)) {
                                            //项目名称不为空时分行打印

                                            //分割后的项目名称字符串
                                            String[] projectNames = stringSpilt(packListBean.mShopName, MAX_LEFT);
                                            for (int lineNum = 0; lineNum < projectNames.length; lineNum++) {
                                                String projectName = projectNames[lineNum];
                                                if (lineNum == 0) {
                                                    printUtil.printThreeColumn(projectName,
                                                            NumberUtils.priceFormat(packListBean.mPackageUse)
                                                            , NumberUtils.priceFormat(packListBean.mPackageSurplus));
                                                } else {
                                                    printUtil.printText(projectName);
                                                }
                                                printUtil.printLine();
                                            }
                                        }else {
                                            printUtil.printThreeColumn(packListBean.mShopName
                                                    ,NumberUtils.priceFormat(packListBean.mPackageUse)
                                                    ,NumberUtils.priceFormat(packListBean.mPackageSurplus));

                                            printUtil.printLine();
                                        }
                                    }
                                }

                                // This dash line closes the card block whether or not any package
                                // rows were printed.
                                printUtil.printDashLine();
                                printUtil.printLine();
                        }

                            //服务顾问
                            printUtil.printText("服务顾问:"+mOrderPreviewInfo.mPickUpPeople);
                            // The settlement slip moves straight from the card block to the
                            // advisor lines, with no expected delivery time.
                            printUtil.printLine();

                            //服务顾问电话
                            printUtil.printText("服务顾问电话:"+mOrderPreviewInfo.mPickUpMobile);
                            printUtil.printLine();

                            //门店电话
                            printUtil.printText("门店电话:"+mOrderPreviewInfo.mGroupTel);
                            printUtil.printLine();

                            //门店地址
                            printUtil.printText("门店地址:"+mOrderPreviewInfo.mGroupAddress);
                            printUtil.printLine();
                            printUtil.printLine();

                            //客户签字
                            printUtil.printText("客户签字:___________________");
                            printUtil.printLine();
                            printUtil.printLine();

                            //居中
                            printUtil.printAlignment(1);
                        // Alignment was switched back to center on the line above, so the
                        // signature and remarks below are centered, as in printBill.
                        if(bitmapSign!=null){
                                printUtil.printBitmap(bitmapSign);
                                printUtil.printLine();;
                            }
                            // Text remarks are trimmed and printed one per line. A null entry
                            // throws and ends the slip.
                            for (String remark:remarks){
                                //打印纯文字备注
                                printUtil.printText(remark.toString().trim());
                                printUtil.printLine();
                            }

                            for (Bitmap bitmap:bitMapRemarks){
                                //打印图片备注
                                printUtil.printBitmap(bitmap);
                                printUtil.printLine();
                            }
                            printUtil.printLine();
                            printUtil.printLine();
                            printUtil.printLine();

                            //释放图片
                        if(bitmapLogo!=null){
                            // Logo, signature and every non-null image remark are recycled after
                            // printing. The caller must not use any of them afterwards.
                            bitmapLogo.recycle();
                        }
                        if(bitmapSign!=null){
                            bitmapSign.recycle();
                        }
                            for (Bitmap bitmap:bitMapRemarks){
                                if(bitmap!=null){
                                    bitmap.recycle();
                                }
                            }
                    } catch (Exception e) {

                }
                    }
                });
            }
    /**
     * 字符串分割
     *
     * @param strings 字符串
     * @param len     分割长度
     */
    public String[] stringSpilt(String strings, int len) {
        // Cuts the string into consecutive pieces of len characters, with the last piece holding
        // whatever remains. Example with len 4 and a 10-character string: i=0 gives 0..4, i=4
        // gives 4..8, and i=8 finds 12 is not below 10, so messageNum becomes 10 and the piece is
        // 8..10. That yields 3 pieces of 4, 4 and 2 characters. strings must be non-null, and len
        // must be positive for i to advance.
        int pagenum = strings.length();
        List<String> strs = new ArrayList();
        int nums = pagenum;
        int messageNum;
        // An empty string skips the loop and returns a zero-length array. The staff column in
        // printConstruction relies on this to print nothing for an empty construction value.
        if (nums != 0) {
            for (int i = 0; i < pagenum; i += len) {
                // When i + len equals the length exactly, both branches give the same end index.
                // The else branch only matters for a shorter final piece.
                if (i + len < pagenum) {
                    messageNum = i + len;
                } else {
                    messageNum = pagenum;
                }
                // Lengths and indexes count Java chars, so each Chinese character counts as one
                // toward len.
                strs.add(strings.substring(i, messageNum));
            }
        }
        // toArray with a presized array fills and returns that same array.
        String[] strString = new String[strs.size()];
        return strs.toArray(strString);
    }
}
