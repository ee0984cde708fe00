/*
 * Shows the store's table-assignment list and routes each row tap either to adding an employee or
 * to checking an existing assignment. Rows whose bean is a new record open SelectEmployeeActivity
 * in add mode. Other rows call DeskDistributionPresenter.chekTableAssign, which calls back
 * gotoEvaluationsConfirm or gotoUpdateEmployee depending on the returned comment count. The list
 * reloads when SelectEmployeeActivity returns RESULT_CODE for REQUEST_CODE, or when a RefreshEvent
 * arrives on the main thread. The employee presenter posts that event after each successful add,
 * update or delete.
 */
package com.bramevan.evaluationsystem.module.deskdistribution;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sxu.shadowdrawable.ShadowDrawable;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.data.event.RefreshEvent;
import com.bramevan.evaluationsystem.model.DeskDistrBean;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.bramevan.evaluationsystem.modulebase.base.EnumLoadMethod;
import com.bramevan.evaluationsystem.modulebase.titlebar.ImageTitleBar_evl;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(DeskDistributionPresenter.class)
public class DeskDistributionActivity extends BaseListActivity_evl<DeskDistrBean, DeskDistributionPresenter> {

    /**
     * Shared by both SelectEmployeeActivity launches so that onActivityResult can recognise their
     * results.
     */
    private static final int REQUEST_CODE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_desk_distribution;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(ImageTitleBar_evl.class).setTitle("桌位分配")
                .setBackground(R.color.Color_ff6910)
                .setOnLeftClickListener(o -> finish());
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
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<DeskDistrBean> dataList) {
        return new CommonAdapter<DeskDistrBean>(this, R.layout.item_desk_distribution, dataList) {
            @Override
            protected void convert(ViewHolder holder, DeskDistrBean deskDistrBean, int position) {
                CheckBox cb = (CheckBox) holder.getView(R.id.checkBox1);
                // The listener is cleared before setChecked because a recycled holder still
                // carries the previous row's lambda; without this, binding would write this row's
                // state into the old row's bean.
                cb.setOnCheckedChangeListener(null);
                cb.setChecked(deskDistrBean.isChecked());
                // Checked state is stored in the bean, so it survives scrolling and rebinding of
                // the row.
                cb.setOnCheckedChangeListener((buttonView, isChecked) -> deskDistrBean.setChecked(isChecked));
                TextView tvEmpName = (TextView) holder.getView(R.id.tvEmpName);
                TextView tvTableName = (TextView) holder.getView(R.id.tvTableName);
                tvTableName.setText(deskDistrBean.getTableName());
                // Applies a white card background with a shadow to the row wrapper each time a row
                // is bound.
                ShadowDrawable.setShadowDrawable(holder.getView(R.id.llWrapContent), Color.parseColor("#ffffff"), 8,
                        Color.parseColor("#16000000"), 10, 0, 2);
                // A new-record row has no employee yet, so it shows placeholder text and opens the
                // picker in add mode (flag 2) for this table. An assigned row shows the employee
                // name and goes through the server check first.
                if (deskDistrBean.isNewRecord()) {
                    tvEmpName.setSelected(false);
                    tvEmpName.setText("请选择");
                    ClickView(holder.getView(R.id.llContainer)).subscribe(o -> {
                        LaunchUtil.launchActivity(DeskDistributionActivity.this, SelectEmployeeActivity.class,
                                SelectEmployeeActivity.buildBundle(2, deskDistrBean.getTableId()), REQUEST_CODE);
                    });
                } else {
                    // Selected true marks an assigned name, in contrast to the false used for
                    // placeholder rows above.
                    tvEmpName.setSelected(true);
                    tvEmpName.setText(deskDistrBean.getsName());
                    ClickView(holder.getView(R.id.llContainer)).subscribe(o -> getPresenter().chekTableAssign(deskDistrBean));
                }

            }
        };
    }

    /**
     * Called by EventBus on the main thread; requestRefreshData(true) reloads the list after
     * SelectEmplolyeePresenter posts a RefreshEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent refreshEvent) {
        requestRefreshData(true);
    }

    /**
     * Used by the presenter when the table already has comments. The confirmation screen is
     * started without a request code, so finishing it does not reach onActivityResult.
     */
    public void gotoEvaluationsConfirm(DeskDistrBean deskDistrBean, int commentNum) {
        LaunchUtil.launchActivity(this, EvaluationsConfirmActivity.class,
                EvaluationsConfirmActivity.buildBundle(deskDistrBean, commentNum));
    }

    //删除，或者修改
    public void gotoUpdateEmployee(String id, Integer tableId, Integer sid) {
        // Opens the picker in edit mode (flag 3) with the assignment id and the current employee
        // sid, so that screen can mark the current employee and offer deletion.
        LaunchUtil.launchActivity(this, SelectEmployeeActivity.class,
                SelectEmployeeActivity.buildBundle(3, tableId, id, sid), REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result code under REQUEST_CODE triggers a reload here; the picker's
        // successful actions also post RefreshEvent, which refresh handles.
        if (REQUEST_CODE == requestCode && SelectEmployeeActivity.RESULT_CODE == resultCode) {
            requestRefreshData(true);
        }
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ALL;
    }
}
