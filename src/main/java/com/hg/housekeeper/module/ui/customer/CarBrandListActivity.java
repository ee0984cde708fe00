/*
 * Shows all car brands as an alphabetical list with sticky letter headers and a side letter index,
 * as the first step of a brand, series and model picker. On start it shows a loading page and asks
 * the presenter for brands. The presenter calls showListItems on success and showLoadingRetry
 * otherwise. showListItems sorts the list off the main thread and records where each initial
 * starts in mHeaderList, then builds the adapter, header decoration and index bar from that map.
 * Tapping a brand opens the series screen, and a RESULT_OK from any screen launched here also
 * closes this one.
 */
package com.hg.housekeeper.module.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CarBrand;
import com.hg.housekeeper.module.widge.FloatingBarItemDecoration;
import com.hg.housekeeper.module.widge.wheel.IndexBar;
import com.zt.baseapp.module.base.AbstractListView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(CarBrandListPresenter.class)
public class CarBrandListActivity extends BaseActivity<CarBrandListPresenter> implements AbstractListView<CarBrand> {
    private RecyclerView mRecyclerView;
    private IndexBar indexBar;
    /**
     * The letter popup shown while the index bar is touched, and its content view below. Both are
     * created on first use and then reused.
     */
    private PopupWindow mOperationInfoDialog;
    private View mLetterHintView;
    /**
     * Maps the adapter position of the first brand in each initial group to that initial.
     * Insertion order is ascending position, so the values are the letters in list order.
     */
    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();
    private LinearLayoutManager mLayoutManager;
    private LoadingAndRetryManager mLoadingAndRetryManager;

    private RelativeLayout rlContent;

    @Override
    protected void initTitleBar(final TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(ImageTitleBar.class)
                .setTitle(R.string.customer_title_brand)
                .setRightImage(R.drawable.ic_car_search)
                .setOnRightClickListener(v -> LaunchUtil.launchActivity(CarBrandListActivity.this, CustomerCarSearchActivity.class, null, 1));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_list;
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rvCar);
        indexBar = (IndexBar) findViewById(R.id.share_add_contact_sidebar);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Wraps rlContent so it can be swapped between loading, retry, empty and content states.
        // Retry shows loading again and restarts the same brand request that initData starts.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(rlContent, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                showLoadingPage();
                getPresenter().start(CarBrandListPresenter.REQUEST_CAR_BRAND_LIST);
            }
        });
    }

    @Override
    protected void initData() {
        showLoadingPage();
        getPresenter().start(CarBrandListPresenter.REQUEST_CAR_BRAND_LIST);
    }

    @Override
    protected void setListener() {
        indexBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                showLetterHintDialog(s);
                // Scans the headers in position order and scrolls the first one whose letter
                // equals the touched one, case-sensitively, to the top. A letter that has no
                // brands leaves the list where it is.
                Set<Integer> integers = mHeaderList.keySet();
                for (int position : integers) {
                    if (mHeaderList.get(position).equals(s)) {
                        mLayoutManager.scrollToPositionWithOffset(position, 0);
                        break;
                    }
                }
            }

            @Override
            public void onTouchingStart(String s) {
                showLetterHintDialog(s);
            }

            @Override
            public void onTouchingEnd(String s) {
                hideLetterHintDialog();
            }
        });
    }

    private void showLetterHintDialog(String hint) {
        // Created once; later calls only change the text.
        if (mOperationInfoDialog == null) {
            mLetterHintView = getLayoutInflater().inflate(R.layout.dialog_letter_hint, null);
            mOperationInfoDialog = new PopupWindow(mLetterHintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mOperationInfoDialog.setOutsideTouchable(true);
        }
        ((TextView) mLetterHintView.findViewById(R.id.dialog_letter_hint_textview)).setText(hint);
        // Showing is posted to the decor view so it runs after the current message, when the
        // window can hold a popup. It is centered over the content view.
        getWindow().getDecorView().post(() -> mOperationInfoDialog.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0));
    }

    private void hideLetterHintDialog() {
        // Assumes showLetterHintDialog has already created the popup.
        mOperationInfoDialog.dismiss();
    }

    @Override
    public void showLoadMoreState(int state, final String msg) {
    }

    @Override
    public void showListItems(final boolean isPull, final List<CarBrand> data) {
        // An empty list is filtered out, so nothing downstream runs and the current loading state
        // stays on screen.
        Observable.just(data)
                .filter(carBrands -> carBrands.size() != 0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(carBrands -> {
                    // Sorts the caller's list in place with CarBrand's own ordering, on an io
                    // thread. The grouping below needs equal initials to be adjacent, and the
                    // adapter later receives this same list.
                    Collections.sort(data, (lhs, rhs) -> lhs.compareTo(rhs));
                    mHeaderList.clear();
                    // Example: sorted initials A, A, B, C, C give {0: A, 2: B, 3: C}. The first
                    // item always opens a group, and each later item opens one only when its
                    // initial differs from the previous one, ignoring case.
                    mHeaderList.put(0, data.get(0).getInitial());
                    for (int i = 1; i < data.size(); i++) {
                        if (!data.get(i - 1).getInitial().equalsIgnoreCase(data.get(i).getInitial())) {
                            mHeaderList.put(i, data.get(i).getInitial());
                        }
                    }
                    // The value is unused; the subscriber only needs the signal that the map step
                    // has finished.
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Back on the main thread, each row shows the brand text and opens the series
                    // list for that brand with request code 1.
                    mRecyclerView.setAdapter(new CommonAdapter<CarBrand>(CarBrandListActivity.this, R.layout.item_text_car, data) {
                        @Override
                        protected void convert(ViewHolder holder, final CarBrand item, int position) {
                            holder.setText(R.id.tvTitle, item.text);
                            holder.setOnClickListener(R.id.tvTitle, v -> {
                                LaunchUtil.launchActivity(CarBrandListActivity.this, CarSeriesListActivity.class, CarSeriesListActivity.buildBundle(item),
                                        1);
                            });
                        }
                    });
                    mRecyclerView.addItemDecoration(new FloatingBarItemDecoration(CarBrandListActivity.this, mHeaderList));
                    // The index lists only letters that have brands, in list order.
                    indexBar.setNavigators(new ArrayList<>(mHeaderList.values()));
                    // Switches from the loading page to the list only after the adapter and
                    // headers are in place.
                    showLoadingContent();
                });

    }

    @Override
    public void showLoadingPage() {
        // The null checks cover calls made before initView has created the manager.
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingPage();
        }
    }

    @Override
    public void showLoadingRetry(int errorCode, String errorMsg) {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingRetry(errorCode, "");
        }
    }

    @Override
    public void showLoadingContent() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingContent();
        }
    }

    @Override
    public void showLoadingEmpty() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingEmpty();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from any screen started here closes this one as well, so the picker stack
        // unwinds back to its caller.
        if (resultCode == Activity.RESULT_OK) {
            CarBrandListActivity.this.finish();
        }
    }
}
