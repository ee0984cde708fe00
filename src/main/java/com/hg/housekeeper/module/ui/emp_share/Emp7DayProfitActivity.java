/*
 * Shows the daily profit ranking as a list of bars. Each row is scaled against the presenter's
 * maxValue and shows its date and formatted amount. The rows come from
 * Emp7DayListPresenter.getListData.
 */
package com.hg.housekeeper.module.ui.emp_share;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.EmpDay;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(Emp7DayListPresenter.class)
public class Emp7DayProfitActivity extends BaseListActivity<EmpDay, Emp7DayListPresenter> {
    private static final String KEY_GD_COUNT = "gdCount";

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    /**
     * 用于开启此Activity的Bundle构造
     *
     * @param gdCount 客户数量
     */
    public static Bundle buildBundle(String gdCount) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GD_COUNT, gdCount);
        return bundle;
    }

    @Override
    public void getExtra() {
        getIntent().getStringExtra(KEY_GD_COUNT);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.emp_title_7daysprofit);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List viewModes) {

        return new CommonAdapter<EmpDay>(this, R.layout.item_emp7day_ranking, viewModes) {
            @Override
            protected void convert(ViewHolder holder, EmpDay item, int position) {
                // Both bar limits are truncated to int. For example, maxValue 850.7 and an amount
                // of 425.9 draw a bar at 425 of 850, about half full.
                holder.setMax(R.id.progressBar, (int) getPresenter().maxValue);
                holder.setProgress(R.id.progressBar, (int) item.mMaoLi);
                // The search starts at index 5, so for a yyyy-MM-dd value it skips the dash at
                // index 4 and finds the one at index 7. Only the day part is then shown, followed
                // by 日. Text without a second dash is shown unchanged.
                if (item.mTime.indexOf("-", 5) != -1)
                    holder.setText(R.id.tvDate, item.mTime.substring(item.mTime.indexOf("-", 5) + 1, item.mTime.length()) + "日");
                else
                    holder.setText(R.id.tvDate, item.mTime);
                holder.setText(R.id.tvPrice, NumberUtils.priceFormat(item.mMaoLi) + "元");

            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emp7dayprofit;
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
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }
}
