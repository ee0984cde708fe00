/*
 * Shows one customer's visit (回访) tasks as a list and lets the user pick tasks and send them to
 * AffairRegisterActivity for registration. The fragment takes the customer row and filter ids from
 * its arguments and hands them to AffairCustomerListPresenter, which loads pages and regroups them
 * into a header item, status titles and task rows. Ticking a row adds its id, and possibly its
 * remind time, to the presenter's huiFangIds and huiFangTime, and the button label shows the
 * count. After a successful registration or a filter change, the selection is cleared and the list
 * is reloaded from the start. Scroll offsets go out on EventBus, and a scroll-to-top event comes
 * back in.
 */
package com.hg.housekeeper.module.ui.affair;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.DyEvent;
import com.hg.housekeeper.data.event.ScrollTopEvent;
import com.hg.housekeeper.data.model.VisitHeadType;
import com.hg.housekeeper.data.model.VisitItem;
import com.hg.housekeeper.data.model.VisitListItem;
import com.hg.housekeeper.data.model.VisitTitleType;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.PhoneUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(AffairCustomerListPresenter.class)
public class AffairCustomerFragment extends BaseListFragment<VisitItem, AffairCustomerListPresenter> {
    /**
     * Argument keys that newInstance writes and getExtra reads, so the two must keep the same
     * strings.
     */
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_MANAGE_ID = "managerId";
    private static final String KEY_CUSTOMER_DATA = "customerData";
    /**
     * Request code for AffairRegisterActivity, and the result code that activity must return
     * before this list clears its selection and reloads.
     */
    private static final int REQUEST_REFRESH = 21;
    public static final int RESULT_REFRESH = 22;

    /**
     * Customer row passed in through the arguments; the header item is drawn from it and not from
     * the list item.
     */
    private VisitListItem.Rows mData;

    private TextView btnRegistAffair;
    /**
     * Running vertical scroll offset, the sum of every dy seen since the fragment was created.
     */
    private int mDy;

    /**
     * Integer group id is stored as Serializable rather than with putInt so a null group can pass
     * through; getExtra casts it back to Integer.
     */
    public static AffairCustomerFragment newInstance(int managerId, VisitListItem.Rows data, Integer mGroupId) {
        AffairCustomerFragment fragment = new AffairCustomerFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(KEY_GROUP_ID, mGroupId);
        mBundle.putInt(KEY_MANAGE_ID, managerId);
        mBundle.putSerializable(KEY_CUSTOMER_DATA, data);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps getScrollToTop live for the
        // fragment's whole life; without the unregister, EventBus would keep a reference to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getExtra() {
        // Needs the arguments from newInstance, since mData is dereferenced right away for the
        // customer id.
        int manageId = getArguments().getInt(KEY_MANAGE_ID);
        mData = (VisitListItem.Rows) getArguments().getSerializable(KEY_CUSTOMER_DATA);
        Integer groupId = (Integer) getArguments().getSerializable(KEY_GROUP_ID);
        getPresenter().setmGroupId(groupId);
        getPresenter().setmManagerId(manageId);
        getPresenter().setCustomerId(mData.mCustomerID);
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        // Each scroll step adds its dy to mDy and posts the total. For example, 30 px down then 10
        // px up posts 30 and then 20.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDy += dy;
                EventBus.getDefault().post(new DyEvent(mDy));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_customer;
    }

    @Override
    protected void initView() {
        btnRegistAffair = (TextView) findViewById(R.id.btnRegistAffair);
    }

    @Subscribe
    public void getScrollToTop(ScrollTopEvent event) {
        if (getRecyclerView() != null)
            getRecyclerView().smoothScrollToPosition(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Disables the button whenever its text is the zero-count label and enables it for any
        // other text, so every setText call on the label also sets its enabled state.
        RxTextView.textChanges(btnRegistAffair).observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (charSequence.toString().equals("登记回访(0)")) {
                        btnRegistAffair.setEnabled(false);
                    } else {
                        btnRegistAffair.setEnabled(true);
                    }
                });
        // The filter drops clicks while no task is selected, so the joining below always has at
        // least one id.
        ClickView(btnRegistAffair).filter(aVoid -> getPresenter().huiFangIds.size() != 0).subscribe(aVoid -> {
            StringBuilder stringBuilder = new StringBuilder();
            for (Integer id : getPresenter().huiFangIds) {
                stringBuilder.append(id).append(",");
            }
            // Cuts the trailing comma from the joined ids. For example, ids 7 and 12 give "7,12,"
            // and then "7,12".
            String huifangIds = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
            // With exactly one id the joined string is that id alone, so parseInt recovers it as
            // the key into huiFangTime. The lookup gives null when that row was not added to the
            // map (its mIsReminded was not 0).
            if (getPresenter().huiFangIds.size() == 1) {
                String showTime = getPresenter().huiFangTime.get(Integer.parseInt(huifangIds));
                Intent intent = new Intent();
                intent.putExtras(AffairRegisterActivity.buildBundle(huifangIds,showTime));
                intent.setClass(getActivity(),AffairRegisterActivity.class);
                startActivityForResult(intent,REQUEST_REFRESH);
            }else {
                Intent intent = new Intent();
                intent.putExtras(AffairRegisterActivity.buildBundle(huifangIds, null));
                intent.setClass(getActivity(),AffairRegisterActivity.class);
                startActivityForResult(intent,REQUEST_REFRESH);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration clears the selection; a cancelled activity keeps the
        // ticked rows and the count.
        if(requestCode == REQUEST_REFRESH && resultCode == RESULT_REFRESH){
            getPresenter().huiFangIds.clear();
            getPresenter().huiFangTime.clear();
            btnRegistAffair.setText("登记回访(0)");
            requestRefreshData(true);
        }
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VisitItem> dataList) {
        return new MultiItemTypeAdapter<>(getContext(), dataList)
                .addItemViewDelegate(new ItemViewDelegate<VisitItem>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_affair_headview;
                    }

                    @Override
                    public boolean isForViewType(VisitItem item, int position) {
                        return item instanceof VisitHeadType;
                    }

                    @Override
                    public void convert(ViewHolder holder, VisitItem visitItem, int position) {
                        TextView tvMobile = holder.getView(R.id.tvMobile);
                        // setFlags replaces all paint flags with underline alone, so anti-aliasing
                        // is switched back on in the next step.
                        tvMobile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        tvMobile.getPaint().setAntiAlias(true);
                        // Null names become empty text so the label prefixes still show on their
                        // own.
                        String customerName = mData.mCustomerName == null ? "" : mData.mCustomerName.trim();
                        String managerName = mData.mManager == null ? "" : mData.mManager.trim();
                        tvMobile.setText(mData.mMobile);
                        holder.setText(R.id.tvCarCode, mData.mCarCode);
                        holder.setText(R.id.tvManager, new StringBuffer("负责人:").append(managerName).toString());
                        holder.setText(R.id.tvCustomerName, new StringBuffer("客户信息:").append(customerName).toString());
                        // The stockholder tag shows only when mIsGuDong is exactly 1.
                        holder.setVisible(R.id.tvStockholder, mData.mIsGuDong == 1);
                        holder.setOnClickListener(R.id.tvMobile, v -> {
                            PhoneUtils.dial(getContext(), mData.mMobile.trim());
                        });
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<VisitItem>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_affair_customer_title;
                    }

                    @Override
                    public boolean isForViewType(VisitItem item, int position) {
                        return item instanceof VisitTitleType;
                    }

                    @Override
                    public void convert(ViewHolder holder, VisitItem visitItem, int position) {
                        VisitTitleType rowData = (VisitTitleType) visitItem;
                        holder.setText(R.id.tvtitle, rowData.titleName);
                        // Picks title text and background colours by status id for 3, 0, 1 and 4;
                        // any other id sets no colour in this step.
                        switch (rowData.vid) {
                            case 3:
                                holder.setTextColor(R.id.tvtitle, Color.parseColor("#ff6607"));
                                holder.setBackgroundColor(R.id.llWrapcontent, Color.parseColor("#ffefe6"));
                                break;

                            case 0:
                                holder.setTextColor(R.id.tvtitle, Color.parseColor("#356df2"));
                                holder.setBackgroundColor(R.id.llWrapcontent, Color.parseColor("#EAF0FD"));
                                break;
                            case 1:
                                holder.setTextColor(R.id.tvtitle, Color.parseColor("#33bc9d"));
                                holder.setBackgroundColor(R.id.llWrapcontent, Color.parseColor("#eaf8f5"));
                                break;
                            case 4:
                                holder.setTextColor(R.id.tvtitle, Color.parseColor("#9a9a9a"));
                                holder.setBackgroundColor(R.id.llWrapcontent, Color.parseColor("#f4f4f4"));
                                break;
                        }
                    }
                })
                .addItemViewDelegate(new ItemViewDelegate<VisitItem>() {
                    @Override
                    public int getItemViewLayoutId() {
                        return R.layout.item_affair_customer;
                    }

                    @Override
                    public boolean isForViewType(VisitItem item, int position) {
                        return item instanceof VisitListItem.Rows;
                    }

                    @Override
                    public void convert(ViewHolder holder, VisitItem visitItem, int position) {
                        VisitListItem.Rows rowData = (VisitListItem.Rows) visitItem;
                        CheckBox btnCheckbox = holder.getView(R.id.btnCheckbox);
                        // Views are recycled, so the checkbox is reset from the row's own
                        // isChecked flag each time, not from whatever it showed before.
                        btnCheckbox.setChecked(rowData.isChecked);
                        // State 4 items cannot be selected: their click listener is cleared
                        // here, and they hide the checkbox further down.
                        if (rowData.mState != 4) {
                            holder.setVisible(R.id.tvInvalidContent, false);
                            btnCheckbox.setVisibility(View.VISIBLE);
                            holder.getConvertView().setOnClickListener(v -> {
                                // Toggles the box, then mirrors the new state into the row and the
                                // presenter's selection.
                                btnCheckbox.setChecked(!rowData.isChecked);
                                if (btnCheckbox.isChecked()) {
                                    rowData.isChecked = true;
                                    getPresenter().huiFangIds.add(rowData.mHuiFangManageID);
                                    // A remind time is stored only for rows with mIsReminded == 0,
                                    // so huiFangTime can hold fewer entries than huiFangIds.
                                    if (rowData.mIsReminded == 0)
                                        getPresenter().huiFangTime.put(rowData.mHuiFangManageID, rowData.mRemindTime);
                                } else {
                                    rowData.isChecked = false;
                                    // Integer.valueOf makes the call use remove(Object), which
                                    // removes the id value; a plain int would call remove(int) and
                                    // remove by list position.
                                    if (getPresenter().huiFangIds.contains(rowData.mHuiFangManageID))
                                        getPresenter().huiFangIds.remove(Integer.valueOf(rowData.mHuiFangManageID));
                                    if (getPresenter().huiFangTime.containsKey(rowData.mHuiFangManageID))
                                        getPresenter().huiFangTime.remove(Integer.valueOf(rowData.mHuiFangManageID));
                                }
                                // Updating the label also sets the button's enabled state through
                                // the text-change subscription in setListener.
                                btnRegistAffair.setText(new StringBuffer("登记回访(").append(getPresenter().huiFangIds.size()).append(")").toString());
                            });
                        } else {
                            holder.getConvertView().setOnClickListener(null);
                        }
                        holder.setText(R.id.tvRemark, new StringBuffer("【").append(rowData.mTypeName).append("】").append(rowData.mRemark).toString());
                        String overDueTime;
                        // Shows only the text before the first space (the date part) when
                        // mOverdueTime has a time part, and the whole string when it has none.
                        if (rowData.mOverdueTime.indexOf(" ") == -1) {
                            overDueTime = rowData.mOverdueTime;
                        } else {
                            overDueTime = rowData.mOverdueTime.substring(0, rowData.mOverdueTime.indexOf(" "));
                        }
                        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date2 = null;
                        try {
                            // The full value is parsed as "yyyy-MM-dd HH:mm:ss". If parsing fails,
                            // the exception is printed and tvOverDueTime keeps its earlier text.
                            date2 = format2.parse(rowData.mOverdueTime);
                            // Only status 0 adds the day count from now until the overdue date,
                            // which TimeUtils.differentDays works out.
                            if (rowData.mState == 0)
                                holder.setText(R.id.tvOverDueTime, "逾期时间:" + overDueTime + "|" + TimeUtils.differentDays(new Date(), date2) + "天后");
                            else
                                holder.setText(R.id.tvOverDueTime, "逾期时间:" + overDueTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (rowData.mState == 4) {
                            holder.setVisible(R.id.btnCheckbox, false);
                            holder.setVisible(R.id.tvInvalidContent, true);
                            // Invalid rows show their remark, closing operator (empty if null) and
                            // close time, joined by "|".
                            holder.setText(R.id.tvInvalidContent, new StringBuffer(rowData.mInvalidRemark).append("|").append("操作人:").append(rowData.mCloseOperator == null ? "" : rowData.mCloseOperator)
                                    .append("|").append("失效时间:").append(rowData.mCloseTime).toString());
                        }
                        RecyclerView rvRecord = holder.getView(R.id.rvRecord);
                        // Each row with records gets its own vertical list of visit records.
                        // Nested scrolling is off so the inner list doesn't scroll apart from the
                        // outer one; rows without records hide it.
                        if (rowData.mRecordList != null && rowData.mRecordList.size() > 0) {
                            LinearLayoutManager manager = new LinearLayoutManager(getContext());
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            rvRecord.setLayoutManager(manager);
                            rvRecord.setVisibility(View.VISIBLE);
                            rvRecord.setNestedScrollingEnabled(false);
                            rvRecord.setAdapter(new CommonAdapter<VisitListItem.RecordInfo>(getContext(), R.layout.item_affair_detail_record, rowData.mRecordList) {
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
                    }
                });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_LOAD_MORE;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }


    /**
     * Clears the selection and label before reloading with the new type value, since the ids
     * picked under the old filter may not appear in the new list.
     */
    public void updateAllData(int mValue) {
        getPresenter().huiFangIds.clear();
        getPresenter().huiFangTime.clear();
        btnRegistAffair.setText("登记回访(0)");
        getPresenter().setMtypeValue(mValue);
        requestRefreshData(true);
    }

    /**
     * Same reset as the int version, but it changes the overdue date window; setSelectedDate works
     * out the bounds before the reload asks for data.
     */
    public void updateAllData(AffairListActivity.LimitDate limitDate) {
        getPresenter().huiFangIds.clear();
        getPresenter().huiFangTime.clear();
        btnRegistAffair.setText("登记回访(0)");
        getPresenter().setSelectedDate(limitDate);
        requestRefreshData(true);
    }
}
