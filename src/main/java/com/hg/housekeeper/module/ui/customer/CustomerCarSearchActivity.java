/*
 * Customer car search screen that lists past search keywords kept locally in the DBFlow CarHistory
 * table and opens CustomerCarResultActivity for a typed or tapped keyword. The title bar search
 * button records the keyword, reloads the history through the presenter, and starts the result
 * screen with request code 1. History rows can be deleted one by one, or all at once after a
 * confirmation dialog, and each change reloads the list. When the result screen returns RESULT_OK,
 * this screen passes RESULT_OK to its own caller and closes.
 */
package com.hg.housekeeper.module.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CarHistory;
import com.hg.housekeeper.data.model.CarHistory_Table;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.titlebar.SearchTitleBar;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CustomerCarSearchPresenter.class)
public class CustomerCarSearchActivity extends BaseListActivity<CarHistory, CustomerCarSearchPresenter> {
    public static final String KEY_WORD = "KEY_WORD";

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SearchTitleBar.class)
                .setOnRightClickListener(view -> {
                    // The search title bar keeps the typed text in the view's tag, and toString()
                    // is called on that tag directly.
                    String keyword = view.getTag().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showToast("请输入关键字搜索");
                    } else {
                        // Any existing row with the same name is deleted before the new one is
                        // saved, so a repeated search keeps only one history entry for that
                        // keyword.
                        Delete.table(CarHistory.class, CarHistory_Table.name.is(keyword));
                        CarHistory carHistory = new CarHistory();
                        carHistory.name = keyword;
                        carHistory.save();
                        // Reloads the history from the database so it includes the keyword just
                        // saved.
                        getPresenter().requestListData(true);
                        // Request code 1 links this launch to onActivityResult below. The result
                        // screen receives the presenter's getOriginKeyword() value followed by the
                        // typed keyword.
                        LaunchUtil.launchActivity(this, CustomerCarResultActivity.class, CustomerCarResultActivity.buildBundle(getPresenter().getOriginKeyword() + keyword), 1);
                    }
                });
    }

    /**
     * Builds the extras that getExtra reads. The value is stored under KEY_WORD exactly as given.
     */
    public static Bundle buildBundle(String originKeyword) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORD, originKeyword);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // getStringExtra returns null when the extra is absent, and that value goes to the
        // presenter unchanged.
        String originKeyword = getIntent().getStringExtra(KEY_WORD);
        getPresenter().setOriginKeyword(originKeyword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_carsearch;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Clearing needs confirmation: only the right-hand button deletes every CarHistory row and
        // then reloads the list, which is now empty.
        ClickView(R.id.tvClear).subscribe(aVoid -> {
            BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent("取消", "确定").setContent("是否清空搜索历史");
            RemindDialog.show(this, dialogContent).setOnDialogRightListener(() -> {
                Delete.tables(CarHistory.class);
                getPresenter().requestListData(true);
            });
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CarHistory> dataList) {
        return new CommonAdapter<CarHistory>(this, R.layout.item_car_history, dataList) {
            @Override
            protected void convert(ViewHolder holder, CarHistory data, int position) {
                holder.setText(R.id.tvName, data.name);
                // Deletes only this row's record and then reloads the list from the database.
                holder.setOnClickListener(R.id.ivDelete, view -> {
                    data.delete();
                    getPresenter().requestListData(true);
                });
                // Tapping a row runs the search again for its stored name. It uses the same
                // request code as the search button, so onActivityResult handles both launches the
                // same way.
                holder.getConvertView().setOnClickListener(view -> LaunchUtil.launchActivity(CustomerCarSearchActivity.this, CustomerCarResultActivity.class, CustomerCarResultActivity.buildBundle(getPresenter().getOriginKeyword() + data.name), 1));
            }
        };
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setStatusBarColor(R.color.white)
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is passed on. If the result screen is cancelled, this search screen stays
        // open so the user can try another keyword.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
