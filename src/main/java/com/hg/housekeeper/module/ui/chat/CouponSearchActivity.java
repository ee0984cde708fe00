/*
 * Lets the user pick a coupon from a list and returns it to the caller with result code 597 and
 * the extra "coupon_data". The "isSearch" extra, true by default, picks the mode. In search mode
 * the search bar and history panel show, typed text is debounced into a temporary keyword, and
 * Enter saves the keyword through the presenter. In chooser mode the title bar's search icon opens
 * a second copy of this activity with no extras, so that copy runs in search mode. A pick made
 * there is forwarded through onActivityResult, closing both screens.
 */
package com.hg.housekeeper.module.ui.chat;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.github.onlynight.taglayout.library.TagLayout;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CouponDetail;
import com.hg.housekeeper.module.adapter.TagAdapter;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.StringFormatUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 积客券搜索
 */

@RequiresPresenter(CouponSearchPresenter.class)
public class CouponSearchActivity extends BaseListActivity<CouponDetail.CouponItem, CouponSearchPresenter> {

    private EditText etSearch;
    private TagLayout tagLayout;
    private TagAdapter mTagAdapter;
    private RelativeLayout rlSearch;
    private RelativeLayout rltop;
    /**
     * Read in getExtra and used by initTitleBar and initView to pick the mode.
     */
    private boolean mIsSearch;

    /**
     * Request code for the nested search copy. onActivityResult checks it together with result
     * code 597.
     */
    private static final int COUPON_ID_REQUEST = 3;


    public static Bundle buildBundle(boolean isSearch) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", isSearch);
        return bundle;
    }

    @Override
    public void getExtra() {
        // The default of true applies when no extra is given, as in the launch from the chooser's
        // search icon.
        mIsSearch = getIntent().getBooleanExtra("isSearch", true);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        if (mIsSearch) {
            titleBarBuild.config(SimpleTitleBar.class).setLeftImage(R.drawable.ic_back_black)
                    .setBackground(R.color.white)
                    .setTitleColor(R.color.black)
                    .setTitle(R.string.title_search);
        } else {
            // Chooser mode gets an image title bar. Its right icon starts this activity for a
            // result with a null bundle.
            titleBarBuild.config(ImageTitleBar.class)
                    .setTitleColor(R.color.black)
                    .setLeftImage(R.drawable.ic_back_black)
                    .setBackground(R.color.white)
                    .setTitle("选择积客券")
                    .setOnRightClickListener(v -> LaunchUtil.launchActivity(this, CouponSearchActivity.class, null, COUPON_ID_REQUEST))
                    .setRightImage(R.drawable.ic_coupon_search);
        }
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CouponDetail.CouponItem> dataList) {
        return new CommonAdapter<CouponDetail.CouponItem>(this, R.layout.item_choose_coupon, dataList) {
            @Override
            protected void convert(ViewHolder holder, CouponDetail.CouponItem data, int position) {
                String startTime;
                String stopTime;
                // The part of the coupon name that matches the trimmed search text is coloured
                // dodgerblue. Other names are shown plainly.
                if (data.mCouponName.contains(etSearch.getText().toString().trim())) {
                    SpannableStringBuilder stringBuilder = StringFormatUtil.fillColor(CouponSearchActivity.this, data.mCouponName, etSearch.getText().toString().trim(), R.color.dodgerblue);
                    holder.setText(R.id.tvCouponName, stringBuilder);
                } else {
                    holder.setText(R.id.tvCouponName, data.mCouponName);
                }
                // Shows the usage count as "可使用N次" and the price with a "¥" prefix.
                holder.setText(R.id.tvCouponNum, new StringBuffer("可使用").append(data.mCouponNum).append("次").toString());
                holder.setText(R.id.tvPrice, new StringBuffer("¥").append(data.mCouponPrice).toString());
                // Validity type 1 shows a number of days. Type 2 shows the start and stop dates
                // with "-" replaced by "/", so yyyy-MM-dd reads yyyy/MM/dd. Any other type sets no
                // text here.
                if (data.mValidType == 1) {
                    holder.setText(R.id.tvValidity, new StringBuffer("有效期：").append(data.mValid).append("天").toString());
                } else if (data.mValidType == 2) {
                    startTime = data.mStartTime.replaceAll("-", "/");
                    stopTime = data.mStopTime.replaceAll("-", "/");
                    holder.setText(R.id.tvValidity, new StringBuffer("有效期：").append(startTime).append("-").append(stopTime).toString());

                }
                // Tapping anywhere on the row returns that coupon.
                holder.getConvertView().setOnClickListener(v -> {
                    returnToValue(data);
                });
            }
        };
    }

    private void returnToValue(CouponDetail.CouponItem data) {
        // Code 597 is the value callers and onActivityResult below test for. putExtra needs
        // CouponItem to be Serializable or Parcelable.
        setResult(597, new Intent().putExtra("coupon_data", data));
        finish();
    }

    public void refreshLocalHistory() {
        mTagAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_search;
    }

    @Override
    protected void initView() {
        etSearch = (EditText) findViewById(R.id.etSearch);
        tagLayout = (TagLayout) findViewById(R.id.tagLayout);
        rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
        rltop = (RelativeLayout) findViewById(R.id.rltop);
        // Chooser mode hides both the top search bar and the history panel.
        rltop.setVisibility(mIsSearch ? View.VISIBLE : View.GONE);
        rlSearch.setVisibility(mIsSearch ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        mTagAdapter = new TagAdapter(getPresenter().mHistoryKeys);
        tagLayout.setAdapter(mTagAdapter);
        getPresenter().showLocalHistory();
    }


    @Override
    protected void setListener() {
        // Unlike the conversation search, empty text is not treated specially. Clearing the box
        // hides the history and searches with an empty keyword.
        RxTextView.textChanges(etSearch).skip(1).debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    ShowSearchView(false);
                    getPresenter().setTempKeyword(charSequence.toString().trim());
                    requestRefreshData(true);
                });

        tagLayout.setOnTagItemSelectedListener(new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean isSelected, int index, List<Integer> selectedIndexes) {
                getPresenter().searchInHistoryByIndex(index);
                // After the presenter loads the tapped keyword, the box is filled with it, which
                // also fires the debounced watcher.
                etSearch.setText(getPresenter().getKeyword());
                ShowSearchView(false);
                KeyboardUtils.hideSoftInput(CouponSearchActivity.this);
            }

            @Override
            public void onCanNotSelectMore(boolean isSelected, int index, List<Integer> selectedIndexes) {
            }
        });

        etSearch.setOnKeyListener((View view, int keyCode, KeyEvent keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                searchCustomer(etSearch.getText().toString());
                KeyboardUtils.hideSoftInput(CouponSearchActivity.this, etSearch);
            }
            return false;
        });
        // Every touch reopens the history panel, whatever text is in the box.
        etSearch.setOnTouchListener((view, motionEvent) -> {
            ShowSearchView(true);
            return false;
        });
        // Clears the stored history through the presenter.
        ClickView(R.id.tvClearRecord).subscribe(aVoid -> getPresenter().clearSearchHistory());

    }


    private void ShowSearchView(boolean isShow) {
        rlSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            getPresenter().showLocalHistory();
        }
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();

        // Adds a top offset to every row. With the gray background set next, this shows as a gap
        // between coupons.
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = AutoUtils.getPercentHeightSize(43);
            }
        });
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.gray));
    }

    /**
     * Trims the text, hides history, saves the keyword and refreshes the list, in that order, so
     * the refresh uses the saved keyword.
     */
    private void searchCustomer(String keyword) {
        String s = keyword.trim();
        ShowSearchView(false);
        getPresenter().setKeyword(s);
        requestRefreshData(true);
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the nested search's chosen coupon on to this screen's caller and finishes, so one
        // pick closes both screens.
        if (requestCode == COUPON_ID_REQUEST && resultCode == 597) {
            setResult(597, data);
            finish();
        }
    }
}
