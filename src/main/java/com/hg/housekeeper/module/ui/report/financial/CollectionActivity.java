/*
 * Lists receivables in a pull-down-only list with a search box and a summary line for count and
 * total amount. Typing stores the text as the presenter's keyword, while a tap on the search
 * button or the Enter key hides the keyboard and starts a refresh with that keyword. The presenter
 * loads the rows and also pushes the totals back through showStatistics.
 */
package com.hg.housekeeper.module.ui.report.financial;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Collection;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus creates and binds CollectionPresenter to this activity.
 */
@RequiresPresenter(CollectionPresenter.class)
//应收款
public class CollectionActivity extends BaseListActivity<Collection.CollectionEntity, CollectionPresenter> {
    private EditText edtSearch;
    private TextView tvSearch, tvCount, tvTotalMoney;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("应收款");
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Collection.CollectionEntity> dataList) {
        return new CommonAdapter<Collection.CollectionEntity>(this, R.layout.item_payment, dataList) {
            @Override
            protected void convert(ViewHolder holder, Collection.CollectionEntity s, int position) {
                // Row numbers start at 1, so the first row (position 0) shows "1".
                holder.setText(R.id.tvNO, Integer.toString(position + 1));
                holder.setText(R.id.tvName, s.mName);
                holder.setText(R.id.tvMoney, NumberUtils.priceFormat(s.mTotalSum));
                // The server supplies the proportion as text, and only a percent sign is appended:
                // "12.5" shows as "12.5%".
                holder.setText(R.id.tvProportion, new StringBuffer(s.mProportion).append("%").toString());
            }
        };
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a one-unit scaled gap under each row to act as a separator.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView() {
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvTotalMoney = (TextView) findViewById(R.id.tvTotalMoney);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Tapping the search row only brings up the keyboard for the field and does not load
        // anything.
        ClickView(R.id.rlSearch).subscribe(aVoid -> {
            KeyboardUtils.showSoftInput(this, edtSearch);
        });
        ClickView(tvSearch).subscribe(aVoid -> {
            KeyboardUtils.hideSoftInput(this, edtSearch);
            requestRefreshData(true);
        });
        edtSearch.setOnKeyListener((view, i, keyEvent) -> {
            // The listener returns false, so the key still reaches the field's default handling
            // after the refresh starts.
            if (i == KeyEvent.KEYCODE_ENTER) {
                KeyboardUtils.hideSoftInput(this);
                requestRefreshData(true);
            }
            return false;
        });
        // Every edit only updates the keyword, and the list changes only on the next refresh.
        RxTextView.textChanges(edtSearch).subscribe(charSequence -> {
            getPresenter().setKeyword(charSequence.toString());
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Only pull-to-refresh is offered, which fits the presenter loading the whole list in one
        // request.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * Called by the presenter with the full response, so the totals cover the whole server result,
     * not just the visible rows.
     */
    public void showStatistics(Collection collection) {
        tvCount.setText("数量:" + collection.mCount);
        tvTotalMoney.setText("总金额:￥" + NumberUtils.priceFormat(collection.mAllTotalSum));
    }
}
