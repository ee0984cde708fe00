/*
 * Shows the release notes for the running app version. The title joins the app name with
 * AppContext.VERSION_NAME. initData asks the presenter to start its request, and the result comes
 * back through showVerInfo, which falls back to a placeholder when there is nothing to show.
 */
package com.hg.housekeeper.module.ui.personal;

import android.text.TextUtils;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.VerExplain;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.AppContext;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PersonalVerExplainPresenter.class)
public class PersonalVerExplainActivity extends BaseActivity<PersonalVerExplainPresenter> {


    private TextView tvVerExplain;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(getString(R.string.app_name) + AppContext.VERSION_NAME + "版本");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ver_explain;
    }

    @Override
    protected void initView() {
        tvVerExplain = (TextView) findViewById(R.id.tvVerExplain);
    }

    @Override
    protected void initData() {
        // Starts the request registered in the presenter's onCreate; no text is shown until
        // showVerInfo is called.
        getPresenter().requestData();
    }

    @Override
    protected void setListener() {

    }

    public void showVerInfo(VerExplain data) {
        // A null result or empty mAppInfo shows the 暂无说明 placeholder instead of leaving the view
        // blank.
        if (data != null
                && !TextUtils.isEmpty(data.mAppInfo)) {
            tvVerExplain.setText(data.mAppInfo);
        } else {
            tvVerExplain.setText("暂无说明");
        }
    }
}
