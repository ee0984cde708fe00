/*
 * Screen for searching tutorial videos within one group. It reads the group id and title from its
 * launch extras. While the search box is empty it shows a tag cloud of past keywords, and once a
 * keyword is entered it shows grouped results. Typing sends a debounced temporary keyword to
 * TutorialSearchPresenter and refreshes the list, while pressing Enter or picking a history tag
 * uses a keyword that the presenter saves or looks up. Each result group holds its own nested list
 * of videos. Tapping a video either opens a player with a URL built from the video id and the
 * presenter's mOpenId, or shows a dialog when the group is not available.
 */
package com.hg.housekeeper.module.ui.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.onlynight.taglayout.library.TagLayout;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.VideoMenuMode;
import com.hg.housekeeper.module.adapter.TagAdapter;
import com.hg.housekeeper.module.dialog.RemindDialogIos;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.hg.housekeeper.module.ui.video.FullScreenVideoActivity;
import com.hg.housekeeper.module.ui.video.MuduActivity;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.StringFormatUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;

/***
 * 教程搜索
 */
@RequiresPresenter(TutorialSearchPresenter.class)
public class TutorialSearchActivity extends BaseListActivity<VideoMenuMode, TutorialSearchPresenter> {
    /**
     * Extra keys shared by buildBundle and getExtra; both must use the same keys or the group id
     * and title will not arrive.
     */
    private static final String KEY_FATHER_ID = "key_groupId";
    private static final String KEY_TITLE = "key_title";

    private EditText etSearch;
    private TagLayout tagLayout;
    private RelativeLayout rlSearch;
    private TagAdapter mTagAdapter;
    /**
     * Format string taking two %s values, the video id first and the presenter's mOpenId second,
     * to build the address handed to the video screens.
     */
    private String videoPreStr = "http://videos.example/Salon/videoManage/m/AppCar.html?id=%s&openid=%s";
    private String mTitle = "";

    /**
     * Builds the launch extras that getExtra reads back when this screen starts.
     */
    public static Bundle buildBundle(String groupId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FATHER_ID, groupId);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    @Override
    public void getExtra() {
        // A missing extra comes back as null, and the group id is passed straight to the
        // presenter, replacing its default of "0".
        String fatherId = getIntent().getStringExtra(KEY_FATHER_ID);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        getPresenter().setFatherId(fatherId);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitleColor(R.color.black)
                .setTitle("搜索");
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VideoMenuMode> dataList) {
        // Each outer item is one group whose mChildren are the matching videos; the presenter has
        // already dropped groups without children before they reach this adapter.
        return new CommonAdapter<VideoMenuMode>(this, R.layout.item_course_searchinfo, dataList) {
            @Override
            protected void convert(ViewHolder holder, VideoMenuMode menu, int position) {
                holder.setText(R.id.tvSearchLabel, menu.mName);
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                // A new layout manager and inner adapter are created on every bind, because a
                // recycled holder may have shown another group. Nested scrolling is turned off so
                // the inner list does not scroll on its own inside the outer list.
                recyclerView.setLayoutManager(new LinearLayoutManager(TutorialSearchActivity.this));
                recyclerView.setNestedScrollingEnabled(false);
                CommonAdapter<VideoMenuMode.ViewMode> commonAdapter = new CommonAdapter<VideoMenuMode.ViewMode>(TutorialSearchActivity.this, R.layout.itemcourse_search, menu.mChildren) {
                    @Override
                    protected void convert(ViewHolder holder, final VideoMenuMode.ViewMode item, int position) {
                        ImageView ivLeft = (ImageView) holder.getView(R.id.ivLeft);
                        // Images are cached on disk in both source and transformed forms, fitted,
                        // and given rounded corners whose radius scales with screen width; the
                        // default image covers both loading and failure.
                        Glide.with(TutorialSearchActivity.this).load(item.mPicUrl)
                                .placeholder(R.drawable.defaut_image).error(R.drawable.defaut_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)//两级缓存
                                .fitCenter()
                                .bitmapTransform(new RoundedCornersTransformation(TutorialSearchActivity.this, AutoUtils.getPercentWidthSize(14), 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivLeft);
                        holder.setText(R.id.tvTitle, item.mName);
                        holder.setText(R.id.tvContent, item.mInfo);
                        holder.getConvertView().setOnClickListener(v -> {
                            // Only groups with mIsShow equal to 1 open a video. mSourceType 0
                            // opens MuduActivity; any other value opens FullScreenVideoActivity,
                            // passing true only when it is 2. The URL uses whatever mOpenId the
                            // permission request has stored at tap time.
                            if (menu.mIsShow == 1) {
                                if (item.mSourceType == 0) {
                                    LaunchUtil.launchActivity(TutorialSearchActivity.this, MuduActivity.class, MuduActivity.buildBundle(String.format(videoPreStr, item.mID, getPresenter().mOpenId)));
                                } else {
                                    LaunchUtil.launchActivity(TutorialSearchActivity.this, FullScreenVideoActivity.class, FullScreenVideoActivity.buildBundle(String.format(videoPreStr, item.mID, getPresenter().mOpenId), item.mSourceType == 2));
                                }
                            } else {
                                // Otherwise a dialog explains that the group cannot be entered,
                                // and fillColor is given the group name as the part of the message
                                // to color.
                                SpannableStringBuilder stringBuilder = StringFormatUtil.fillColor(TutorialSearchActivity.this,
                                        "您所在的端口没有购买" + menu.mName + ",无法进入。请联系您的客服购买相应功能模块",
                                        menu.mName, R.color.dodgerblue);
                                RemindDialogIos.show(TutorialSearchActivity.this, new BaseDialog.DialogContent(null, "关闭")
                                        .setTitle("无法进入").setContent(stringBuilder.toString()));
                            }
                        });
                    }
                };
                recyclerView.setAdapter(commonAdapter);
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial_search;
    }

    @Override
    protected void initView() {
        etSearch = (EditText) findViewById(R.id.etSearch);
        tagLayout = (TagLayout) findViewById(R.id.tagLayout);
        rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
        // The keyboard opens at once so the user can type without tapping the box first.
        KeyboardUtils.showSoftInput(this, etSearch);
    }

    @Override
    protected void initData() {
        // The adapter receives the presenter's mHistoryKeys list itself; the presenter refills
        // that list in place, and refreshLocalHistory only notifies the adapter.
        mTagAdapter = new TagAdapter(getPresenter().mHistoryKeys);
        tagLayout.setAdapter(mTagAdapter);
        // Loads the saved keywords, then fetches the user permissions that supply mOpenId for
        // video URLs.
        getPresenter().showLocalHistory();
        getPresenter().start(TutorialSearchPresenter.REQUEST_PERMISSION);
    }

    /**
     * Called by the presenter after mHistoryKeys has been refilled.
     */
    public void refreshLocalHistory() {
        mTagAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        // skip(1) drops the value the box emits on subscription, and debounce waits for 300 ms
        // without typing. A blank box brings back the history panel. Otherwise the trimmed text
        // becomes a temporary keyword, not saved to history, and the list refreshes.
        RxTextView.textChanges(etSearch)
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (TextUtils.isEmpty(charSequence.toString().trim())) {
                        ShowSearchView(true);
                    } else {
                        ShowSearchView(false);
                        getPresenter().setTempKeyword(charSequence.toString().trim());
                        requestRefreshData(true);
                    }
                });
        // Picking a tag searches by that history entry, copies its keyword into the box, and hides
        // both the history panel and the keyboard.
        tagLayout.setOnTagItemSelectedListener(new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean isSelected, int position, List<Integer> selectPositions) {
                getPresenter().searchInHistoryByIndex(position);
                etSearch.setText(getPresenter().getmKeyword());
                ShowSearchView(false);
                KeyboardUtils.hideSoftInput(TutorialSearchActivity.this);
            }

            @Override
            public void onCanNotSelectMore(boolean isSelected, int position, List<Integer> selectPositions) {

            }
        });
        // Enter runs a search whose keyword is saved to history; returning false leaves the key to
        // the EditText's own handling.
        etSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                searchCustomer(etSearch.getText().toString());
                KeyboardUtils.hideSoftInput(TutorialSearchActivity.this, etSearch);
            }
            return false;
        });
        // Touching an empty box brings back the history panel; returning false lets the EditText
        // still take focus and place the cursor.
        etSearch.setOnTouchListener((v, event) -> {
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                ShowSearchView(true);
            }
            return false;
        });
        // Clearing deletes every stored keyword and then reloads the tag list, which is now empty.
        ClickView(R.id.tvClearRecord).subscribe(aVoid -> getPresenter().clearSearchHistory());
    }

    /**
     * rlSearch is visible while history is being browsed and gone while results are shown. Each
     * time it is shown, history is reloaded from storage so newly saved keywords appear.
     */
    private void ShowSearchView(boolean isShow) {
        rlSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            getPresenter().showLocalHistory();
        }
    }

    /**
     * Unlike the typing path, this goes through setKeyword, which stores a non-empty keyword in
     * history before the refresh.
     */
    private void searchCustomer(String keyword) {
        String s = keyword.trim();
        ShowSearchView(false);
        getPresenter().setKeyword(s);
        requestRefreshData(true);
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // NONE is returned here; the searches set up in setListener make the refresh requests.
        return EnumLoadMethod.NONE;
    }
}
