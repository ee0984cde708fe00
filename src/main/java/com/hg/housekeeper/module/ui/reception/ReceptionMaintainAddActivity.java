/*
 * A form screen for adding a maintenance record. The caller passes customer and car-model ids, and
 * the user picks a date, enters the mileage and toggles maintenance projects in a three-column
 * grid. Each input goes to the presenter as soon as it changes: the date as yyyy-MM-dd text, the
 * mileage as an int and the projects as comma-joined ids. The confirm button calls the presenter's
 * save, and the presenter supplies the project list back through setProjectAdapter.
 */
package com.hg.housekeeper.module.ui.reception;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.MaintainProject;
import com.hg.housekeeper.module.adapter.MultiSelectAdapter;
import com.hg.housekeeper.module.ui.BaseSoftActivity;
import com.hg.housekeeper.module.widge.GridSpacingItemDecoration;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionMaintainAddPresenter.class)
public class ReceptionMaintainAddActivity extends BaseSoftActivity<ReceptionMaintainAddPresenter> {

    // region getInstance

    public static Bundle buildBundle(int customerId, int carModelId) {
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("carModelId", carModelId);
        return bundle;
    }

    @Override
    public void getExtra() {
        // Each id falls back to 0 when its extra is absent.
        int customerId = getIntent().getIntExtra("customerId", 0);
        int carModelId = getIntent().getIntExtra("carModelId", 0);

        getPresenter().setCustomerId(customerId);
        getPresenter().setCarModelId(carModelId);
    }

    // endregion

    private RecyclerView rvChoice;
    private TextView tvTime;
    private EditText edtMileage;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitle("添加保养记录")
                .setTitleColor(R.color.black);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_maintain_add;
    }

    @Override
    protected void initView() {
        rvChoice = ((RecyclerView) findViewById(R.id.rvChoice));
        tvTime = ((TextView) findViewById(R.id.tvTime));
        edtMileage = ((EditText) findViewById(R.id.edtMileage));

        // Uses three columns, and the spacing decoration is given the same span count of 3 with a
        // gap of 28 units scaled by AutoUtils.
        rvChoice.setLayoutManager(new GridLayoutManager(this, 3));
        rvChoice.addItemDecoration(new GridSpacingItemDecoration(
                3, AutoUtils.getPercentWidthSize(28), false));
    }

    @Override
    protected void initData() {
        // The label starts from the presenter's stored time and is overwritten when a date is
        // picked.
        tvTime.setText(getPresenter().getMaintainTime());

    }


    @Override
    protected void setListener() {
        ClickView(tvTime)
                .subscribe(aVoid -> TimePickerDialogBuild.create(this)
                        .setOnTimeSelectListener(time -> {
                            // The picker returns millis and only the date is kept, so the
                            // presenter and the label both get the same yyyy-MM-dd string.
                            String yyyyMMDD = TimeUtils.millis2String(time, "yyyy-MM-dd");
                            getPresenter().setMaintainTime(yyyyMMDD);
                            tvTime.setText(yyyyMMDD);
                        })
                        .buildDatePicker()
                        .show());

        ClickView(R.id.tvSure)
                .subscribe(aVoid -> getPresenter().save());
        // RxBinding's textChanges also emits the current text on subscribe, so the mileage is set
        // once at start, as 0 for an empty field.
        RxTextView.textChanges(edtMileage)
                .subscribe(charSequence -> {
                    int mileage = 0;
                    try {
                        // Empty text, non-numeric text or a number beyond int range leaves the
                        // mileage at 0.
                        mileage = Integer.parseInt(charSequence.toString());
                    } catch (Exception e) {
                    }

                    getPresenter().setMileage(mileage);
                });
    }


    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }

    public void setProjectAdapter(List<MaintainProject> data) {
        // A new adapter is built on each call, so the checked projects reset whenever a new list
        // is supplied.
        rvChoice.setAdapter(new MultiSelectAdapter<MaintainProject>(this, R.layout.item_maintain_byx, data) {
            @Override
            protected void convert(ViewHolder holder, MaintainProject data, int position) {
                // The selected state of the whole cell drives how it looks when checked.
                holder.getConvertView().setSelected(isItemChecked(position));
                holder.setText(R.id.tvTitle, data.mProjectName);
                // Each click rebuilds the id string from the full current selection. For example,
                // checked ids 4 and 7 give "4,7", and unchecking everything sends an empty string.
                setOnItemClickListener((view, holder1, position1) -> {
                    setItemChecked(position1, !isItemChecked(position1));
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < getSelectData().size(); i++) {
                        builder.append(getSelectData().get(i).mID);
                        if (i != getSelectData().size() - 1) {
                            builder.append(",");
                        }
                    }
                    getPresenter().setProjectId(builder.toString());
                    // Redraws every cell so each one's selected state matches after the toggle.
                    notifyDataSetChanged();
                });
            }
        });
    }


}
