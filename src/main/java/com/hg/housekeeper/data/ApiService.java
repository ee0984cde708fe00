/*
 * Declares the Retrofit contract the app uses to reach its back-end and a few outside services,
 * grouped by feature: reception and billing, vehicle lookup, reports, member cards, follow-up
 * visits, potential projects, media, uploads, messaging, employees, customers and coupons. Each
 * method stands for one HTTP request. Its annotation gives the verb and a path, which is resolved
 * against the Retrofit instance's base URL or used as-is when absolute. Its parameters become
 * query-string entries, form fields or multipart parts. Every call returns an RxJava 1 Observable,
 * which stays idle until subscribed, and each subscription fires its own request. Most replies are
 * typed as this package's Response wrapper around a payload; the raw wrapper appears where no
 * payload type is given, and ResponseBody or bare models appear for outside hosts.
 */
package com.hg.housekeeper.data;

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
import com.hg.housekeeper.data.model.WXToken;
import com.hg.housekeeper.data.model.WageData;
import com.hg.housekeeper.data.model.WashCondition;
import com.hg.housekeeper.data.model.WelcomeAdvertising;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit builds the implementation of this interface through create(), so every abstract method
 * needs exactly one HTTP-method annotation. A mistake in a method's annotations only shows up when
 * that method is first called, unless eager validation is turned on. Query keys and form-field
 * names come from the annotation strings, never from the Java parameter names. Null values for
 * boxed or String parameters are left out of the request, while primitives are always sent. For
 * example, getCheckItem(3) sends kind=3, although its Java parameter is called status.
 */
public interface ApiService {

    //Account
    /**
     * 登陆
     */
    @GET("Account/Login")
    Observable<Response<LoginInfo>> login(@Query("username") String username,
                                          @Query("password") String password,
                                          @Query("uuid") String uuid);

    /**
     * 获取权限
     */
    @GET("Common/GetAppPermissions")
    Observable<Response<List<com.hg.housekeeper.data.model.Module>>> getPermissions(@Query("platform") String platform);

    /**
     * 获取权限
     */
    @GET("Common/GetCsidPermissions")
    Observable<Response<PortPermission>> getPortPermission();

    /**
     * 获取客户详情
     */
    //Customer
    @GET("Customer/GetCustomerInfo")
    Observable<Response<CustomerDetail>> getCustomerInfo(@Query("id") int id);


    //Base
    /**
     * 获取车型扩展配置
     */
    @GET("Car/GetCarConfig")
    Observable<Response<List<Config>>> getCarConfig(@Query("carModelId") int id);

    /**
     * 获取车型保养周期
     */
    @GET("Car/GetCarKeepCycle")
    Observable<Response<List<HashMap<String, String>>>> getCarkeepCycle(@Query("carModelId") int id);

    //Billing
    //----------------------------接待-------------------------------------
    @GET("Common/AddUseTime")
    Observable<Response> addUseTime(@Query("useTime") int useTime);

    @FormUrlEncoded
    @POST("Billing/AddCarRecord")
    Observable<Response> addCarRecord(@Field("billinfo") String billinfo,
                                      @Field("isSendout") boolean isSendout,
                                      @Field("action") int action,
                                      @Field("isShowxx") boolean isShowxx);

    /**
     * Sends no order id or any other parameter, so the request carries nothing that names an
     * order.
     */
    @GET("Billing/DeleteLockingOrder")
    Observable<Response> deleteLockingOrder();

    /**
     * Takes no arguments and returns the full list of check types in one reply, with no paging.
     */
    @GET("Billing/GetCheckType")
    Observable<Response<List<CheckType>>> getCheckType();

    /**
     * The Java parameter status goes out under the query key kind, so a call with 2 requests
     * kind=2.
     */
    @GET("Billing/GetCheckItem")
    Observable<Response<List<CheckItem>>> getCheckItem(@Query("kind") int status);

    /**
     * category is sent as inputclass, and the reply is a list of MustInput entries.
     */
    @GET("Common/GetInputSetting")
    Observable<Response<List<MustInput>>> getInputSetting(@Query("inputclass") int category);

    /**
     * The path reads GetInsurerList, while the Java method is named getInsureList.
     */
    @GET("Car/GetInsurerList")
    Observable<Response<List<Insurance>>> getInsureList();

    /**
     * The order id is sent as a string under orderid, not as a number, so leading zeros or letters
     * reach the server unchanged. action is a primitive and is always sent.
     */
    @GET("Billing/GetOrderRecord")
    Observable<Response<BillInfo>> getOrderRecord(@Query("orderid") String number, @Query("action") int action);

    /**
     * The parameter named number is sent as vin. A null String leaves the key out, so the request
     * would carry no query at all.
     */
    @GET("Customer/GetOrderNo")
    Observable<Response<OrderNo>> getOrderNo(@Query("vin") String number);

    /**
     * Returns the account list for billing in one unpaged reply.
     */
    @GET("Billing/GetAccountList")
    Observable<Response<List<RepairAccount>>> getAccountList();

    /**
     * Returns the assortment list in one unpaged reply.
     */
    @GET("Billing/GetAssortmentList")
    Observable<Response<List<RepairAssortment>>> getAssortmentList();

    /**
     * status is sent as the query key type.
     */
    @GET("Billing/GetEmployee")
    Observable<Response<List<Employee>>> getEmployee(@Query("type") int status);

    /**
     * Uses the Billing controller and the key customerid, unlike Customer/GetCustomerInfo, which
     * takes id and returns CustomerDetail. The two replies come back as different model types.
     */
    @GET("Billing/GetCustomerInfo")
    Observable<Response<BillCustomerInfo>> getBillCustomerInfo(@Query("customerid") int id);

    /**
     * Returns the car-wash condition list, with no parameters.
     */
    @GET("Billing/GetCarWash")
    Observable<Response<List<WashCondition>>> getCarWash();

    /**
     * Pages with page and rows. A call with page=1 and rows=20 asks for one page of up to twenty
     * products under a given kind and type. A null keyword drops that key entirely, which is not
     * the same as sending an empty keyword.
     */
    @GET("Billing/GetShopList")
    Observable<Response<List<BillProduct>>> getShopList(@Query("kind") int kind, @Query("type") int type, @Query("keyword") String keyword, @Query("page") int page, @Query("rows") int rows);

    /**
     * Returns the product types for one kind. The same kind value is also passed to getShopList.
     */
    @GET("Billing/GetShopTypeList")
    Observable<Response<List<ShopType>>> getShopTypeList(@Query("kind") int kind);

    /**
     * The parameters named kind and type are sent as customerid and customercardid. Both are
     * primitives, so both are always in the query.
     */
    @GET("Billing/GetPackageShopList")
    Observable<Response<List<BillProduct>>> getPackageShopList(@Query("customerid") int kind, @Query("customercardid") int type);

    /**
     * A null keyword is left out of the query, while customerid is always sent.
     */
    @GET("Billing/GetPendingOrderList")
    Observable<Response<List<PendingOrder>>> getPendingOrderList(@Query("customerid") int id, @Query("keyword") String keyword);

    /**
     * The payload is a boxed Integer, so callers must allow for a missing or null id when no
     * customer matches.
     */
    @GET("Customer/GetCustomerIdByCarCode")
    Observable<Response<Integer>> getCustomerIdByCarCode(@Query("carCode") String id);

    /**
     * All four ids are primitive ints and always sent. The Java names kind and type map to
     * customerid and customercardid.
     */
    @GET("Billing/GetShopDiscount")
    Observable<Response<Discount>> getShopDiscount(@Query("productid") int id,
                                                   @Query("customerid") int kind,
                                                   @Query("customercardid") int type,
                                                   @Query("cardid") int cardid);

    /**
     * Typed as the raw Response with no payload. The answer can only come from the wrapper's own
     * fields.
     */
    @GET("Billing/JudgeOrderIsLocking")
    Observable<Response> judgeOrderIsLocking(@Query("orderid") String id);

    /**
     * The payload is a boxed Boolean. Unboxing it without a null check throws if the reply carries
     * no data.
     */
    @GET("Billing/IsSettlementByOrderId")
    Observable<Response<Boolean>> isSettlementByOrderId(@Query("orderid") String id);

    /**
     * A POST that returns payment details. The doubles go through Double.toString, so 12.5 is sent
     * as "12.5", 100 as "100.0", and values of ten million or more in exponent form, such as
     * 1.0E7.
     */
    @FormUrlEncoded
    @POST("Billing/GetOrderPaymentInfo")
    Observable<Response<OrderPayInfo>> getOrderPaymentInfo(@Field("orderid") String orderId,
                                                            @Field("buckle") double buckle,
                                                            @Field("payamount") double payamount,
                                                            @Field("action") boolean action);


    /**
     * customerid is a boxed Integer, so passing null leaves the field out of the form instead of
     * sending zero. The same rule applies to the three String fields.
     */
    @FormUrlEncoded
    @POST("Billing/SaveCheckItem")
    Observable<Response> saveCheckItem(@Field("strjson") String strjson,
                                       @Field("customerid") Integer customerid,
                                       @Field("orderid") String orderid,
                                       @Field("remark") String remark,
                                       @Field("isSendout") boolean isSendout,
                                       @Field("filejson") String filejson,
                                       @Field("sourceId") int sourceId);


    /**
     * This overload and the next one post to the same endpoint with different field sets. Java
     * picks between them by argument types: here the second argument is an int brand id and the
     * sixth is a double price. Only the fields declared on the chosen overload are sent.
     */
    @FormUrlEncoded
    @POST("Customer/ReplaceCustomerCar")
    Observable<Response> replaceCustomerCar(@Field("CustomerID") int customerId,
                                            @Field("BrandID") int brandId,
                                            @Field("SeriesID") int seriesId,
                                            @Field("CarModelID") int carModelId,
                                            @Field("Emission") String emission,
                                            @Field("Price") double price,
                                            @Field("CarEngine") String engineId,
                                            @Field("CarColor") String carColor,
                                            @Field("CarFrame") String carFrame);

    /**
     * This overload sends registration and ownership fields instead of the model fields. A null
     * string, for example a missing licence image URL, drops that field rather than sending it
     * empty.
     */
    @FormUrlEncoded
    @POST("Customer/ReplaceCustomerCar")
    Observable<Response> replaceCustomerCar(@Field("CustomerID") int customerId,
                                            @Field("CarCode") String carCode,
                                            @Field("OwnerAddress") String address,
                                            @Field("Owner") String owner,
                                            @Field("FactoryCode") String factoryCode,
                                            @Field("CarFrame") String carFrame,
                                            @Field("CarEngineNo") String engineCode,
                                            @Field("BuyCarTime") String startTime,
                                            @Field("VehicleLicenseImage") String VehicleLicenseImage);

    /**
     * sex is a primitive int and is always sent. Null strings such as BirthDay are omitted from
     * the form.
     */
    @FormUrlEncoded
    @POST("Customer/ReplaceCustomer")
    Observable<Response> replaceCustomer(@Field("CustomerID") int customerId,
                                         @Field("Name") String ownerName,
                                         @Field("CustomerAddress") String customerAddress,
                                         @Field("Sex") int sex,
                                         @Field("BirthDay") String birthData,
                                         @Field("NameCode") String nameCode,
                                         @Field("DrivingLicenseImage") String DrivingLicenseImage);

    //keep
    @FormUrlEncoded
    @POST("keep/AddKeepRecord")
    Observable<Response> addKeepRecord(@Field("CustomerID") int customerId,
                                       @Field("CarModelId") int carModelId,
                                       @Field("ProjectID") String projectId,
                                       @Field("Mileage") int mileage,
                                       @Field("MainTianTime") String maintainTime);


    /**
     * The query keys mix casing: CarModelId and CustomerID, but time and mileage in lower case.
     * They are sent exactly as written here.
     */
    @GET("keep/GetKeepRecordByTime")
    Observable<Response<List<MaintainRecordProject>>> getKeepRecordByTime(@Query("CarModelId") int carModelId,
                                                                          @Query("CustomerID") int customerId,
                                                                          @Query("time") String time,
                                                                          @Query("mileage") int mileage);

    /**
     * Uses the same CarModelId and CustomerID keys as the time query above, and returns the
     * maintenance projects available for that car and customer.
     */
    @GET("keep/GetProjectList")
    Observable<Response<List<MaintainProject>>> getProjectList(@Query("CarModelId") int carModelId,
                                                               @Query("CustomerID") int customerId);

    /**
     * This family of calls uses camel-case keys, customerId, curMileage and carModelId, unlike the
     * two calls above, and returns one grouped object rather than a list.
     */
    @GET("keep/KeepRecordGroupByTime")
    Observable<Response<MaintainRecordTime>> keepRecordGroupByTime(@Query("customerId") int customerId,
                                                                   @Query("curMileage") int curMileage,
                                                                   @Query("carModelId") int carModelId);

    /**
     * onlyShowRemind is an int flag, sent as a number such as 0 or 1 rather than as a boolean
     * word.
     */
    @GET("keep/KeepRecordGroupByProject")
    Observable<Response<List<MaintainRecordProject>>> keepRecordGroupByProject(@Query("customerId") int customerId,
                                                                               @Query("curMileage") int curMileage,
                                                                               @Query("carModelId") int carModelId,
                                                                               @Query("onlyShowRemind") int onlyShowRemind);

    //----------------------------接待-------------------------------------
    //----------------------------开单-------------------------------------
    @GET("Billing/GetDefaultAcInfo")
    Observable<Response<DefaultAcInfo>> getDefaultAcInfo();

    /**
     * Returns the old-parts list for billing, with no parameters.
     */
    @GET("Billing/GetOldParts")
    Observable<Response<List<OldPart>>> getOldParts();

    /**
     * Both the string order id and the int act go into the query. The reply is the preview model
     * for printing.
     */
    @GET("Billing/GetPrintOrderInfo")
    Observable<Response<OrderPreviewInfo>> getPrintOrderInfo(@Query("orderid") String orderid, @Query("act") int act);

    /**
     * platform is an int here, while getPermissions sends platform as a String.
     */
    @GET("Files/GetVersionInfo")
    Observable<Response<VerExplain>> getVersionInfo(@Query("ver") String ver, @Query("platform") int platform);

    /**
     * Takes the same two values as getVersionInfo in the reverse argument order. Only the
     * annotation names decide the keys, but the order of the query string follows the argument
     * order.
     */
    @GET("Files/Upgrade")
    Observable<Response<UpgradeInfo>> upgrade(@Query("platform") int platform, @Query("ver") String ver);

    /**
     * ishome is sent as an int, and filejson carries the file list as one string field.
     */
    @FormUrlEncoded
    @POST("Billing/SaveVisualInspection")
    Observable<Response> saveVisualInspection(@Field("orderid") String orderid,
                                              @Field("ishome") int ishome,
                                              @Field("filejson") String filejson);

    /**
     * Returns every visual-inspection entry for one order as a list.
     */
    @GET("Billing/GetVisualInspection")
    Observable<Response<List<VisualInspection>>> getVisualInspection(@Query("orderid") String orderid);

    /**
     * kind picks which check record of the order is returned.
     */
    @GET("Billing/GetOrderCheckRecord")
    Observable<Response<CheckRecord>> getOrderCheckRecord(@Query("orderid") String orderid, @Query("kind") int kind);

    /**
     * The file to delete is named by its URL string, not by an id.
     */
    @FormUrlEncoded
    @POST("Billing/DeleteOrderFile")
    Observable<Response> deleteOrderFile(@Field("fileurl") String fileurl);

    /**
     * makespan is a long, so values beyond the int range are sent intact as decimal text.
     */
    @FormUrlEncoded
    @POST("Billing/SendConstructionReminder")
    Observable<Response> sendConstructionReminder(@Field("customerid") int customerid,
                                                  @Field("makespan") long makespan,
                                                  @Field("json") String json);

    /**
     * Posts the order id with an int version number and returns only the wrapper.
     */
    @FormUrlEncoded
    @POST("Billing/RepairBilling")
    Observable<Response> repairBilling(@Field("orderid") String orderid,
                                       @Field("version") int version);

    /**
     * Both booleans are sent as "true" or "false", and makespan is sent as a long.
     */
    @FormUrlEncoded
    @POST("Billing/SendNotification")
    Observable<Response> sendNotification(@Field("orderid") String orderid,
                                          @Field("action") int action,
                                          @Field("isSendwx") boolean isSendwx,
                                          @Field("isShowxx") boolean isShowxx,
                                          @Field("makespan") long makespan);


    @GET
    Observable<ResponseBody> download(@Url String url);


    /**
     * The parameter id is sent as vin, and the parameter time is sent as order_no.
     */
    @GET("Customer/GetRepairRecord")
    Observable<Response<RepairRecord>> getRepairRecord(@Query("vin") String id, @Query("order_no") String time);


    //----------------------------开单-------------------------------------

    //----------------------------车型相关------------------------------------
    @GET("Car/GetCarBaseConfig")
    Observable<Response<ArrayList<VinInfo.CarModelConfigBean>>> getCarBaseConfig(@Query("carModelId") int carModelId);

    /**
     * Looks up vehicle details from a VIN string sent as vin.
     */
    @GET("Car/VinQuery")
    Observable<Response<VinInfo>> queryByVin(@Query("vin") String vin);

    /**
     * Pages with pageSize and pageIndex, not the page and rows used by the billing lists.
     */
    @GET("Car/QueryCar")
    Observable<Response<CarSearchResult>> queryCar(@Query("keyword") String keyword,
                                                   @Query("pageSize") int pageSize,
                                                   @Query("pageIndex") int pageIndex);

    /**
     * This method and getCarAreas request the same path. The reply is typed as CarArea here and as
     * CarAreas there, so each caller reads the same data through its own model.
     */
    @GET("Car/GetCarArea")
    Observable<Response<List<CarArea>>> getCarArea();

    /**
     * Same request as getCarArea, bound to the CarAreas model instead.
     */
    @GET("Car/GetCarArea")
    Observable<Response<List<CarAreas>>> getCarAreas();

    /**
     * The parameter id is sent as vin, alongside the model id and the two display names.
     */
    @FormUrlEncoded
    @POST("Car/FeedbackVinError")
    Observable<Response> feedbackVinError(@Field("vin") String id,
                                          @Field("carModelId") int carModelId,
                                          @Field("carModelName") String carModelName,
                                          @Field("carName") String carName);
    //----------------------------车型相关------------------------------------

    //----------------------------用户详情------------------------------------
    @GET("Common/GetUserDetail")
    Observable<Response<UserDetail>> getUserDetail();
    //----------------------------用户详情------------------------------------


    //----------------------------车系相关------------------------------------
    @GET("Car/GetCarSeriesList")
    Observable<Response<List<CarSeries>>> getCarSeriesList(@Query("brandValue") int brandValue);

    /**
     * The method name reads getCarModeList, and the path is GetCarModelList.
     */
    @GET("Car/GetCarModelList")
    Observable<Response<List<CarModel>>> getCarModeList(@Query("seriesId") int seriesId);

    /**
     * carModelID is a boxed Integer, so passing null sends only vin. Passing a null vin as well
     * sends no query at all.
     */
    @GET("Car/GetCarModelInfo")
    Observable<Response<CarModelInfo>> getCarModelInfo(@Query("carModelID") Integer carModelID,
                                                       @Query("vin") String vin);

    /**
     * Returns every car brand in one unpaged reply.
     */
    @GET("Car/GetCarBrandList")
    Observable<Response<List<CarBrand>>> getCarBrandList();
    //----------------------------车系相关------------------------------------


    //----------------------------分享------------------------------------
    @GET("Common/GetGlobalParams")
    Observable<Response<GlobalParams>> getGlobalParams();
    //----------------------------分享------------------------------------

    //----------------------------权限------------------------------------
    @GET("Common/GetUserPermissions")
    Observable<Response<UserPermission>> getUserPermissions();
    //----------------------------权限------------------------------------

    //----------------------------报表------------------------------------
    @GET("Billing/GetReportInfo")
    Observable<Response<ReportAnalysis>> getReportInfo(@Query("timeType") int time);

    /**
     * A POST carrying a date range as btime and etime strings, plus page and rows. Null strings
     * are left out of the form.
     */
    @FormUrlEncoded
    @POST("Billing/GetSettledList")
    Observable<Response<List<SettledOrderInfo>>> getSettledList(@Field("keyword") String keyword,
                                                                @Field("btime") String btime,
                                                                @Field("etime") String etime,
                                                                @Field("page") int page,
                                                                @Field("rows") int rows);

    /**
     * Takes the same fields as getSettledList but posts to a different path, and its rows come
     * back as CheckReportInfo.
     */
    @FormUrlEncoded
    @POST("Billing/GetReportList")
    Observable<Response<List<CheckReportInfo>>> getReportList(@Field("keyword") String keyword,
                                                              @Field("btime") String btime,
                                                              @Field("etime") String etime,
                                                              @Field("page") int page,
                                                              @Field("rows") int rows);

    /**
     * The Finance report calls below mostly take groupid and timeType as primitive ints, so both
     * are always sent.
     */
    @GET("Finance/RealAmountAnalyze")
    Observable<Response<RealAmountAnalyze>> getRealAmountAnalyze(@Query("groupid") int groupid, @Query("timeType") int timeType);

    /**
     * Member comparison report for one group and time type.
     */
    @GET("Finance/MemberContrast")
    Observable<Response<MemberContrast>> getMemberContrast(@Query("groupid") int groupid, @Query("timeType") int timeType);

    /**
     * Output-value analysis for one group and time type.
     */
    @GET("Finance/OutputValueAnalyze")
    Observable<Response<OutPutValueAnalyze>> getOutputValueAnalyze(@Query("groupid") int groupid, @Query("timeType") int timeType);

    /**
     * Member-card report for one group and time type.
     */
    @GET("Finance/CustomerCardReport")
    Observable<Response<CardReport>> getCustomerCardReport(@Query("groupid") int groupid, @Query("timeType") int timeType);

    /**
     * Takes no group or time filter. It returns one HomeSummary for the group revenue summary.
     */
    @GET("Finance/GroupRevenueSummary")
    Observable<Response<HomeSummary>> getGroupRevenueSummary();

    /**
     * Business statement for one group and time type.
     */
    @GET("Finance/BusinessStatement")
    Observable<Response<BusinessStatement>> getBusinessStatement(@Query("groupid") int groupid, @Query("timeType") int timeType);

    /**
     * The key here is groupId in camel case, not the lower-case groupid of the Finance calls.
     */
    @GET("Shareholder/GetShareTotal")
    Observable<Response<HolderSummary>> getHolderSummary(@Query("groupId") int groupId, @Query("timeType") int timeType);

    /**
     * tichengType is sent next to timeType, and a null keyword is left out.
     */
    @GET("Performance/GetWageList")
    Observable<Response<WageData>> getWageList(@Query("keyword") String keyword,
                                               @Query("timeType") int timeType,
                                               @Query("tichengType") int tichengType);

    /**
     * Gross-profit query by keyword and time type, returned as GrossProfitData.
     */
    @GET("Performance/GetGrossProfit")
    Observable<Response<GrossProfitData>> getGrossProfit(@Query("keyword") String keyword, @Query("timeType") int timeType);

    /**
     * Member-card summary for one group and time type.
     */
    @GET("Finance/CustomerCardSummary")
    Observable<Response<CardSummary>> getCustomerCardSummary(@Query("groupid") int groupid, @Query("timeType") int timeType);

    /**
     * Income detail uses the CusomerIncome model, spelled as it stands.
     */
    @GET("Finance/CustomerCardIncomeDetailed")
    Observable<Response<CusomerIncome>> getCustomerCardIncome(@Query("groupid") int groupid, @Query("timeType") int timeType);

    /**
     * Spending detail uses the CusomerSpending model, spelled as it stands.
     */
    @GET("Finance/CustomerCardSpendingDetailed")
    Observable<Response<CusomerSpending>> getCustomerCardSpending(@Query("groupid") int groupid, @Query("timeType") int timeType);

    /**
     * Year and month are separate ints, so a call with 2023 and 7 sends year=2023&month=7. Month
     * numbering is left to the caller.
     */
    @GET("Performance/GetNewSupperWageDetailed")
    Observable<Response<SupperWageDetail>> getNewSupperWageDetail(@Query("supperId") int supperId, @Query("year") int year, @Query("month") int month);

    /**
     * Returns the same Supper model as getCardSupperList, but from the Performance controller.
     */
    @GET("Performance/GetSupperList")
    Observable<Response<List<Supper>>> getSupperList();

    /**
     * Same parameters as the new wage detail, but its reply is typed as SupperWageDetailOld.
     */
    @GET("Performance/GetOldSupperWageDetailed")
    Observable<Response<SupperWageDetailOld>> getOldSupperWageDetailed(@Query("supperId") int supperId, @Query("year") int year, @Query("month") int month);

    /**
     * Compares new and old customers for one group and time type.
     */
    @GET("Finance/NewOldCustomerContrast")
    Observable<Response<NewOldCustomerContrast>> getNewOldCustomerContrast(@Query("groupid") int groupid, @Query("timeType") int timeType);

    /**
     * The path is CreditUnits, and the reply is typed as Collection from the model package, not
     * java.util.
     */
    @GET("Finance/CreditUnits")
    Observable<Response<Collection>> getCollectionList(@Query("keyword") String keyword);

    /**
     * The path is SupplierDue, and the reply is typed as Payment.
     */
    @GET("Finance/SupplierDue")
    Observable<Response<Payment>> getPaymentList(@Query("keyword") String keyword);

    /**
     * Form fields use Pascal case, KeyWord, PageSize and PageIndex, unlike most paging calls in
     * this interface.
     */
    @FormUrlEncoded
    @POST("Stock/ShopSearch")
    Observable<Response<InventoryList>> getInventory(@Field("KeyWord") String keyWord,
                                                     @Field("PageSize") int pageSize,
                                                     @Field("PageIndex") int pageIndex);

    /**
     * Returns the group list as Stores entries, with no parameters.
     */
    @GET("Common/GetGroupList")
    Observable<Response<List<Stores>>> getGroupList();

    /**
     * Gross-profit summary for one group and time type.
     */
    @GET("Finance/GrossProfitSummary")
    Observable<Response<GrossProfitSummary>> getGrossProfitSummary(@Query("groupid") int groupid, @Query("timeType") int timeType);

    /**
     * Gross-profit analysis for one group and time type.
     */
    @GET("Finance/GrossProfitAnalyze")
    Observable<Response<GrossProfitAnalyze>> getGrossProfitAnalyze(@Query("groupid") int groupid, @Query("timeType") int timeType);

    /**
     * The parameter time is sent as timeType, and type is sent as ActionType.
     */
    @GET("Finance/GrossProfitDetailed")
    Observable<Response<List<GrossProfitDetail>>> getGrossProfitDetailed(@Query("groupid") int groupid,
                                                                         @Query("timeType") int time,
                                                                         @Query("ActionType") int type);
    //----------------------------报表------------------------------------

    //----------------------------会员卡相关------------------------------------
    @GET("Customer/GetCustomerCardList")
    Observable<Response<List<CustomerCard>>> getCustomerCardList(@Query("customerId") int customerId);

    /**
     * The parameter customerId is sent under the key id.
     */
    @GET("CustomerCard/GetCustomerCardInfo")
    Observable<Response<CustomerCardData>> getCustomerCardInfo(@Query("id") int customerId);

    /**
     * Boxed Double amounts are left out of the form when null, while score and supperId are
     * primitives and always sent. Doubles follow Double.toString, so 50 is sent as "50.0".
     */
    @FormUrlEncoded
    @POST("CustomerCard/GetAddCardPaymentInfo")
    Observable<Response<CardPayInfo>> getAddCardPaymentInfo(@Field("customerId") int customerId,
                                                            @Field("cardId") int cardId,
                                                            @Field("packageId") int packageId,
                                                            @Field("code") String code,
                                                            @Field("pwd") String pwd,
                                                            @Field("czAmount") Double czAmount,
                                                            @Field("zsAmount") Double zsAmount,
                                                            @Field("packagePrice") Double packagePrice,
                                                            @Field("yhAmount") Double yhAmount,
                                                            @Field("score") int score,
                                                            @Field("supperId") int supperId,
                                                            @Field("remark") String remark,
                                                            @Field("signatureUrl") String signatureUrl,
                                                            @Field("orderId") String orderId,
                                                            @Field("action") boolean action,
                                                            @Field("actionType") String actionType);

    /**
     * Boolean payload for one order id. A null payload has to be handled before unboxing.
     */
    @GET("CustomerCard/GetCardOperationIsOk")
    Observable<Response<Boolean>> getCardOperationIsOK(@Query("orderid") String orderid);

    /**
     * Posts only the order id and returns the wrapper without data.
     */
    @FormUrlEncoded
    @POST("CustomerCard/CardSettlement")
    Observable<Response> cardSettlement(@Field("orderId") String orderId);

    /**
     * Matches getAddCardPaymentInfo except that it sends customerCardId in place of cardId, code
     * and pwd. Null Double amounts drop out in the same way.
     */
    @FormUrlEncoded
    @POST("CustomerCard/GetRechargePaymentInfo")
    Observable<Response<CardPayInfo>> getRechargePaymentInfo(@Field("customerId") int customerId,
                                                             @Field("customerCardId") int customerCardId,
                                                             @Field("packageId") int packageId,
                                                             @Field("czAmount") Double czAmount,
                                                             @Field("zsAmount") Double zsAmount,
                                                             @Field("packagePrice") Double packagePrice,
                                                             @Field("yhAmount") Double yhAmount,
                                                             @Field("score") int score,
                                                             @Field("supperId") int supperId,
                                                             @Field("remark") String remark,
                                                             @Field("signatureUrl") String signatureUrl,
                                                             @Field("orderId") String orderId,
                                                             @Field("action") boolean action,
                                                             @Field("actionType") String actionType);

    /**
     * Sends the mobile number and returns the generated card code.
     */
    @GET("CustomerCard/GetCreateCode")
    Observable<Response<CardCode>> getCreateCode(@Query("mobile") String mobile);

    /**
     * The parameter named mobile is sent as the string key cardId.
     */
    @GET("CustomerCard/GetCardPrice")
    Observable<Response<CardDefaultPrice>> getCardPrice(@Query("cardId") String mobile);

    /**
     * Sends the package id and returns its price model.
     */
    @GET("CustomerCard/GetPackagePrice")
    Observable<Response<PackagePrice>> getPackagePrice(@Query("packageId") int packageId);

    /**
     * The order id is sent as orderId in camel case, not the orderid used by the billing calls.
     */
    @GET("CustomerCard/GetPrintCardInfo")
    Observable<Response<CardPrintInfo>> getPrintCardInfo(@Query("orderId") String orderid);

    /**
     * Boolean payload telling whether the code is repeated, keyed by code.
     */
    @GET("CustomerCard/JudgingCodeRepeat")
    Observable<Response<Boolean>> judgingCodeRepeat(@Query("code") String code);


    /**
     * The parameter packageId is sent as kind.
     */
    @GET("CustomerCard/GetCardOrPackageList")
    Observable<Response<List<CardOrPackage>>> getCardOrPackageList(@Query("kind") int packageId);

    /**
     * Same model as getSupperList, but from the CustomerCard controller.
     */
    @GET("CustomerCard/GetSupperList")
    Observable<Response<List<Supper>>> getCardSupperList();

    /**
     * Consumption history for one customer, as a list.
     */
    @GET("Customer/GetCustomerConsumeList")
    Observable<Response<List<CustSaleInfo>>> getCustomerConsumeList(@Query("customerId") int customerId);

    /**
     * Payment or recharge history for one customer, as a list.
     */
    @GET("Customer/GetCustomerPayList")
    Observable<Response<List<CustomerRecharge>>> getCustomerPayList(@Query("customerId") int customerId);

    //----------------------------会员卡相关------------------------------------

    //----------------------------回访相关------------------------------------
    @GET("Visit/HuiFangTypeReport")
    Observable<Response<VisitDataType>> getHuiFangTypeReport(@Query("dateType") int dateType);


    /**
     * managerId is a boxed Integer. Passing null leaves it out, so only groupID and dateType are
     * sent.
     */
    @GET("Visit/GroupStatistics")
    Observable<Response<VisitStatistics>> getGroupStatistics(@Query("groupID") int groupID,
                                                             @Query("dateType") int dateType,
                                                             @Query("managerId") Integer managerId);

    /**
     * Sends groupID and dateType and returns one VisitManager entry per row in a list.
     */
    @GET("Visit/ManageReport")
    Observable<Response<List<VisitManager>>> getManageReport(@Query("groupID") int groupID,
                                                             @Query("dateType") int dateType);

    /**
     * The three id or type lists travel as single string fields: eventTypes, projectIds and
     * eventIds.
     */
    @FormUrlEncoded
    @POST("Visit/AddVisitRecord")
    Observable<Response> addVisitRecord(@Field("customerId") int customerId,
                                        @Field("eventTypes") String eventTypes,
                                        @Field("content") String content,
                                        @Field("projectIds") String projectIds,
                                        @Field("eventIds") String eventIds);

    /**
     * Most filters are boxed or String, so every null one is left out of the form. Type and
     * CustomerType are primitives and always sent. The reply is one VisitListItem, not a list.
     */
    @FormUrlEncoded
    @POST("Visit/VisitList")
    Observable<Response<VisitListItem>> getVisitList( @Field("HuiFangStates") Integer HuiFangStates,
                                                      @Field("OverdueDateBegin") String OverdueDateBegin,
                                                      @Field("OverdueDateEnd") String OverdueDateEnd,
                                                      @Field("CreateDateBegin") String CreateDateBegin,
                                                      @Field("CreateDateEnd") String CreateDateEnd,
                                                      @Field("InvalidDateBegin") String InvalidDateBegin,
                                                      @Field("InvalidDateEnd") String InvalidDateEnd,
                                                      @Field("UpdateDateType") Integer UpdateDateType,
                                                      @Field("CustomerID") Integer CustomerID,
                                                      @Field("ManagerID") Integer ManagerID,
                                                      @Field("RemarkSearchKey") String RemarkSearchKey,
                                                      @Field("CustomerSearchKey") String CustomerSearchKey,
                                                      @Field("GroupID") Integer GroupID,
                                                      @Field("Type") int Type,
                                                      @Field("Sort") String Sort,
                                                      @Field("Order") String Order,
                                                      @Field("Page") Integer Page,
                                                      @Field("Rows") Integer Rows,
                                                      @Field("CustomerType") int CustomerType);

    /**
     * Returns the list of visit types, with no parameters.
     */
    @GET("Visit/HuiFangType")
    Observable<Response<List<VisitType>>> getVisitType();

    /**
     * huiFangIds carries all selected ids in one string field, with one content and one nextTime
     * for all of them.
     */
    @FormUrlEncoded
    @POST("Visit/BatchHuiFang")
    Observable<Response> BatchHuiFang(@Field("huiFangIds") String huiFangIds,
                                      @Field("content") String content,
                                      @Field("nextTime") String nextTime);

    //----------------------------回访相关------------------------------------

    //----------------------------潜在项目相关------------------------------------

    @GET("HideProject/HideProjectView")
    Observable<Response<PotentialProjectDetail.DataEntity>> getPotentialProjectById(@Query("id") int id);

    /**
     * Only the String fields can be dropped by passing null. Every int and boolean, including
     * groupidArray, personid and customerId, is always sent, so zero is sent literally.
     */
    @FormUrlEncoded
    @POST("HideProject/HideProjectList")
    Observable<Response<PotentialProjectDetail>> getPotentialProjectDetail(@Field("keywords") String keywords,
                                                                           @Field("isDimSearch") boolean isDimSearch,
                                                                           @Field("groupidArray") int groupidArray,
                                                                           @Field("yiXiangType") int yiXiangType,
                                                                           @Field("projectType") int projectType,
                                                                           @Field("priceRange") String priceRange,
                                                                           @Field("status") int status,
                                                                           @Field("execDateBegin") String execDateBegin,
                                                                           @Field("execDateEnd") String execDateEnd,
                                                                           @Field("personid") int personid,
                                                                           @Field("createDateBegin") String createDateBegin,
                                                                           @Field("createDateEnd") String createDateEnd,
                                                                           @Field("sort") String sort,
                                                                           @Field("order") String order,
                                                                           @Field("customerId") int customerId,
                                                                           @Field("needSumAmount") boolean needSumAmount,
                                                                           @Field("pageSize") int pageSize,
                                                                           @Field("pageIndex") int pageIndex);

    /**
     * Filters by execution-date range and pages with pageSize and pageIndex. The reply is typed as
     * PotentialProjectAnalyze.
     */
    @FormUrlEncoded
    @POST("HideProject/ProjectNumAnalysis")
    Observable<Response<PotentialProjectAnalyze>> getPotentialProjectAnalyze(@Field("groupidArray") int groupidArray,
                                                                             @Field("yiXiangType") int yiXiangType,
                                                                             @Field("status") int status,
                                                                             @Field("execDateBegin") String execDateBegin,
                                                                             @Field("execDateEnd") String execDateEnd,
                                                                             @Field("sort") String sort,
                                                                             @Field("order") String order,
                                                                             @Field("needSumAmount") boolean needSumAmount,
                                                                             @Field("pageSize") int pageSize,
                                                                             @Field("pageIndex") int pageIndex);

    /**
     * Filters by creation-date range rather than execution date. The other fields match the
     * previous analysis.
     */
    @FormUrlEncoded
    @POST("HideProject/ProjectPeopleAnalysis")
    Observable<Response<EmpRegisterAnalyze>> getEmpRegisterAnalyze(@Field("groupidArray") int groupidArray,
                                                                   @Field("yiXiangType") int yiXiangType,
                                                                   @Field("status") int status,
                                                                   @Field("createDateBegin") String createDateBegin,
                                                                   @Field("createDateEnd") String createDateEnd,
                                                                   @Field("sort") String sort,
                                                                   @Field("order") String order,
                                                                   @Field("needSumAmount") boolean needSumAmount,
                                                                   @Field("pageSize") int pageSize,
                                                                   @Field("pageIndex") int pageIndex);

    /**
     * Takes an int dateType instead of a date range, and has no paging fields.
     */
    @FormUrlEncoded
    @POST("HideProject/ProjectTimeAnalysis")
    Observable<Response<ConsumeTimeAnalyze>> getConsumeTimeAnalyze(@Field("groupidArray") int groupidArray,
                                                                   @Field("yiXiangType") int yiXiangType,
                                                                   @Field("status") int status,
                                                                   @Field("dateType") int dateType,
                                                                   @Field("sort") String sort,
                                                                   @Field("order") String order,
                                                                   @Field("needSumAmount") boolean needSumAmount);


    /**
     * Two primitive keys, groupId and status, both always sent.
     */
    @GET("HideProject/HideProjectStatistics")
    Observable<Response<PotentialProjectStatistics>> getPotentialProjectStatistics(@Query("groupId") int groupId,
                                                                                   @Query("status") int status);

    /**
     * projectType is always sent, a null keyword is left out, and paging uses pageSize and
     * pageIndex.
     */
    @GET("HideProject/ServiceProjects")
    Observable<Response<PotentialProjectSelect>> getPotentialProjectSelect(@Query("keyword") String keyword,
                                                                           @Query("projectType") int projectType,
                                                                           @Query("pageSize") int pageSize,
                                                                           @Query("pageIndex") int pageIndex);

    /**
     * Price is a String field, so it is sent exactly as the caller formats it. The key CustomeName
     * is sent exactly as spelled here.
     */
    @FormUrlEncoded
    @POST("HideProject/AddProject")
    Observable<Response> AddPotentialProject(@Field("CustomerId") int CustomerId,
                                             @Field("CustomeName") String CustomeName,
                                             @Field("Mobile") String Mobile,
                                             @Field("ProjectId") int ProjectId,
                                             @Field("ProjectName") String ProjectName,
                                             @Field("Price") String Price,
                                             @Field("YiXiangType") int YiXiangType,
                                             @Field("ExecDate") String ExecDate,
                                             @Field("Note") String Note,
                                             @Field("CardCode") String CardCode,
                                             @Field("ProjectType") int ProjectType);

    /**
     * Creates a custom project from a name and a string price.
     */
    @FormUrlEncoded
    @POST("HideProject/AddCustomProject")
    Observable<Response> AddCustomPotentialProject(@Field("Name") String name,
                                                   @Field("Price") String price);

    /**
     * Carries the same fields as AddPotentialProject, led by the record ID. Null strings are left
     * out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("HideProject/UpdateProject")
    Observable<Response> EditPotentialProject(
            @Field("ID")               int ID,
            @Field("CustomerId")       int CustomerId,
            @Field("CustomeName")      String CustomeName,
            @Field("Mobile")           String Mobile,
            @Field("ProjectId")        int ProjectId,
            @Field("ProjectName")      String ProjectName,
            @Field("Price")            String Price,
            @Field("YiXiangType")      int YiXiangType,
            @Field("ExecDate")         String ExecDate,
            @Field("Note")             String Note,
            @Field("CardCode")         String CardCode,
            @Field("ProjectType")      int ProjectType);
    /**
     * Sends one id and a remark. A null remark leaves the field out.
     */
    @FormUrlEncoded
    @POST("HideProject/CloseProjects")
    Observable<Response> closePotentialProject(@Field("id") int id,
                                               @Field("remark") String remark);

    //----------------------------潜在项目相关------------------------------------

    //----------------------------录音------------------------------------
    @GET("http://api.map.baidu.com/geocoder")
    Observable<GeographyInfo> getAddress(@Query("output") String output,
                                         @Query("location") String location,
                                         @Query("ak") String ak);
    //----------------------------录音------------------------------------

    //----------------------------仪表盘------------------------------------
    @GET("Finance/CustomerCardAnalyze")
    Observable<Response<CustomerCardAnalyze>> getCustomerCardAnalyze(@Query("groupid") int groupid, @Query("timeType") int timeType);
    //----------------------------仪表盘------------------------------------

    //----------------------------媒体资源库-----------------------------------
    @GET("Common/GetColumnsByType")
    Observable<Response<List<Column>>> getColumnsByType(@Query("columntype") int columnType);

    /**
     * A null KeyWord sends no query string at all.
     */
    @GET("AppVideo/GetVideoMenuList")
    Observable<Response<VideoMenuInfo>> getVideoMenuList(@Query("KeyWord") String KeyWord);

    /**
     * FatherID is a String here, so it is sent without numeric formatting.
     */
    @GET("AppVideo/GetVideoList")
    Observable<Response<List<VideoMenuMode>>> getVideoList(@Query("FatherID") String fatherID, @Query("KeyWord") String KeyWord);

    /**
     * Same keys as getVideoList, but the reply is a list of the nested ViewMode type.
     */
    @GET("AppVideo/GetSearchVideo")
    Observable<Response<List<VideoMenuMode.ViewMode>>> getSearchVideo(@Query("FatherID") String fatherID, @Query("KeyWord") String KeyWord);

    /**
     * An absolute URL overrides the base URL. The raw body is returned unconverted and has to be
     * closed by the subscriber.
     */
    @GET("https://api.weixin.qq.com/cgi-bin/media/get")
    Observable<ResponseBody> getMediaResource(@Query("media_id") String media_id);

    /**
     * The path already holds a fixed query parameter, and Retrofit appends VideoKey after it with
     * an ampersand. The body comes back raw.
     */
    @GET("http://portal.example/Salon/VideoManage/ashx/AppVideoApi.ashx?selectType=GetVideoHelp")
    Observable<ResponseBody> getAppVideoApi(@Query("VideoKey") String VideoKey);

    /**
     * An absolute URL outside the base. All three values are Strings, so a null one is left out of
     * the query.
     */
    @GET("http://portal.example/api/APPSendSMS.aspx")
    Observable<Response> appSendMS(@Query("Sign") String Sign, @Query("timestamp") String timestamp, @Query("Mobile") String Mobile);

    /**
     * An absolute URL outside the base. Each of the five String values is left out when null.
     */
    @GET("http://portal.example/api/SetAPPVisit.aspx")
    Observable<Response> register(@Query("Mobile") String Mobile,
                                  @Query("YZCode") String YZCode,
                                  @Query("GroupName") String GroupName,
                                  @Query("ProvinceName") String ProvinceName,
                                  @Query("CityName") String CityName);

    /**
     * param username
     * param rows 条数
     * param page 当前页码
     */
    @GET("Recommend/GetRecommendList")
    Observable<Response<Recommend>> getRecommendList(@Query("typeId") int typeId,
                                                     @Query("keyword") String keyword,
                                                     @Query("rows") int rows,
                                                     @Query("page") int page,
                                                     @Query("username") String source);

    /**
     * Returns the recommendation types, with no parameters.
     */
    @GET("Recommend/GetRecommendType")
    Observable<Response<List<RecommendType>>> getRecommendType();

    /**
     * param username
     */
    @GET("Recommend/GetAdvertising")
    Observable<Response<List<Advertising>>> getAdvertising(@Query("username") String source);

    /**
     * The parameter source is sent as username.
     */
    @GET("Recommend/GetHomePage")
    Observable<Response<List<HomePageAdvertising>>> getHomePageAdvertising(@Query("username") String source);

    /**
     * The parameter source is sent as username, and the reply is a single LoginAdvertising.
     */
    @GET("Advertising/GetLogin")
    Observable<Response<LoginAdvertising>> getLoginAdvertising(@Query("username") String source);

    /**
     * The parameter source is sent as username, and the reply is a single WelcomeAdvertising.
     */
    @GET("Advertising/GetWelcome")
    Observable<Response<WelcomeAdvertising>> getWelcomeAdvertising(@Query("username") String source);
    //----------------------------媒体资源库-----------------------------------

    //----------------------------资源上传接口-----------------------------------
    @Multipart
    @POST("Files/UploadPic")
    Observable<Response<String>> uploadPic(@Query("fileType") int fileType,
                                           @Part MultipartBody.Part file);

    /**
     * Each map entry becomes one part named by its key. Retrofit rejects a null key or a null
     * value in the map.
     */
    @Multipart
    @POST("Files/UploadFile")
    Observable<Response<List<FileBean>>> uploadFile(@PartMap Map<String, RequestBody> file);


    /**
     * An absolute URL overrides the base. type stays in the query string while the file goes in
     * the multipart body, and the reply is parsed straight into MediaResource without the wrapper.
     */
    @Multipart
    @POST("https://api.weixin.qq.com/cgi-bin/media/upload")
    Observable<MediaResource> uploadMedia(@Query("type") String type,
                                          @Part MultipartBody.Part file);
    //----------------------------资源上传接口-----------------------------------

    //----------------------------微信调用-----------------------------------
    /**
     * 获取AccessToken
     */
    //----------------------------微信调用-----------------------------------
    String WX_API_URL = "https://api.weixin.qq.com/cgi-bin/";
    /**
     * refresh is sent as "true" or "false".
     */
    @GET("WeiXin/GetAccessToken")
    Observable<Response<WXToken>> getWXToken(@Query("refresh") boolean refresh);

    /**
     * ReadStatus and source are boxed, so null leaves them out. The Java parameter status is sent
     * as source, and null Since or lastTimestamp strings are omitted too.
     */
    @GET("WeiXin/GetUnReadMsg")
    Observable<Response<ListData<Message>>> getUnReadMsg(@Query("openid") String openid,
                                                         @Query("CustomerId") String CustomerId,
                                                         @Query("ReadStatus") Integer ReadStatus,
                                                         @Query("source") Integer status,
                                                         @Query("Since") String since,
                                                         @Query("lastTimestamp") String lastTimestamp);


    /**
     * Both keys are Strings. With both null, the request has no query.
     */
    @GET("WeiXin/GetChatList")
    Observable<Response<ListData<Conversation>>> getChatList(@Query("Since") String since,
                                                             @Query("keyWord") String keyWord);

    /**
     * customerId is a primitive and always sent, while a null openid is left out.
     */
    @GET("WeiXin/IsMyDialog")
    Observable<Response<MyDialogEntity>> isMyDialog(@Query("customerId") int CustomerId,
                                                    @Query("openid") String openid);

    /**
     * CustomerId is a String here, while sendMessage sends CustomerId as an int.
     */
    @FormUrlEncoded
    @POST("WeiXin/SetDialogStatus")
    Observable<Response> setDialogStatus(@Field("openid") String openid,
                                         @Field("CustomerId") String CustomerId,
                                         @Field("dialogType") int dialogType,
                                         @Field("operateType") int operateType);

    /**
     * MsgIds carries all message ids in one string field.
     */
    @FormUrlEncoded
    @POST("WeiXin/SetRead")
    Observable<Response> setRead(@Field("openid") String openid,
                                 @Field("MsgIds") String MsgIds);

    /**
     * SendType, CustomerId and MsgType are primitives and always sent. Content and the three media
     * fields are left out when null, so a text-only message can pass null for MediaId,
     * ThumbMediaId and PicUrl.
     */
    @FormUrlEncoded
    @POST("WeiXin/SendMsg")
    Observable<Response> sendMessage(@Field("SendType") int SendType,
                                     @Field("CustomerId") int CustomerId,
                                     @Field("MsgType") int MsgType,
                                     @Field("Content") String Content,
                                     @Field("MediaId") String MediaId,
                                     @Field("ThumbMediaId") String ThumbMediaId,
                                     @Field("PicUrl") String PicUrl,
                                     @Field("openid") String openid);

    //----------------------------微信调用-----------------------------------

    //----------------------------意见反馈消息系统------------------------------------
    @GET("Employee/GetEmployeeAnalyze")
    Observable<Response<EmpAnalyze>> getEmployeeAnalyze();

    /**
     * Returns the employee summary as a list, with no parameters.
     */
    @GET("Employee/GetEmployeeSummary")
    Observable<Response<List<EmpSummary>>> getEmployeeSummary();

    /**
     * Date parts are separate ints, and paging uses pageSize and pageIndex. All five keys are
     * always sent.
     */
    @GET("Employee/GetAppMessageInfo")
    Observable<Response<NotifySystem>> getAppMessageInfo(@Query("year") int year,
                                                         @Query("month") int month,
                                                         @Query("day") int day,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("pageIndex") int pageIndex
    );

    /**
     * Same as getAppMessageInfo without the day field.
     */
    @GET("Employee/GetEmployeeInformCenter")
    Observable<Response<Notification>> getNotificationList(@Query("year") int year,
                                                           @Query("month") int month,
                                                           @Query("pageSize") int pageSize,
                                                           @Query("pageIndex") int pageIndex
    );

    /**
     * Paged by year and month, with all four ints always sent.
     */
    @GET("Employee/GetEmployeeDividendRanking")
    Observable<Response<ParticipationRanking>> getRankingList(@Query("year") int year,
                                                              @Query("month") int month,
                                                              @Query("pageSize") int pageSize,
                                                              @Query("pageIndex") int pageIndex
    );

    /**
     * A GET that takes both an order id and a customer id.
     */
    @GET("Billing/SendOutVisualInspection")
    Observable<Response> sendOutVisualInspection(@Query("orderid") String orderid,
                                                 @Query("customerid") int customerid);

    /**
     * Returns the PersonalInfo model, with no parameters.
     */
    @GET("Employee/GetSupperDetailed")
    Observable<Response<PersonalInfo>> getPersonalInfo();

    /**
     * The payload is a single String.
     */
    @GET("Employee/GetEmployeeQrcode")
    Observable<Response<String>> getEmployeeQrcode();
    //----------------------------意见反馈消息系统------------------------------------

    //----------------------------客户相关-------------------------------------------

    @FormUrlEncoded
    @POST("Customer/GetCustomerListOfManager")
    Observable<Response<DataList<EMCustomer>>> getCustomerListByKey(@Field("KeyWord") String KeyWord,
                                                                    @Field("SortType") String SortType,
                                                                    @Field("SortOrder") String SortOrder,
                                                                    @Field("QueryType") String QueryType,
                                                                    @Field("PageSize") String PageSize,
                                                                    @Field("PageIndex") String PageIndex
    );

    /**
     * PageSize, PageIndex and isCustomerCard are boxed, so null leaves each one out. The keyword
     * key is lower case, while the paging keys are Pascal case.
     */
    @GET("Customer/GetCustomerListByKey")
    Observable<Response<List<CustomerInfo>>> getCustomerListByCode(@Query("keyword") String KeyWord,
                                                                   @Query("PageSize") Integer PageSize,
                                                                   @Query("PageIndex") Integer PageIndex,
                                                                   @Query("isCustomerCard") Boolean isCustomerCard
    );

    /**
     * The id is sent as a String under customerid.
     */
    @GET("Customer/SetCustomerManageID")
    Observable<Response> SetCustomerManageID(@Query("customerid") String customerid);

    /**
     * Customer, car and column data each travel as one string field.
     */
    @FormUrlEncoded
    @POST("Customer/Update")
    Observable<Response> updateCustomer(@Field("Customer") String customer,
                                        @Field("CustomerCar") String customerCar,
                                        @Field("Columns") String columns
    );

    /**
     * Same three fields as updateCustomer, but the payload is a boxed Integer.
     */
    @FormUrlEncoded
    @POST("Customer/Create")
    Observable<Response<Integer>> createCustomer(@Field("Customer") String customer,
                                                 @Field("CustomerCar") String customerCar,
                                                 @Field("Columns") String columns
    );

    /**
     * The parameter qrcode is sent as carCode, and the payload is a boxed Integer.
     */
    @FormUrlEncoded
    @POST("Customer/SimpleCreation")
    Observable<Response<Integer>> simpleCreateCustomer(@Field("carCode") String qrcode);

    /**
     * Returns the customer source options as a list.
     */
    @GET("Customer/GetSourceData")
    Observable<Response<List<CustomerSource>>> getCustomerSource();

    /**
     * Returns the customer type options as a list.
     */
    @GET("Customer/GetCustomerType")
    Observable<Response<List<CustomerType>>> getCustomerType();

    /**
     * The parameter customerid is sent as id.
     */
    @GET("Customer/GetCustomerStatistics")
    Observable<Response<CustomerStatistics>> getCustomerStatistics(@Query("id") int customerid);

    /**
     * Sends customerId and returns a CustomerWeChat model.
     */
    @GET("Customer/GetOpenIdOfWxScan")
    Observable<Response<CustomerWeChat>> getWeiXinOpenID(@Query("customerId") int customerid);

    /**
     * The payload is a String for the given customer.
     */
    @GET("Customer/GetBindCustomerQrcode")
    Observable<Response<String>> getWeiXinUrl(@Query("customerId") int customerid);

    /**
     * This overload and the next query the same path. The second adds couponSetID between endTime
     * and rows, so Java chooses between them by argument count: six or seven.
     */
    @GET("Coupon/GetCouponDetail")
    Observable<Response<DataList<SummaryDetail>>> getSummaryDetailList(@Query("searchType") int searchType,
                                                                           @Query("groupId") String groupID,
                                                                           @Query("startTime") String startTime,
                                                                           @Query("endTime") String endTime,
                                                                           @Query("rows") int rows,
                                                                           @Query("page") int page);

    /**
     * Adds couponSetID to the query. Its argument sits before rows and page, so callers must keep
     * that order.
     */
    @GET("Coupon/GetCouponDetail")
    Observable<Response<DataList<SummaryDetail>>> getSummaryDetailList(@Query("searchType") int searchType,
                                                                           @Query("groupId") String groupID,
                                                                           @Query("startTime") String startTime,
                                                                           @Query("endTime") String endTime,
                                                                           @Query("couponSetID") int couponSetID,
                                                                           @Query("rows") int rows,
                                                                           @Query("page") int page);

    //-------------------------------------------------------------------------
    //-------------------------------优惠券---------------------------------

    @GET("Coupon/CouponSummaryDetail")
    Observable<Response<List<CouponActivityReport>>> getActivityList(@Query("startTime") String startTime,
                                                                     @Query("endTime") String endTime,
                                                                     @Query("groupId") String group_id);

    /**
     * Both keys are primitive ints: sid and couponSetID.
     */
    @GET("Coupon/GetCouponSetDetail")
    Observable<Response<CouponSetList>> getCouponSetDetail(@Query("sid") int sID, @Query("couponSetID") int couponSetID);

    /**
     * groupID is a String here, and a null value leaves it out. pageIndex and pageSize are always
     * sent.
     */
    @GET("Coupon/GetCouponSetList")
    Observable<Response<CouponDetail>> getCouponSetList(@Query("groupID") String group_id,
                                                        @Query("keyWord") String KeyWord,
                                                        @Query("pageIndex") int pageIndex,
                                                        @Query("pageSize") int pageSize);

    /**
     * Pages with pageIndex and pageSize for one sid.
     */
    @GET("Coupon/GetMyCouponScanList")
    Observable<Response<CouponScan>> getMyCouponScanList(@Query("sid") int sID, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * A GET that carries changes in its query. imageUrl and videoUrl are URL-encoded by Retrofit,
     * and a null one is left out.
     */
    @GET("Coupon/ModifyCouponScanSet")
    Observable<Response> modifyCouponScanSet(@Query("scanSetID") int scanSetID,
                                             @Query("couponSetID") int couponSetID,
                                             @Query("sid") int sID,
                                             @Query("imageUrl") String imageUrl,
                                             @Query("videoUrl") String videoUrl);

    /**
     * data is sent whole inside the query string, URL-encoded.
     */
    @GET("Coupon/sendCoupon")
    Observable<Response> sendCoupon(@Query("data") String data);

    /**
     * groupId is an int here, while most coupon calls send it as a String.
     */
    @GET("Coupon/CouponSummary")
    Observable<Response<CouponSummary>> getCouponSummary(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("groupId") int groupId);

    /**
     * countType and searchType are primitives. The payload is a single String.
     */
    @GET("Coupon/CouponJiKeKehu")
    Observable<Response<String>> getNewCustomerInfo(@Query("countType")int countType,@Query("searchType")int searchType,@Query("groupId")String groupId);

    /**
     * Date range, group and countType, returning one EmployeePerformance entry per row in a list.
     */
    @GET("Coupon/CouponJiKeYingyee")
    Observable<Response<List<EmployeePerformance>>> getEmployeePerformance(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("groupId") String group_id, @Query("countType") int countType);


    /**
     * projectId is a String, so several ids or any other format pass through unchanged.
     */
    @GET("keep/GetRecordByProjectId")                                                       //获取养护记录
    Observable<Response<List<MaintainRecord>>> getRecordByProjectId(@Query("customerId") int customerId,
                                                                    @Query("projectId") String projectId);

}
