/*
 * Wraps backend calls behind one lazily created shared instance whose Retrofit access object and
 * cache directory are filled in by dependency injection in the constructor. Each public method
 * forwards its arguments to the API service that mRetrofitDao returns at call time and hands back
 * an RxJava 1 Observable. Most calls then apply one of two transformers: ComposeData, which, as
 * the return types show, turns the stream into one of the bare payload type, or
 * ComposeResponseData, which keeps the Response wrapper. A few calls return the service stream
 * untouched or with their own handling: login, the address lookup, downloads, WeChat media and the
 * video API. Upload methods compress images on the io scheduler and build multipart bodies before
 * sending. changeBaseUrl stores a new server address, updates the shared constant and has
 * mRetrofitDao rebuild its Retrofit instance.
 */
package com.hg.housekeeper.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hg.housekeeper.app.AppApplication;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.model.Advertising;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.BillInfo;
import com.hg.housekeeper.data.model.BillProduct;
import com.hg.housekeeper.data.model.BusinessStatement;
import com.hg.housekeeper.data.model.CarArea;
import com.hg.housekeeper.data.model.CarAreas;
import com.hg.housekeeper.data.model.CarBrand;
import com.hg.housekeeper.data.model.CarModel;
import com.hg.housekeeper.data.model.CarModelInfo;
import com.hg.housekeeper.data.model.CarSearchResult;
import com.hg.housekeeper.data.model.CarSeries;
import com.hg.housekeeper.data.model.CardCode;
import com.hg.housekeeper.data.model.CardDefaultPrice;
import com.hg.housekeeper.data.model.CardOrPackage;
import com.hg.housekeeper.data.model.CardPayInfo;
import com.hg.housekeeper.data.model.CardPrintInfo;
import com.hg.housekeeper.data.model.CardReport;
import com.hg.housekeeper.data.model.CardSummary;
import com.hg.housekeeper.data.model.CheckItem;
import com.hg.housekeeper.data.model.CheckRecord;
import com.hg.housekeeper.data.model.CheckReportInfo;
import com.hg.housekeeper.data.model.CheckType;
import com.hg.housekeeper.data.model.Collection;
import com.hg.housekeeper.data.model.Column;
import com.hg.housekeeper.data.model.Config;
import com.hg.housekeeper.data.model.ConsumeTimeAnalyze;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.CouponActivityReport;
import com.hg.housekeeper.data.model.CouponDetail;
import com.hg.housekeeper.data.model.CouponScan;
import com.hg.housekeeper.data.model.CouponSetList;
import com.hg.housekeeper.data.model.CouponSummary;
import com.hg.housekeeper.data.model.CusomerIncome;
import com.hg.housekeeper.data.model.CusomerSpending;
import com.hg.housekeeper.data.model.CustSaleInfo;
import com.hg.housekeeper.data.model.Customer;
import com.hg.housekeeper.data.model.CustomerCar;
import com.hg.housekeeper.data.model.CustomerCard;
import com.hg.housekeeper.data.model.CustomerCardAnalyze;
import com.hg.housekeeper.data.model.CustomerCardData;
import com.hg.housekeeper.data.model.CustomerDetail;
import com.hg.housekeeper.data.model.CustomerInfo;
import com.hg.housekeeper.data.model.CustomerRecharge;
import com.hg.housekeeper.data.model.CustomerSource;
import com.hg.housekeeper.data.model.CustomerStatistics;
import com.hg.housekeeper.data.model.CustomerType;
import com.hg.housekeeper.data.model.CustomerWeChat;
import com.hg.housekeeper.data.model.DataList;
import com.hg.housekeeper.data.model.DefaultAcInfo;
import com.hg.housekeeper.data.model.Discount;
import com.hg.housekeeper.data.model.EMCustomer;
import com.hg.housekeeper.data.model.EmpAnalyze;
import com.hg.housekeeper.data.model.EmpRegisterAnalyze;
import com.hg.housekeeper.data.model.EmpSummary;
import com.hg.housekeeper.data.model.Employee;
import com.hg.housekeeper.data.model.EmployeePerformance;
import com.hg.housekeeper.data.model.FileBean;
import com.hg.housekeeper.data.model.GeographyInfo;
import com.hg.housekeeper.data.model.GlobalParams;
import com.hg.housekeeper.data.model.GrossProfitAnalyze;
import com.hg.housekeeper.data.model.GrossProfitData;
import com.hg.housekeeper.data.model.GrossProfitDetail;
import com.hg.housekeeper.data.model.GrossProfitSummary;
import com.hg.housekeeper.data.model.HolderSummary;
import com.hg.housekeeper.data.model.HomePageAdvertising;
import com.hg.housekeeper.data.model.HomeSummary;
import com.hg.housekeeper.data.model.Insurance;
import com.hg.housekeeper.data.model.InventoryList;
import com.hg.housekeeper.data.model.ListData;
import com.hg.housekeeper.data.model.LoginAdvertising;
import com.hg.housekeeper.data.model.LoginInfo;
import com.hg.housekeeper.data.model.MaintainProject;
import com.hg.housekeeper.data.model.MaintainRecord;
import com.hg.housekeeper.data.model.MaintainRecordProject;
import com.hg.housekeeper.data.model.MaintainRecordTime;
import com.hg.housekeeper.data.model.MediaResource;
import com.hg.housekeeper.data.model.MemberContrast;
import com.hg.housekeeper.data.model.Message;
import com.hg.housekeeper.data.model.MessageType;
import com.hg.housekeeper.data.model.MustInput;
import com.hg.housekeeper.data.model.MyDialogEntity;
import com.hg.housekeeper.data.model.NewOldCustomerContrast;
import com.hg.housekeeper.data.model.Notification;
import com.hg.housekeeper.data.model.NotifySystem;
import com.hg.housekeeper.data.model.OldPart;
import com.hg.housekeeper.data.model.OrderNo;
import com.hg.housekeeper.data.model.OrderPayInfo;
import com.hg.housekeeper.data.model.OrderPreviewInfo;
import com.hg.housekeeper.data.model.OutPutValueAnalyze;
import com.hg.housekeeper.data.model.PackagePrice;
import com.hg.housekeeper.data.model.ParticipationRanking;
import com.hg.housekeeper.data.model.Payment;
import com.hg.housekeeper.data.model.PendingOrder;
import com.hg.housekeeper.data.model.PersonalInfo;
import com.hg.housekeeper.data.model.PortPermission;
import com.hg.housekeeper.data.model.PotentialProjectAnalyze;
import com.hg.housekeeper.data.model.PotentialProjectDetail;
import com.hg.housekeeper.data.model.PotentialProjectSelect;
import com.hg.housekeeper.data.model.PotentialProjectStatistics;
import com.hg.housekeeper.data.model.RealAmountAnalyze;
import com.hg.housekeeper.data.model.Recommend;
import com.hg.housekeeper.data.model.RecommendType;
import com.hg.housekeeper.data.model.RepairAccount;
import com.hg.housekeeper.data.model.RepairAssortment;
import com.hg.housekeeper.data.model.RepairRecord;
import com.hg.housekeeper.data.model.ReportAnalysis;
import com.hg.housekeeper.data.model.SettledOrderInfo;
import com.hg.housekeeper.data.model.ShopType;
import com.hg.housekeeper.data.model.Stores;
import com.hg.housekeeper.data.model.SummaryDetail;
import com.hg.housekeeper.data.model.Supper;
import com.hg.housekeeper.data.model.SupperWageDetail;
import com.hg.housekeeper.data.model.SupperWageDetailOld;
import com.hg.housekeeper.data.model.UpLoadFileType;
import com.hg.housekeeper.data.model.UpgradeInfo;
import com.hg.housekeeper.data.model.UserDetail;
import com.hg.housekeeper.data.model.UserPermission;
import com.hg.housekeeper.data.model.VerExplain;
import com.hg.housekeeper.data.model.VideoMenuInfo;
import com.hg.housekeeper.data.model.VideoMenuMode;
import com.hg.housekeeper.data.model.VinInfo;
import com.hg.housekeeper.data.model.VisitDataType;
import com.hg.housekeeper.data.model.VisitListItem;
import com.hg.housekeeper.data.model.VisitManager;
import com.hg.housekeeper.data.model.VisitStatistics;
import com.hg.housekeeper.data.model.VisitType;
import com.hg.housekeeper.data.model.VisualInspection;
import com.hg.housekeeper.data.model.WXResponse;
import com.hg.housekeeper.data.model.WXToken;
import com.hg.housekeeper.data.model.WageData;
import com.hg.housekeeper.data.model.WashCondition;
import com.hg.housekeeper.data.model.WelcomeAdvertising;
import com.hg.housekeeper.network.ComposeData;
import com.hg.housekeeper.network.ComposeResponseData;
import com.hg.housekeeper.network.ComposeWXData;
import com.hg.housekeeper.network.ResponseHandle;
import com.hg.housekeeper.utils.CompressManager;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.SPHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 数据访问管理类
 */

public class DataManager {
    /**
     * dagger2 注入 retrofit
     */
    @Inject
    RetrofitDao mRetrofitDao;
    /**
     * dagger2 注入缓存目录
     */
    @Inject
    @Named("cache")
    File mCacheFile;
    /**
     * 单例对象
     */
    private static volatile DataManager mInstance = null;

    /**
     * 私有化构造方法
     */
    private DataManager() {
        // Dagger fills mRetrofitDao and mCacheFile here, so both are set before getInstance hands
        // the object out; this relies on AppApplication's component already existing when
        // getInstance is first called.
        AppApplication.getAppComponent().inject(this);
    }

    /**
     * 获取单例对象
     *
     * @return DataManager 单例对象
     */
    public static DataManager getInstance() {
        // The first check runs without a lock, so the common case, where the instance already
        // exists, pays no synchronization cost.
        if (null == mInstance) {
            // Locking on the class object makes threads that all saw null at the same moment take
            // turns.
            synchronized (DataManager.class) {
                // The second check inside the lock stops a thread that was waiting here from
                // building a second instance after another thread has already created one.
                if (null == mInstance) {
                    // The field is volatile, so threads reading it outside the lock see a fully
                    // constructed object, with its injected fields already set.
                    mInstance = new DataManager();
                }
            }
        }
        // Nothing in this class resets the field, so every caller gets the same instance for the
        // life of the process.
        return mInstance;
    }


    /**
     * 切换服务器地址并重建 Retrofit
     *
     * @param baseUrl
     */
    public void changeBaseUrl(String baseUrl) {
        // TextUtils.isEmpty treats null and the empty string alike, so either one leaves the
        // stored address, the constant and the Retrofit instance unchanged.
        if (!TextUtils.isEmpty(baseUrl)) {
            // The address is written to app preferences under the SP_URL key through SPHelp before
            // anything else changes.
            SPHelp.setAppParam("SP_URL", baseUrl);
            // Constant.BASE_URL is a shared static, so any code that reads it afterwards sees the
            // new address, even code that does not go through this class.
            Constant.BASE_URL = baseUrl;
            // A rebuild is needed because Retrofit fixes its base URL when it is built; every
            // method here asks mRetrofitDao for the service on each call instead of keeping one.
            mRetrofitDao.buildRetrofit(baseUrl);
        }
    }

    /**
     * 发送短信验证
     *
     * @param sign
     * @param time
     * @param mobile
     * @return
     */
    public Observable<Response> appSendMS(String sign, String time, String mobile) {
        // ComposeResponseData is used with no type argument, so callers get a raw Response and
        // read its status, not a typed payload.
        return mRetrofitDao.getApiService().appSendMS(sign, time, mobile).compose(new ComposeResponseData<>());
    }

    /**
     * 注册加盟店账号
     *
     * @param mobile       手机号
     * @param smsCode      短信验证码
     * @param groupname    加盟店名
     * @param provincename 省份
     * @param cityname     城市
     * @return 是否成功
     */
    public Observable<Response> register(String mobile, String smsCode, String groupname, String provincename, String cityname) {
        // The five values go to the register endpoint in the declared order; the result is a raw
        // Response with no typed payload.
        return mRetrofitDao.getApiService().register(mobile, smsCode, groupname, provincename, cityname)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 获取地址信息
     *
     * @param location
     * @return
     */
    public Observable<GeographyInfo> getAddress(String location) {
        // Neither transformer is applied, so the GeographyInfo arrives exactly as the service
        // parses it; the first and third service arguments are fixed strings and only location
        // changes per call.
        return mRetrofitDao.getApiService().getAddress("json", location, "YOUR_MAP_API_KEY");
    }

    /**
     * 获取欢迎广告页 APP_WELCOME，START_PAGE
     *
     * @param aname
     * @return
     */
    public Observable<WelcomeAdvertising> getWelcomeAdvertising(String aname) {
        // ComposeData turns the service stream into one of WelcomeAdvertising itself, as the
        // return type shows, so callers never handle the Response wrapper.
        return mRetrofitDao.getApiService().getWelcomeAdvertising(aname)
                .compose(new ComposeData<>());
    }

    /**
     * Takes no arguments and, unlike most single-object calls here, keeps the Response wrapper
     * around UserDetail by applying ComposeResponseData with an explicit type.
     */
    public Observable<Response<UserDetail>> getUserDetail() {
        return mRetrofitDao.getApiService().getUserDetail()
                .compose(new ComposeResponseData<UserDetail>());
    }

    /**
     * 登录
     *
     * @param username 账号
     * @param passport 密码
     * @param openId   设备标识
     * @return 用户详情信息
     */
    public Observable<Response<LoginInfo>> login(String username, String passport, String openId) {
        // Neither ComposeData nor ComposeResponseData is applied, so callers get the service's
        // Response<LoginInfo> as is and must check it themselves.
        return mRetrofitDao.getApiService().login(username, passport, openId);
    }

    /**
     * 获取登欢迎广告页 APP_LOGIN，START_PAGE
     *
     * @param aname
     * @return
     */
    public Observable<LoginAdvertising> getLoginAdvertising(String aname) {
        // Same shape as getWelcomeAdvertising: aname is forwarded unchanged and ComposeData
        // unwraps the payload to LoginAdvertising.
        return mRetrofitDao.getApiService().getLoginAdvertising(aname)
                .compose(new ComposeData<>());
    }

    /**
     * 获取登欢迎广告页 APP_HOME_USE
     *
     * @param aname
     * @return
     */
    public Observable<List<HomePageAdvertising>> getHomePageAdvertising(String aname) {
        // The payload is a list, so a group of ads arrives as one List emission, not one emission
        // per ad.
        return mRetrofitDao.getApiService().getHomePageAdvertising(aname)
                .compose(new ComposeData<>());
    }

    /**
     * 获取集团首页业绩总览数据
     *
     * @return
     */
    public Observable<HomeSummary> getGroupRevenueSummary() {
        // Takes no parameters; ComposeData yields the HomeSummary payload directly.
        return mRetrofitDao.getApiService().getGroupRevenueSummary()
                .compose(new ComposeData<>());
    }

    /**
     * 更新
     *
     * @param sn
     * @param vername
     * @return
     */
    public Observable<UpgradeInfo> upgrade(int sn, String vername) {
        // sn and vername are forwarded as given; the explicit UpgradeInfo type argument on
        // ComposeData fixes the unwrapped payload type.
        return mRetrofitDao.getApiService().upgrade(sn, vername)
                .compose(new ComposeData<UpgradeInfo>());
    }

    /**
     * 获取用户菜单权限
     *
     * @return
     */
    public Observable<List<com.hg.housekeeper.data.model.Module>> getPermissions() {
        // The service is always called with the fixed string "3" as its only argument, so callers
        // cannot choose it; ComposeData unwraps the list of Module items.
        return mRetrofitDao.getApiService().getPermissions("3")
                .compose(new ComposeData<List<com.hg.housekeeper.data.model.Module>>());
    }

    /**
     * 获取端权限
     *
     * @return
     */
    public Observable<PortPermission> getPortPermission() {
        // Takes no arguments; ComposeData unwraps the PortPermission payload.
        return mRetrofitDao.getApiService().getPortPermission()
                .compose(new ComposeData<PortPermission>());
    }

    /**
     * 获取用户权限
     *
     * @return
     */
    public Observable<UserPermission> getUserPermissions() {
        // Takes no arguments; ComposeData unwraps the UserPermission payload, a separate endpoint
        // from getPermissions and getPortPermission.
        return mRetrofitDao.getApiService().getUserPermissions()
                .compose(new ComposeData<UserPermission>());
    }

    /**
     * 获取已配置的各个系统的全局参数
     *
     * @return
     */
    public Observable<GlobalParams> getGlobalParams() {
        // Takes no parameters; ComposeData unwraps the GlobalParams payload.
        return mRetrofitDao.getApiService().getGlobalParams().compose(new ComposeData<GlobalParams>());
    }

    /**
     * 上传每次使用APP时长
     *
     * @param time
     * @return
     */
    public Observable<Response> addUseTime(int time) {
        // The int time value is forwarded unchanged; the result is a raw Response with no typed
        // payload.
        return mRetrofitDao.getApiService().addUseTime(time).compose(new ComposeResponseData<>());
    }

    /**
     * 下载文件
     *
     * @param url
     */
    public Observable<ResponseBody> download(String url) {
        // Neither transformer is applied, so the caller reads the bytes from the ResponseBody and
        // has to close it, as OkHttp bodies require; url is forwarded unchanged.
        return mRetrofitDao.getApiService().download(url);
    }

    /**********************************************************************
     **********************************车型车配*****************************
     **********************************************************************/

    /**
     * 获取分类
     *
     * @param columnType
     * @return
     */
    public Observable<List<Column>> getColumnsByType(int columnType) {
        // columnType is forwarded unchanged; ComposeData unwraps the result to List<Column>.
        return mRetrofitDao.getApiService().getColumnsByType(columnType).compose(new ComposeData<List<Column>>());
    }

    /**
     * 根据车型ID获取对应的车配置
     *
     * @param id
     * @return
     */
    public Observable<List<Config>> getCarConfig(int id) {
        // The model id is forwarded; ComposeData unwraps the list of Config entries.
        return mRetrofitDao.getApiService().getCarConfig(id).compose(new ComposeData<List<Config>>());
    }

    /**
     * 根据车型ID获取对应的车保养周期
     *
     * @param id
     * @return
     */
    public Observable<List<HashMap<String, String>>> getCarkeepCycle(int id) {
        // The cycle data has no model class: each entry is a HashMap of string keys to string
        // values, so callers read fields by key name.
        return mRetrofitDao.getApiService().getCarkeepCycle(id).compose(new ComposeData<List<HashMap<String, String>>>());
    }


    /**********************************************************************
     **********************************客户******************************
       **********************************************************************/

    /**
     * 设置客户管家
     *
     * @param customerIds
     * @return
     */
    public Observable<Response> SetCustomerManageID(String customerIds) {
        // customerIds is a single String, so several ids travel as one value; the result is a raw
        // Response.
        return mRetrofitDao.getApiService().SetCustomerManageID(customerIds).compose(new ComposeResponseData<>());
    }


    /**
     * 根据客户Id获取客户统计信息
     *
     * @param customerId
     * @return
     */
    public Observable<CustomerStatistics> getCustomerStatistics(int customerId) {
        // ComposeData unwraps the CustomerStatistics payload for the given customerId.
        return mRetrofitDao.getApiService().getCustomerStatistics(customerId)
                .compose(new ComposeData<CustomerStatistics>());
    }


    /**
     * 根据关键字获取客户列表或单一客户
     *
     * @param keyword      关联字
     * @param pageSize     分页大小
     * @param pageIndex    页数
     * @param isCustomerCard 是否只输出会员
     * @return
     */
    public Observable<Response<List<CustomerInfo>>> getCustomerListByCode(String keyword, Integer pageSize, Integer pageIndex, Boolean isCustomerCard) {
        // pageSize, pageIndex and isCustomerCard are boxed types, so callers may pass null; the
        // four values go to the service unchanged and the list stays inside its Response wrapper.
        return mRetrofitDao.getApiService().getCustomerListByCode(keyword, pageSize, pageIndex,isCustomerCard)
                .compose(new ComposeResponseData<List<CustomerInfo>>());
    }

    /**
     * 新增客户
     *
     * @param customer
     * @param customerCar
     * @param columnList
     * @return
     */
    public Observable<Integer> createCustomer(Customer customer, CustomerCar customerCar, List<CustomerDetail.Column> columnList) {
        // Each of the three objects is turned into its own JSON string with a fresh Gson, so the
        // endpoint gets three text values rather than one field per property; ComposeData then
        // unwraps an Integer payload.
        return mRetrofitDao.getApiService().
                createCustomer(new Gson().toJson(customer),
                        new Gson().toJson(customerCar),
                        new Gson().toJson(columnList))
                .compose(new ComposeData<>());
    }

    /**
     * 获取客户详情
     *
     * @param id
     * @return
     */
    public Observable<CustomerDetail> getCustomerInfo(int id) {
        // ComposeData unwraps the CustomerDetail payload for the given id.
        return mRetrofitDao.getApiService().getCustomerInfo(id)
                .compose(new ComposeData<CustomerDetail>());
    }

    /**
     * 获取二维码
     *
     * @param customerId 客户ID
     * @return
     */
    public Observable<String> getWeiXinUrl(int customerId) {
        // The payload is a plain String, unwrapped by ComposeData.
        return mRetrofitDao.getApiService().getWeiXinUrl(customerId).compose(new ComposeData<String>());
    }

    /**
     * 根据客户Id获取微信相关信息
     *
     * @param customerId
     * @return
     */
    public Observable<CustomerWeChat> getWeiXinOpenID(int customerId) {
        // ComposeData unwraps the CustomerWeChat payload for the given customerId.
        return mRetrofitDao.getApiService().getWeiXinOpenID(customerId).compose(new ComposeData<CustomerWeChat>());
    }

    /**
     * 根据客户Id获取客户卡卷列表
     *
     * @param customerId
     * @return
     */
    public Observable<Response<List<CustomerCard>>> getCustomerCardList(int customerId) {
        // ComposeResponseData keeps the Response wrapper around the list of CustomerCard.
        return mRetrofitDao.getApiService().getCustomerCardList(customerId).compose(new ComposeResponseData<List<CustomerCard>>());
    }

    /**
     * 客户信息更新
     *
     * @param customer
     * @param customerCar
     * @param columnList
     * @return
     */
    public Observable<Response> updateCustomer(Customer customer, CustomerCar customerCar, List<CustomerDetail.Column> columnList) {
        // The three objects are logged as JSON before the request, so each one is serialized
        // twice: once for the log and once below for sending.
        LogUtil.d(new Gson().toJson(customer));
        LogUtil.d(new Gson().toJson(customerCar));
        LogUtil.d(new Gson().toJson(columnList));
        // Uses the same three-value JSON encoding as createCustomer, but the result is a raw
        // Response instead of an Integer payload.
        return mRetrofitDao.getApiService().
                updateCustomer(new Gson().toJson(customer),
                        new Gson().toJson(customerCar),
                        new Gson().toJson(columnList))
                .compose(new ComposeResponseData<>());
    }

    /**
     * 根据客户ID获取该客户消费列表
     *
     * @param customerId
     * @return
     */
    public Observable<Response<List<CustSaleInfo>>> getCustomerConsumeList(int customerId) {
        // The list of CustSaleInfo stays inside its Response wrapper.
        return mRetrofitDao.getApiService().getCustomerConsumeList(customerId).compose(new ComposeResponseData<List<CustSaleInfo>>());
    }

    /**
     * 根据客户ID获取该客户充值列表
     *
     * @param customerId
     * @return
     */
    public Observable<Response<List<CustomerRecharge>>> getCustomerPayList(int customerId) {
        // The list of CustomerRecharge stays inside its Response wrapper.
        return mRetrofitDao.getApiService().getCustomerPayList(customerId).compose(new ComposeResponseData<List<CustomerRecharge>>());
    }

    /**
     * 获取品牌列表
     *
     * @return
     */
    public Observable<Response<List<CarBrand>>> getCarBrandList() {
        // Takes no parameters; it starts the brand, series and model chain, where getCarSeriesList
        // takes a brand id and getCarModeList takes a series id.
        return mRetrofitDao.getApiService().getCarBrandList().compose(new ComposeResponseData<List<CarBrand>>());
    }

    /**
     * 筛选车系
     *
     * @param value 品牌ID
     * @return
     */
    public Observable<Response<List<CarSeries>>> getCarSeriesList(int value) {
        // value is forwarded as the brand id; the series list stays inside its Response wrapper.
        return mRetrofitDao.getApiService().getCarSeriesList(value).compose(new ComposeResponseData<List<CarSeries>>());
    }

    /**
     * 根据车系，获取车型列表
     *
     * @param seriesId
     * @return
     */
    public Observable<Response<List<CarModel>>> getCarModeList(int seriesId) {
        // seriesId is forwarded unchanged; the model list stays inside its Response wrapper.
        return mRetrofitDao.getApiService().getCarModeList(seriesId).compose(new ComposeResponseData<List<CarModel>>());
    }

    /**
     * 获取上牌地区
     *
     * @return
     */
    public Observable<Response<List<CarArea>>> getCarArea() {
        // Takes no parameters; the CarArea list keeps its Response wrapper.
        return mRetrofitDao.getApiService().getCarArea().compose(new ComposeResponseData<List<CarArea>>());
    }

    /**
     * 获取车险公司列表
     *
     * @return
     */
    public Observable<Response<List<Insurance>>> getInsureList() {
        // Takes no parameters; the Insurance list keeps its Response wrapper.
        return mRetrofitDao.getApiService().getInsureList().compose(new ComposeResponseData<List<Insurance>>());
    }

    /**
     * 根据关键字获取客户列表或单一客户
     *
     * @param keyword   关联字
     * @param sortType  排序属性
     * @param sortOrder 排序规则
     * @param queryType 查询条件
     * @param pageSize  分页大小
     * @param pageIndex 页数
     * @return
     */
    public Observable<Response<DataList<EMCustomer>>> getCustomerListByKey(String keyword,
                                                                           String sortType,
                                                                           String sortOrder,
                                                                           String queryType,
                                                                           String pageSize,
                                                                           String pageIndex) {
        // All six arguments are Strings, pageSize and pageIndex included, so callers pass numbers
        // as text; they go to the service in the declared order and the paged DataList keeps its
        // Response wrapper.
        return mRetrofitDao.getApiService().getCustomerListByKey(keyword,
                sortType,
                sortOrder,
                queryType,
                pageSize,
                pageIndex)
                .compose(new ComposeResponseData<DataList<EMCustomer>>());
    }

    /**
     * 压缩并上传图片
     *
     * @param file
     * @return
     */
    public Observable<String> uploadPic(UpLoadFileType uploadFileType, final File file) {
        // Compression starts from the file's absolute path; the part below is built from the File
        // the compressor emits, because the map callback's parameter hides the method's file
        // argument.
        return CompressManager.getInstance().CompressImageFile(file.getAbsolutePath())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Func1<File, MultipartBody.Part>() {
                    // Each compressed file becomes one multipart part under the form name
                    // FileName, with the compressed file's own name and the media type image/jpg
                    // whatever the image format is.
                    @Override
                    public MultipartBody.Part call(File file) {
                        // 创建 RequestBody，用于封装构建RequestBody
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
                        // 封装成 MultipartBody.Part ，用于requestBody 的key
                        MultipartBody.Part body = MultipartBody.Part.createFormData("FileName", file.getName(), requestFile);
                        // The part goes on to the flatMap below, which performs the upload.
                        return body;
                    }
                })
                .flatMap(new Func1<MultipartBody.Part, Observable<Response<String>>>() {
                    // uploadFileType.value is sent along with the part, and ComposeData unwraps
                    // the Response<String> to its String payload. Both observeOn calls pick io, so
                    // the String reaches subscribers on an io thread and callers must switch
                    // threads before touching views.
                    @Override
                    public Observable<Response<String>> call(MultipartBody.Part body) {
                        // 发送请求操作
                        return mRetrofitDao.getApiService().uploadPic(uploadFileType.value, body);
                    }
                })
                .compose(new ComposeData<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * 上传文件，图片先压缩
     *
     * @param files
     * @return
     */
    public Observable<List<FileBean>> uploadFile(final File... files) {
        // Observable.from emits the files one by one; with no files it completes at once, toList
        // then emits an empty list and the request still goes out with an empty part map.
        return Observable.from(files)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<File, Observable<File>>() {
                    // flatMap can finish compressions in any order, so the collected list need not
                    // match the argument order; the map built later keeps no order either.
                    @Override
                    public Observable<File> call(File file) {
                        // A file is compressed when its lowercased absolute path contains .jpg,
                        // .png or .jpeg anywhere; for example /x/IMG.PNG is compressed, while
                        // /x/note.pdf is emitted unchanged.
                        return !file.getAbsolutePath().toLowerCase().contains(".jpg")
                                && !file.getAbsolutePath().toLowerCase().contains(".png")
                                && !file.getAbsolutePath().toLowerCase().contains(".jpeg")
                                ? Observable.just(file)
                                : CompressManager.getInstance().CompressImageFile(file.getAbsolutePath());
                    }
                })
                .toList()
                .observeOn(Schedulers.io())
                .flatMap(new Func1<List<File>, Observable<Response<List<FileBean>>>>() {
                    @Override
                    public Observable<Response<List<FileBean>>> call(List<File> fileList) {
                        // One part per file is collected here so that all files go up in a single
                        // request, each labelled multipart/form-data whatever its real type.
                        Map<String, RequestBody> params = new HashMap<>();
                        // The key closes the part name early and adds a filename, so the part
                        // header becomes name="file"; filename="<name>". Files with equal names
                        // share a key and only the last one put stays: two entries named photo.jpg
                        // give one part.
                        for (File file : fileList) {
                            // 创建 RequestBody，用于封装构建RequestBody
                            params.put("file\"; filename=\"" + file.getName(),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), file));
                        }
                        // 发送请求操作
                        return mRetrofitDao.getApiService().uploadFile(params);
                    }
                })
                .compose(new ComposeData<>());
    }

    /**
     * 驾驶证信息替换/身份证信息替换
     *
     * @param customerId          客户Id
     * @param name                车主名字
     * @param address             车主地址
     * @param sex                 车主性别
     * @param birthDay            出生日期
     * @param nameCode
     * @param drivingLicenseImage 驾驶证图片
     */
    public Observable<Response> replaceCustomer(int customerId,
                                                String name,
                                                String address,
                                                int sex,
                                                String birthDay,
                                                String nameCode,
                                                String drivingLicenseImage) {
        // All seven values go to the service in the declared order; the result is a raw Response.
        return mRetrofitDao.getApiService().replaceCustomer(customerId,
                name,
                address,
                sex,
                birthDay,
                nameCode,
                drivingLicenseImage)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 车辆信息替换 车牌号
     *
     * @param customerId        客户Id
     * @param carCode           车牌号
     * @param address           车主地址
     * @param owner             车主姓名
     * @param factoryCode
     * @param carFrame          车架号
     * @param carEngineNo       发动机号
     * @param buyCarTime        购车时间
     * @param vehicleLicenseImg 行驶证照片
     */
    public Observable<Response> replaceCustomerCar(int customerId,
                                                   String carCode,
                                                   String address,
                                                   String owner,
                                                   String factoryCode,
                                                   String carFrame,
                                                   String carEngineNo,
                                                   String buyCarTime,
                                                   String vehicleLicenseImg) {
        // Java picks this overload over the one below by parameter types: this one takes eight
        // Strings after the customer id, the other takes three ints, a double and Strings.
        return mRetrofitDao
                .getApiService()
                .replaceCustomerCar(customerId,
                        carCode,
                        address,
                        owner,
                        factoryCode,
                        carFrame,
                        carEngineNo,
                        buyCarTime,
                        vehicleLicenseImg)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 车辆信息替换 车型
     *
     * @param customerId 客户Id
     * @param BrandID    车型品牌Id
     * @param SeriesId   车系
     * @param ModelId    车型
     * @param emission   排气量
     * @param price      价格
     * @param carEngine  发动机
     * @param carColor   车色
     * @param vin        车架号
     */
    public Observable<Response> replaceCustomerCar(int customerId,
                                                   int BrandID,
                                                   int SeriesId,
                                                   int ModelId,
                                                   String emission,
                                                   double price,
                                                   String carEngine,
                                                   String carColor, String vin) {
        // Chosen when the caller passes int ids for brand, series and model and a double price;
        // the nine values are forwarded in order and a raw Response comes back.
        return mRetrofitDao
                .getApiService()
                .replaceCustomerCar(customerId,
                        BrandID,
                        SeriesId,
                        ModelId,
                        emission,
                        price,
                        carEngine,
                        carColor,
                        vin)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 获取车牌地区列表
     *
     * @return
     */
    public Observable<Response<List<CarAreas>>> getCarAreas() {
        // Takes no parameters; it yields CarAreas items, a different model from the CarArea items
        // of getCarArea, and keeps the Response wrapper.
        return mRetrofitDao.getApiService().getCarAreas().compose(new ComposeResponseData<List<CarAreas>>());
    }

    /**
     * 获取必选项设置
     *
     * @param categoryId
     * @return
     */
    public Observable<List<MustInput>> getInputSetting(int categoryId) {
        // categoryId is forwarded; ComposeData unwraps the list of MustInput.
        return mRetrofitDao.getApiService().getInputSetting(categoryId).compose(new ComposeData<List<MustInput>>());
    }

    /**
     * 获取客户来源
     *
     * @return
     */
    public Observable<List<CustomerSource>> getCustomerSource() {
        // Takes no parameters; ComposeData unwraps the list of CustomerSource.
        return mRetrofitDao.getApiService().getCustomerSource().compose(new ComposeData<List<CustomerSource>>());
    }

    /**
     * 获取客户类别
     *
     * @return
     */
    public Observable<List<CustomerType>> getCustomerType() {
        // Takes no parameters; ComposeData unwraps the list of CustomerType.
        return mRetrofitDao.getApiService().getCustomerType().compose(new ComposeData<List<CustomerType>>());
    }

    /**
     * 查询车型
     *
     * @param modelName
     * @param pageSize
     * @param pageIndex
     * @return
     */
    public Observable<Response<CarSearchResult>> queryCar(String modelName, int pageSize, int pageIndex) {
        // Unlike several paged calls here, pageSize and pageIndex are primitive ints, so both must
        // be given; the CarSearchResult keeps its Response wrapper.
        return mRetrofitDao.getApiService().queryCar(modelName, pageSize, pageIndex).compose(new ComposeResponseData<CarSearchResult>());
    }

    /**
     * 根据vin获取单号
     *
     * @param vin
     * @return
     */
    public Observable<OrderNo> getOrderNo(String vin) {
        // The vin string is forwarded unchanged; ComposeData unwraps the OrderNo payload.
        return mRetrofitDao.getApiService().getOrderNo(vin).compose(new ComposeData<OrderNo>());
    }

    /**
     * 上次进场信息
     *
     * @param vin
     * @param orderNo
     * @return
     */
    public Observable<Response<RepairRecord>> getRepairRecord(String vin, String orderNo) {
        // vin and orderNo are both forwarded; the RepairRecord keeps its Response wrapper.
        return mRetrofitDao.getApiService().getRepairRecord(vin, orderNo)
                .compose(new ComposeResponseData<RepairRecord>());
    }

    /**
     * 车辆信息错误反馈
     *
     * @param vin
     * @param carModelId
     * @param carModelName
     * @param carName
     * @return
     */
    public Observable<Response> feedbackVinError(String vin, int carModelId, String carModelName, String carName) {
        // The four values go to the service in order; the result is a raw Response.
        return mRetrofitDao.getApiService().feedbackVinError(vin, carModelId,
                carModelName, carName)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 客户快速创建
     *
     * @param carCode
     * @return
     */
    public Observable<Integer> simpleCreateCustomer(String carCode) {
        // Only carCode is sent; ComposeData unwraps an Integer payload.
        return mRetrofitDao.getApiService().simpleCreateCustomer(carCode).compose(new ComposeData<Integer>());
    }

    /**
     * 获取客户id
     *
     * @param carCode
     * @return
     */
    public Observable<Integer> getCustomerIdByCarCode(String carCode) {
        // Takes the same single carCode input as simpleCreateCustomer but calls a different
        // endpoint; ComposeData unwraps an Integer payload.
        return mRetrofitDao.getApiService().getCustomerIdByCarCode(carCode).compose(new ComposeData<Integer>());
    }

    /**
     * 获取加盟店列表
     *
     * @return
     */
    public Observable<Response<List<Stores>>> getGroupList() {
        // Takes no parameters; the Stores list keeps its Response wrapper.
        return mRetrofitDao.getApiService().getGroupList().compose(new ComposeResponseData<List<Stores>>());
    }


    /**
     * 获取二维码
     *
     * @return
     */
    public Observable<String> getEmployeeQrcode() {
        // The payload is a String, unwrapped by ComposeData.
        return mRetrofitDao.getApiService().getEmployeeQrcode().compose(new ComposeData<String>());
    }

    /**
     * 获取员工服务统计数量列表
     *
     * @return
     */
    public Observable<List<EmpSummary>> getEmployeeSummary() {
        // ComposeData unwraps the list of EmpSummary.
        return mRetrofitDao.getApiService().getEmployeeSummary().compose(new ComposeData<List<EmpSummary>>());
    }

    /**
     * 获取员工服务统计数量分布
     *
     * @return
     */
    public Observable<Response<EmpAnalyze>> getEmployeeAnalyze() {
        // ComposeResponseData keeps the Response wrapper around EmpAnalyze.
        return mRetrofitDao.getApiService().getEmployeeAnalyze().compose(new ComposeResponseData<EmpAnalyze>());
    }

    /**
     * 获取各店（各员工）回访情况
     *
     * @param gid
     * @param timeType
     * @param emid
     * @return
     */
    public Observable<VisitStatistics> getGroupStatistics(int gid, int timeType, Integer emid) {
        // emid is a boxed Integer while gid and timeType are ints, so only emid can be null;
        // ComposeData unwraps VisitStatistics.
        return mRetrofitDao.getApiService().getGroupStatistics(gid, timeType, emid).compose(new ComposeData<VisitStatistics>());
    }

    /**
     * 获取加盟店管理回访情况统计
     *
     * @param gid
     * @param timeType
     * @return
     */
    public Observable<Response<List<VisitManager>>> getManageReport(int gid, int timeType) {
        // gid and timeType are forwarded; the VisitManager list keeps its Response wrapper.
        return mRetrofitDao.getApiService().getManageReport(gid, timeType).compose(new ComposeResponseData<List<VisitManager>>());
    }

    /**
     * 批量回访
     *
     * @param huiFangIds
     * @param content
     * @param nextTime
     * @return
     */
    public Observable<Response> BatchHuiFang(String huiFangIds, String content, String nextTime) {
        // huiFangIds is one String carrying all ids; content and nextTime are forwarded as given
        // and a raw Response comes back.
        return mRetrofitDao.getApiService().BatchHuiFang(huiFangIds, content, nextTime).compose(new ComposeResponseData<>());
    }

    /**
     * 获取回访类型统计
     *
     * @param timeType
     * @return
     */
    public Observable<Response<VisitDataType>> getHuiFangTypeReport(int timeType) {
        // timeType is forwarded; the VisitDataType keeps its Response wrapper.
        return mRetrofitDao.getApiService().getHuiFangTypeReport(timeType).compose(new ComposeResponseData<VisitDataType>());
    }

    /**
     * 新增回访记录
     *
     * @param customerId
     * @param eventTypes
     * @param content
     * @param projectIds
     * @param eventIds
     * @return
     */
    public Observable<Response> addVisitRecord(int customerId, String eventTypes, String content, String projectIds, String eventIds) {
        // eventTypes, projectIds and eventIds are Strings, so several values travel in one string
        // each; a raw Response comes back.
        return mRetrofitDao.getApiService().addVisitRecord(customerId, eventTypes, content, projectIds, eventIds).compose(new ComposeResponseData<>());
    }

    /**
     * 获取营业统计
     *
     * @param groupid
     * @param timeType
     * @return
     */
    public Observable<BusinessStatement> getBusinessStatement(int groupid, int timeType) {
        // The groupid and timeType pair recurs in the report calls below; each forwards both
        // unchanged and they differ only in endpoint and in whether ComposeData unwraps the
        // payload or ComposeResponseData keeps the Response.
        return mRetrofitDao.getApiService().getBusinessStatement(groupid, timeType).compose(new ComposeData<BusinessStatement>());
    }

    /**
     * 获取新老客户变化对比
     *
     * @param groupid
     * @param timeType
     * @return
     */
    public Observable<NewOldCustomerContrast> getNewOldCustomerContrast(int groupid, int timeType) {
        // ComposeData variant: the stream emits NewOldCustomerContrast directly.
        return mRetrofitDao.getApiService().getNewOldCustomerContrast(groupid, timeType).compose(new ComposeData<NewOldCustomerContrast>());
    }

    /**
     * 获取会员非会员收入对比
     *
     * @param groupid
     * @param timeType
     * @return
     */
    public Observable<MemberContrast> getMemberContrast(int groupid, int timeType) {
        // ComposeData variant: the stream emits MemberContrast directly.
        return mRetrofitDao.getApiService().getMemberContrast(groupid, timeType).compose(new ComposeData<MemberContrast>());
    }

    /**
     * 获取实收分析图表
     *
     * @param groupid
     * @param timeType
     * @return
     */
    public Observable<Response<RealAmountAnalyze>> getRealAmountAnalyze(int groupid, int timeType) {
        // ComposeResponseData variant: RealAmountAnalyze stays inside its Response.
        return mRetrofitDao.getApiService().getRealAmountAnalyze(groupid, timeType).compose(new ComposeResponseData<RealAmountAnalyze>());
    }

    /**
     * 获取产值分析
     *
     * @param groupid
     * @param timeType
     * @return
     */
    public Observable<Response<OutPutValueAnalyze>> getOutputValueAnalyze(int groupid, int timeType) {
        // ComposeResponseData variant: OutPutValueAnalyze stays inside its Response.
        return mRetrofitDao.getApiService().getOutputValueAnalyze(groupid, timeType).compose(new ComposeResponseData<OutPutValueAnalyze>());
    }

    /**
     * 获取会员卡收入分析
     *
     * @param groupid
     * @param timeType
     * @return
     */
    public Observable<Response<CusomerIncome>> getCustomerCardIncome(int groupid, int timeType) {
        // ComposeResponseData variant: CusomerIncome stays inside its Response.
        return mRetrofitDao.getApiService().getCustomerCardIncome(groupid, timeType).compose(new ComposeResponseData<CusomerIncome>());
    }

    /**
     * 获取会员卡消费分析
     *
     * @param groupid
     * @param timeType
     * @return
     */
    public Observable<Response<CusomerSpending>> getCustomerCardSpending(int groupid, int timeType) {
        // ComposeResponseData variant: CusomerSpending stays inside its Response.
        return mRetrofitDao.getApiService().getCustomerCardSpending(groupid, timeType).compose(new ComposeResponseData<CusomerSpending>());
    }

    /**
     * 获取会员新增变化
     *
     * @param groupid
     * @param timeType
     * @return
     */
    public Observable<CardReport> getCustomerCardReport(int groupid, int timeType) {
        // ComposeData variant: the stream emits CardReport directly.
        return mRetrofitDao.getApiService().getCustomerCardReport(groupid, timeType).compose(new ComposeData<CardReport>());
    }

    /**
     * 获取会员卡概括统计
     *
     * @param groupid
     * @param timeType
     * @return
     */
    public Observable<CardSummary> getCustomerCardSummary(int groupid, int timeType) {
        // ComposeData variant: the stream emits CardSummary directly.
        return mRetrofitDao.getApiService().getCustomerCardSummary(groupid, timeType).compose(new ComposeData<CardSummary>());
    }

    /**
     * 获取会员变化分析
     *
     * @param groupid
     * @param timeType
     * @return
     */
    public Observable<CustomerCardAnalyze> getCustomerCardAnalyze(int groupid, int timeType) {
        // ComposeData variant: the stream emits CustomerCardAnalyze directly.
        return mRetrofitDao.getApiService().getCustomerCardAnalyze(groupid, timeType).compose(new ComposeData<CustomerCardAnalyze>());
    }

    /**
     * 获取毛利默认汇总
     *
     * @param groupId
     * @param timeType
     * @return
     */
    public Observable<GrossProfitSummary> getGrossProfitSummary(int groupId, int timeType) {
        // ComposeData unwraps GrossProfitSummary for the given groupId and timeType.
        return mRetrofitDao.getApiService().getGrossProfitSummary(groupId, timeType).compose(new ComposeData<GrossProfitSummary>());
    }

    /**
     * 获取毛利明细
     *
     * @param groupId
     * @param timeType
     * @param type
     * @return
     */
    public Observable<Response<List<GrossProfitDetail>>> getGrossProfitDetailed(int groupId, int timeType, int type) {
        // type is an extra int sent after groupId and timeType; the GrossProfitDetail list keeps
        // its Response wrapper.
        return mRetrofitDao.getApiService().getGrossProfitDetailed(groupId, timeType, type).compose(new ComposeResponseData<List<GrossProfitDetail>>());
    }

    /**
     * 获取毛利分析
     *
     * @param groupId
     * @param timeType
     * @return
     */
    public Observable<GrossProfitAnalyze> getGrossProfitAnalyze(int groupId, int timeType) {
        // ComposeData unwraps GrossProfitAnalyze for the given groupId and timeType.
        return mRetrofitDao.getApiService().getGrossProfitAnalyze(groupId, timeType).compose(new ComposeData<GrossProfitAnalyze>());
    }

    /**
     * 获取收款单列表
     *
     * @param keyword
     * @return
     */
    public Observable<Response<Collection>> getCollectionList(String keyword) {
        // keyword is forwarded; the Collection payload keeps its Response wrapper.
        return mRetrofitDao.getApiService().getCollectionList(keyword).compose(new ComposeResponseData<Collection>());
    }

    /**
     * 获取付款单数据
     *
     * @param KeyWords
     * @return
     */
    public Observable<Response<Payment>> getPaymentList(String KeyWords) {
        // KeyWords is forwarded; the Payment payload keeps its Response wrapper.
        return mRetrofitDao.getApiService().getPaymentList(KeyWords).compose(new ComposeResponseData<Payment>());
    }

    /**
     * 获取库存数据
     *
     * @param queryString
     * @param rows
     * @param page
     * @return
     */
    public Observable<Response<InventoryList>> getInventory(String queryString, int rows, int page) {
        // Arguments go as queryString, rows, page: the size comes before the page number here.
        return mRetrofitDao.getApiService().getInventory(queryString, rows, page)
                .compose(new ComposeResponseData<InventoryList>());
    }

    /**
     * 根据VIN码查车辆型号相关信息
     *
     * @param vin
     * @return
     */
    public Observable<VinInfo> queryByVin(String vin) {
        // The vin is forwarded unchanged; ComposeData unwraps the VinInfo payload.
        return mRetrofitDao.getApiService().queryByVin(vin)
                .compose(new ComposeData<VinInfo>());
    }

    /**
     * 根据车型ID获取车辆基础配置
     *
     * @param id
     * @return
     */
    public Observable<ArrayList<VinInfo.CarModelConfigBean>> getCarBaseConfig(int id) {
        // The result is an ArrayList, not a List, to match the explicit type argument given to
        // ComposeData.
        return mRetrofitDao.getApiService().getCarBaseConfig(id).compose(new ComposeData<ArrayList<VinInfo.CarModelConfigBean>>());
    }

    /**
     * 获取车型详细配置信息
     *
     * @param carModeId
     * @param vin
     * @return
     */
    public Observable<CarModelInfo> getCarModelInfo(Integer carModeId, String vin) {
        // carModeId is a boxed Integer, so callers may pass null; it is forwarded with vin and
        // ComposeData unwraps CarModelInfo.
        return mRetrofitDao.getApiService().getCarModelInfo(carModeId, vin).compose(new ComposeData<CarModelInfo>());
    }

    /**
     * 获取优惠券汇总
     *
     * @param stime
     * @param etime
     * @param gid
     * @return
     */
    public Observable<CouponSummary> getCouponSummary(String stime, String etime, int gid) {
        // gid is an int here, while getActivityList and getEmployeePerformance take it as a
        // String.
        return mRetrofitDao.getApiService().getCouponSummary(stime, etime, gid).compose(new ComposeData<CouponSummary>());
    }

    /**
     * 获取活动列表
     *
     * @param stime
     * @param etime
     * @param gid
     * @return
     */
    public Observable<Response<List<CouponActivityReport>>> getActivityList(String stime, String etime, String gid) {
        // stime, etime and gid are all Strings; the CouponActivityReport list keeps its Response
        // wrapper.
        return mRetrofitDao.getApiService().getActivityList(stime, etime, gid)
                .compose(new ComposeResponseData<List<CouponActivityReport>>());
    }

    /**
     * 获取员工业绩列表
     *
     * @param stime
     * @param etime
     * @param gid
     * @return
     */
    public Observable<Response<List<EmployeePerformance>>> getEmployeePerformance(String stime, String etime, String gid) {
        // The service gets a fixed 1 as its fourth argument after stime, etime and gid, so callers
        // cannot change it.
        return mRetrofitDao.getApiService().getEmployeePerformance(stime, etime, gid, 1)
                .compose(new ComposeResponseData<List<EmployeePerformance>>());
    }

    /**
     * 获取（总数、车系、颜色）相关信息
     *
     * @param countType
     * @param searchType
     * @return
     */
    public Observable<Response<String>> getNewCustomerInfo(int countType, int searchType, String gid) {
        // The three values are forwarded; the payload is a String inside its Response, so any
        // structure in it is left for the caller to parse.
        return mRetrofitDao.getApiService().getNewCustomerInfo(countType, searchType, gid).compose(new ComposeResponseData<String>());
    }

    /**
     * 获取汇总详细信息
     *
     * @param countType 汇总类型
     * @param groupId   加盟店Id
     * @param stime     开始日期
     * @param etime     结束日期
     * @param csId      优惠券设置Id，-1 表示不按优惠券筛选
     * @param pageSize  分页大小
     * @param pageNum   页码
     * @return
     */
    public Observable<Response<DataList<SummaryDetail>>> getSummaryDetailList(int countType, String groupId, String stime, String etime, int csId, int pageSize, int pageNum) {
        // A csId of -1 picks the service overload without csId, so no coupon filter is sent; any
        // other value, 0 included, is sent. For example csId 12 calls the seven-argument version
        // and csId -1 the six-argument one.
        return csId != -1 ? mRetrofitDao.getApiService().getSummaryDetailList(countType, groupId, stime, etime, csId, pageSize, pageNum)
                .compose(new ComposeResponseData<DataList<SummaryDetail>>())
                : mRetrofitDao.getApiService().getSummaryDetailList(countType, groupId, stime, etime, pageSize, pageNum)
                .compose(new ComposeResponseData<DataList<SummaryDetail>>());
    }

    /**
     * 获取我的扫码列表
     *
     * @param eid
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public Observable<Response<CouponScan>> getMyCouponScanList(int eid, int pageIndex, int pageSize) {
        // Arguments go as eid, pageIndex, pageSize: index before size, unlike getInventory.
        return mRetrofitDao.getApiService()
                .getMyCouponScanList(eid, pageIndex, pageSize)
                .compose(new ComposeResponseData<CouponScan>());
    }

    /**
     * 获取优惠券活动详情
     *
     * @param couponId
     * @param couponSetId
     * @return
     */
    public Observable<CouponSetList> getCouponSetDetail(int couponId, int couponSetId) {
        // couponId and couponSetId are forwarded; ComposeData unwraps CouponSetList.
        return mRetrofitDao.getApiService().getCouponSetDetail(couponId, couponSetId)
                .compose(new ComposeData<CouponSetList>());
    }

    /**
     * 修改扫码记录
     *
     * @param couponsetscanid
     * @param csid
     * @param sid
     * @param simg
     * @param svideo
     * @return
     */
    public Observable<Response> modifyCouponScanSet(int couponsetscanid, int csid, int sid, String simg, String svideo) {
        // The five values go to the service in order; the result is a raw Response.
        return mRetrofitDao.getApiService()
                .modifyCouponScanSet(couponsetscanid, csid, sid, simg, svideo)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 发放优惠券
     *
     * @param sendStr 发放优惠券实体类（json字符串）
     * @return
     */
    public Observable<Response> sendCoupon(String sendStr) {
        // sendStr is sent as is, so the caller must already have turned the send object into JSON.
        return mRetrofitDao.getApiService()
                .sendCoupon(sendStr)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 获取优惠券(券包)列表
     *
     * @param groupId
     * @param keyWord
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public Observable<Response<CouponDetail>> getCouponSetList(String groupId, String keyWord, int pageIndex, int pageSize) {
        // Arguments go as groupId, keyWord, pageIndex, pageSize; the CouponDetail keeps its
        // Response wrapper.
        return mRetrofitDao.getApiService()
                .getCouponSetList(groupId, keyWord, pageIndex, pageSize)
                .compose(new ComposeResponseData<CouponDetail>());
    }

    /**
     * 获取优惠券(券包)列表
     *
     * @param groupId
     * @param keyWord
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public Observable<Response<CouponDetail>> getCouponSetList2(String groupId, String keyWord, int pageIndex, int pageSize) {
        // Calls the same service method with the same arguments as getCouponSetList, so the two
        // methods return equivalent streams.
        return mRetrofitDao.getApiService()
                .getCouponSetList(groupId, keyWord, pageIndex, pageSize)
                .compose(new ComposeResponseData<CouponDetail>());
    }

    /**
     * 获取意向项目统计
     *
     * @param gId    加盟店id
     * @param status 状态
     * @return
     */
    public Observable<Response<PotentialProjectStatistics>> getPotentialProjectStatistics(int gId, int status) {
        // gId and status are forwarded; the statistics keep their Response wrapper.
        return mRetrofitDao.getApiService()
                .getPotentialProjectStatistics(gId, status)
                .compose(new ComposeResponseData<PotentialProjectStatistics>());
    }

    /**
     * 获取意向项目列表
     *
     * @param keywords      搜索关键字
     * @param isDimSearch   是否模糊查询
     * @param gId           加盟店id
     * @param intentionType 意向类型
     * @param type          所属项目类型
     * @param priceRange    价格范围
     * @param status        意向项目状态
     * @param stime         开始时间
     * @param etime         结束时间
     * @param personId      员工id
     * @param stimeR        开始时间
     * @param etimeR        结束时间
     * @param sort          排序的域
     * @param order         排序规则
     * @param customerId    客户id
     * @param isStatistics  是否统计
     * @param pageSize      行数
     * @param pageIndex     页码
     * @return
     */
    public Observable<Response<PotentialProjectDetail>> getPotentialProjectDetail(
            String keywords,
            boolean isDimSearch,
            int gId,
            int intentionType,
            int type,
            String priceRange,
            int status,
            String stime,
            String etime,
            int personId,
            String stimeR,
            String etimeR,
            String sort,
            String order,
            int customerId,
            boolean isStatistics,
            int pageSize,
            int pageIndex
    ) {
        // All eighteen filters are forwarded in the declared order with no defaults filled in
        // here, so every caller must supply each one.
        return mRetrofitDao.getApiService()
                .getPotentialProjectDetail(
                        keywords,
                        isDimSearch,
                        gId,
                        intentionType,
                        type,
                        priceRange,
                        status,
                        stime,
                        etime,
                        personId,
                        stimeR,
                        etimeR,
                        sort,
                        order,
                        customerId,
                        isStatistics,
                        pageSize,
                        pageIndex
                )
                .compose(new ComposeResponseData<PotentialProjectDetail>());
    }

    /**
     * 获取意向项目分析数据
     *
     * @param gId           加盟店id
     * @param intentionType 意向类型
     * @param status        意向项目状态
     * @param stime         开始时间
     * @param etime         结束时间
     * @param sort          排序的域
     * @param order         排序规则
     * @param isStatistics  是否统计
     * @param pageSize      行数
     * @param pageIndex     页码
     * @return
     */
    public Observable<Response<PotentialProjectAnalyze>> getPotentialProjectAnalyze(
            int gId,
            int intentionType,
            int status,
            String stime,
            String etime,
            String sort,
            String order,
            boolean isStatistics,
            int pageSize,
            int pageIndex
    ) {
        // The ten arguments go in order; the filter set matches getEmpRegisterAnalyze, which
        // differs only in endpoint and payload type.
        return mRetrofitDao.getApiService()
                .getPotentialProjectAnalyze(gId,
                                            intentionType,
                                            status,
                                            stime,
                                            etime,
                                            sort,
                                            order,
                                            isStatistics,
                                            pageSize,
                                            pageIndex)
                .compose(new ComposeResponseData<PotentialProjectAnalyze>());
    }

    /**
     * 获取意向项目关联员工分析
     *
     * @param gId           加盟店id
     * @param intentionType 意向类型
     * @param status        意向项目状态
     * @param stime         开始时间
     * @param etime         结束时间
     * @param sort          排序的域
     * @param order         排序规则
     * @param isStatistics  是否统计
     * @param pageSize      行数
     * @param pageIndex     页码
     * @return
     */
    public Observable<Response<EmpRegisterAnalyze>> getEmpRegisterAnalyze(
            int gId,
            int intentionType,
            int status,
            String stime,
            String etime,
            String sort,
            String order,
            boolean isStatistics,
            int pageSize,
            int pageIndex
    ) {
        // Takes the same arguments as getPotentialProjectAnalyze; the payload is
        // EmpRegisterAnalyze inside its Response.
        return mRetrofitDao.getApiService()
                .getEmpRegisterAnalyze(gId,
                                        intentionType,
                                        status,
                                        stime,
                                        etime,
                                        sort,
                                        order,
                                        isStatistics,
                                        pageSize,
                                        pageIndex)
                .compose(new ComposeResponseData<EmpRegisterAnalyze>());
    }

    /**
     * 获取意向项目执行时间分析
     *
     * @param gId           加盟店id
     * @param intentionType 意向类型
     * @param status        意向项目状态
     * @param dateType      时间类型
     * @param sort          排序的域
     * @param order         排序规则
     * @param isStatistics  是否统计
     * @return
     */
    public Observable<Response<ConsumeTimeAnalyze>> getConsumeTimeAnalyze(
            int gId,
            int intentionType,
            int status,
            int dateType,
            String sort,
            String order,
            boolean isStatistics
    ) {
        // Uses dateType in place of a start and end date and has no paging arguments; the seven
        // values go in order.
        return mRetrofitDao.getApiService()
                .getConsumeTimeAnalyze(gId,
                                        intentionType,
                                        status,
                                        dateType,
                                        sort,
                                        order,
                                        isStatistics)
                .compose(new ComposeResponseData<ConsumeTimeAnalyze>());
    }

    /**
     * 新增一条意向项目
     *
     * @param CustomerId   客户id
     * @param CustomerName 客户姓名
     * @param Mobile       客户电话
     * @param ProjectId    项目id
     * @param ProjectName  项目名称
     * @param Price        价格
     * @param YiXiangType  意向类型
     * @param ExecDate     执行日期
     * @param Note         备注
     * @param CardCode     结算卡卷号
     * @param ProjectType  所属项目类型
     * @return
     */
    public Observable<Response> AddPotentialProject(int CustomerId, String CustomerName, String Mobile, int ProjectId,
                                                    String ProjectName, String Price, int YiXiangType, String ExecDate,
                                                    String Note, String CardCode, int ProjectType) {
        // Price is a String, not a number, and is forwarded with the other ten arguments
        // unchanged; a raw Response comes back.
        return mRetrofitDao.getApiService()
                .AddPotentialProject(CustomerId, CustomerName, Mobile, ProjectId, ProjectName, Price, YiXiangType, ExecDate,
                        Note, CardCode, ProjectType)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 根据意向项目id获取意向项目详细信息
     *
     * @param id 意向项目id
     * @return
     */
    public Observable<Response<PotentialProjectDetail.DataEntity>> getPotentialProjectById(int id) {
        // The payload is PotentialProjectDetail's nested DataEntity type, kept inside its
        // Response.
        return mRetrofitDao.getApiService()
                .getPotentialProjectById(id)
                .compose(new ComposeResponseData<PotentialProjectDetail.DataEntity>());
    }

    /**
     * 意向项目完成关闭
     *
     * @param iid    意向项目Id
     * @param content 关闭说明
     * @return
     */
    public Observable<Response> closePotentialProject(int iid, String content) {
        // iid and content are forwarded; a raw Response comes back.
        return mRetrofitDao.getApiService().closePotentialProject(iid, content).compose(new ComposeResponseData<>());
    }

    /**
     * 编辑意向项目信息
     *
     * @param Id           修改的意向项目id
     * @param CustomerId   客户id
     * @param CustomerName 客户名称
     * @param Mobile       客户电话
     * @param ProjectId    项目id
     * @param ProjectName  项目名称
     * @param Price        价格
     * @param YiXiangType  意向类型
     * @param ExecDate     执行日期
     * @param Note         备注
     * @param CardCode     结算卡卷号
     * @param ProjectType  所属项目类型
     * @return
     */
    public Observable<Response> EditPotentialProject(int Id, int CustomerId, String CustomerName, String Mobile, int ProjectId,
                                                     String ProjectName, String Price, int YiXiangType, String ExecDate,
                                                     String Note, String CardCode, int ProjectType) {
        // Sends the same eleven fields as AddPotentialProject with the record Id in front; a raw
        // Response comes back.
        return mRetrofitDao.getApiService().EditPotentialProject(Id, CustomerId, CustomerName, Mobile, ProjectId, ProjectName, Price,
                YiXiangType, ExecDate, Note, CardCode, ProjectType).compose(new ComposeResponseData<>());
    }


    /**
     * 用于自定义意向项目选择
     *
     * @param keyword     关键字
     * @param projectType 所属项目类型
     * @param pageSize    分页大小
     * @param pageIndex   页数
     */
    public Observable<Response<PotentialProjectSelect>> getPotentialProjectSelect(String keyword, int projectType, int pageSize, int pageIndex) {
        // The diamond lets Java infer PotentialProjectSelect for ComposeResponseData from the
        // return type.
        return mRetrofitDao.getApiService()
                .getPotentialProjectSelect(keyword, projectType, pageSize, pageIndex)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 自定义意向项目 增加
     *
     * @param FullName 意向项目名称
     * @param price    该意向项目市场价
     */
    public Observable<Response> AddCustomPotentialProject(String FullName, String price) {
        // Both the name and the price are Strings; a raw Response comes back.
        return mRetrofitDao.getApiService()
                .AddCustomPotentialProject(FullName, price)
                .compose(new ComposeResponseData<>());

    }


    /**
     * 获取推荐类型
     *
     * @return
     */
    public Observable<List<RecommendType>> getRecommendType() {
        // Takes no parameters; ComposeData unwraps the list of RecommendType.
        return mRetrofitDao.getApiService().getRecommendType().compose(new ComposeData<List<RecommendType>>());
    }

    /**
     * 获取广告 APP_HOME_USE
     *
     * @return
     */
    public Observable<Response<List<Advertising>>> getAdvertising(String aName) {
        // aName is forwarded; unlike getHomePageAdvertising, which unwraps, this keeps the
        // Advertising list inside its Response.
        return mRetrofitDao.getApiService().getAdvertising(aName).compose(new ComposeResponseData<List<Advertising>>());
    }

    /**
     * 获取推荐列表
     *
     * @param typeId
     * @param keyword
     * @param pageSize
     * @param pageId
     * @param username
     * @return
     */
    public Observable<Response<Recommend>> getRecommendList(int typeId, String keyword, int pageSize,
                                                            int pageId, String username) {
        // The five values go in order: typeId, keyword, pageSize, pageId, username.
        return mRetrofitDao.getApiService().getRecommendList(typeId, keyword, pageSize, pageId, username)
                .compose(new ComposeResponseData<Recommend>());
    }

    /**
     * 获取首页个人信息
     *
     * @return
     */
    public Observable<PersonalInfo> getPersonalInfo() {
        // Takes no parameters; ComposeData unwraps PersonalInfo.
        return mRetrofitDao.getApiService().getPersonalInfo()
                .compose(new ComposeData<PersonalInfo>());
    }

    /**
     * 获取版本更新说明
     *
     * @param verName
     * @return
     */
    public Observable<Response<VerExplain>> getVersionInfo(String verName) {
        // The service always gets 3 as its second argument after verName.
        return mRetrofitDao.getApiService().getVersionInfo(verName, 3).compose(new ComposeResponseData<VerExplain>());
    }

    /**
     * 获取通知列表
     *
     * @param year
     * @param month
     * @param pageSize
     * @param pageIndex
     * @return
     */
    public Observable<Response<Notification>> getNotificationList(int year, int month, int pageSize, int pageIndex) {
        // year, month and the two paging values go in order; Notification keeps its Response
        // wrapper.
        return mRetrofitDao.getApiService().getNotificationList(year, month, pageSize, pageIndex)
                .compose(new ComposeResponseData<Notification>());
    }

    /**
     * 参与排名
     *
     * @param year
     * @param month
     * @param pageSize
     * @param pageIndex
     * @return
     */
    public Observable<Response<ParticipationRanking>> getRankingList(int year, int month, int pageSize, int pageIndex) {
        // Takes the same four arguments as getNotificationList but calls a different endpoint and
        // returns ParticipationRanking.
        return mRetrofitDao.getApiService().getRankingList(year, month, pageSize, pageIndex)
                .compose(new ComposeResponseData<ParticipationRanking>());
    }

    /**
     * 获取系统信息
     *
     * @param year
     * @param month
     * @param day
     * @param pageSize
     * @param pageIndex
     * @return
     */
    public Observable<Response<NotifySystem>> getAppMessageInfo(int year, int month, int day, int pageSize, int pageIndex) {
        // Adds day to the year and month filter; NotifySystem keeps its Response wrapper.
        return mRetrofitDao.getApiService().getAppMessageInfo(year, month, day, pageSize, pageIndex)
                .compose(new ComposeResponseData<NotifySystem>());
    }

    /**
     * 获取持卡员工概况
     *
     * @param groupid
     * @param timeType
     * @return
     */
    public Observable<HolderSummary> getHolderSummary(int groupid, int timeType) {
        // ComposeData unwraps HolderSummary for the given groupid and timeType.
        return mRetrofitDao.getApiService().getHolderSummary(groupid, timeType).compose(new ComposeData<HolderSummary>());
    }

    /**
     * 发送消息
     *
     * @param sendType     发送类型
     * @param customerId   客户id
     * @param msgType      消息类型
     * @param content      内容
     * @param mediaId      媒体id
     * @param thumbMediaId 缩略图媒体id
     * @param picUrl       图片地址
     * @param openid       接收方openid
     */
    public Observable<Response> sendMessage(int sendType, int customerId, MessageType msgType, String content, String mediaId, String thumbMediaId, String picUrl, String openid) {
        // msgType is sent as its value field, not as the enum; the other seven arguments go
        // through unchanged.
        return mRetrofitDao.getApiService().sendMessage(sendType,
                customerId,
                msgType.value,
                content,
                mediaId,
                thumbMediaId,
                picUrl,
                openid)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 获取所有会话对话
     *
     * @param since
     * @param keyword
     * @return
     */
    public Observable<Response<ListData<Conversation>>> getChatList(String since, String keyword) {
        // since and keyword are forwarded; the Conversation ListData keeps its Response wrapper.
        return mRetrofitDao.getApiService().getChatList(since, keyword)
                .compose(new ComposeResponseData<ListData<Conversation>>());
    }

    /**
     * 获取消息列表
     *
     * @param openid  微信端的openId
     * @param cusid   客户id
     * @param isRead  已读状态
     * @param source  消息来源
     * @param since   起始时间戳 Timestamp
     * @param latest  最后时间戳 Timestamp
     */
    public Observable<Response<ListData<Message>>> getUnReadMsg(String openid, String cusid, Integer isRead,
                                                                Integer source, String since, String latest) {
        // isRead and source are boxed, so either may be null; since and latest are String
        // timestamps forwarded as given.
        return mRetrofitDao.getApiService().getUnReadMsg(openid, cusid, isRead, source, since, latest)
                .compose(new ComposeResponseData<ListData<Message>>());
    }

    /**
     * 设置对话状态
     *
     * @param openid      微信号
     * @param customerid  客户ID
     * @param dialogType  对话类型
     * @param operateType 操作类型
     */
    public Observable<Response> setDialogStatus(String openid, String customerid, int dialogType, int operateType) {
        // The four values are forwarded; a raw Response comes back.
        return mRetrofitDao.getApiService().setDialogStatus(openid, customerid, dialogType, operateType)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 会话状态
     *
     * @return
     */
    public Observable<Response<MyDialogEntity>> isMyDialog(int customerId, String openid) {
        // customerId comes before openid here, while setDialogStatus takes openid first.
        return mRetrofitDao.getApiService().isMyDialog(customerId, openid)
                .compose(new ComposeResponseData<MyDialogEntity>());
    }

    /**
     * 上传多媒体
     * image/jpg
     * voice/amr
     * video/mp4
     *
     * @param messageType
     * @param file        文件
     * @return
     */
    public Observable<MediaResource> uploadMedia(MessageType messageType, File file) {
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody requestFile = RequestBody.create(messageType == MessageType.IMAGE ? MediaType.parse("image/jpg")
                : messageType == MessageType.VOICE ? MediaType.parse("voice/amr") : MediaType.parse("video/mp4"), file);
        // 封装成 MultipartBody.Part ，用于requestBody 的key
        MultipartBody.Part body = MultipartBody.Part.createFormData("FileName", file.getName(), requestFile);
        // The media type was chosen above: IMAGE gives image/jpg, VOICE gives voice/amr and any
        // other value gives video/mp4. The part goes under FileName with messageType.type sent
        // alongside, and ComposeWXData unwraps MediaResource. Nothing is compressed and the body
        // is built on the calling thread.
        return mRetrofitDao.getApiService().uploadMedia(messageType.type, body)
                .compose(new ComposeWXData<MediaResource>());
    }

    /**
     * 获取微信的token
     *
     * @return
     */
    public Observable<WXToken> getWXToken(boolean isrefresh) {
        // flatMap with ComposeData.ReadDataFunc takes the place of compose, turning each service
        // response into a WXToken; isrefresh is forwarded unchanged.
        return mRetrofitDao.getApiService()
                .getWXToken(isrefresh)
                .flatMap(new ComposeData.ReadDataFunc<WXToken>());
    }

    /**
     * 获取微信媒体资源，JSON 响应按错误处理
     *
     * @param media_id
     * @return
     */
    public Observable<ResponseBody> getMediaResource(String media_id) {
        // Media bytes come back as a raw body while error replies come as JSON, so each body is
        // checked before it is passed on.
        return mRetrofitDao.getApiService().getMediaResource(media_id)
                .flatMap(new Func1<ResponseBody, Observable<ResponseBody>>() {
                    @Override
                    public Observable<ResponseBody> call(ResponseBody responseBody) {
                        // Holds whichever stream the branch below picks: an error or the body
                        // itself.
                        Observable<ResponseBody> observable;
                        // Only a body whose content type equals the parsed value application/json;
                        // encoding=utf-8 is treated as an error reply; any other type, such as an
                        // image, passes through.
                        if (responseBody.contentType().equals(MediaType.parse("application/json; encoding=utf-8"))) {
                            try {
                                // bytes() reads and consumes the body, which does no harm here
                                // because this path never emits it.
                                WXResponse wxResponse = new Gson().fromJson(new String(responseBody.bytes()), WXResponse.class);
                                // errcode and errmsg become an ErrorThrowable, so subscribers see
                                // the reply through onError, not onNext.
                                observable = Observable.error(new ErrorThrowable(wxResponse.errcode, wxResponse.errmsg));
                            } catch (Exception e) {
                                // If reading or parsing fails, that exception is sent on as the
                                // error instead.
                                observable = Observable.error(e);
                            }
                        } else {
                            // Non-JSON bodies are emitted unread, so the subscriber still owns
                            // them and has to close them.
                            observable = Observable.just(responseBody);
                        }
                        return observable;
                    }
                });

    }

    /**
     * 设置消息已读
     *
     * @param openid
     * @param msgids
     * @return
     */
    public Observable<Response> setRead(String openid, String msgids) {
        // msgids is one String, so several ids travel together; a raw Response comes back.
        return mRetrofitDao.getApiService().setRead(openid, msgids)
                .compose(new ComposeResponseData<>());
    }

    /**
     * keyWord, timeType and tichengType are forwarded as given, and the WageData payload keeps its
     * Response wrapper.
     */
    public Observable<Response<WageData>> getWageList(String keyWord, int timeType, int tichengType) {
        return mRetrofitDao
                .getApiService().getWageList(keyWord, timeType, tichengType)
                .compose(new ComposeResponseData<WageData>());
    }

    /**
     * 获取毛利数据
     *
     * @param keyWord  名字或者技师编号
     * @param timeType 时间类型
     * @return
     */
    public Observable<Response<GrossProfitData>> getGrossProfit(String keyWord, int timeType) {
        // keyWord and timeType are forwarded; GrossProfitData keeps its Response wrapper.
        return mRetrofitDao
                .getApiService().getGrossProfit(keyWord, timeType)
                .compose(new ComposeResponseData<GrossProfitData>());
    }

    /**
     * 获取管家列表
     *
     * @return
     */
    public Observable<Response<List<Supper>>> getSupperList() {
        // Takes no parameters; the Supper list keeps its Response wrapper, unlike
        // getCardSupperList.
        return mRetrofitDao.getApiService()
                .getSupperList()
                .compose(new ComposeResponseData<List<Supper>>());
    }

    /**
     * 获取新版管家提成详情
     *
     * @param supperId
     * @param year
     * @param month
     * @return
     */
    public Observable<SupperWageDetail> getNewSupperWageDetail(int supperId, int year, int month) {
        // The diamond lets Java infer SupperWageDetail for ComposeData from the return type.
        return mRetrofitDao.getApiService()
                .getNewSupperWageDetail(supperId, year, month)
                .compose(new ComposeData<>());
    }

    /**
     * 获取旧版管家提成详情
     *
     * @param supperId
     * @param year
     * @param month
     * @return
     */
    public Observable<SupperWageDetailOld> getOldSupperWageDetailed(int supperId, int year, int month) {
        // The old-format detail has its own model, SupperWageDetailOld, which Java infers for
        // ComposeData from the return type.
        return mRetrofitDao.getApiService()
                .getOldSupperWageDetailed(supperId, year, month)
                .compose(new ComposeData<>());
    }

    /**
     * 获取车况列表
     *
     * @return
     */
    public Observable<Response<List<WashCondition>>> getCarWash() {
        // Takes no parameters; the WashCondition list keeps its Response wrapper.
        return mRetrofitDao.getApiService().getCarWash()
                .compose(new ComposeResponseData<List<WashCondition>>());
    }

    /**
     * 获取旧件 列表
     *
     * @return
     */
    public Observable<Response<List<OldPart>>> getOldParts() {
        // Takes no parameters; the OldPart list keeps its Response wrapper.
        return mRetrofitDao.getApiService().getOldParts()
                .compose(new ComposeResponseData<List<OldPart>>());
    }

    /**
     * 获取车辆检查种类
     */
    public Observable<Response<List<CheckType>>> getCheckType() {
        // Takes no parameters; the CheckType list keeps its Response wrapper.
        return mRetrofitDao.getApiService().getCheckType()
                .compose(new ComposeResponseData<List<CheckType>>());
    }

    /**
     * 获取车辆基础检查项目
     */
    public Observable<Response<List<CheckItem>>> getCheckItem(int kindId) {
        // kindId is forwarded; the CheckItem list keeps its Response wrapper.
        return mRetrofitDao.getApiService().getCheckItem(kindId)
                .compose(new ComposeResponseData<List<CheckItem>>());
    }


    /**
     * 获取车检记录
     */
    public Observable<Response<CheckRecord>> getOrderCheckRecord(String orderId, int kindId) {
        // orderId and kindId are forwarded; the CheckRecord keeps its Response wrapper.
        return mRetrofitDao.getApiService().getOrderCheckRecord(orderId, kindId)
                .compose(new ComposeResponseData<CheckRecord>());
    }

    /**
     * 获取员工列表
     */
    public Observable<Response<List<Employee>>> getEmployee(int type) {
        // type is forwarded; the Employee list keeps its Response wrapper.
        return mRetrofitDao.getApiService().getEmployee(type)
                .compose(new ComposeResponseData<List<Employee>>());
    }

    /**
     * 保存车检信息
     */
    public Observable<Response> saveCheckItem(String strJson, Integer customerId, String orderId,
                                              String remark, boolean isSendOut, String fileJson, int sourceId) {
        // customerId is a boxed Integer, so it may be null; strJson and fileJson are ready-made
        // JSON strings passed on unchanged.
        return mRetrofitDao.getApiService().saveCheckItem(strJson, customerId, orderId, remark, isSendOut, fileJson, sourceId)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 接车派单数据操作
     */
    public Observable<Response> addCarRecord(BillInfo billInfo, boolean isSendout, int action, boolean isShowxx) {
        // billInfo is turned into JSON here, so callers pass the model object; isSendout, action
        // and isShowxx follow unchanged.
        return mRetrofitDao.getApiService().addCarRecord(new Gson().toJson(billInfo), isSendout, action, isShowxx)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 回访类型筛选
     */
    public Observable<Response<List<VisitType>>> getVisitType() {
        // Takes no parameters; the VisitType list keeps its Response wrapper.
        return mRetrofitDao.getApiService().getVisitType().compose(new ComposeResponseData<List<VisitType>>());
    }

    /**
     * 回访筛选出数据列表
     *
     * @param VisitStateIDName 回访状态
     * @param OverdueDateBegin 超期开始时间
     * @param OverdueDateEnd   超期结束时间
     * @param CreateDateBegin  创建的开始日期
     * @param CreateDateEnd    创建的结束日期
     * @param InvalidDateBegin 失效的开始日期
     * @param InvalidDateEnd   失效的结束日期
     * @param CheckDateType    日期查询条件
     * @param GroupID          所属门店
     * @param Tag              所属项目类型
     * @param sort             排序的域名
     * @param orderby          升序或者降序
     * @param page             页码
     * @param rows             行数
     * @param type             客户类型
     */
    public Observable<Response<VisitListItem>> getVisitList(Integer VisitStateIDName, String OverdueDateBegin, String OverdueDateEnd,
                                                            String CreateDateBegin, String CreateDateEnd, String InvalidDateBegin,
                                                            String InvalidDateEnd, Integer CheckDateType, int CustomerID, int ManagerID, String remarksearch,
                                                            String namesearch, Integer GroupID, int Tag, String sort, String orderby, Integer page, Integer rows, int type) {
        // Nineteen arguments go through in the declared order; the boxed Integers may be null,
        // while CustomerID, ManagerID, Tag and type are primitive ints that must be supplied.
        return mRetrofitDao.getApiService().getVisitList(VisitStateIDName, OverdueDateBegin, OverdueDateEnd,
                CreateDateBegin, CreateDateEnd, InvalidDateBegin, InvalidDateEnd, CheckDateType, CustomerID, ManagerID,
                remarksearch, namesearch, GroupID, Tag, sort, orderby, page, rows, type).compose(new ComposeResponseData<VisitListItem>());
    }

    /**
     * 获取商品类型列表
     */
    public Observable<Response<List<ShopType>>> getShopTypeList(int kind) {
        // kind is forwarded; the ShopType list keeps its Response wrapper.
        return mRetrofitDao.getApiService().getShopTypeList(kind).compose(new ComposeResponseData<List<ShopType>>());
    }

    /**
     * 获取商品列表
     *
     * @param kinid 商品类型Id
     * @param tag   所属项目类型
     * @param qs    名字搜索
     * @param page  页码
     * @param rows  分页大小
     */
    public Observable<Response<List<BillProduct>>> getShopList(int kinid, int tag, String qs, int page, int rows) {
        // Arguments go as kinid, tag, qs, page, rows; the BillProduct list keeps its Response
        // wrapper.
        return mRetrofitDao.getApiService().getShopList(kinid, tag, qs, page, rows).compose(new ComposeResponseData<List<BillProduct>>());
    }

    /**
     * 接车获取账户列表
     */
    public Observable<List<RepairAccount>> getAccountList() {
        // Takes no parameters; ComposeData unwraps the RepairAccount list.
        return mRetrofitDao.getApiService().getAccountList().compose(new ComposeData<List<RepairAccount>>());
    }

    /**
     * 配件分类列表
     */
    public Observable<List<RepairAssortment>> getAssortmentList() {
        // Takes no parameters; ComposeData unwraps the RepairAssortment list.
        return mRetrofitDao.getApiService().getAssortmentList().compose(new ComposeData<List<RepairAssortment>>());
    }


    /**
     * 获取填写的客户信息
     * <p>
     * customerId
     */
    public Observable<BillCustomerInfo> getBillCustomerInfo(int CustomerId) {
        // CustomerId is forwarded; ComposeData unwraps BillCustomerInfo.
        return mRetrofitDao.getApiService().getBillCustomerInfo(CustomerId).compose(new ComposeData<BillCustomerInfo>());
    }

    /**
     * 获取默认开单信息
     */
    public Observable<DefaultAcInfo> getDefaultAcInfo() {
        // Takes no parameters; ComposeData unwraps DefaultAcInfo.
        return mRetrofitDao.getApiService().getDefaultAcInfo().compose(new ComposeData<DefaultAcInfo>());
    }

    /**
     * 获取待支付订单列表
     *
     * @param customerId
     */
    public Observable<Response<List<PendingOrder>>> getPendingOrderList(int customerId) {
        // Delegates with an empty keyword, so this overload behaves exactly like the two-argument
        // one called with "".
        return getPendingOrderList(customerId, "");
    }

    /**
     * 获取待支付订单列表
     *
     * @param customerId
     */
    public Observable<Response<List<PendingOrder>>> getPendingOrderList(int customerId, String keyword) {
        // customerId and keyword are forwarded; the PendingOrder list keeps its Response wrapper.
        return mRetrofitDao.getApiService().getPendingOrderList(customerId, keyword)
                .compose(new ComposeResponseData<List<PendingOrder>>());
    }

    /**
     * 获取卡次商品列表
     *
     * @param customerId     客户id
     * @param customerCardId 客户卡id
     */
    public Observable<Response<List<BillProduct>>> getPackageShopList(int customerId, int customerCardId) {
        // Returns BillProduct items, the same model as getShopList, keyed here by customer and
        // customer card.
        return mRetrofitDao.getApiService().getPackageShopList(customerId, customerCardId)
                .compose(new ComposeResponseData<List<BillProduct>>());
    }

    /**
     * 获取折扣价格
     */
    public Observable<Discount> getShopDiscount(int productId, int customerId, int customerCardId, int cardId) {
        // The four ids are forwarded in order; ComposeData unwraps Discount.
        return mRetrofitDao.getApiService().getShopDiscount(productId, customerId, customerCardId, cardId)
                .compose(new ComposeData<Discount>());
    }


    /**
     * 获取添加订单一条记录内容
     */
    public Observable<BillInfo> getOrderRecord(String orderId, int action) {
        // orderId and action are forwarded; ComposeData unwraps the BillInfo payload, the same
        // model addCarRecord sends.
        return mRetrofitDao.getApiService().getOrderRecord(orderId, action).compose(new ComposeData<BillInfo>());
    }

    /**
     * 派单是否发送通知
     */
    public Observable<Response> sendNotification(String orderId, int action, boolean isSendwx,
                                                 boolean isShowxx, long makespan) {
        // makespan is a long; the five values are forwarded in order and a raw Response comes
        // back.
        return mRetrofitDao.getApiService().
                sendNotification(orderId, action,
                        isSendwx, isShowxx, makespan)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 外检列表
     *
     * @param orderId 订单号
     * @return
     */
    public Observable<List<VisualInspection>> getVisualInspection(String orderId) {
        // The diamond lets Java infer the VisualInspection list for ComposeData from the return
        // type.
        return mRetrofitDao.getApiService()
                .getVisualInspection(orderId)
                .compose(new ComposeData<>());
    }

    /**
     * 保存外检
     *
     * @param orderId
     * @param isHome
     * @param fileJson
     * @return
     */
    public Observable<Response> saveVisualInspection(String orderId, int isHome, String fileJson) {
        // isHome is an int and fileJson a ready-made JSON string; a raw Response comes back.
        return mRetrofitDao.getApiService()
                .saveVisualInspection(orderId, isHome, fileJson)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 发送外检
     */
    public Observable<Response> sendOutVisualInspection(String orderId, int customerId) {
        // orderId and customerId are forwarded; a raw Response comes back.
        return mRetrofitDao.getApiService()
                .sendOutVisualInspection(orderId, customerId)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 删除文件
     */
    public Observable<Response> deleteOrderFile(String filePaths) {
        // filePaths is one String, so several paths travel as a single value.
        return mRetrofitDao.getApiService()
                .deleteOrderFile(filePaths)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 发送施工提醒
     */
    public Observable<Response> sendConstructionReminder(int customerId, long makespan, String json) {
        // makespan is a long and json a ready-made string; a raw Response comes back.
        return mRetrofitDao.getApiService()
                .sendConstructionReminder(customerId, makespan, json)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 查询已结算的列表
     */
    public Observable<Response<List<SettledOrderInfo>>> getSettledList(String keyword, String starTime,
                                                                       String endTime, int page, int rows) {
        // Arguments go as keyword, starTime, endTime, page, rows; the SettledOrderInfo list keeps
        // its Response wrapper.
        return mRetrofitDao.getApiService().getSettledList(keyword, starTime, endTime, page, rows)
                .compose(new ComposeResponseData<List<SettledOrderInfo>>());
    }


    /**
     * 获取报表列表
     */
    public Observable<Response<List<CheckReportInfo>>> getReportList(String keyword, String starTime, String endTime,
                                                                     int page, int rows) {
        // Takes the same five arguments as getSettledList but returns CheckReportInfo items from a
        // different endpoint.
        return mRetrofitDao.getApiService().getReportList(keyword, starTime, endTime, page, rows)
                .compose(new ComposeResponseData<List<CheckReportInfo>>());
    }

    /**
     * 获取报表信息
     */
    public Observable<Response<ReportAnalysis>> getReportInfo(int timeType) {
        // timeType is forwarded; ReportAnalysis keeps its Response wrapper.
        return mRetrofitDao.getApiService().getReportInfo(timeType)
                .compose(new ComposeResponseData<ReportAnalysis>());
    }

    /**
     * 获取预览的具体数据信息
     */
    public Observable<OrderPreviewInfo> getPrintOrderInfo(String orderId, int act) {
        // orderId and act are forwarded; ComposeData unwraps OrderPreviewInfo.
        return mRetrofitDao.getApiService().getPrintOrderInfo(orderId, act)
                .compose(new ComposeData<OrderPreviewInfo>());
    }


    /**
     * 获取客户卡信息
     */
    public Observable<CustomerCardData> getCustomerCardInfo(int id) {
        // id is forwarded; ComposeData unwraps CustomerCardData.
        return mRetrofitDao.getApiService().getCustomerCardInfo(id)
                .compose(new ComposeData<CustomerCardData>());
    }


    /**
     * Forwards orderId and version to the repair billing endpoint; a raw Response comes back.
     */
    public Observable<Response> repairBilling(String orderId, int version) {
        return mRetrofitDao.getApiService().repairBilling(orderId, version)
                .compose(new ComposeResponseData<>());
    }

    /**
     * buckle and totalPay are doubles forwarded with orderId and the action flag; ComposeData
     * unwraps OrderPayInfo.
     */
    public Observable<OrderPayInfo> getOrderPaymentInfo(String orderId, double buckle, double totalPay, boolean action) {
        return mRetrofitDao.getApiService().
                getOrderPaymentInfo(orderId, buckle, totalPay, action)
                .compose(new ComposeData<OrderPayInfo>());
    }

    /**
     * 根据orderId判断是否关联了结算单
     *
     * @param orderId
     * @return
     */
    public Observable<Boolean> isSettlementByOrderId(String orderId) {
        // ComposeData unwraps a Boolean payload for the given orderId.
        return mRetrofitDao.getApiService().isSettlementByOrderId(orderId)
                .compose(new ComposeData<Boolean>());
    }

    /**
     * 判断订单是否已被锁定，是否开单
     *
     * @param orderId 维修单Id
     * @return
     */
    public Observable<Response> judgeOrderIsLocking(String orderId) {
        // orderId is forwarded; only a raw Response comes back, so callers read the outcome from
        // it.
        return mRetrofitDao.getApiService().judgeOrderIsLocking(orderId)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 解锁订单
     */
    public Observable<Response> deleteLockingOrder() {
        // Takes no arguments; a raw Response comes back.
        return mRetrofitDao.getApiService().deleteLockingOrder()
                .compose(new ComposeResponseData<>());
    }

    /**
     * 获取全部保养的时间周期
     *
     * @param customerId 客户id
     * @param mileage    当前公里数
     * @param carModelId 车辆配置id
     */
    public Observable<Response<MaintainRecordTime>> keepRecordGroupByTime(int customerId, int mileage, int carModelId) {
        // mileage is an int; the three values are forwarded and MaintainRecordTime keeps its
        // Response wrapper.
        return mRetrofitDao.getApiService().keepRecordGroupByTime(customerId, mileage, carModelId)
                .compose(new ComposeResponseData<MaintainRecordTime>());
    }

    /**
     * 获取全部保养的项目记录
     *
     * @param customerId     客户id
     * @param mileage        当前公里数
     * @param carModelId     车辆配置id
     * @param onlyShowRemind 是否只显示提醒项
     */
    public Observable<Response<List<MaintainRecordProject>>> keepRecordGroupByProject(
            int customerId, int mileage, int carModelId, int onlyShowRemind) {
        // onlyShowRemind is an int, not a boolean, and is forwarded unchanged with the other three
        // values.
        return mRetrofitDao.getApiService()
                .keepRecordGroupByProject(customerId, mileage, carModelId, onlyShowRemind)
                .compose(new ComposeResponseData<List<MaintainRecordProject>>());
    }


    /**
     * 根据keepProjectId获取对应的保养历史记录
     *
     * @param customerId      客户id
     * @param keepProjectIDs 项目id
     */
    public Observable<Response<List<MaintainRecord>>> getRecordByProjectId(int customerId, String keepProjectIDs) {
        // keepProjectIDs is one String, so several project ids travel together.
        return mRetrofitDao.getApiService().getRecordByProjectId(customerId, keepProjectIDs)
                .compose(new ComposeResponseData<List<MaintainRecord>>());
    }

    /**
     * 保养记录添加
     */
    public Observable<Response> addKeepRecord(int CustomerID, int CarModelId, String ProjectIDs,
                                              int Mileage, String MainTianTime) {
        // ProjectIDs is one String; the five values go in order and a raw Response comes back.
        return mRetrofitDao.getApiService().
                addKeepRecord(CustomerID, CarModelId, ProjectIDs,
                        Mileage, MainTianTime)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 获取保养项目信息列表
     */
    public Observable<Response<List<MaintainProject>>> getProjectList(int carModelId, int customerId) {
        // Arguments go as carModelId then customerId, the reverse of keepRecordGroupByTime, which
        // takes customerId first.
        return mRetrofitDao.getApiService().getProjectList(carModelId, customerId)
                .compose(new ComposeResponseData<List<MaintainProject>>());
    }

    /**
     * 根据选择时间保养到期是否有项目列表
     */
    public Observable<Response<List<MaintainRecordProject>>> getKeepRecordByTime(int carModelId, int customerId
            , String time, int mileage) {
        // The order is carModelId, customerId, time, mileage; the MaintainRecordProject list keeps
        // its Response wrapper.
        return mRetrofitDao.getApiService().
                getKeepRecordByTime(carModelId, customerId, time, mileage)
                .compose(new ComposeResponseData<List<MaintainRecordProject>>());
    }

    /**
     * 获取管家列表
     */
    public Observable<List<Supper>> getCardSupperList() {
        // Unlike getSupperList, which keeps the Response wrapper, this calls a different endpoint
        // and ComposeData unwraps the Supper list.
        return mRetrofitDao.getApiService().getCardSupperList()
                .compose(new ComposeData<List<Supper>>());
    }

    /**
     * 根据卡类型获取卡列表
     *
     * @param cType 卡类型
     */
    public Observable<List<CardOrPackage>> getCardOrPackageList(int cType) {
        // cType is forwarded; ComposeData unwraps the CardOrPackage list.
        return mRetrofitDao.getApiService().getCardOrPackageList(cType)
                .compose(new ComposeData<List<CardOrPackage>>());
    }

    /**
     * 获取套餐价格信息
     *
     * @param packageId 套餐id
     */
    public Observable<PackagePrice> getPackagePrice(int packageId) {
        // packageId is forwarded; ComposeData unwraps PackagePrice.
        return mRetrofitDao.getApiService().getPackagePrice(packageId)
                .compose(new ComposeData<PackagePrice>());
    }

    /**
     * 获取创建会员卡卷号 及 验证码
     */
    public Observable<CardCode> getCreateCode(String mobile) {
        // mobile is forwarded; ComposeData unwraps CardCode.
        return mRetrofitDao.getApiService().getCreateCode(mobile)
                .compose(new ComposeData<CardCode>());
    }

    /**
     * 获取新建会员卡结算单 创建结算信息
     */
    public Observable<CardPayInfo> getAddCardPaymentInfo(int customerId, int cardId, int packageId, String code, String pwd, Double czAmount, Double zsAmount,
                                                         Double packagePrice, Double yhAmount, int score, int supperId, String remark,
                                                         String signatureUrl, String orderId, boolean action, String actionType) {
        // Sixteen arguments go in the declared order; the amounts are boxed Doubles and may be
        // null, while score and supperId are ints.
        return mRetrofitDao.getApiService().getAddCardPaymentInfo(customerId, cardId, packageId, code, pwd, czAmount, zsAmount,
                packagePrice, yhAmount, score, supperId, remark, signatureUrl, orderId, action, actionType)
                .compose(new ComposeData<CardPayInfo>());
    }

    /**
     * 获取会员卡充值结算信息
     */
    public Observable<CardPayInfo> getRechargePaymentInfo(int customerId, int customerCardId, int packageId, Double czAmount, Double zsAmount,
                                                          Double packagePrice, Double yhAmount, int score, int supperId, String remark,
                                                          String signatureUrl, String orderId, boolean action, String actionType) {
        // Matches getAddCardPaymentInfo with customerCardId in place of cardId and without code
        // and pwd: fourteen arguments in order.
        return mRetrofitDao.getApiService().getRechargePaymentInfo(customerId, customerCardId, packageId, czAmount, zsAmount, packagePrice, yhAmount
                , score, supperId, remark, signatureUrl, orderId, action, actionType)
                .compose(new ComposeData<CardPayInfo>());
    }

    /**
     * 是否客户操作会员卡
     */
    public Observable<Boolean> getCardOperationIsOK(String orderId) {
        // orderId is forwarded; ComposeData unwraps a Boolean payload.
        return mRetrofitDao.getApiService().getCardOperationIsOK(orderId)
                .compose(new ComposeData<Boolean>());
    }

    /**
     * 获取打印的数据
     */
    public Observable<CardPrintInfo> getPrintCardInfo(String orderId) {
        // orderId is forwarded; ComposeData unwraps CardPrintInfo.
        return mRetrofitDao.getApiService().getPrintCardInfo(orderId)
                .compose(new ComposeData<CardPrintInfo>());
    }

    /**
     * 判断卡卷号是否重复
     */
    public Observable<Boolean> judgingCodeRepeat(String cardNo) {
        // cardNo is forwarded; ComposeData unwraps a Boolean payload.
        return mRetrofitDao.getApiService().judgingCodeRepeat(cardNo)
                .compose(new ComposeData<Boolean>());
    }

    /**
     * 获取价格信息
     *
     * @param cardId 卡id
     */
    public Observable<CardDefaultPrice> getCardPrice(String cardId) {
        // cardId is a String here, while other card calls take it as an int; ComposeData unwraps
        // CardDefaultPrice.
        return mRetrofitDao.getApiService().getCardPrice(cardId)
                .compose(new ComposeData<CardDefaultPrice>());
    }

    /**
     * 进行 结算操作
     *
     * @param orderId 单号
     */
    public Observable<Response> cardSettlement(String orderId) {
        // orderId is forwarded; a raw Response comes back.
        return mRetrofitDao.getApiService().cardSettlement(orderId)
                .compose(new ComposeResponseData<>());
    }

    /**
     * 获取视频菜单列表
     */
    public Observable<VideoMenuInfo> getVideoMenuList(String keyword) {
        // keyword is forwarded; ComposeData unwraps VideoMenuInfo.
        return mRetrofitDao.getApiService().getVideoMenuList(keyword)
                .compose(new ComposeData<VideoMenuInfo>());
    }

    /**
     * 获取视频列表
     */
    public Observable<Response<List<VideoMenuMode>>> getVideoList(String fatherId, String keyword) {
        // fatherId and keyword are forwarded; the VideoMenuMode list keeps its Response wrapper.
        return mRetrofitDao.getApiService().getVideoList(fatherId, keyword)
                .compose(new ComposeResponseData<List<VideoMenuMode>>());
    }

    /**
     * 搜索视频
     */
    public Observable<Response<List<VideoMenuMode.ViewMode>>> getSearchVideo(String fatherId, String keyword) {
        // Takes the same two arguments as getVideoList but returns the nested ViewMode items.
        return mRetrofitDao.getApiService().getSearchVideo(fatherId, keyword)
                .compose(new ComposeResponseData<List<VideoMenuMode.ViewMode>>());
    }

    /**
     * 获取APP视频接口数据
     */
    public Observable<ResponseBody> getAppVideoApi(String key) {
        // The body is not unwrapped; onErrorResumeNext hands any error to
        // ResponseHandle.errorResumeFunc, whose result the subscriber gets in place of the
        // failure.
        return mRetrofitDao.getApiService().getAppVideoApi(key).
                onErrorResumeNext(ResponseHandle.errorResumeFunc());
    }

}
