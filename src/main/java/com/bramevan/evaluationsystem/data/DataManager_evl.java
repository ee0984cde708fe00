/*
 * Gives screens one place to get the evaluation back end's calls as RxJava observables. A single
 * lazily built instance gets its RetrofitDao_evl from the application's injection component. Each
 * method asks that object for the ApiService and passes its arguments on in the order the service
 * declares them. Most results then go through ComposeResponseData, which keeps the Response
 * wrapper, or ComposeData, whose result is the payload type itself, as with LoginInfo and
 * CommentsCfg. A few calls return the service observable untouched, and one sets its own
 * schedulers. No request state is kept between calls.
 */
package com.bramevan.evaluationsystem.data;

import com.bramevan.evaluationsystem.app.EvaluationApplication;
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
import com.bramevan.evaluationsystem.network.ComposeData;
import com.bramevan.evaluationsystem.network.ComposeResponseData;
import com.zt.baseapp.utils.AppContext;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DataManager_evl {

    /**
     * volatile, so the unlocked read in getInstance cannot see a half-built instance published by
     * another thread.
     */
    private static volatile DataManager_evl mInstance = null;
    /**
     * Set by the inject call in the constructor. Every request method reads it, so it is in place
     * before any caller can reach one.
     */
    @Inject
    RetrofitDao_evl mRetrofitDao;
    @Inject
    @Named("cache")
    File mCacheFile;

    /**
     * Private, so getInstance is the only way to get an object. inject(this) needs
     * EvaluationApplication's component to be available when the first getInstance call happens.
     */
    private DataManager_evl() {
        EvaluationApplication.getEvaluationComponent().inject(this);
    }

    public static DataManager_evl getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building their own copy.
        if (mInstance == null) {
            synchronized (DataManager_evl.class) {
                if (mInstance == null) {
                    mInstance = new DataManager_evl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Login with credentials. The service takes sign first, so the arguments are reordered here.
     * The Response comes straight from the service, without the compose step most other calls use.
     */
    public Observable<Response<LoginInfo>> login(String userName, String passWord, String sign, String deviceOS, String deviceToken) {
        return mRetrofitDao.getApiService().login(sign, userName, passWord, deviceOS, deviceToken);
    }

    //本地登录接口（验证登录状态）
    public Observable<LoginInfo> login(String token,Integer productVersion){
        // Token check against the login endpoint. The token fills the first slot, the platform
        // constant from AppContext the second, an empty string the third and productVersion the
        // fourth, so this overload sends four values where the credential login sends five.
        // ComposeData turns the result into a bare LoginInfo.
        return mRetrofitDao.getApiService().login(token, AppContext.DEVICE_OS,"",productVersion)
                .compose(ComposeData.newCompose());
    }

    /**
     * 获取门店列表
     *
     * @return
     */
    public Observable<Response<List<ApplicationStore>>> getGroupList() {
        // Although the method is named for groups, it requests the service's store list; the
        // result keeps its Response wrapper.
        return mRetrofitDao.getApiService().getStoreList()
                .compose(ComposeResponseData.newCompose());
    }

    public Observable<Response<List<ApplicationStore>>> getTestStore() {
        // Only delegates, so it always makes the same request and returns the same data as
        // getGroupList.
        return getGroupList();
    }


    /**
     * 打分台设置
     */
    public Observable<Response<List<DeskPlaceSet>>> getEvalutationTableSetList(long groupId,String state,
                                                                               Integer pageNo,Integer pageSize){
        // groupId, state, pageNo and pageSize are passed through unchanged. Nothing here sets a
        // default page or checks the values, so the caller chooses the page.
        return mRetrofitDao.getApiService().getEvalutationTableSetList(groupId,state,pageNo,pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    //添加打分台
    public Observable<Response> AddEvalutationTableSet(int state,String tableName){
        // The state and table name are sent as given. The Response has no payload type, so callers
        // get only the untyped wrapper.
        return mRetrofitDao.getApiService().AddEvalutationTableSet(state,tableName)
                .compose(ComposeResponseData.newCompose());
    }
    //修改打分台信息
    public Observable<Response> UpdateEvalutationTableSet(int tableId,int state,String tableName){
        // tableId selects the table to change; state and tableName are the new values to store.
        return mRetrofitDao.getApiService().UpdateEvalutationTableSet(tableId,state,tableName)
                .compose(ComposeResponseData.newCompose());
    }

    //获取评分项目列表
    public Observable<Response<List<EvaluateProject>>> getEvalutationProjectList(long groupId,String state,String projectType,Integer pageNo,Integer pageSize){
        // projectType is a String here but an int in AddEvalutationProject, so the list filter and
        // the create call send the type in different forms.
        return mRetrofitDao.getApiService().getEvalutationProjectList(groupId,state,projectType,pageNo,pageSize)
                .compose(ComposeResponseData.newCompose());
    }
    //添加评分项目
    public Observable<Response> AddEvalutationProject(int state,int projectType,String projectName){
        // projectType goes with the create request. UpdateEvalutationProject has no such argument.
        return mRetrofitDao.getApiService().AddEvalutationProject(state,projectType,projectName)
                .compose(ComposeResponseData.newCompose());
    }
    //更新评分项目
    public Observable<Response> UpdateEvalutationProject(int projectId, int state, String projectName){
        // This call has no projectType argument, so it cannot send a new type for an existing
        // project.
        return mRetrofitDao.getApiService().UpdateEvalutationProject(projectId,state,projectName)
                .compose(ComposeResponseData.newCompose());
    }

    //获取评分提醒配置
    public Observable<Response<EvaluateRemind>> GetCommentNoticeConfig(){
        // Takes no arguments. The service returns a single EvaluateRemind inside the Response
        // rather than a list.
        return mRetrofitDao.getApiService().GetCommentNoticeConfig()
                .compose(ComposeResponseData.newCompose());
    }
    //更新评分提醒配置
    public Observable<Response> UpdateCommentNoticeConfig(long id,String keys,String values){
        // id selects the config record; keys and values are passed on as plain strings, with no
        // parsing.
        return mRetrofitDao.getApiService().UpdateCommentNoticeConfig(id,keys,values)
                .compose(ComposeResponseData.newCompose());
    }

    /**
     * 增加奖励设置
     * @param positive 好评奖
     * @param moderate 中评奖
     * @param negative 差评奖
     * @return
     */
    public Observable<Response> addEvalutationRebateSet(Integer sid,String positive,String moderate,
                                                        String negative,String parentId){
        // The three reward amounts and parentId are all sent as strings, so nothing is parsed or
        // checked here. In updateEvalutationRebateSet, parentId is an Integer.
        return mRetrofitDao.getApiService().addEvalutationRebateSet(sid,positive,
                moderate,negative,parentId)
                .compose(ComposeResponseData.newCompose());
    }

    /**
     * 更新奖励设置
     * @param positive 好评奖
     * @param moderate 中评奖
     * @param negative 差评奖
     * @return
     */
    public Observable<Response> updateEvalutationRebateSet(String id,Integer sid,String positive,String moderate,
                                                        String negative,Integer parentId,String sysSign,Integer companyId,
                                                           Integer groupId){
        // Sends the whole record, including sysSign, companyId and groupId, in the order the
        // service declares.
        return mRetrofitDao.getApiService().updateEvalutationRebateSet(id,sid,positive,moderate,
                negative,parentId,sysSign,companyId,groupId)
                .compose(ComposeResponseData.newCompose());
    }


    /**
     * 获取奖励设置列表
     *
     * @param pageNo 页码
     * @param pageSise 页数
     * @return
     */
    public Observable<Response<List<RewardBean>>> getEvalutationRebateSetList(String groupId,Integer pageNo,Integer pageSise){
        // groupId is a String here, while several other list calls take a long. pageSise is passed
        // on as the page size.
        return mRetrofitDao.getApiService().getEvalutationRebateSetList(groupId,pageNo,pageSise)
                .compose(ComposeResponseData.newCompose());
    }


    //获取打赏规则设置列表及其子列表
    public Observable<Response<List<RewardBean>>> getEvalutationRebateSetListByParentId(String parentId,
                                                                                        Integer pageNo,
                                                                                        Integer pageSise){
        // Same paging as getEvalutationRebateSetList, but the list is selected by parentId instead
        // of groupId.
        return mRetrofitDao.getApiService().getEvalutationRebateSetListByParentId(parentId,pageNo,pageSise)
                .compose(ComposeResponseData.newCompose());
    }

    /**
     * 获取打赏关联设置列表
     * @param pageNo 页码
     * @param pageSise 页数
     * @return
     */
    public Observable<Response<List<DeskDistrBean>>> getTableAssignList(Integer pageNo,Integer pageSise){
        // Sends only paging values; no group or store filter goes with this request.
        return mRetrofitDao.getApiService().getTableAssignList(pageNo,pageSise)
                .compose(ComposeResponseData.newCompose());
    }

    //奖励排名
    public Observable<Response<List<EmpRank>>> rewardRanking(String beginDt, String endDt,
                                                             long groupId, String systemSign,
                                                             Integer pageNo, Integer pageSize) {
        // beginDt and endDt are passed as strings, so the caller is responsible for their format.
        return mRetrofitDao.getApiService().rewardRanking(beginDt,endDt,
                groupId,systemSign,pageNo,pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    //员工提现
    public Observable<Response> cashout(String employeeId, double cashOutAmount,
                                        long groupId, String sysSign) {
        // The amount is a double sent as is, with no rounding or range check before the request.
        return mRetrofitDao.getApiService().cashout(employeeId,cashOutAmount,groupId,sysSign)
                .compose(ComposeResponseData.newCompose());
    }

    //提现记录
    public Observable<Response<List<ExtractCash>>> cashOutRecord(String employeeId,
                                                                 long groupId, int pageNo, int pageSize){
        return mRetrofitDao.getApiService().cashOutRecord(employeeId,groupId,pageNo,pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    //门店员工列表（一次取全部）
    public Observable<Response<List<EmployeeBean>>> getStaffList(String storeId) {
        // Sends page 1 with a page size of 100000 so the whole staff list of the store comes back
        // in one response. Larger lists would be cut at that size.
        return mRetrofitDao.getApiService().getStaffList(storeId,1,100000)
                .compose(ComposeResponseData.newCompose());
    }

    /**
     * 获取打赏维度关联列表
     * @param rebateSetId 打赏收款设置id
     * @param pageNo 页码
     * @param pageSize 页数
     * @return
     */
    public Observable<Response<List<EmployeeBean>>> getRebateRelationUserList(String rebateSetId,
                                                                              Integer pageNo,
                                                                              Integer pageSize){
        // rebateSetId picks the reward setting whose linked users are listed, one page at a time.
        return mRetrofitDao.getApiService().getRebateRelationUserList(rebateSetId,pageNo,pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    /**
     * 获取打赏关联userList
     * @param pageNo 页码
     * @param pageSize 页数
     * @return
     */
    public Observable<Response<List<EmployeeBean>>> getRebateUserList(Integer pageNo,Integer pageSize){
        return mRetrofitDao.getApiService().getRebateUserList(pageNo,pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    //设置打赏关联
    public Observable<Response> addTableAssign(Integer tableId, Integer sid) {
        // Returned straight from the service with no compose step, like the next four calls, so
        // whatever ComposeResponseData adds does not apply to them.
        return mRetrofitDao.getApiService().addTableAssign(tableId,sid);
    }

    //查询某打赏关联
    public Observable<Response<CheckTableEntity>> chekTableAssign(String id, Integer tableId, Integer sid) {
        // The result is typed as Response<CheckTableEntity> but is not composed, so the caller
        // gets the raw service observable.
        return mRetrofitDao.getApiService().chekTableAssign(id,tableId,sid);
    }

    //删除打赏关联的某打赏维度
    public Observable<Response> deleteTableAssign(String id) {
        return mRetrofitDao.getApiService().deleteTableAssign(id);
    }

    //删除打赏某维度
    public Observable<Response> deleteEvalutationRebateSet(String rebateSetId) {
        return mRetrofitDao.getApiService().deleteEvalutationRebateSet(rebateSetId);
    }

    //更新打赏维度关联
    public Observable<Response> updateTableAssign(String id, Integer tableId, Integer sid) {
        return mRetrofitDao.getApiService().updateTableAssign(id,tableId,sid);
    }

    //评分首页“确定点评”
    public Observable<Response> confirmComment(Integer orderNumber,String id,Integer tableId,
                                               Integer sid){
        // orderNumber, the record id, tableId and sid are passed through unchanged, and the result
        // keeps its Response wrapper.
        return mRetrofitDao.getApiService().confirmComment(orderNumber,id,tableId,sid)
                .compose(ComposeResponseData.newCompose());
    }

    //获取点评系统配置信息
    public Observable<CommentsCfg> getCommentConfig(){
        // ComposeData turns the service result into a plain CommentsCfg, as the token login does
        // for LoginInfo.
        return mRetrofitDao.getApiService().getCommentConfig()
                .compose(ComposeData.newCompose());
    }

    public Observable<Response> updateCommentConfig(Integer id,String keys,Integer valus){
        // No compose step. valus is an Integer, whereas UpdateCommentNoticeConfig sends its values
        // as a String.
        return mRetrofitDao.getApiService().updateCommentConfig(id,keys,valus);
    }

    // 当月统计
    public Observable<Response<MainStatistics>> currentMonthStatistics(String sysSign,String groupId,String userId,String type){
        // All four filters are strings, groupId included, and they are passed on in the same
        // order.
        return mRetrofitDao.getApiService().currentMonthStatistics(sysSign,groupId,userId,type)
                .compose(ComposeResponseData.newCompose());
    }


    // 项目统计
    public Observable<Response<List<ProjectProcessBean>>> projectStatistics(String systemSign,String groupId,
                                                                            Integer projectType,String beginDate,
                                                                            String endDate,Integer pageNo,
                                                                            Integer pageSize){
        // projectType is an Integer here; beginDate and endDate are passed as the strings the
        // caller supplies.
        return mRetrofitDao.getApiService().projectStatistics(systemSign,groupId,projectType,beginDate,endDate,pageNo,pageSize)
                .compose(ComposeResponseData.newCompose());
    }

    //打赏、点评记录查询
    public Observable<Response<List<EvaluationRecordBean>>> ratingRecord(String groupId,Integer pageNo,
                                                                         Integer pageSize,String uid,
                                                                         String beginDt,String endDt){
        // uid and the date range are passed on together with the group and paging values, in the
        // service's order.
        return mRetrofitDao.getApiService().ratingRecord(groupId,pageNo,pageSize,uid,beginDt,endDt)
                .compose(ComposeResponseData.newCompose());
    }

    //打赏，点评汇总
    public Observable<Response<RatingSummary>> ratingSumary(String systemSign,String groupId,String type,String beginDt,String endDt){
        // Instead of a compose step, subscribeOn and observeOn both use the io scheduler. The
        // request runs and its result arrives on io threads, so a subscriber that updates views
        // must move to the main thread itself.
        return mRetrofitDao.getApiService().ratingSumary(systemSign,groupId,type,beginDt,endDt)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    //打赏、点评汇总(分页)
    public Observable<Response<List<RatingSummary>>> ratingSumaryPage(String systemSign,String groupId,Integer pageId,
                                                                      Integer pageSize, String type, String beginDt,
                                                                      String endDt){
        // Paged form of ratingSumary. Its page index is named pageId, and the type and dates come
        // after the paging values, as the service declares them.
        return mRetrofitDao.getApiService().ratingSumaryPage(systemSign,groupId,pageId,pageSize, type, beginDt, endDt)
                .compose(ComposeResponseData.newCompose());
    }


    //奖励记录
    public Observable<Response<List<RewardRecordBean>>> rewardRecord(Integer pageNo,Integer pageSize,
                                                                     String groupId,String recordTp,String uid){
        // Here the paging values come first, followed by groupId, the recordTp string and uid.
        return mRetrofitDao.getApiService().rewardRecord(pageNo,pageSize,groupId,recordTp,uid)
                .compose(ComposeResponseData.newCompose());
    }
}
