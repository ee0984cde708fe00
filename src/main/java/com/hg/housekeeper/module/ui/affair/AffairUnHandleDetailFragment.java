/*
 * Shows a paged list of unhandled visit rows, filtered by group, manager, time type, limit date,
 * type, keyword and customer type. newInstance packs the filters into arguments, and getExtra
 * copies them into the presenter, which fetches each page. The adapter binds every row along with
 * its nested record list and its overdue info. updateAllData lets the host change any filter and
 * forces a refresh; the presenter keeps the current filter values between calls.
 */
package com.hg.housekeeper.module.ui.affair;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.VisitListItem;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.PhoneUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AffairUnHandleDetailPresenter.class)
public class AffairUnHandleDetailFragment extends AffairStatusFragment<VisitListItem.Rows,AffairUnHandleDetailPresenter> {

    private static final String KEY_TIME_TYPE = "timeType";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_MANAGER = "managerId";
    public static final String KEY_TYPE = "type";
    public static final String KEY_LIMITDATE = "limitdate";

    /**
     * groupId is boxed and may be null, and timeType and limitDate travel as serializable enums.
     * type is stored as a serializable Integer, and getExtra reads it back with getInt.
     */
    public static AffairUnHandleDetailFragment newInstance(Integer groupId, AffairActivity.TimeType timeType, int managerId, AffairListActivity.LimitDate limitDate,int type){
        AffairUnHandleDetailFragment fragment = new AffairUnHandleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GROUP_ID,groupId);
        bundle.putSerializable(KEY_TIME_TYPE,timeType);
        bundle.putInt(KEY_MANAGER,managerId);
        bundle.putSerializable(KEY_TYPE,type);
        bundle.putSerializable(KEY_LIMITDATE,limitDate);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void getExtra() {
        // Arguments are read under the same keys newInstance wrote, and a missing manager id falls
        // back to 0. getListData reads these presenter fields directly, so a page fetched before
        // this runs would use the presenter defaults.
        Integer groupId = (Integer)getArguments().getSerializable(KEY_GROUP_ID);
        AffairActivity.TimeType timeType = (AffairActivity.TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        int managerId = getArguments().getInt(KEY_MANAGER,0);
        AffairListActivity.LimitDate selectedDate = (AffairListActivity.LimitDate) getArguments().getSerializable(KEY_LIMITDATE);
        int typeValue = getArguments().getInt(KEY_TYPE);
        getPresenter().setManagerId(managerId);
        getPresenter().setmGroupId(groupId);
        getPresenter().setTimeType(timeType);
        // setSelectedDate also derives the overdue begin and end bounds, so it has to run even for
        // a null date, which clears them.
        getPresenter().setSelectedDate(selectedDate);
        getPresenter().setTypeValue(typeValue);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        // The list sits in a ViewStub inside fragment_affair_detail, and the stub itself is
        // returned to the base list setup.
        return (ViewStub)findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VisitListItem.Rows> dataList) {
        // Holders are reused across rows, so each bind sets the labels, listeners and nested
        // record list again.
        return new CommonAdapter<VisitListItem.Rows>(getContext(),R.layout.item_affair_detail,dataList) {
            @Override
            protected void convert(ViewHolder holder, VisitListItem.Rows data, int position) {

                // A null name shows as empty text, not the word null that StringBuffer.append
                // would produce.
                String customerName ;
                if(data.mCustomerName == null) {
                    customerName = "";
                }
                else {
                    customerName = data.mCustomerName.trim();
                }

                String managerName ;
                if(data.mManager == null){
                    managerName = "";
                }
                else {
                    managerName = data.mManager.trim();
                }

                // The action links and both click areas are wired only while the static
                // AffairListActivity.sCanTouch flag is true. Otherwise this bind leaves them
                // untouched.
                if(AffairListActivity.sCanTouch) {
                    holder.setVisible(R.id.tvlookMore, true);
                    holder.setVisible(R.id.tvRegister, true);
                    // Opening a customer passes the row together with the presenter's current
                    // group and manager ids, so a filter change shows up on the next launch.
                    holder.setOnClickListener(R.id.llCustomerArea, v -> LaunchUtil.launchActivity(getContext(), AffairCustomerActivity.class, AffairCustomerActivity.buildBundle(data, getPresenter().getmGroupId(), getPresenter().getManagerId())));
                    // The remind time goes to the register screen only when mIsReminded is 0; any
                    // other value sends null.
                    holder.setOnClickListener(R.id.llRegistArea, v -> LaunchUtil.launchActivity(getContext(), AffairRegisterActivity.class
                            , AffairRegisterActivity.buildBundle(String.valueOf(data.mHuiFangManageID)
                                    , data.mIsReminded == 0 ? data.mRemindTime : null)));
                }

                holder.setText(R.id.tvCarCode,data.mCarCode);
                if(data.mIsGuDong == 1)
                    holder.setVisible(R.id.tvStockholder,true);
                else holder.setVisible(R.id.tvStockholder,false);
                holder.setText(R.id.tvCustomerName,new StringBuffer("客户信息: ").append(customerName).toString());
                TextView tvMobile = (TextView) holder.getView(R.id.tvMobile);
                // A row with no mobile shows an empty number, like the name fields.
                String mobile = data.mMobile == null ? "" : data.mMobile.trim();
                tvMobile.setText(mobile);
                // setFlags replaces the whole flag set and so clears anti-aliasing, which is why
                // setAntiAlias has to follow it.
                tvMobile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                tvMobile.getPaint().setAntiAlias(true);//抗锯齿
                // The lambda captures the trimmed number, so dialing uses exactly the text shown.
                tvMobile.setOnClickListener(v -> PhoneUtils.dial(getContext(),mobile));
                holder.setText(R.id.tvManager,new StringBuffer("").append(managerName).toString());
                holder.setText(R.id.tvRemark, new StringBuffer("【").append(data.mTypeName).append("】").append(data.mRemark).toString());

                RecyclerView rvRecord = (RecyclerView)holder.getView(R.id.rvRecord);
                // Records show in a nested vertical list only when the row has at least one. A
                // null or empty list sets the list to GONE so it takes no space. A new layout
                // manager and adapter are attached on every bind.
                if(data.mRecordList != null && data.mRecordList.size() > 0){
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvRecord.setLayoutManager(manager);
                    rvRecord.setVisibility(View.VISIBLE);
                    rvRecord.setAdapter(new CommonAdapter<VisitListItem.RecordInfo>(getContext(),R.layout.item_affair_detail_record,data.mRecordList) {
                        @Override
                        protected void convert(ViewHolder holder, VisitListItem.RecordInfo recordInfo, int position) {
                            holder.setText(R.id.tvRecordContent,recordInfo.mContent);
                            holder.setText(R.id.tvRecordman,new StringBuffer("回访人: ").append(recordInfo.mVisitor).toString());
                            holder.setText(R.id.tvRecordtime,new StringBuffer("回访时间: ").append(recordInfo.mVisitTime).toString());
                        }
                    });
                }
                else rvRecord.setVisibility(View.GONE);

                //显示逾期日期和距今天数
                switch (data.mType){
                    // Every reminder type listed here shows an overdue date and a day count. Any
                    // other type, ALL included, falls to the default branch.
                    case EventType.PROJECT_REMIND:
                    case EventType.BIRTHDAY_SALES:
                    case EventType.CARD_EXPIRED:
                    case EventType.NO_ENOUGH_MONEY:
                    case EventType.INSURANCE_REMIND:
                    case EventType.AS_REMIND:
                    case EventType.UPKEEY_REMIND:
                        // The label keeps only the text before the first space, which is the date
                        // part of a "yyyy-MM-dd HH:mm:ss" value. With no space, the whole string
                        // is shown.
                        String overDueTime = data.mOverdueTime.indexOf(" ")==-1?data.mOverdueTime:data.mOverdueTime.substring(0,data.mOverdueTime.indexOf(" "));
                        holder.setText(R.id.tvOverDueTime,"逾期时间:"+overDueTime);
                        // The day count needs the full timestamp in this pattern. If parsing
                        // fails, the stack trace is printed and tvOdays is not updated.
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try{
                            Date date2 = sdf2.parse(data.mOverdueTime);
                            holder.setVisible(R.id.tvOdays,true);
                            // The count is TimeUtils.differentDays between now and the parsed
                            // overdue moment, followed by a days-later suffix.
                            holder.setText(R.id.tvOdays,TimeUtils.differentDays(new Date(),date2) + "天后");
                        }
                        catch (ParseException e){
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Other types clear both overdue labels, so a reused holder shows no
                        // values left from an earlier row.
                        holder.setText(R.id.tvOverDueTime, "");
                        holder.setText(R.id.tvOdays, "");
                        break;
                }
            }
        };
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        // Runs after super.initListGroup has set up the recycler view. Each item gets a bottom gap
        // of 27 units, which AutoUtils scales to the screen height.
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
    }

    @Override
    public void updateAllData(AffairActivity.TimeType month, Integer type, AffairListActivity.LimitDate limitDate,String keyword,Integer customerType) {
        // A filter changes only when its argument is non-null, so callers pass null to keep a
        // value. The refresh then runs with true whatever was passed.
        if(month !=null) getPresenter().setTimeType(month);
        if(type !=null) getPresenter().setTypeValue(type);
        if(limitDate !=null) getPresenter().setSelectedDate(limitDate);
        if(keyword !=null) getPresenter().setKeyWord(keyword);
        if(customerType != null) getPresenter().setCustomerType(customerType);
        requestRefreshData(true);
    }
}
