/*
 * Lists employees for multi-selection and returns the ones picked. The caller builds the bundle
 * with an EmployeeType and the ids already chosen, and getExtra hands both to the presenter. The
 * presenter loads the list and emits the positions of preselected employees on its PublishSubject,
 * and setListener subscribes to it to check those rows in the adapter. Each row toggles its check
 * when clicked. The confirm button returns the adapter's selected items as the "worker" extra with
 * RESULT_OK. Loading uses pull-down refresh only, with no paging.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Employee;
import com.hg.housekeeper.module.adapter.MultiSelectAdapter;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionEmployeePresenter.class)
public class ReceptionEmployeeActivity extends BaseListActivity<Employee, ReceptionEmployeePresenter> {


    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        // getTitle reads the type set from the extras in getExtra. If setType has not run yet, it
        // gives the title for type 0.
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(getPresenter().getTitle());
    }

    @Override
    public ViewStub getListViewStub() {
        return ((ViewStub) findViewById(R.id.listViewStub));
    }

    private MultiSelectAdapter<Employee> mMultiSelectAdapter;

    @Override
    public RecyclerView.Adapter getListAdapter(List<Employee> dataList) {
        // The adapter is kept in a field because setListener reads its selection and checks
        // preselected rows through it.
        return mMultiSelectAdapter = new MultiSelectAdapter<Employee>(this, R.layout.item_reception_employee, dataList) {

            @Override
            protected void convert(ViewHolder holder, Employee data, int position) {
                holder.setText(R.id.tvName, data.mRealName);
                holder.setText(R.id.tvGroup, data.mTeamName);
                // The checkbox state is taken from the adapter's checked positions, so each rebind
                // shows the latest toggles.
                holder.getView(R.id.ivCheckBox).setSelected(isItemChecked(position));

                // The click listener is set again on every bind. It flips the clicked position and
                // redraws the whole list so the checkbox updates.
                setOnItemClickListener((view, holder1, position1) -> {

                    setItemChecked(position1, !isItemChecked(position1));
                    ReceptionEmployeeActivity.this.getRecyclerView().getAdapter().notifyDataSetChanged();
                });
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
                // Adds a gap of 1 unit, scaled by AutoUtils, below each row so it acts as a
                // divider.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }


    // region getInstance
    private static final String KEY_SELECT_ID = "keySelectId";
    private static final String KEY_TYPE = "keyType";

    /**
     * The ids travel as a Serializable ArrayList. A null list is allowed, and the presenter
     * ignores it.
     */
    public static Bundle buildBundle(ReceptionEmployeePresenter.EmployeeType employeeType,
                                     ArrayList<Integer> selectEmpId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SELECT_ID, selectEmpId);
        bundle.putSerializable(KEY_TYPE, employeeType);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The type extra is required, because setType reads the type field of the enum it
        // receives.
        getPresenter().setType(((ReceptionEmployeePresenter.EmployeeType) getIntent().getSerializableExtra(KEY_TYPE)));
        getPresenter().setSelectEmpId((ArrayList<Integer>) getIntent().getSerializableExtra(KEY_SELECT_ID));
    }

    // endregion

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_employee;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvSure).subscribe(aVoid -> {
            // The adapter's currently checked Employee items go back to the caller under the
            // "worker" key.
            setResult(RESULT_OK, new Intent().putExtra("worker", mMultiSelectAdapter.getSelectData()));
            finish();
        });

        // Each emitted integer is a position in the loaded list whose employee was preselected.
        // The subject completes after the first non-empty load, so later refreshes emit nothing
        // here.
        getPresenter().getPublishSubject()
                .subscribe(integer -> mMultiSelectAdapter.setItemChecked(integer, true));
    }
}
