/*
 * Fetches the recommendation category list once, puts an extra entry with id 0 at the front, and
 * passes the full list to the fragment.
 */
package com.hg.housekeeper.module.ui.recommend;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.RecommendType;
import com.zt.baseapp.module.base.BasePresenter;

public class RecommendMainPresenter extends BasePresenter<RecommendMainFragment> {

    public static int REQUEST_TAB_LIST = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirstPro(REQUEST_TAB_LIST,
                () -> DataManager.getInstance().getRecommendType(),
                (recommendMainFragment, data) -> {
                    RecommendType rType = new RecommendType();
                    rType.mID = 0;
                    rType.mName = "全部";
                    // Inserting at index 0 makes the entry built above the first category the
                    // fragment receives, ahead of every server category.
                    data.add(0, rType);
                    recommendMainFragment.showRecommendType(data);
                });
    }
}
