/*
 * Supplies the pages of per-project statistics. The base list presenter calls getListData with a
 * page number, and this passes the stored project type, store id and date range to
 * projectStatistics, along with the sign and the shared page size. The fields are read each time a
 * page is fetched, so set them before the list is requested or refreshed.
 */
package com.bramevan.evaluationsystem.module.evaluationsanalysis;

import com.bramevan.evaluationsystem.app.Constant;
import com.bramevan.evaluationsystem.base.Response;
import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.ProjectProcessBean;
import com.bramevan.evaluationsystem.modulebase.base.BaseListPresenter_evl;
import com.zt.baseapp.utils.AppContext;

import java.util.List;

import rx.Observable;

/**
 * Statistics of the evaluated projects of one project type in one store; null dates mean no bound.
 */
public class ProjectFragPresenter extends BaseListPresenter_evl<ProjectProcessBean, ProjectAnalysisFragment> {

    /**
     * Stays 0 until setProjectType is called.
     */
    private int projectType;
    private String groupId;
    private String beginDate;
    private String endDate;

    @Override
    public Observable<Response<List<ProjectProcessBean>>> getListData(int pageId) {
        // Asks for Constant.PAGE_SIZE rows; the base presenter treats a shorter or empty reply as
        // the last page.
        return DataManager_evl.getInstance().projectStatistics(AppContext.SIGN_ZT, groupId, projectType,
                beginDate, endDate, pageId, Constant.PAGE_SIZE);
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
