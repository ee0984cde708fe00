/*
 * Lists the maintenance projects for a customer's car with multi-select and indicators for
 * remaining distance and remaining time, then submits the chosen projects. Selection is stored in
 * two places: the adapter's own checked state and the presenter's BillDescribe list keyed by
 * maintenance id. isItemChecked treats a row as checked if either one says so. The confirm button
 * proceeds only when at least one project is selected; it then shows a loading dialog and asks the
 * presenter to save. Tapping a row outside its check icon opens that project's history.
 */
package com.hg.housekeeper.module.ui.reception;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.BillDescribe;
import com.hg.housekeeper.data.model.MaintainRecordProject;
import com.hg.housekeeper.module.adapter.MultiSelectAdapter;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionMaintainProjectPresenter.class)
public class ReceptionMaintainProjectFragment extends BaseListFragment<MaintainRecordProject, ReceptionMaintainProjectPresenter>
{
    /**
     * Kept from getListAdapter so the confirm filter can read the current selection.
     */
    private MultiSelectAdapter<MaintainRecordProject> mAdapter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_reception_maintainproject;
    }

    @Override
    protected void initView()
    {
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void setListener()
    {
        ClickView(R.id.tvSure).filter(aVoid ->
        {
            // With nothing selected, a toast asks the user to pick a project and the filter drops
            // the click, so no save starts.
            if (mAdapter.getSelectData().size() == 0)
            {
                ToastUtil.showToast("请选择保养项目！");
            }
            return mAdapter.getSelectData().size() != 0;
        }).subscribe(aVoid ->
        {
            // The dialog is shown before the save call so that it is visible while the request
            // runs.
            showLoadingDialog();
            getPresenter().saveMaintain();
        });
    }

    @Override
    public void getExtra()
    {
        int customerId = getArguments().getInt("customerId", 0);
        int curMileage = getArguments().getInt("curMileage", 0);
        int carModelId = getArguments().getInt("carModelId", 0);
        // onlyShowRemind is read with a default of 0 and, like the other arguments, is only
        // forwarded to the presenter.
        int onlyShowRemind = getArguments().getInt("onlyShowRemind", 0);

        getPresenter().setCustomerId(customerId);
        getPresenter().setCurMileage(curMileage);
        getPresenter().setCarModelId(carModelId);
        getPresenter().setOnlyShowRemind(onlyShowRemind);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads the list each time the fragment resumes, for example after returning from a
        // project's history screen.
        requestRefreshData(false);
    }

    /**
     * The argument keys must match those read in getExtra.
     */
    public static ReceptionMaintainProjectFragment newInstance(int customerId, int curMileage, int carModelId, int onlyShowRemind)
    {
        ReceptionMaintainProjectFragment fragment = new ReceptionMaintainProjectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("curMileage", curMileage);
        bundle.putInt("carModelId", carModelId);
        bundle.putInt("onlyShowRemind", onlyShowRemind);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected EnumLoadMethod getLoadMethod()
    {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<MaintainRecordProject> dataList) {
        return mAdapter = new MultiSelectAdapter<MaintainRecordProject>(getContext(), R.layout.item_maintain_project, dataList) {
            @Override
            protected void convert(ViewHolder holder, MaintainRecordProject data, int position) {

                // The row's selected state drives its checked look and is computed through the
                // overridden isItemChecked below.
                holder.getConvertView().setSelected(isItemChecked(position));
                holder.setOnClickListener(R.id.ivCheck, view ->
                {
                    // The icon toggles the current combined state. The whole data set is then
                    // notified so that every row rebinds with the new selection.
                    setItemChecked(position, !isItemChecked(position));
                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });
                // A tap anywhere else on the row opens the history for that one project, passing
                // its id, name and count.
                holder.getConvertView().setOnClickListener(view -> LaunchUtil.launchActivity(getContext(), ReceptionMaintainProjectHistoryActivity.class,
                        ReceptionMaintainProjectHistoryActivity.buildBundle(getPresenter().getCustomerId(), getPresenter().getCarModelId(), data.mProjectID,
                                data.mProjectName, data.mCount)));
                holder.setText(R.id.tvTitle, data.mProjectName);
                // With no last time, both the date and the bracketed mileage are left out.
                // Otherwise the date is reformatted to yyyy-MM-dd and followed by the last mileage
                // in brackets with km.
                holder.setText(R.id.tvLastTime, "上次保养:"
                        + (TextUtils.isEmpty(data.mLastTime)
                        ? "" : TimeUtils.millis2String(TimeUtils.string2Millis(data.mLastTime), "yyyy-MM-dd")) + (TextUtils.isEmpty(data.mLastTime)
                        ? "" : "(" + data.mLastMileage + "km)"));
                holder.setText(R.id.tvCycle, "保养周期:" + data.mCycle);
                holder.setText(R.id.tvCount, "已保养" + data.mCount + "次");

                // Progress is the remaining share of the cycle as a percentage: 1500 km left of a
                // 5000 km cycle gives (1500 / 5000) * 100 = 30. A zero cycle or zero remainder
                // leaves progress at 0, which also avoids dividing by zero.
                int progress = 0;
                int mileage = data.mNextMileageInterval;
                if (data.mMileageCycle != 0 && mileage != 0)
                    progress = (int) (((double) mileage / data.mMileageCycle) * 100);

                TextView tvSurplusMileage = holder.getView(R.id.tvSurplusMileage);
                // Overdue values are negative, and the label clamps them to 0; for example, -200
                // shows 0KM.
                tvSurplusMileage.setText("剩余" + (mileage < 0 ? 0 : mileage) + "KM");
                // At or below the remind threshold the text and icon turn orange. The bar below
                // uses the exact opposite test for blue, so all three switch together.
                tvSurplusMileage.setTextColor(ContextCompat.getColor(getContext(), mileage <= data.mRemindMileage ? R.color.Color_FF6607 : R.color.TextColor_333336));
                tvSurplusMileage.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),
                        mileage <= data.mRemindMileage ? R.drawable.ic_maintain_hint_mileage_orange : R.drawable.ic_maintain_hint_mileage), null, null, null);
                ProgressBar pbSurplusMileage = holder.getView(R.id.pbSurplusMileage);
                pbSurplusMileage.setProgress(progress);
                pbSurplusMileage.setProgressDrawable(ContextCompat.getDrawable(getContext(),
                        mileage > data.mRemindMileage ? R.drawable.progress_blue : R.drawable.progress_orange));
                // recycled rows may have been hidden before, so visibility is set both ways
                pbSurplusMileage.setVisibility(progress == 0 ? View.GONE : View.VISIBLE);

                // The same calculation applies to days: 45 days left of a 180-day cycle gives 25.
                int progress1 = 0;
                int day = data.mDayInterval;
                if (data.mDayCycle != 0 && day != 0)
                    progress1 = (int) (((double) day / data.mDayCycle) * 100);

                TextView tvSurplusDay = holder.getView(R.id.tvSurplusDay);
                tvSurplusDay.setText("剩余" + (day < 0 ? 0 : day) + "天");
                tvSurplusDay.setTextColor(ContextCompat.getColor(getContext(), day <= data.mRemindDay ? R.color.Color_FF6607 : R.color.TextColor_333336));
                tvSurplusDay.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),
                        day <= data.mRemindDay ? R.drawable.ic_maintain_hint_time_orange : R.drawable.ic_maintain_hint_time), null, null, null);
                ProgressBar pbSurplusDay = holder.getView(R.id.pbSurplusDay);
                pbSurplusDay.setProgress(progress1);
                pbSurplusDay.setProgressDrawable(ContextCompat.getDrawable(getContext(),
                        day > data.mRemindDay ? R.drawable.progress_blue : R.drawable.progress_orange));
                pbSurplusDay.setVisibility(progress1 == 0 ? View.GONE : View.VISIBLE);
            }

            // A row counts as checked if the adapter marked it or if any BillDescribe in the
            // presenter has the row's project id. Entries held by the presenter therefore show as
            // checked even when the adapter has no flag for that position.
            @Override
            public boolean isItemChecked(int position)
            {
                List<BillDescribe> billDescribes = getPresenter().getBillDescribes();
                boolean isSelect = false;
                String maintainId = mDatas.get(position).mProjectID;
                for (BillDescribe billDescribe : billDescribes)
                {
                    if (maintainId.equals(billDescribe.mMaintenanceID))
                    {
                        isSelect = true;
                        break;
                    }
                }
                return super.isItemChecked(position) || isSelect;
            }

            @Override
            public void setItemChecked(int position, boolean check)
            {
                // The adapter's own flag is updated first, then the presenter list is kept in step
                // with it.
                super.setItemChecked(position, check);

                if (check)
                {
                    MaintainRecordProject project = mDatas.get(position);

                    // A new entry is appended with the project name as content and the project id
                    // as maintenance id; the add does not look for an existing entry.
                    BillDescribe billDescribe = new BillDescribe();
                    billDescribe.mContent = project.mProjectName;
                    billDescribe.mMaintenanceID = project.mProjectID;
                    getPresenter().getBillDescribes().add(billDescribe);
                }
                else
                {
                    String maintainId = mDatas.get(position).mProjectID;
                    List<BillDescribe> billDescribes = getPresenter().getBillDescribes();
                    for (BillDescribe billDescribe : billDescribes)
                    {
                        if (maintainId.equals(billDescribe.mMaintenanceID))
                        {
                            // Only the first entry with a matching id is removed. The loop breaks
                            // at once because continuing a for-each over a list just modified
                            // could throw ConcurrentModificationException.
                            getPresenter().getBillDescribes().remove(billDescribe);
                            break;
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView)
    {
        recyclerView.addItemDecoration(new android.support.v7.widget.RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, android.support.v7.widget.RecyclerView parent, android.support.v7.widget.RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Each row gets a bottom gap of 28 scaled units.
                outRect.bottom = AutoUtils.getPercentHeightSize(28);
            }
        });
    }
}
