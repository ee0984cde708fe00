/*
 * Keeps the one bill being edited in static fields, so every caller shares it: the bill itself,
 * its customer and chosen card, its voice and signature files, a permission table, and a JSON
 * snapshot used to spot unsaved edits. A bill starts with newInstance or is loaded by
 * getOrderRecord, which chains permission, order, customer and per-product discount requests and
 * then splits the returned files into the signature and voice lists. saveBill uploads files that
 * still exist locally, swaps their paths for server URLs, submits the bill and retakes the
 * snapshot. The setters and getters that touch mBillInfo need newInstance or getOrderRecord to
 * have run first.
 */
package com.hg.housekeeper.module.ui.reception;

import com.google.gson.Gson;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.BillDescribe;
import com.hg.housekeeper.data.model.BillFileBean;
import com.hg.housekeeper.data.model.BillInfo;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.ReceptionPermission;
import com.hg.housekeeper.data.model.UserPermission;
import com.hg.housekeeper.data.model.Zip2;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 单据管理工具类。<br/>
 * 实则存储创建{@link BillInfo}对象相关数据
 */
public class ReceptionManager {

    /**
     * 车会员信息
     */
    private static BillCustomerInfo mBillCustomerInfo;
    /**
     * 单据-客户卡卷
     */
    private static BillCustomerInfo.CardListBean mCurrentVipCard;

    /**
     * 单据信息
     */
    private static BillInfo mBillInfo;

    /**
     * 单据缓存
     */
    private static String mCacheBillInfoJson;

    /**
     * 当前单据权限表
     */
    private static ReceptionPermission mReceptionPermission;

    /**
     * 单据-语音对象
     */
    private static List<BillFileBean> mVoiceFiles = new ArrayList<BillFileBean>();

    /**
     * 单据-签字对象
     */
    private static BillFileBean mSignFile;

    /**
     * Returns the single instance held by the nested holder class, which is created when that
     * class is first loaded.
     */
    public static synchronized ReceptionManager getInstance() {
        return ReceptionManagerHolder.INSTANCE;
    }

    public void setReceptionPermission(UserPermission userPermission) {
        mReceptionPermission = new ReceptionPermission(userPermission);
    }

    public ReceptionPermission getReceptionPermission() {
        return mReceptionPermission;
    }

    public BillInfo getBillInfo() {
        return mBillInfo;
    }

    /**
     * 获取单据所有项目
     */
    public List<BillProduct> getBillProducts() {
        // Fails with a NullPointerException if no bill exists yet; a missing list is replaced by
        // an empty one that is stored on the bill.
        if (mBillInfo.mProducts == null) {
            mBillInfo.mProducts = new ArrayList<>();
        }
        // Sorts the bill's own list in place on every call, so the product order inside the bill
        // changes too and can show up as a difference in isModifyContent.
        Collections.sort(mBillInfo.mProducts);
        return mBillInfo.mProducts;
    }

    /**
     * 创建新的单据（预设orderId）
     */
    public void newInstance() {
        // The order id is the current time formatted with the pattern yyyyMMddHHmmssSS, so two
        // bills created within the same formatted instant would get the same id.
        newInstance(TimeUtils.getNowTimeString("yyyyMMddHHmmssSS"));
    }

    /**
     * 创建新的单据
     *
     * @param orderId 订单号
     */
    public void newInstance(String orderId) {
        mBillCustomerInfo = null;
        mCurrentVipCard = null;
        // Every piece of bill state is reset here, including the permission table, which falls
        // back to a default-constructed one.
        mReceptionPermission = new ReceptionPermission();

        mBillInfo = new BillInfo();
        mBillInfo.mProducts = new ArrayList<>();
        mBillInfo.mBillDescribes = new ArrayList<>();
        mBillInfo.mOrderid = orderId;

        mVoiceFiles = new ArrayList<>();
        mSignFile = null;

        // The snapshot is taken after the empty lists are set, so a fresh bill compares equal in
        // isModifyContent until something is changed.
        mCacheBillInfoJson = new Gson().toJson(mBillInfo);
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return mBillCustomerInfo;
    }

    public void setBillCustomerInfo(BillCustomerInfo billCustomerInfo) {
        // bind customerId
        mBillCustomerInfo = billCustomerInfo;
        // A null customer stores customer id 0 on the bill.
        getBillInfo().mCustomerid = billCustomerInfo == null ? 0 : billCustomerInfo.mCustomerID;

        // bind customercardId
        boolean isNeedBind = billCustomerInfo != null && billCustomerInfo.mSelectPosition != -1 && billCustomerInfo.mCardList != null && billCustomerInfo.mCardList.size() != 0;
        // A card is bound only when a customer with a non-empty card list has a selected position
        // other than -1; with two cards and position -1, neither branch runs and the previously
        // bound card stays.
        if (isNeedBind) {
            setCurrentVipCard(billCustomerInfo.mCardList.get(billCustomerInfo.mSelectPosition));
        }

        // No customer, or a customer without cards, clears the bound card and sets the bill's card
        // id to 0.
        boolean isNeedClearVipCard = billCustomerInfo == null || billCustomerInfo.mCardList == null || billCustomerInfo.mCardList.size() == 0;
        if (isNeedClearVipCard) {
            setCurrentVipCard(null);
        }
    }

    public BillCustomerInfo.CardListBean getCurrentVipCard() {
        return mCurrentVipCard;
    }

    public void setCurrentVipCard(BillCustomerInfo.CardListBean cardListBean) {
        mCurrentVipCard = cardListBean;
        // Keeps the bill's card id in step with the chosen card; null stores 0.
        getBillInfo().mCustomercardid = cardListBean == null ? 0 : cardListBean.mCustomerCardID;
    }

    public List<BillDescribe> getBillDescribes() {
        if (mBillInfo.mBillDescribes == null) {
            mBillInfo.mBillDescribes = new ArrayList<>();
        }
        return mBillInfo.mBillDescribes;
    }

    private List<BillFileBean> getBillFileBeen() {
        // Builds a new list with the voice files first and the signature file last, so adding to
        // the result does not change mVoiceFiles.
        List<BillFileBean> result = new ArrayList<>();
        result.addAll(getVoiceFiles());
        if (mSignFile != null) {
            result.add(mSignFile);
        }
        return result;
    }

    public BillFileBean getSignFile() {
        return mSignFile;
    }

    /**
     * 设置-单据-签字文件
     */
    public void setSignFile(BillFileBean signFileBean) {
        mSignFile = signFileBean;
    }

    public List<BillFileBean> getVoiceFiles() {
        // Returns the live list, so callers that add or remove items change the files that
        // saveBill will upload.
        return mVoiceFiles;
    }

    /**
     * Lets a caller replace the baseline that isModifyContent compares against.
     */
    public void setCacheBillInfoJson(String billInfoJson) {
        mCacheBillInfoJson = billInfoJson;
    }

    /**
     * 单据相关是否有修改
     */
    public boolean isModifyContent() {
        LogUtil.json(new Gson().toJson(mBillInfo));
        LogUtil.json(mCacheBillInfoJson);
        // Compares the whole serialized bill with the snapshot, so any field difference counts as
        // a change, including a different product order.
        return !new Gson().toJson(mBillInfo).equals(mCacheBillInfoJson);
    }

    public Observable<BillInfo> getOrderRecord(String orderId) {
        return getOrderRecord(orderId, 0);
    }

    /**
     * 获取订单信息
     *
     * @param orderId
     */
    public Observable<BillInfo> getOrderRecord(String orderId, int billAction) {
        // Loads permissions first and stores them, then fetches the order, then the customer named
        // by the order's customer id, paired with the order in a Zip2.
        return DataManager.getInstance().getUserPermissions()
                .doOnNext(this::setReceptionPermission)
                .flatMap(userPermission -> DataManager.getInstance().getOrderRecord(orderId, billAction))
                .flatMap(billInfo -> DataManager.getInstance().getBillCustomerInfo(billInfo.mCustomerid).map(billCustomerInfo -> new Zip2<>(billInfo, billCustomerInfo)))
                .flatMap(billInfoBillCustomerInfoZip2 -> {
                    BillInfo billInfo = billInfoBillCustomerInfoZip2.mT1;
                    BillCustomerInfo billCustomerInfo = billInfoBillCustomerInfoZip2.mT2;
                    // cardId is the mCardID of the card whose mCustomerCardID matches the bill's
                    // card id, or 0 if no card matches; it is only used as a discount query
                    // argument.
                    int cardId = 0;
                    if (billCustomerInfo.mCardList != null && billCustomerInfo.mCardList.size() != 0) {
                        for (BillCustomerInfo.CardListBean cardListBean : billCustomerInfo.mCardList) {
                            if (cardListBean.mCustomerCardID == billInfo.mCustomercardid) {
                                cardId = cardListBean.mCardID;
                                break;
                            }
                        }
                    }
                    if (billInfo.mProducts == null) {
                        billInfo.mProducts = new ArrayList<>();
                    }
                    // Copied into an effectively final local so the lambda below can capture it.
                    int finalCardId = cardId;
                    return Observable.from(billInfo.mProducts)
                            .flatMap(product -> {
                                // Package products skip the discount request and pass through
                                // unchanged.
                                if (product.isPackageProduct()) {
                                    return Observable.just(product);
                                } else {
                                    // Each other product gets its lowest allowed discount from the
                                    // shop discount's mMindis, set on the same product object.
                                    return DataManager.getInstance().getShopDiscount(product.mProductID, billInfo.mCustomerid, billInfo.mCustomercardid, finalCardId).map(discount -> {
                                        product.mLowestDiscount = discount.mMindis;
                                        return product;
                                    });
                                }
                            }).toList().map(billProducts -> {
                                // The bill's list is refilled with the products in the order their
                                // requests finished, which can differ from the order the server
                                // sent.
                                if (billInfo.mProducts.size() != 0) {
                                    billInfo.mProducts.clear();
                                }
                                billInfo.mProducts.addAll(billProducts);
                                return billInfo;
                            })
                            .doOnNext(billInfo1 -> {
                                // The shared state is replaced only after every request has
                                // succeeded, so an error anywhere in the chain leaves the previous
                                // bill in place; the snapshot is retaken at the end so the loaded
                                // bill starts out unmodified.
                                mBillInfo = billInfo1;
                                // setBillCustomerInfo binds the card at mSelectPosition; the loop
                                // below then rebinds the card whose mCustomerCardID matches the
                                // one saved on the bill, if any.
                                setBillCustomerInfo(billCustomerInfo);

                                // init current selected vip card
                                if (billCustomerInfo.mCardList != null && billCustomerInfo.mCardList.size() != 0) {
                                    for (BillCustomerInfo.CardListBean cardListBean : billCustomerInfo.mCardList) {
                                        if (cardListBean.mCustomerCardID == billInfo1.mCustomercardid) {
                                            setCurrentVipCard(cardListBean);
                                            break;
                                        }
                                    }
                                }

                                // init bill files
                                mSignFile = null;
                                // Voice and signature state from the previous bill is dropped
                                // before the loaded files are split.
                                mVoiceFiles.clear();
                                if (mBillInfo.mBillFileBeen != null) {
                                    for (BillFileBean fileBean : mBillInfo.mBillFileBeen) {
                                        // Only the first file with mIssign equal to 1 becomes the
                                        // signature; it is removed from the bill's list, and the
                                        // break right after the removal stops the loop from
                                        // iterating the modified list.
                                        if (fileBean.mIssign == 1) {
                                            mSignFile = fileBean;
                                            mBillInfo.mBillFileBeen.remove(fileBean);
                                            break;
                                        }
                                    }
                                    // The remaining files become the voice files while also
                                    // staying in mBillFileBeen.
                                    mVoiceFiles.addAll(mBillInfo.mBillFileBeen);
                                }

                                // cache json data
                                mCacheBillInfoJson = new Gson().toJson(mBillInfo);
                            }).map(billInfo1 -> mBillInfo);
                });
    }

    /**
     * Runs on the io scheduler and delivers the server response on the Android main thread;
     * afterwards the snapshot matches the saved bill, so isModifyContent returns false.
     */
    public Observable<Response> saveBill(boolean isSendOut, int action, boolean isShowxx) {

        return Observable.from(getBillFileBeen()) // upload file
                .flatMap(billFileBean -> {
                    // A path that exists on disk means the file is still local and must be
                    // uploaded; any other value is passed on as an already uploaded server URL.
                    if (FileUtils.isFileExists(billFileBean.mFileUrl)) { // 存在对象路径，需要上传到服务器
                        // Only the first entry of the upload result is used.
                        return DataManager.getInstance().uploadFile(new File(billFileBean.mFileUrl))
                                .map(fileBeen -> fileBeen.get(0))
                                .map(fileBean -> { // 把文件复制到本地缓存目录
                                    // The local file is copied into the user's cache directory
                                    // under its URL-encoded server URL, so it can be found later
                                    // by that URL.
                                    FileUtils.copyFile(new File(billFileBean.mFileUrl), new File(UserManager.getInstance().getCurCacheFile(), URLEncoder.encode(fileBean.mFileUrl)));
                                    // The bean is updated in place, so the same objects in
                                    // mVoiceFiles and mSignFile now carry the server type id and
                                    // URL.
                                    billFileBean.mTypeid = fileBean.mTypeid;
                                    billFileBean.mFileUrl = fileBean.mFileUrl;
                                    return billFileBean;
                                });
                    } else {
                        return Observable.just(billFileBean);
                    }
                })
                .toList()
                .map(billFileBeen -> {
                    if (getBillInfo().mBillFileBeen == null) {
                        getBillInfo().mBillFileBeen = new ArrayList<>();
                    }
                    // The bill's file list is replaced by the processed beans, so the submitted
                    // list also contains the signature file.
                    getBillInfo().mBillFileBeen.clear();
                    getBillInfo().mBillFileBeen.addAll(billFileBeen);
                    return getBillInfo();
                })
                .flatMap(billInfo -> {
                    // The print signature is uploaded the same way, and its field is replaced by
                    // the server URL when the local file exists.
                    if (FileUtils.isFileExists(billInfo.mPrintSignature)) {
                        return DataManager.getInstance().uploadFile(new File(billInfo.mPrintSignature)) // upload bill signature file
                                .map(fileBeen -> fileBeen.get(0))
                                .map(fileBean -> {
                                    billInfo.mPrintSignature = fileBean.mFileUrl;
                                    return billInfo;
                                });
                    } else {
                        return Observable.just(billInfo);
                    }
                })
                .flatMap(billInfo -> DataManager.getInstance().addCarRecord(billInfo, isSendOut, action, isShowxx)) // add car record
                .doOnNext(response -> mCacheBillInfoJson = new Gson().toJson(mBillInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static class ReceptionManagerHolder {
        /**
         * Created once, when the holder class is first loaded by getInstance.
         */
        private static ReceptionManager INSTANCE = new ReceptionManager();
    }

}
