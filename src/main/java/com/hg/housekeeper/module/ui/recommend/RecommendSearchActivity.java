/*
 * Shows recommendation search results in a list that is paged by RecommendSearchPresenter. When
 * the user presses Enter in the search box, the keyboard is hidden, the trimmed text goes to the
 * presenter, the presenter leaves its placeholder mode, and the base list reloads. Each row shows
 * an image, a title and a company name, and opens a preview when tapped. Cancel closes the screen.
 */
package com.hg.housekeeper.module.ui.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Recommend;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RecommendSearchPresenter.class)
public class RecommendSearchActivity extends BaseListActivity<Recommend.RecommendEntity, RecommendSearchPresenter> {

    private EditText etSearch;

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Recommend.RecommendEntity> dataList) {
        return new CommonAdapter<Recommend.RecommendEntity>(this, R.layout.item_recommend, dataList) {
            @Override
            protected void convert(ViewHolder helper, Recommend.RecommendEntity item, int position) {
                UiUtil.setImage((ImageView) helper.getView(R.id.ivImage), item.mImgUrl);
                helper.setText(R.id.tvRecommendTitle, item.mTitle);
                helper.setText(R.id.tvCompanyName, item.mCompanyName);
                // The tap opens the preview with this row's title and mChainingPath. The item is
                // captured when the row is bound, so a recycled row opens the item it was last
                // bound to.
                helper.getConvertView().setOnClickListener(v -> RecommendPreviewActivity.actionStart(RecommendSearchActivity.this, item.mTitle, item.mChainingPath));
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_search;
    }

    @Override
    protected void initView() {
        etSearch = (EditText) findViewById(R.id.etSearch);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {
        etSearch.setOnKeyListener((view, keyCode, keyEvent) -> {

            // The listener does not check the key action, so the block runs for each Enter event
            // it receives.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                KeyboardUtils.hideSoftInput(RecommendSearchActivity.this);
                String key = etSearch.getText().toString().trim();
                getPresenter().setKeyword(key);
                ((RecommendSearchPresenter) getPresenter()).setReturn(false);
                // The keyword and setReturn(false) must reach the presenter before this refresh,
                // because getListData reads them when the page is requested. Without them the list
                // reloads as the empty placeholder.
                requestRefreshData(true);
            }
            // Returning false leaves the key event unconsumed, so the EditText still handles Enter
            // itself.
            return false;
        });

        // ClickView gives a stream of clicks on the cancel view, and each click finishes the
        // activity.
        ClickView(R.id.tvCancel).subscribe(aVoid -> finish());
    }
}
