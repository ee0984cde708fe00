/*
 * Shows a list of selectable projects filtered by one project type and returns the tapped project
 * as the hosting activity's result. The type id travels in the fragment arguments and reaches
 * PotentialProjectSelectPresenter in getExtra. Loading the list is left to BaseListFragment and
 * the presenter's getListData. Each row is bound with one of three sub-layouts, chosen by the
 * item's project type.
 */
package com.hg.housekeeper.module.ui.potential;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.PotentialProjectSelect;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PotentialProjectSelectPresenter.class)
public class PotentialProjectSelectFragment extends BaseListFragment<PotentialProjectSelect.DataEntity, PotentialProjectSelectPresenter> {

    private static final String KEY_TYPE_ID = "typeId";

    /**
     * @param typeId 要显示的项目类型，-1代表“全部”
     */
    public static PotentialProjectSelectFragment newInstance(int typeId) {
        // Keeping typeId in the arguments Bundle lets the framework restore it when it recreates
        // the fragment; a plain field would be lost.
        PotentialProjectSelectFragment fragment = new PotentialProjectSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE_ID, typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // getInt returns 0 for a missing key, which would select type 0 instead of all types.
        // newInstance always puts the key.
        int typeId = getArguments().getInt(KEY_TYPE_ID);
        getPresenter().setProjectType(typeId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_report;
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
        // The layout from getLayoutId must contain a view with id listViewStub for this cast to
        // return it.
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    /**
     * @return 获取Adapter
     */
    @Override
    public RecyclerView.Adapter getListAdapter(List<PotentialProjectSelect.DataEntity> dataList) {

        return new CommonAdapter<PotentialProjectSelect.DataEntity>(getActivity(), R.layout.item_potential_project_select, dataList) {
            @Override
            protected void convert(ViewHolder holder, PotentialProjectSelect.DataEntity data, int position) {


                // Every branch sets all three visibility flags because row views are reused. For
                // example, a row first bound to a package (type 2) and later to a part (type 1)
                // must hide layout2 again. Types 0 and 1, and any unknown type, fall to the last
                // branch, which shows the specification and code.
                if (data.mProjectType == 2) {
                    //套餐
                    holder.setVisible(R.id.layout1, false);
                    holder.setVisible(R.id.layout2, true);
                    holder.setVisible(R.id.layout3, false);

                    holder.setText(R.id.tvName2, data.mName);
                    holder.setText(R.id.tvInclude2, "包含：" + data.mIntroduce);
                    holder.setText(R.id.tvPrice2, "¥ " + NumberUtils.convert(data.mPrice));
                    holder.setText(R.id.tvType2, getTypeName(data.mProjectType));

                } else if (data.mProjectType == 3 || data.mProjectType == 4) {
                    //附加、自定义
                    holder.setVisible(R.id.layout1, false);
                    holder.setVisible(R.id.layout2, false);
                    holder.setVisible(R.id.layout3, true);

                    holder.setText(R.id.tvName3, data.mName);
                    holder.setText(R.id.tvPrice3, "¥ " + NumberUtils.convert(data.mPrice));
                    holder.setText(R.id.tvType3, getTypeName(data.mProjectType));

                } else {
                    holder.setVisible(R.id.layout1, true);
                    holder.setVisible(R.id.layout2, false);
                    holder.setVisible(R.id.layout3, false);

                    holder.setText(R.id.tvName, data.mName);
                    holder.setText(R.id.tvSpecification, "规格：" + data.mGuiGe);
                    holder.setText(R.id.tvEncoding, "编码：" + data.mNameCode);
                    holder.setText(R.id.tvPrice, "¥ " + NumberUtils.convert(data.mPrice));
                    holder.setText(R.id.tvType, getTypeName(data.mProjectType));

                }

                //点击事件
                holder.getConvertView().setOnClickListener(view -> {

                    //传值
                    Intent intent = new Intent();
                    // The ID, Name, Price and ProjectType extras make up the result handed back to
                    // the caller. The whole hosting activity finishes, not just this page.
                    intent.putExtra("ID", data.mID);
                    intent.putExtra("Name", data.mName);
                    intent.putExtra("Price", data.mPrice);
                    intent.putExtra("ProjectType", data.mProjectType);

                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                });
            }
        };
    }

    @NonNull
    private String getTypeName(int projectType) {
        String type;
        switch (projectType) {
            case 0:
                type = "服务";
                break;
            case 1:
                type = "配件";
                break;
            case 2:
                type = "套餐";
                break;
            case 3:
                type = "附加";
                break;
            case 4:
                type = "自定义";
                break;
            default:
                type = "未知";
                break;
        }
        return type;
    }
}
