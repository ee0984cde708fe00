/*
 * Loads the card order's receipt data and prints it on the Bluetooth printer. onCreate registers
 * the REQUEST_DATA request, which fetches by mOrderId, stores the result in mCardPrintInfo and
 * passes it to the activity. requestPreviewData starts that request, so setOrderId must be called
 * first. printAccount later reads the stored data on a background thread and streams text, images
 * and a three-column package table through PrintUtil, splitting long package names with
 * stringSpilt.
 */
package com.hg.housekeeper.module.ui.card;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.CardPrintInfo;
import com.hg.housekeeper.utils.BlueToothUtil;
import com.hg.housekeeper.utils.PrintUtil;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CardPrintAccountPresenter extends BasePresenter<CardPrintAccountActivity> {
    private static final int REQUEST_DATA = 1;
    private String mOrderId;
    /**
     * Package names longer than this many characters are split across several printed lines in the
     * package table.
     */
    private final int MAX_LEFT = 8;//项目名称截行

    private CardPrintInfo mCardPrintInfo;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The stored copy is what printAccount prints, so a printout reflects the last successful
        // load.
        restartableFirstPro(REQUEST_DATA, () -> DataManager.getInstance().getPrintCardInfo(mOrderId),
                (cardPrintAccountActivity, cardPrintInfo) -> {
                    mCardPrintInfo = cardPrintInfo;
                    cardPrintAccountActivity.showCardPrintInfo(cardPrintInfo);
                });
    }


    public void requestPreviewData() {
        start(REQUEST_DATA);
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    /**
     * 打印单据
     */
    public void printAccount(Bitmap bitmapLogo, Bitmap bitmapSign) {
        // If data has not loaded yet, the null filter drops the emission and nothing prints. The
        // printing itself runs on a new thread, so the Bluetooth writes do not block the caller.
        Observable.just(mCardPrintInfo)
                .filter(orderPreviewInfo -> orderPreviewInfo != null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(data -> {
                    try {
                        // Each call builds a fresh PrintUtil over the printer connection held by
                        // BlueToothUtil.
                        PrintUtil printUtil = new PrintUtil(BlueToothUtil.getInstance().getBLEPrinting());
                        // Alignment 1 applies to the logo and group name, alignment 0 to the body
                        // from the first dash line on, and alignment 1 again to the signature
                        // image at the end.
                        printUtil.printAlignment(1);
                        printUtil.printLine();//打印一个空行
                        //打印商家logo
                        if (bitmapLogo != null) {
                            // The logo is printed at 150 by 150, while the signature further down
                            // uses printBitmap's own sizing.
                            printUtil.printBitmap(bitmapLogo, 150, 150);
                        }
                        printUtil.printLine();//打印一个空行
                        printUtil.printLine();//打印一个空行
                        printUtil.printLargeText(data.mGroupName);
                        printUtil.printLine();//打印一个空行
                        printUtil.printAlignment(0);
                        printUtil.printDashLine();//打印分割线
                        printUtil.printLine();//打印一个空行
                        printUtil.printText("办理日期：" + TimeUtils.millis2String(data.mCreateTime * 1000L, "yyyy/MM/dd HH:mm:ss"));//办理日期
                        printUtil.printLine();//打印一个空行
                        printUtil.printText("姓名:" + data.mCustomerName);//姓名
                        printUtil.printLine();//打印一个空行
                        printUtil.printText("车牌:" + data.mCarCode);//车牌
                        printUtil.printLine();//打印一个空行
                        printUtil.printText("卡号:" + data.mCode);//卡号
                        printUtil.printLine();//打印一个空行
                        printUtil.printText("卡类型:" + data.mCardName);//卡类型
                        printUtil.printLine();//打印一个空行
                        // Each line is printed under the same mType and non-zero checks that
                        // showCardPrintInfo uses for visibility, so the paper matches the screen.
                        if (data.mType == 2 || data.mType == 3) {
                            printUtil.printText("计次套餐:" + data.mPackageName);//计次套餐
                            printUtil.printLine();//打印一个空行
                        }
                        if (data.mType == 2 || data.mType == 3) {
                            printUtil.printText("套餐金额:" + NumberUtils.priceFormat(data.mPackageAmount));//套餐金额
                            printUtil.printLine();//打印一个空行
                        }
                        if ((data.mType == 2 || data.mType == 3) && data.mYHAmount != 0) {
                            printUtil.printText("优惠金额:" + NumberUtils.priceFormat(data.mYHAmount));//优惠金额
                            printUtil.printLine();//打印一个空行
                        }
                        if (data.mType == 0 || data.mType == 1) {
                            printUtil.printText("充值金额:" + NumberUtils.priceFormat(data.mCZAmount));//充值金额
                            printUtil.printLine();//打印一个空行
                        }
                        if ((data.mType == 0 || data.mType == 1) && data.mZSAmount != 0) {
                            printUtil.printText("赠送金额:" + NumberUtils.priceFormat(data.mZSAmount));//赠送金额
                            printUtil.printLine();//打印一个空行
                        }
                        if (data.mScore != 0) {
                            printUtil.printText("赠送积分:" + data.mScore);//赠送积分
                            printUtil.printLine();//打印一个空行
                        }
                        if ((data.mType == 2 || data.mType == 3) && data.mYHAmount != 0) {
                            printUtil.printText("支付金额:" + NumberUtils.priceFormat(data.mPayAmount));//支付金额
                            printUtil.printLine();
                        }
                        if (data.mType == 1 || data.mType == 2) {
                            printUtil.printText("卡内余额:" + NumberUtils.priceFormat(data.mAmount));//余额
                            printUtil.printLine();
                        }
                        if (data.mPackageList == null || data.mPackageList.size() == 0) {
                        } else {
                            printUtil.printDashLine();//打印分割线
                            printUtil.printLine();//打印一个空行
                            printUtil.printThreeColumn("卡内项目", "次数", "有效期至");
                            printUtil.printLine();
                            // Each non-empty package name is split into chunks of MAX_LEFT
                            // characters. The first chunk fills the name column next to the count
                            // and end date, and each further chunk goes on its own line. For
                            // example, a 10-character name gives an 8-character row with count and
                            // date, then a 2-character line.
                            for (CardPrintInfo.PackageListBean bean : data.mPackageList) {
                                if (!TextUtils.isEmpty(bean.mPackageName)) {
                                    //拆行
                                    String[] projects = stringSpilt(bean.mPackageName, MAX_LEFT);
                                    for (int i = 0; i < projects.length; i++) {
                                        if (i != 0) {
                                            printUtil.printText(projects[i]);
                                        } else {
                                            printUtil.printThreeColumn(projects[i], String.valueOf(bean.mShopNum),
                                                    TimeUtils.millis2String(bean.mEndTime * 1000L, "yyyy/MM/dd"));
                                        }
                                        printUtil.printLine();
                                    }
                                } else {
                                    // Empty or null names skip splitting and go straight into the
                                    // name column.
                                    printUtil.printThreeColumn(bean.mPackageName, String.valueOf(bean.mShopNum),
                                            TimeUtils.millis2String(bean.mEndTime * 1000L, "yyyy/MM/dd"));
                                    printUtil.printLine();//打印一个空行
                                }
                            }
                            printUtil.printDashLine();//打印分割线
                            printUtil.printLine();//打印一个空行
                        }
                        printUtil.printText("门店电话:" + data.mTel);//门店电话
                        printUtil.printLine();//打印一个空行
                        printUtil.printText("门店地址:" + data.mAddress);
                        printUtil.printLine();//打印一个空行
                        printUtil.printDashLine();//打印分割线
                        //打印客户签字
                        printUtil.printLine();//打印一个空行
                        printUtil.printLine();//打印一个空行
                        printUtil.printText("客户签字:___________________");
                        printUtil.printLine();//打印一个空行
                        printUtil.printLine();//打印一个空行
                        printUtil.printAlignment(1);
                        //打印签字
                        if (bitmapSign != null) {
                            printUtil.printBitmap(bitmapSign);//打印图片
                            printUtil.printLine();//打印一个空行
                        }
                        printUtil.printLine();//打印一个空行
                        printUtil.printLine();
                        printUtil.printLine();
                        // Both bitmaps are recycled after every print call has returned, so the
                        // caller must not use them once handed over.
                        if (bitmapLogo != null) {
                            bitmapLogo.recycle();
                        }
                        if (bitmapSign != null) {
                            bitmapSign.recycle();
                        }
                    } catch (Exception e) {
                    }
                });
    }

    /**
     * 将字符串截成每份长度为length的字符串
     *
     * @param res    原始字符串
     * @param length 分割长度
     * @return 分割后字符串
     */
    public String[] stringSpilt(String res, int length) {
        // Walks the string in steps of length, clipping the last end index to the string length.
        // For "ABCDEFGHIJ" and 8, i=0 gives "ABCDEFGH" and i=8 gives "IJ" because 16 exceeds 10.
        // The loop then stops at i=16. An empty string yields an empty array, and length must be
        // greater than zero.
        List<String> lstr = new ArrayList<>();
        for (int i = 0; i < res.length(); i += length) {
            lstr.add(res.substring(i, (i + length) < res.length() ? (i + length) : res.length()));
        }
        String[] tmp = new String[lstr.size()];
        return lstr.toArray(tmp);
    }
}
