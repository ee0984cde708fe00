/*
 * Declares the HTTP API as a Retrofit interface. Each method maps to a path relative to the base
 * URL and returns an RxJava Observable that emits the parsed Response. Most arguments travel as
 * @Query values in the URL, even on POST. The token login sends a Token header instead, and
 * UpdateCommentNoticeConfig sends form fields in the body. Retrofit leaves out a query parameter
 * whose value is null, so the boxed Integer and String parameters marked optional can be passed
 * null, while int, long and double parameters are always sent.
 */
package com.bramevan.evaluationsystem.data;

import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.CheckTableEntity;
import com.bramevan.evaluationsystem.model.CommentsCfg;
import com.bramevan.evaluationsystem.model.DeskDistrBean;
import com.bramevan.evaluationsystem.model.DeskPlaceSet;
import com.bramevan.evaluationsystem.model.EmpRank;
import com.bramevan.evaluationsystem.model.EmployeeBean;
import com.bramevan.evaluationsystem.model.EvaluateProject;
import com.bramevan.evaluationsystem.model.EvaluateRemind;
import com.bramevan.evaluationsystem.model.EvaluationRecordBean;
import com.bramevan.evaluationsystem.model.ExtractCash;
import com.bramevan.evaluationsystem.model.LoginInfo;
import com.bramevan.evaluationsystem.model.MainStatistics;
import com.bramevan.evaluationsystem.model.ProjectProcessBean;
import com.bramevan.evaluationsystem.model.RatingSummary;
import com.bramevan.evaluationsystem.model.RewardBean;
import com.bramevan.evaluationsystem.model.RewardRecordBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Methods returning raw Response carry no typed payload, so callers can read only code and message
 * from them. Login is overloaded: one form sends credentials, and the other sends the token from
 * an earlier login. cashout binds its systemSign argument to the query key sysSign, unlike the
 * systemSign key used by the statistics calls. Paged calls take pageNo and pageSize; cashOutRecord
 * takes them as primitive ints, so both are always present in its request.
 */
public interface ApiService {

    /**
     * 登录
     *
     * @param sysSign   系统标识
     * @param name      手机号
     * @param password  密码
     * @param osType    系统类型1-android
     * @param pushToken 推送token
     */
    @POST("api/common/tokens")
    Observable<Response<LoginInfo>> login(@Query("sysSign") String sysSign,
                                          @Query("name") String name,
                                          @Query("password") String password,
                                          @Query("deviceOS") String osType,
                                          @Query("deviceToken") String pushToken);

    /**
     * token登录
     *
     * @param token       登录成功之后返回的凭证
     * @param osType      系统类型1-android
     * @param pushToken   推送token
     * @param productVersion 产品版本
     */
    @POST("api/common/tokens/doLogin")
    Observable<Response<LoginInfo>> login(@Header("Token") String token,
                                          @Query("deviceOS") String osType,
                                          @Query("deviceToken") String pushToken,
                                          @Query("productVersion") Integer productVersion);

    /**
     * (三)获取当月分配、提成总金额、及排名数据
     *
     * @param systemSign 系统标识
     * @param groupId    商户标识
     * @param employeeId 员工Uid(老板点击进入不用传此字段，服务员必传)
     * @param type       查询类型
     */
    @POST("api/service/rating/currentMonthStatistics")
    Observable<Response<MainStatistics>> currentMonthStatistics(@Query("systemSign") String systemSign,
                                                                @Query("groupId") String groupId,
                                                                @Query("employeeId") String employeeId,
                                                                @Query("type") String type);

    /**
     * (七)商家分配与提成排行榜
     *
     * @param beginDt    查询开始日期
     * @param endDt      查询结束日期
     * @param groupId    商户标识
     * @param systemSign 系统标识ER-服务员,GT-管理者
     * @param pageNo     页号
     * @param pageSize   页大小
     */
    @POST("api/service/rating/rewardRanking")
    Observable<Response<List<EmpRank>>> rewardRanking(@Query("beginDt") String beginDt,
                                                      @Query("endDt") String endDt,
                                                      @Query("groupId") long groupId,
                                                      @Query("systemSign") String systemSign,
                                                      @Query("pageNo") Integer pageNo,
                                                      @Query("pageSize") Integer pageSize);

    /**
     * (八)查询项目及处理阶段
     *
     * @param systemSign  系统标识，ER，AP
     * @param groupId     商户标识
     * @param projectType 评估类型：1-分配，2-提成（不传则获取全部）
     * @param beginDt     【详情时必须传】查询开始日期
     * @param endDt       【详情时必须传】查询结束日期
     * @param pageNo      【不分页时不传】页号
     * @param pageSize    【不分页时不传】页大小
     */
    @POST("api/service/rating/projectStatistics")
    Observable<Response<List<ProjectProcessBean>>> projectStatistics(@Query("systemSign") String systemSign,
                                                                     @Query("groupId") String groupId,
                                                                     @Query("projectType") Integer projectType,
                                                                     @Query("beginDt") String beginDt,
                                                                     @Query("endDt") String endDt,
                                                                     @Query("pageNo") Integer pageNo,
                                                                     @Query("pageSize") Integer pageSize);

    /**
     * 分配与提成明细
     *
     * @param groupId    商家标识
     * @param pageNo     页号
     * @param pageSize   页大小
     * @param employeeId 员工Uid服务员必传
     * @param beginDate  开始时间
     * @param endDate    结束时间
     */
    @POST("api/service/rating/ratingRecord")
    Observable<Response<List<EvaluationRecordBean>>> ratingRecord(@Query("groupId") String groupId,
                                                                  @Query("pageNo") Integer pageNo,
                                                                  @Query("pageSize") Integer pageSize,
                                                                  @Query("employeeId") String employeeId,
                                                                  @Query("beginDt") String beginDate,
                                                                  @Query("endDt") String endDate);

    /**
     * 员工提成兑换现金
     *
     * @param employeeId    是	员工Uid
     * @param cashOutAmount 是	兑换现金
     * @param groupId       是	商家标识
     * @param systemSign    是	系统标识：老板-AP，服务员-ER
     */
    @POST("api/service/rating/cashout")
    Observable<Response> cashout(@Query("employeeId") String employeeId,
                                 @Query("cashOutAmount") double cashOutAmount,
                                 @Query("groupId") long groupId,
                                 @Query("sysSign") String systemSign);

    /**
     * 员工提成兑换现金记录
     */

    @POST("api/service/rating/cashOutRecord")
    Observable<Response<List<ExtractCash>>> cashOutRecord(@Query("employeeId") String employeeId,
                                                               @Query("groupId") long groupId,
                                                               @Query("pageNo") int pageNo,
                                                               @Query("pageSize") int pageSize);


    //----------------------------------------------------------------------------------------------

    @POST("api/CateringApi/GetCommentConfig")
    Observable<Response<CommentsCfg>> getCommentConfig();

    /**
     * 确认点评
     *
     * @param orderNumber 序号
     * @param id          分配记录id
     * @param tableId     桌位id
     * @param sid         用户id
     */
    @POST("api/CateringApi/ConfirmComment")
    Observable<Response> confirmComment(@Query("orderNumber") Integer orderNumber,
                                        @Query("id") String id,
                                        @Query("tableId") Integer tableId,
                                        @Query("sid") Integer sid);

    /**
     * 点评信息设置
     */
    @POST("api/CateringApi/UpdateCommentConfig")
    Observable<Response> updateCommentConfig(@Query("id") Integer id,
                                             @Query("keys") String keys,
                                             @Query("values") Integer values);

    /**
     * 获取评价及分配分配规则设置列表
     */
    @POST("api/CateringApi/getEvalutationRebateSetList")
    Observable<Response<List<RewardBean>>> getEvalutationRebateSetList(@Query("groupId") String groupId,
                                                                       @Query("pageNo") Integer pageNo,
                                                                       @Query("pageSize") Integer pageSize);

    /**
     * 根据联动类型编号，或过滤后的联动类型列表
     */
    @POST("api/CateringApi/getEvalutationRebateSetListByParentId")
    Observable<Response<List<RewardBean>>> getEvalutationRebateSetListByParentId(@Query("parentId") String parentId,
                                                                                 @Query("pageNo") Integer pageNo,
                                                                                 @Query("pageSize") Integer pageSize);
    /**
     * 删除分配比率设置
     */
    @POST("api/CateringApi/DeleteEvalutationRebateSet")
    Observable<Response> deleteEvalutationRebateSet(@Query("rebateSetId") String rebateSetId);

    /**
     * 添加分配比率设置
     */
    @POST("api/CateringApi/AddEvalutationRebateSet")
    Observable<Response> addEvalutationRebateSet(@Query("sid") Integer sid,
                                                 @Query("positive") String positive,
                                                 @Query("moderate") String moderate,
                                                 @Query("negative") String negative,
                                                 @Query("parentId") String parentId);


    /**
     * (六)按商家和输入查询员工数据
     *
     * @param storeId  门店标识
     * @param pageNo   页号
     * @param pageSize 页大小
     */
    @GET("api/common/staff/list")
    Observable<Response<List<EmployeeBean>>> getStaffList(@Query("storeId") String storeId,
                                                          @Query("pageNo") Integer pageNo,
                                                          @Query("pageSize") Integer pageSize);

    /**
     * 获取可分配用户列表
     */
    @POST("api/CateringApi/GetRebateUserList")
    Observable<Response<List<EmployeeBean>>> getRebateUserList(@Query("pageNo") Integer pageNo,
                                                               @Query("pageSize") Integer pageSize);

    /**
     * 获取已关联用户列表
     * @param rebateSetId 规则id
     */
    @POST("api/CateringApi/GetRebateRelationUserList")
    Observable<Response<List<EmployeeBean>>> getRebateRelationUserList(@Query("rebateSetId") String rebateSetId,
                                                                       @Query("pageNo") Integer pageNo,
                                                                       @Query("pageSize") Integer pageSize);

    /**
     * 通过分配规则id和用户id绑定规则
     */
    @POST("api/CateringApi/AddTableAssign")
    Observable<Response> addTableAssign(@Query("tableId") Integer tableid,
                                        @Query("sid") Integer sid);

    /**
     * 删除关联规则
     */
    @POST("api/CateringApi/DeleteTableAssign")
    Observable<Response> deleteTableAssign(@Query("id") String id);


    /**
     * 更新分配规则，有ID修改，无ID添加
     */
    @POST("api/CateringApi/UpdateTableAssign")
    Observable<Response> updateTableAssign(@Query("id") String id,
                                           @Query("tableId") Integer tableId,
                                           @Query("sid") Integer sid);

    /**
     * 桌位分配列表
     */
    @POST("api/CateringApi/GetTableAssignList")
    Observable<Response<List<DeskDistrBean>>> getTableAssignList(@Query("pageNo") Integer pageNo,
                                                                 @Query("pageSize") Integer pageSize);

    /**
     * Takes the same id, tableId and sid as updateTableAssign under the same CateringApi prefix
     * and returns a CheckTableEntity. A null id, tableId or sid drops that key from the query
     * string.
     */
    @POST("api/CateringApi/ChekTableAssign")
    Observable<Response<CheckTableEntity>> chekTableAssign(@Query("id") String id,
                                                           @Query("tableId") Integer tableId,
                                                           @Query("sid") Integer sid);

    /**
     * 编辑评价及分配规则设置
     */
    @POST("api/CateringApi/UpdateEvalutationRebateSet")
    Observable<Response> updateEvalutationRebateSet(@Query("id") String id,
                                                    @Query("sid") Integer sid,
                                                    @Query("positive") String positive,
                                                    @Query("moderate") String moderate,
                                                    @Query("negative") String negative,
                                                    @Query("parentId") Integer parentId,
                                                    @Query("sysSign") String sysSign,
                                                    @Query("companyId") Integer companyId,
                                                    @Query("groupId") Integer groupId);


    /**
     * 评价任务-获取评价任务
     * @param groupId 商家标识
     * @param state （评价任务状态：0-未启用，1-启用中）
     * @param projectType  分配/提成（1、2）
     * @param pageNo 页号
     * @param pageSize 页大小
     */
    @POST("api/CateringApi/getEvalutationProjectList")
    Observable<Response<List<EvaluateProject>>> getEvalutationProjectList(@Query("groupId") long groupId,
                                                                          @Query("state") String state,
                                                                          @Query("projectType") String projectType,
                                                                          @Query("pageNo") Integer pageNo,
                                                                          @Query("pageSize") Integer pageSize);
    /**
     * 获取桌位设置列表
     * @param groupId 商家标识
     * @param state （状态（0-未启用，1-启用，-1-删除），对应页面开/关【不穿默认获取启用中的】）
     * @param pageNo 页号
     * @param pageSize 页大小
     */
    @POST("api/CateringApi/getEvalutationTableSetList")
    Observable<Response<List<DeskPlaceSet>>> getEvalutationTableSetList(@Query("groupId") long groupId,
                                                                        @Query("state") String state,
                                                                        @Query("pageNo") Integer pageNo,
                                                                        @Query("pageSize") Integer pageSize);

    /**
     * 添加左侧评价任务
     * @param state 状态（0-未启用，1-启用）*      启用状态下不允许改动，关闭后方可改动
     * @param projectType 阶段（1-分配，2-提成）
     * @param projectName 项目名称（提成）
     */
    @POST("api/CateringApi/AddEvalutationProject")
    Observable<Response> AddEvalutationProject(@Query("state") int  state,
                                               @Query("projectType") int projectType,
                                               @Query("projectName") String projectName);

    /**
     * 添加桌位设置
     * @param state 状态（0-未启用，1-启用, -1-删除）*      启用状态下不允许改动，关闭后方可改动
     * @param tableName 桌牌名字
     */
    @POST("api/CateringApi/AddEvalutationTableSet")
    Observable<Response> AddEvalutationTableSet(@Query("state") int  state,
                                                @Query("tableName") String tableName);

    /**
     * 更新左侧评价任务
     * @param projectId 评价任务Id
     * @param projectName 项目名称（提成）
     * @param state 状态（0-未启用，1-启用，-1-删除）
     */
    @POST("api/CateringApi/UpdateEvalutationProject")
    Observable<Response> UpdateEvalutationProject(@Query("projectId") int  projectId,
                                                  @Query("state") int state,
                                                  @Query("projectName") String projectName);

    /**
     * 更新桌位设置
     * @param tableId 桌牌设置Id
     * @param tableName 桌牌名字
     * @param state 状态（0-未启用，1-启用, -1-删除）
     */
    @POST("api/CateringApi/UpdateEvalutationTableSet")
    Observable<Response> UpdateEvalutationTableSet(@Query("tableId") int  tableId,
                                                   @Query("state") int state,
                                                   @Query("tableName") String tableName);

    /**
     * 奖励记录
     * @param pageNo 页号
     * @param pageSize 页大小
     * @param groupId 商家标识
     * @param tp 记录类型
     * @param employeeId 员工Uid
     */
    @POST("api/service/rating/rewardRecord")
    Observable<Response<List<RewardRecordBean>>> rewardRecord(@Query("pageNo") Integer pageNo,
                                                              @Query("pageSize") Integer pageSize,
                                                              @Query("groupId") String groupId,
                                                              @Query("recordTp") String tp,
                                                              @Query("employeeId") String employeeId);


    /**
     * 获取所有门店列表
     */
    @GET("api/common/store/list")
    Observable<Response<List<ApplicationStore>>> getAllStoreList();

    /**
     * 获取商户下门店列表
     */
    @GET("api/common/store/findListByGroupView")
    Observable<Response<List<ApplicationStore>>> getStoreList();

    /**
     * 获取评价提醒时间
     */
    @POST("api/CateringApi/GetCommentNoticeConfig")
    Observable<Response<EvaluateRemind>> GetCommentNoticeConfig();

    /**
     * 设置评价接收手机号
     */
    @FormUrlEncoded
    @POST("api/CateringApi/UpdateCommentNoticeConfig")
    Observable<Response> UpdateCommentNoticeConfig(@Field("id") long id,
                                                   @Field("keys") String keys,
                                                   @Field("values") String value);
    /**
     * (五)累计评价汇总
     *
     * @param systemSign 系统标识
     * @param groupId    商户标识
     * @param beginDt    开始时间
     * @param endDt      结束时间
     * @param type       查询分配(1)或提成(2)
     */
    @POST("api/service/rating/ratingSumary")
    Observable<Response<RatingSummary>> ratingSumary(@Query("systemSign") String systemSign,
                                                     @Query("groupId") String groupId,
                                                     @Query("type") String type,
                                                     @Query("beginDt") String beginDt,
                                                     @Query("endDt") String endDt);

    /**
     * (六)分配及提成数据汇总分页
     *
     * @param systemSign 系统标识ER，AP
     * @param groupId    商户标识
     * @param pageNo     页号
     * @param pageSize   页大小
     * @param type       查询分配(1)或提成(2)查询提成(2)分配(1)，若不传则两者都查询
     * @param beginDt    查询开始日期
     * @param endDt      查询结束日期
     */
    @POST("api/service/rating/ratingSumaryPage")
    Observable<Response<List<RatingSummary>>> ratingSumaryPage(@Query("systemSign") String systemSign,
                                                               @Query("groupId") String groupId,
                                                               @Query("pageNo") Integer pageNo,
                                                               @Query("pageSize") Integer pageSize,
                                                               @Query("type") String type,
                                                               @Query("beginDt") String beginDt,
                                                               @Query("endDt") String endDt);

}
