package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AwardDetail;
import com.module.huaxiang.ui.activitysetting.adapter.AwardListAdapter;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

/**
 * Award picker for the activity given by the "id" extra: the award setting list, where a tap
 * returns RESULT_OK with the award as the Serializable extra "data".
 */
public class AwardListActivity_hx extends AwardSettingActivity_hx {

    /**
     * Only the title changes. The "id" extra and the award loading come from
     * AwardSettingActivity_hx.
     */
    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_award_list_hx);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<AwardDetail> dataList) {
        AwardListAdapter adapter = new AwardListAdapter(this, dataList);
        adapter.setOnAwardClickListener(award -> {
            // The caller reads "data" in onActivityResult. Finishing right away makes one tap
            // return one award.
            setResult(RESULT_OK, new Intent().putExtra("data", award));
            finish();
        });
        return adapter;
    }
}
