/*
 * Shows a list of stores, each row with a selection mark, and hands the chosen stores back to the
 * screen that opened it. The rows and the save action share the same item objects in the
 * presenter's mDataList. Tapping a row flips that item's isSelect flag and redraws the list. Save
 * collects the flagged items and returns them as the "listData" extra with RESULT_OK. If nothing
 * is flagged, save shows a toast and the screen stays open.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.bramevan.evaluationsystem.modulebase.base.EnumLoadMethod;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(LookUpStorePresenter.class)
public class LookUpStoreActivity extends BaseListActivity_evl<ApplicationStore, LookUpStorePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_up_store;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        ClickView(R.id.ivBack).subscribe(view -> {
            finish();
        });

        // The items scanned here are the same objects the row clicks toggle, so the saved list
        // reflects every tap made since the list was loaded.
        ClickView(R.id.tvSave).subscribe(view -> {
            List<ApplicationStore> list = new ArrayList<>();
            for (ApplicationStore entity : getPresenter().mDataList) {
                if(entity.isSelect){
                    list.add(entity);
                }
            }

            // With no store flagged, the toast asks the user to pick one, and no result is set, so
            // the screen stays open.
            if(list.size() < 1){
                ToastUtil.showToast("请选择门店");
            }else {
                Intent intent = new Intent();
                // The cast works because ArrayList is Serializable. Every ApplicationStore in it
                // must be Serializable too, or the extra cannot be written.
                intent.putExtra("listData", (Serializable) list);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public ViewStub getListViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<ApplicationStore> dataList) {
        return new CommonAdapter<ApplicationStore>(this, R.layout.item_look_up_store, dataList) {
            @Override
            protected void convert(ViewHolder holder, ApplicationStore data, int position) {
                holder.setText(R.id.tvStoreName, data.mStoreName);
                // The mark is chosen from isSelect on every bind, so rebinding after a toggle is
                // enough to refresh it.
                if(data.isSelect){
                    holder.setImageResource(R.id.ivSelect, R.drawable.ic_select);

                }else {
                    holder.setImageResource(R.id.ivSelect, R.drawable.ic_not_select);
                }

                // The click flips the bound item in place. notifyDataSetChanged then rebinds every
                // row, which redraws the mark without reloading any data.
                holder.getConvertView().setOnClickListener(view -> {
                    if(data.isSelect){
                        data.isSelect = false;

                    }else {
                        data.isSelect = true;
                    }

                    getRecyclerView().getAdapter().notifyDataSetChanged();
                });
            }
        };
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }
}
