package com.module.huaxiang.network;

import com.module.huaxiang.data.model.AccountDetail;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.data.model.AwardDetail;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.data.model.IntentionCustomer;
import com.module.huaxiang.data.model.IntentionDetail;
import com.module.huaxiang.data.model.LoginData;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.data.model.Report;
import com.module.huaxiang.data.model.ReturnVisitDetail;
import com.module.huaxiang.data.model.Staff;
import com.module.huaxiang.data.model.StaffSend;
import com.module.huaxiang.data.model.Store;
import com.module.huaxiang.data.model.WithdrawDetail;
import com.module.huaxiang.data.model.WithdrawSetting;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Requests of the huaxiang server, relative to RetrofitDao_hx.BASE_URL. Reads are GET with query
 * parameters, changes are form POSTs; a null parameter is left out of the request. Paged lists
 * take pageNo (from 1) and pageSize. The time range timeStatus is 0 all, 1 today, 2 this month,
 * 3 this year.
 */
public interface ApiService {

    // ---- login and home ----

    /**
     * Logs in with the token of the housekeeper app; the reply carries the menu and the store.
     */
    @FormUrlEncoded
    @POST("doLogin")
    Observable<Response<LoginData>> doLogin(@Field("token") String token);

    /**
     * Home report totals for a time range.
     */
    @GET("getReport")
    Observable<Response<Report>> getReport(@Query("timeStatus") int timeStatus);

    // ---- activity report, intention and return-visit customers ----

    @GET("getActivityReport")
    Observable<Response<List<Activity_hx>>> getActivityReport(@Query("pageNo") int pageNo,
                                                               @Query("pageSize") int pageSize,
                                                               @Query("timeStatus") int timeStatus);

    /**
     * @param status     0 all, 1 won a prize, 2 no prize
     * @param timeStatus time range chosen on the home screen
     * @param actId      activity, or null for every activity
     */
    @GET("getIntentionCustomer")
    Observable<Response<List<IntentionCustomer>>> getIntentionCustomer(@Query("pageNo") int pageNo,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Query("status") String status,
                                                                       @Query("timeStatus") int timeStatus,
                                                                       @Query("actId") String actId);

    /**
     * Intention detail with its replacement history, found by the record number.
     */
    @GET("getHxDetail")
    Observable<Response<IntentionDetail>> getHxDetail(@Query("number") String number);

    /**
     * Questionnaire replies of one record.
     */
    @GET("getQuestionnaireDetail")
    Observable<Response<List<Questionnaire>>> getQuestionnaireDetail(@Query("actId") String actId);

    /**
     * @param status 0 all, 1 intention, 2 converted, 3 no intention
     */
    @GET("getReturnVisitList")
    Observable<Response<List<ReturnVisitDetail>>> getReturnVisitList(@Query("pageNo") int pageNo,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("status") int status,
                                                                     @Query("timeStatus") int timeStatus,
                                                                     @Query("actId") String actId);

    /**
     * One visit by its id. addRecord and setReturnVisitIntention take the same visitId and reply
     * with this same type, so a screen can show any of the three replies alike.
     */
    @GET("getReturnVisitDetail")
    Observable<Response<ReturnVisitDetail>> getReturnVisitDetail(@Query("visitId") String visitId);

    /**
     * Adds a visit record; the reply is the updated visit.
     */
    @FormUrlEncoded
    @POST("addRecord")
    Observable<Response<ReturnVisitDetail>> addRecord(@Field("visitId") String visitId,
                                                      @Field("content") String content);

    /**
     * @param type "2" bought, "3" no intention; the reply is the updated visit
     */
    @FormUrlEncoded
    @POST("setReturnVisitIntention")
    Observable<Response<ReturnVisitDetail>> setReturnVisitIntention(@Field("visitId") String visitId,
                                                                    @Field("type") String type);

    // ---- staff ranking and staff send ----

    /**
     * Activities of a store.
     *
     * @param type 0 every activity, 1 only those that can be handed to staff
     */
    @GET("getActivityInStore")
    Observable<Response<List<Activity_hx>>> getActivityInStore(@Query("pageNo") int pageNo,
                                                               @Query("pageSize") int pageSize,
                                                               @Query("type") int type,
                                                               @Query("storeId") String storeId);

    /**
     * Staff ranked for a time range (timeStatus as in the class comment), within one activity or,
     * with actId null, across every activity, as the null parameter is left out of the query.
     * Pages count from 1.
     */
    @GET("getStaffRanking")
    Observable<Response<List<Staff>>> getStaffRanking(@Query("pageNo") int pageNo,
                                                      @Query("pageSize") int pageSize,
                                                      @Query("timeStatus") int timeStatus,
                                                      @Query("actId") String actId);

    /**
     * Paged only: no staff, store or time parameter is sent. getAccountDetailList, by contrast,
     * takes staffId before pageNo and pageSize, so the order of arguments differs between the two.
     */
    @GET("getWithdrawDetail")
    Observable<Response<List<WithdrawDetail>>> getWithdrawDetail(@Query("pageNo") int pageNo,
                                                                 @Query("pageSize") int pageSize);

    /**
     * Staff who were handed activities.
     */
    @GET("getStaffSendList")
    Observable<Response<List<StaffSend>>> getStaffSendList(@Query("pageNo") int pageNo,
                                                           @Query("pageSize") int pageSize);

    /**
     * Takes every activity away from one staff member.
     */
    @FormUrlEncoded
    @POST("deleteStaffSend")
    Observable<Response<Object>> deleteStaffSend(@Field("userId") String userId);

    /**
     * @param storeId store, or null for every store
     */
    @GET("getStaffList")
    Observable<Response<List<Staff>>> getStaffList(@Query("pageNo") int pageNo,
                                                   @Query("pageSize") int pageSize,
                                                   @Query("storeId") String storeId);

    /**
     * Every store in one reply, with no paging parameters. getStaffList takes one of these store
     * ids, or null for all stores.
     */
    @GET("getStoreList")
    Observable<Response<List<Store>>> getStoreList();

    /**
     * Activities handed to one staff member, each with its QR code.
     */
    @GET("getStaffActivityList")
    Observable<Response<List<Activity_hx>>> getStaffActivityList(@Query("pageNo") int pageNo,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("type") int type,
                                                                 @Query("userId") String userId);

    /**
     * @param activityIds comma-separated activity ids, replacing the staff member's current ones
     */
    @FormUrlEncoded
    @POST("saveStaffSend")
    Observable<Response<Object>> saveStaffSend(@Field("userId") String userId,
                                               @Field("activityIds") String activityIds);

    // ---- activity setting ----

    @GET("getActivityDetail")
    Observable<Response<Activity_hx>> getActivityDetail(@Query("id") String id);

    /**
     * Creates (id null) or changes an activity; the reply is the saved activity.
     */
    @FormUrlEncoded
    @POST("saveActivity")
    Observable<Response<Activity_hx>> saveActivity(@Field("id") String id,
                                                   @Field("name") String name,
                                                   @Field("beginDate") String beginDate,
                                                   @Field("endDate") String endDate,
                                                   @Field("remarks") String remarks);

    /**
     * Paged questions of one activity, found by the same actId that saveQuestionnaire sends with a
     * new question. Question type and options are as described for saveQuestionnaire.
     */
    @GET("getQuestionnaireList")
    Observable<Response<List<Questionnaire>>> getQuestionnaireList(@Query("pageNo") int pageNo,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("actId") String actId);

    /**
     * @param type   0 single choice, 1 multiple choice
     * @param option the options joined with ";"
     */
    @FormUrlEncoded
    @POST("saveQuestionnaire")
    Observable<Response<Questionnaire>> saveQuestionnaire(@Field("actId") String actId,
                                                          @Field("question") String question,
                                                          @Field("type") int type,
                                                          @Field("option") String option);

    /**
     * A form POST with the single field topicId. The reply carries no typed data (Response of
     * Object), so a caller can only look at the response itself.
     */
    @FormUrlEncoded
    @POST("deleteQuestionnaire")
    Observable<Response<Object>> deleteQuestionnaire(@Field("topicId") String topicId);

    /**
     * Awards of an activity.
     */
    @GET("getAwardList")
    Observable<Response<List<AwardDetail>>> getAwardList(@Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("actId") String actId,
                                                         @Query("type") int type);

    /**
     * Prize records (draws) of an activity.
     */
    @GET("getAwardRecordList")
    Observable<Response<List<History>>> getAwardRecordList(@Query("pageNo") int pageNo,
                                                           @Query("pageSize") int pageSize,
                                                           @Query("actId") String actId);

    /**
     * Changes the mobile and the award of one prize record.
     */
    @FormUrlEncoded
    @POST("saveAwardRecord")
    Observable<Response<Object>> saveAwardRecord(@Field("actId") String actId,
                                                 @Field("mobile") String mobile,
                                                 @Field("awardId") String awardId,
                                                 @Field("historyId") String historyId);

    // ---- prize exchange ----

    /**
     * Redeems a prize by its code; the reply is the redeemed record.
     */
    @FormUrlEncoded
    @POST("exchangeAward")
    Observable<Response<History>> exchangeAward(@Field("redeemCode") String redeemCode);

    /**
     * Records of redeemed prizes.
     */
    @GET("getMembergetList")
    Observable<Response<List<History>>> getMembergetList(@Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize);

    // ---- commission and withdrawal ----

    @GET("getWithdrawSetting")
    Observable<Response<WithdrawSetting>> getWithdrawSetting();

    /**
     * @param type 0 a fixed amount per prize, 1 a percentage of the prize price
     */
    @FormUrlEncoded
    @POST("saveWithdrawSetting")
    Observable<Response<WithdrawSetting>> saveWithdrawSetting(@Field("id") String id,
                                                              @Field("type") int type,
                                                              @Field("value1") double value1,
                                                              @Field("value2") double value2);

    /**
     * Account movements of one staff member.
     */
    @GET("getAccountDetailList")
    Observable<Response<List<AccountDetail>>> getAccountDetailList(@Query("staffId") String staffId,
                                                                   @Query("pageNo") int pageNo,
                                                                   @Query("pageSize") int pageSize);

    /**
     * Pays out an amount from a staff member's balance.
     */
    @FormUrlEncoded
    @POST("accountWithDraw")
    Observable<Response<Object>> accountWithDraw(@Field("staffId") String staffId,
                                                 @Field("amount") String amount);
}
