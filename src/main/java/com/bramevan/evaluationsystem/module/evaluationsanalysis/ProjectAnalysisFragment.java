/*
 * Shows per-project counts as progress bars, filtered by a group and a date range held in a
 * ProjectFragPresenter. The evaluation type and group id travel in the fragment arguments from
 * newInstance to getExtra, which copies them into the presenter. initData presets the current
 * calendar month. The public setTime and setGroupId let a host change the filter; each writes the
 * new values to the presenter and then requests a refresh from the base list class.
 */
package com.bramevan.evaluationsystem.module.evaluationsanalysis;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.model.ProjectProcessBean;
import com.bramevan.evaluationsystem.model.enumeration.EnumTimeType;
import com.bramevan.evaluationsystem.modulebase.base.BaseListFragment_evl;
import com.bramevan.evaluationsystem.modulebase.base.EnumLoadMethod;
import com.bramevan.evaluationsystem.utils.CalendarUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ProjectFragPresenter.class)
public class ProjectAnalysisFragment extends BaseListFragment_evl<ProjectProcessBean, ProjectFragPresenter> {
    /**
     * Argument keys shared by newInstance, which writes them, and getExtra, which reads them; if
     * only one side is renamed, getExtra reads 0 and null.
     */
    private static final String EVALUATION_STATE = "evaluation_state";
    private static final String GROUP_ID = "groupid";

    /**
     * Building the fragment through this factory is what sets getArguments(), which getExtra reads
     * without a null check.
     */
    public static ProjectAnalysisFragment newInstance(int eType, String groupId){
        ProjectAnalysisFragment fragment=new ProjectAnalysisFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(EVALUATION_STATE,eType);
        bundle.putString(GROUP_ID,groupId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void getExtra() {
        super.getExtra();
        getPresenter().setProjectType(getArguments().getInt(EVALUATION_STATE));
        getPresenter().setGroupId(getArguments().getString(GROUP_ID));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_analysis;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        super.initRecycleView(recyclerView);
        // Adds 49 pt, converted to pixels by pt2px, above the row at layout position 0 only; every
        // later row keeps the zero offsets left by super.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top=(int) RudenessScreenHelper.pt2px(getContext(),49f);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Presets the range to the whole current month. Calendar.MONTH is zero-based, so 1 is
        // added: in March it reads 2 and month 3 is passed to CalendarUtils. Unlike setTime, no
        // refresh is requested here.
        Calendar calendar= Calendar.getInstance();
        calendar.setTime(new Date());
        String beginTime= CalendarUtils.getFirstDayOfMonth(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1);
        String endTime= CalendarUtils.getLastDayOfMonth(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1);
        getPresenter().setBeginDate(beginTime);
        getPresenter().setEndDate(endTime);
    }

    @Override
    protected void setListener() {
    }

     /**
      * Maps a time scope to a begin/end pair on the presenter, then forces a refresh. ALL clears
      * both to null, YEAR spans month 1 to month 12 of the current year, and MONTH repeats the
      * initData range. A value no case matches leaves the previous range but still refreshes.
      */
     public void setTime(EnumTimeType timeType){
         Calendar calendar= Calendar.getInstance();
         calendar.setTime(new Date());
         switch (timeType){
                 case ALL:
                     getPresenter().setBeginDate(null);
                     getPresenter().setEndDate(null);
                     break;
                 case YEAR:
                     String beginTime= CalendarUtils.getFirstDayOfMonth(calendar.get(Calendar.YEAR),1);
                     String endTime= CalendarUtils.getLastDayOfMonth(calendar.get(Calendar.YEAR),12);
                     getPresenter().setBeginDate(beginTime);
                     getPresenter().setEndDate(endTime);
                     break;
                 case MONTH:
                     String beginTime2= CalendarUtils.getFirstDayOfMonth(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1);
                     String endTime2= CalendarUtils.getLastDayOfMonth(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1);
                     getPresenter().setBeginDate(beginTime2);
                     getPresenter().setEndDate(endTime2);
                     break;
                 case DAY:
                     // Begin and end get the same yyyy-MM-dd string for today, so the range is one
                     // day; the formatter uses the device's default locale.
                     SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                     String beginTime3=sdf.format(calendar.getTime());
                     getPresenter().setBeginDate(beginTime3);
                     getPresenter().setEndDate(beginTime3);
                     break;
             }
         requestRefreshData(true);
     }

    /**
     * Changes only the group filter; the date range set earlier is kept for the refresh.
     */
    public void setGroupId(String groupId){
        getPresenter().setGroupId(groupId);
        requestRefreshData(true);
    }
    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);

    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<ProjectProcessBean> dataList) {
        return new CommonAdapter<ProjectProcessBean>(getContext(), R.layout.item_project_analysis, dataList) {

            @Override
            protected void convert(ViewHolder holder, ProjectProcessBean projectProcessBean, int position) {
                ProgressBar pbar = (ProgressBar) holder.getView(R.id.progressBar);
                // Each bar is scaled to its own row's maxCount, so with maxCount 20 and totalCount
                // 5 the bar is a quarter full; the text below shows that same totalCount followed
                // by the 次 unit.
                pbar.setMax(projectProcessBean.getMaxCount());//设置最大值
                pbar.setProgress(projectProcessBean.getTotalCount());
                holder.setText(R.id.tvName,projectProcessBean.getProjectName());
                holder.setText(R.id.tvTimes,projectProcessBean.getTotalCount()+"次");
            }
        };
    }


    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ALL;
    }
}
