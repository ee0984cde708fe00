/*
 * Shows a paged list of overdue visit rows, with filters passed in as fragment arguments and later
 * through updateAllData. newInstance packs the filters into a Bundle. getExtra unpacks them into
 * AffairOverDueDetailPresenter, which builds the request. Each row shows car, customer, manager,
 * remark, record history and the overdue date. When the static AffairListActivity.sCanTouch flag
 * is set, a row also links to the customer screen and the register screen. updateAllData
 * overwrites only the filters it is given and then asks for a refresh.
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

@RequiresPresenter(AffairOverDueDetailPresenter.class)
public class AffairOverDueDetailFragment extends AffairStatusFragment<VisitListItem.Rows, AffairOverDueDetailPresenter> {
    private final static String KEY_GROUP_ID = "groupId";
    public final static String KEY_LIMITDATE = "limitdate";
    private final static String KEY_TIME_TYPE = "timeType";
    private final static String KEY_MANAGER = "managerId";
    public final static String KEY_TYPE = "type";

    public static AffairOverDueDetailFragment newInstance(Integer groupId, AffairActivity.TimeType timeType, int managerId, AffairListActivity.LimitDate selectedDate, int typeValue) {
        AffairOverDueDetailFragment fragment = new AffairOverDueDetailFragment();
        Bundle bundle = new Bundle();
        // The group id is a nullable Integer, so it goes in as Serializable; getInt could not
        // carry a null.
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
        Integer groupId = (Integer) getArguments().getSerializable(KEY_GROUP_ID);
        AffairActivity.TimeType timeType = (AffairActivity.TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        // Falls back to 0 when no manager id was put in the arguments.
        int managerId = getArguments().getInt(KEY_MANAGER, 0);
        AffairListActivity.LimitDate selectedDate = (AffairListActivity.LimitDate) getArguments().getSerializable(KEY_LIMITDATE);
        int typeValue = getArguments().getInt(KEY_TYPE);

        getPresenter().setManagerId(managerId);
        getPresenter().setmGroupId(groupId);
        getPresenter().setTimeType(timeType);
        // setSelectedDate also works out the presenter's overdue begin and end dates, so it must
        // go through this setter and not a plain field write.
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
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VisitListItem.Rows> dataList) {
        return new CommonAdapter<VisitListItem.Rows>(getContext(), R.layout.item_affair_detail, dataList) {
            @Override
            protected void convert(ViewHolder holder, final VisitListItem.Rows data, int position) {
                // Only when this static flag is true are the "more" and "register" labels made
                // visible and the two click areas given handlers.
                if (AffairListActivity.sCanTouch) {
                    holder.setVisible(R.id.tvlookMore, true);
                    holder.setVisible(R.id.tvRegister, true);
                    holder.setOnClickListener(R.id.llCustomerArea,
                            v -> LaunchUtil.launchActivity(getContext(),
                                    AffairCustomerActivity.class,
                                    AffairCustomerActivity.buildBundle(data, getPresenter().getmGroupId(), getPresenter().getManagerId())));

                    holder.setOnClickListener(R.id.llRegistArea,
                            v -> LaunchUtil.launchActivity(getContext(), AffairRegisterActivity.class,
                                    AffairRegisterActivity.buildBundle(String.valueOf(data.mHuiFangManageID), data.mIsReminded == 0 ? data.mRemindTime : null)));
                }
                holder.setText(R.id.tvCarCode, data.mCarCode);
                if (data.mIsGuDong == 1)
                    holder.setVisible(R.id.tvStockholder, true);
                else holder.setVisible(R.id.tvStockholder, false);

                // A null customer name leaves just the label prefix. A non-null name is trimmed.
                holder.setText(R.id.tvCustomerName, new StringBuffer("客户信息:").append(data.mCustomerName == null ? "" : data.mCustomerName.trim()).toString());
                TextView tvMobile = ((TextView) holder.getView(R.id.tvMobile));
                // mMobile is trimmed with no null check, so every row must carry a non-null
                // mobile. The same trimmed number is dialled on tap.
                tvMobile.setText(data.mMobile.trim());
                // setFlags replaces the whole paint flag set with underline only, so anti-aliasing
                // has to be switched back on in the next line.
                tvMobile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvMobile.getPaint().setAntiAlias(true);

                tvMobile.setOnClickListener(v -> PhoneUtils.dial(getContext(), data.mMobile.trim()));

                holder.setText(R.id.tvManager, new StringBuffer("").append(data.mManager == null ? "" : data.mManager.trim()).toString());
                // StringBuffer appends a null type name or remark as the text "null", wrapped in
                // the brackets.
                holder.setText(R.id.tvRemark, new StringBuffer("【").append(data.mTypeName).append("】").append(data.mRemark).toString());
                RecyclerView rvRecord = ((RecyclerView) holder.getView(R.id.rvRecord));
                // The nested record list gets a new vertical layout manager and adapter on every
                // bind. A null or empty record list hides the view, so a recycled holder never
                // shows the records of an earlier row.
                if (data.mRecordList != null && data.mRecordList.size() > 0) {
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvRecord.setLayoutManager(manager);
                    rvRecord.setVisibility(View.VISIBLE);
                    rvRecord.setAdapter(new CommonAdapter<VisitListItem.RecordInfo>(getContext(), R.layout.item_affair_detail_record, data.mRecordList) {

                        @Override
                        protected void convert(ViewHolder holder, VisitListItem.RecordInfo record, int position) {
                            holder.setText(R.id.tvRecordContent, record.mContent);
                            holder.setText(R.id.tvRecordman, new StringBuffer("回访人: ").append(record.mVisitor).toString());
                            holder.setText(R.id.tvRecordtime, new StringBuffer("回访时间: ").append(record.mVisitTime).toString());
                        }
                    });
                } else {
                    rvRecord.setVisibility(View.GONE);
                }
                // These visit types show the overdue date without its time part
                switch (data.mType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 9:
                        // Keeps only the text before the first space, e.g. "2017-05-03 10:00:00"
                        // becomes "2017-05-03"; other types clear the text.
                        holder.setText(R.id.tvOverDueTime, "逾期时间:"+(data.mOverdueTime.indexOf(" ")==-1?data.mOverdueTime:data.mOverdueTime.substring(0,data.mOverdueTime.indexOf(" "))));
                        break;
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
                // Adds a bottom gap under every item. AutoUtils scales the value of 27 to the
                // screen height.
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
    }

    @Override
    public void updateAllData(AffairActivity.TimeType month, Integer type, AffairListActivity.LimitDate limitDate, String keyword, Integer customerType) {
        // A null argument leaves the presenter's current value as it is. A limit date passes
        // through setSelectedDate, which resets the overdue range.
        if (month != null)
            getPresenter().setTimeType(month);
        if (type != null)
            getPresenter().setTypeValue(type);
        if (limitDate != null)
            getPresenter().setSelectedDate(limitDate);
        if (keyword != null) {
            getPresenter().setKeyWord(keyword);
        }
        if (customerType != null) {
            getPresenter().setCustomerType(customerType);
        }
        requestRefreshData(true);
    }
}
