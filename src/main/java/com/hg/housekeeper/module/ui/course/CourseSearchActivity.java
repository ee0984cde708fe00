/*
 * Shows a course search screen with a text box, a panel of past keywords drawn as tags, and a list
 * of matching videos loaded by CourseSearchPresenter. Typing searches after a 300 ms pause using a
 * temporary keyword. Pressing Enter searches and stores the keyword in history. Tapping a tag
 * reruns a stored keyword. The tag adapter is bound to the presenter's own mHistoryKeys list,
 * which the presenter refills and then asks this activity to redraw through refreshLocalHistory.
 * Tapping a result opens one of two video screens with a URL built from the video id and the
 * openid fetched at start, or shows a notice when the item is not available.
 */
package com.hg.housekeeper.module.ui.course;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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

//搜索课程
@RequiresPresenter(CourseSearchPresenter.class)
public class CourseSearchActivity extends BaseListActivity<VideoMenuMode.ViewMode, CourseSearchPresenter> {
    /**
     * Keyword input. Its text decides both the search keyword and whether the history panel is
     * shown.
     */
    private EditText etSearch;

    /**
     * Draws the stored keywords as tags. Selecting one reruns that search.
     */
    private TagLayout tagLayout;
    /**
     * Wraps the presenter's mHistoryKeys list object itself, so refills done in the presenter
     * appear here once notifyDataSetChanged is called.
     */
    private TagAdapter mTagAdapter;

    /**
     * Player page URL template. The first %s takes the video id and the second takes the openid
     * held by the presenter.
     */
    private String videoPreStr = "http://video.example/Salon/videoManage/m/AppCar.html?id=%s&openid=%s";
    /**
     * History panel. It is visible while the box is empty and hidden while results are shown.
     */
    private RelativeLayout rlSearch;

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black).setBackground(R.color.white)
                .setTitleColor(R.color.black)
                .setTitle(R.string.title_search);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VideoMenuMode.ViewMode> dataList) {
        // Binds one video per row in the shared item layout, with a thumbnail, a title and an info
        // line.
        return new CommonAdapter<VideoMenuMode.ViewMode>(this, R.layout.itemcourse_search, dataList) {
            @Override
            protected void convert(ViewHolder holder, VideoMenuMode.ViewMode item, int position) {
                ImageView ivLeft = holder.getView(R.id.ivLeft);
                // The corner radius is 14 design units scaled to the screen width by AutoUtils,
                // with a margin of 0. The same default image serves as placeholder and error
                // image.
                Glide.with(CourseSearchActivity.this).load(item.mPicUrl)
                        .placeholder(R.drawable.defaut_image)
                        .error(R.drawable.defaut_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .bitmapTransform(new RoundedCornersTransformation(CourseSearchActivity.this, AutoUtils.getPercentWidthSize(14), 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivLeft);

                holder.setText(R.id.tvTitle, item.mName);
                holder.setText(R.id.tvContent, item.mInfo);

                holder.getConvertView().setOnClickListener(v -> {
                    // Items with mIsShow equal to 1 can be played. Any other value leads to the
                    // notice dialog instead.
                    if (item.mIsShow == 1) {
                        //普通视频和直播视频
                        if (item.mSourceType == 0) {
                            // Source type 0 opens MuduActivity. Any other type opens
                            // FullScreenVideoActivity, whose flag is true only for type 2. Both
                            // get the same URL built from item.mID and the presenter's mOpenId.
                            LaunchUtil.launchActivity(CourseSearchActivity.this, MuduActivity.class,
                                    MuduActivity.buildBundle(String.format(videoPreStr, item.mID, getPresenter().mOpenId)));
                        } else {
                            LaunchUtil.launchActivity(CourseSearchActivity.this, FullScreenVideoActivity.class,
                                    FullScreenVideoActivity.buildBundle(
                                            String.format(videoPreStr, item.mID, getPresenter().mOpenId),
                                            item.mSourceType == 2));
                        }
                    } else {
                        // Builds a message naming the module in item.mTypeName, which fillColor
                        // colors. The dialog receives its plain string form under the title 无法进入.
                        SpannableStringBuilder stringBuilder = StringFormatUtil.fillColor(CourseSearchActivity.this,
                                "您所在的端口没有购买" + item.mTypeName + ",无法进入。请联系您的客服购买相应功能模块",
                                item.mTypeName, R.color.dodgerblue);
                        RemindDialogIos.show(CourseSearchActivity.this,
                                new BaseDialog.DialogContent(null, "关闭")
                                        .setTitle("无法进入")
                                        .setContent(stringBuilder.toString()));
                    }
                });
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_search;
    }

    @Override
    protected void initView() {
        etSearch = (EditText) findViewById(R.id.etSearch);
        tagLayout = (TagLayout) findViewById(R.id.tagLayout);
        rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
    }

    @Override
    protected void initData() {
        // The adapter must get the presenter's list before the history load runs, because that
        // load refills the same list in place. The permission request then fills mOpenId for the
        // video URLs.
        mTagAdapter = new TagAdapter(getPresenter().mHistoryKeys);
        tagLayout.setAdapter(mTagAdapter);
        getPresenter().showLocalHistory();
        getPresenter().start(CourseSearchPresenter.REQUEST_PERMISSION);
    }

    @Override
    protected void setListener() {
        //输入搜索
        RxTextView.textChanges(etSearch)
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    // textChanges emits the current text on subscribe, and skip(1) drops that
                    // first value. debounce waits for 300 ms without typing and delivers on a
                    // background scheduler, so observeOn brings the result back to the main thread
                    // before views are touched. For example, typing "abc" quickly gives one search
                    // for "abc", while clearing the box reopens the history panel.
                    if (TextUtils.isEmpty(charSequence.toString().trim())) {
                        ShowSearchView(true);
                    } else {
                        ShowSearchView(false);
                        // A temporary keyword searches without being written to history. Only the
                        // Enter path through searchCustomer stores keywords.
                        getPresenter().setTempKeyword(charSequence.toString().trim());
                        requestRefreshData(true);
                    }
                });

        tagLayout.setOnTagItemSelectedListener(new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean isSelect, int position, List<Integer> selectList) {
                // The presenter takes the keyword at this tag position and reloads the list.
                // setText then fills the box, and that change also passes through the debounced
                // text listener above.
                getPresenter().searchInHistoryByIndex(position);
                etSearch.setText(getPresenter().getKeyword());
                ShowSearchView(false);
                KeyboardUtils.hideSoftInput(CourseSearchActivity.this);
            }

            @Override
            public void onCanNotSelectMore(boolean isSelect, int position, List<Integer> selectList) {
            }
        });

        etSearch.setOnKeyListener((view, i, keyEvent) -> {
            // Enter runs a search with the box's text, then hides the keyboard.
            if (keyEvent.KEYCODE_ENTER == i) {
                searchCustomer(etSearch.getText().toString());
                KeyboardUtils.hideSoftInput(CourseSearchActivity.this, etSearch);
            }
            // Returning false lets the EditText still process the key.
            return false;
        });
        etSearch.setOnTouchListener((view, motionEvent) -> {
            // Touching an empty box reopens the history panel. Returning false keeps the normal
            // focus and cursor handling.
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                ShowSearchView(true);
            }
            return false;
        });

        // Deletes every stored keyword. The presenter then reloads the now empty history.
        ClickView(R.id.tvClearRecord).subscribe(aVoid -> {
            getPresenter().clearSearchHistory();
        });
    }


    /**
     * 展示搜索面板
     */
    private void ShowSearchView(boolean isShow) {
        // Showing the panel also reloads the history from the database, so keywords saved since
        // the last load appear.
        rlSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            getPresenter().showLocalHistory();
        }
    }

    private void searchCustomer(String keyword) {
        // The keyword is trimmed before it is stored and searched, so "  oil " becomes "oil". An
        // empty result still sets the keyword and refreshes, but nothing is added to history.
        String constraint = keyword.trim();
        ShowSearchView(false);
        getPresenter().setKeyword(constraint);
        requestRefreshData(true);
    }

    /**
     * Called by the presenter after it has refilled mHistoryKeys, so the tag layout redraws from
     * the shared list.
     */
    public void refreshLocalHistory() {
        mTagAdapter.notifyDataSetChanged();
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }
}
