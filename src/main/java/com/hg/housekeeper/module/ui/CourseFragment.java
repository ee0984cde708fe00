/*
 * Course menu screen. It shows a loading page, asks CoursePresenter for the video menu, and on
 * success fills a top image and a RecyclerView of menus. Pull-to-refresh and the retry button both
 * request the menu again. The presenter calls showMenu or showErrorPage back on the main thread.
 * data is the list given to the adapter, and showMenu clears and refills it in place.
 */
package com.hg.housekeeper.module.ui;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.VideoMenuInfo;
import com.hg.housekeeper.module.adapter.CourseMenuAdapter;
import com.hg.housekeeper.module.ui.course.CourseSearchActivity;
import com.hg.housekeeper.module.widge.header.ChatHeader;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.UiUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CoursePresenter.class)
public class CourseFragment extends BaseFragment<CoursePresenter> {

    private NestedScrollView scrollView;
    private RelativeLayout rlStatusBar;
    private ImageView ivSearch;
    private ImageView imgTop;
    private RecyclerView recyclerView;

    private PtrFrameLayout ptrLayout;

    private LoadingAndRetryManager mLoadingAndRetryManager;

    private List<VideoMenuInfo.VideoMenu> data = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initView() {
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        rlStatusBar = (RelativeLayout) findViewById(R.id.rlStatusBar);
        // Sizes the status bar spacer to the device's real status bar height; the cast requires
        // the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight(getContext());
        rlStatusBar.setLayoutParams(layoutParams);

        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        imgTop = (ImageView) findViewById(R.id.imgTop);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the list moves with the surrounding NestedScrollView instead
        // of scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);

        ptrLayout = (PtrFrameLayout) findViewById(R.id.ptrLayout);

        // The header is set as the refresh header and also registered as a UI handler, so it
        // receives pull and refresh state changes.
        final ChatHeader chatHeader = new ChatHeader(getContext());
        ptrLayout.setHeaderView(chatHeader);
        ptrLayout.addPtrUIHandler(chatHeader);

        ptrLayout.setEnabled(true);

        // Loading, retry and empty pages are shown over ptrLayout. Retry first shows the loading
        // page again, then re-requests the menu.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(ptrLayout, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().getMenu();
            }
        });
    }

    @Override
    protected void initData() {
        mLoadingAndRetryManager.showLoadingPage();
        // The adapter gets the data list that showMenu later clears, refills and reports as
        // changed.
        recyclerView.setAdapter(new CourseMenuAdapter(getContext(), data));
        getPresenter().getMenu();
    }

    @Override
    protected void setListener() {
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().getMenu();
            }
        });
        // 搜索
        ClickView(R.id.ivSearch).subscribe(aVoid -> LaunchUtil.launchActivity(getContext(), CourseSearchActivity.class));
    }

    public void showMenu(VideoMenuInfo videoMenuInfo) {
        // Stops the refresh animation only when this result came from a pull. A first load or a
        // retry just swaps the loading page for the content.
        if (ptrLayout.isRefreshing()) {
            ptrLayout.refreshComplete();
        }
        mLoadingAndRetryManager.showLoadingContent();
        UiUtil.setImage(imgTop, videoMenuInfo.mImage);
        // Cleared and refilled in place rather than reassigned, since data is the list handed to
        // the adapter.
        data.clear();
        data.addAll(videoMenuInfo.menulist);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Code 1000 shows the empty page. Any other code shows the retry page with that code and
        // message.
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }
}
