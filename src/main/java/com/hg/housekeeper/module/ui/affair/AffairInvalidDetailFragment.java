/*
 * Shows the invalid-affair visit list as cards and passes filter values to
 * AffairInvalidDetailPresenter, which loads the pages. newInstance stores the group, time type,
 * manager, limit date and type in the arguments Bundle. getExtra later copies them into the
 * presenter, and updateAllData replaces any of them and triggers a refresh. getListAdapter binds
 * each row to item_affair_detail with the invalidation details shown, and with the register button
 * hidden on every bind. initListGroup adds a gap under each card.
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

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AffairInvalidDetailPresenter.class)
public class AffairInvalidDetailFragment extends AffairStatusFragment<VisitListItem.Rows, AffairInvalidDetailPresenter> {
    /**
     * Argument keys shared by newInstance and getExtra; each value must be read back under the key
     * it was stored under.
     */
    private static final String KEY_GROUP_ID = "groupId";

    private static final String KEY_TIME_TYPE = "timeType";

    private static final String KEY_MANAGER = "managerId";

    public static final String KEY_LIMITDATE = "limitdate";

    public static final String KEY_TYPE = "type";

    /**
     * The filters go into the arguments Bundle so the fragment can rebuild them when it is
     * re-created. groupId may be null and is stored as a Serializable, and so is the boxed
     * typeValue.
     */
    public static AffairInvalidDetailFragment newInstance(Integer groupId,
                                                          AffairActivity.TimeType timeType,
                                                          int managerId,
                                                          AffairListActivity.LimitDate selectedDate,
                                                          int typeValue) {
        AffairInvalidDetailFragment fragment = new AffairInvalidDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        bundle.putInt(KEY_MANAGER, managerId);
        bundle.putSerializable(KEY_TYPE, typeValue);
        bundle.putSerializable(KEY_LIMITDATE, selectedDate);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void getExtra() {
        // groupId stays null if it was passed as null, and managerId falls back to 0 if the key is
        // absent.
        Integer groupId = (Integer)getArguments().getSerializable(KEY_GROUP_ID);
        AffairActivity.TimeType timeType = (AffairActivity.TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        int managerId = getArguments().getInt(KEY_MANAGER,0);
        AffairListActivity.LimitDate selectedDate = (AffairListActivity.LimitDate)getArguments().getSerializable(KEY_LIMITDATE);

        int typeValue = getArguments().getInt(KEY_TYPE);

        // setSelectedDate also computes the presenter's overdue date range, which the next
        // getListData call sends.
        getPresenter().setManagerId(managerId);
        getPresenter().setmGroupId(groupId);
        getPresenter().setTimeType(timeType);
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
        return (ViewStub)findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VisitListItem.Rows> dataList) {

        // Holders are reused, so each view whose state depends on the row is set on every bind.
        return new CommonAdapter<VisitListItem.Rows>(getContext(),R.layout.item_affair_detail,dataList) {
            @Override
            protected void convert(ViewHolder holder, VisitListItem.Rows data, int position) {

                // The customer click handler is attached only while sCanTouch is true. The
                // register button's visibility set on the next line is overridden further down.
                if(AffairListActivity.sCanTouch){
                    holder.setVisible(R.id.tvlookMore,true);
                    holder.setVisible(R.id.tvRegister,true);
                    // The lambda reads the presenter's group and manager ids when the area is
                    // clicked.
                    holder.setOnClickListener(R.id.llCustomerArea, v->LaunchUtil.launchActivity(
                            getContext(),
                            AffairCustomerActivity.class,
                            AffairCustomerActivity.buildBundle(data,
                                    getPresenter().getmGroupId(),
                                    getPresenter().getManagerId())));
                }
                holder.setText(R.id.tvCarCode,data.mCarCode);

                // This runs after the flag check, so invalid cards always hide the register
                // button, even when the block above made it visible.
                holder.setVisible(R.id.tvRegister,false);

                // Set in both cases so a reused card does not keep the tag from an earlier row.
                if(data.mIsGuDong==1){
                    holder.setVisible(R.id.tvStockholder,true);
                } else {
                    holder.setVisible(R.id.tvStockholder,false);
                }

                // Always shown here, unlike the handled list.
                holder.setVisible(R.id.tvInvalidContent,true);
                // Joins the invalid remark, an optional operator part and the close time. For
                // example, remark "R", operator "Op" and time "T" give "R|操作人:Op|失效时间:T"; a null
                // operator gives "R|失效时间:T".
                holder.setText(R.id.tvInvalidContent,
                        new StringBuffer(data.mInvalidRemark)
                                .append("|")
                                .append(data.mCloseOperator == null ?
                                        "" : "操作人:" + data.mCloseOperator + "|")
                                .append("失效时间:")
                                .append(data.mCloseTime)
                                .toString());

                // A null name leaves just the label; a non-null name is trimmed.
                holder.setText(R.id.tvCustomerName,
                        new StringBuffer("客户信息: ")
                                .append(data.mCustomerName==null ? "" :data.mCustomerName.trim())
                                .toString());


                TextView tvMobile = (TextView)holder.getView(R.id.tvMobile);

                tvMobile.setText(data.mMobile.trim());
                // setFlags replaces every paint flag with the underline flag, so anti-aliasing has
                // to be set again on the next line.
                tvMobile.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
                tvMobile.getPaint().setAntiAlias(true);
                // Tapping the number dials the trimmed number.
                tvMobile.setOnClickListener(v-> PhoneUtils.dial(getContext(),data.mMobile.trim()));

                // A null manager shows as empty text.
                holder.setText(R.id.tvManager,
                        new StringBuffer("")
                                .append(data.mManager==null ? "" : data.mManager.trim())
                                .toString());
                // The type name goes in brackets before the remark, as in "【X】Y".
                holder.setText(R.id.tvRemark,
                        new StringBuffer("【")
                                .append(data.mTypeName)
                                .append("】")
                                .append(data.mRemark)
                                .toString());

                // A nested record list gets a fresh vertical layout manager and adapter on every
                // bind, so a reused card does not show an earlier row's records.
                RecyclerView rvRecord = (RecyclerView) holder.getView(R.id.rvRecord);

                if(data.mRecordList!=null && data.mRecordList.size()>0) {
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvRecord.setLayoutManager(manager);
                    rvRecord.setVisibility(View.VISIBLE);
                    rvRecord.setAdapter(new CommonAdapter<VisitListItem.RecordInfo>(getContext(),R.layout.item_affair_detail_record,data.mRecordList) {

                        @Override
                        protected void convert(ViewHolder holder, VisitListItem.RecordInfo record, int position) {
                            holder.setText(R.id.tvRecordContent,record.mContent);
                            holder.setText(R.id.tvRecordman,
                                    new StringBuffer("回访人: ").append(record.mVisitor).toString());
                            holder.setText(R.id.tvRecordtime,
                                    new StringBuffer("回访时间: ").append(record.mVisitTime).toString());
                        }
                    });
                } else {
                    // A null or empty record list hides the view entirely.
                    rvRecord.setVisibility(View.GONE);
                }

                // For these types the overdue time is shown with its date part only
                switch (data.mType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 9:{
                        // Keeps the text before the first space, e.g. "A B" becomes "A". A value
                        // with no space is shown whole. Other types clear this view.
                        holder.setText(R.id.tvOverDueTime,"逾期时间:" + (
                                (data.mOverdueTime.indexOf(" ")==-1) ?
                                        data.mOverdueTime : data.mOverdueTime.substring(0,data.mOverdueTime.indexOf(" "))));
                        break;
                    }
                    default:
                        holder.setText(R.id.tvOverDueTime, "");
                        break;
                }
            }
        };

    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
    }

    /**
     * A null argument keeps the presenter's current filter; every call ends with
     * requestRefreshData(true).
     */
    @Override
    public void updateAllData(
            AffairActivity.TimeType month,
            Integer type,
            AffairListActivity.LimitDate limitDate,
            String keyword,
            Integer customerType) {
        if (month != null) {
            getPresenter().setTimeType(month);
        }
        if (type != null) {
            getPresenter().setTypeValue(type);
        }
        if (limitDate != null) {
            getPresenter().setSelectedDate(limitDate);
        }
        if (keyword != null) {
            getPresenter().setKeyWord(keyword);
        }
        if (customerType != null) {
            getPresenter().setCustomerType(customerType);
        }
        requestRefreshData(true);
    }
}
