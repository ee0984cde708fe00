/*
 * Shows the tutorial screen for one course group as a list of sub-groups, each with a heading and
 * a nested list of its videos. The parent id and title come from the bundle made by buildBundle,
 * and getExtra passes the id to CourseTutorialPresenter, which loads and trims the groups. Tapping
 * a video opens a player with a URL built from the video id and the openid the presenter fetches
 * at start. If the group is not available, a notice is shown instead. Tapping the search box opens
 * TutorialSearchActivity for the same group.
 */
package com.hg.housekeeper.module.ui.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.VideoMenuMode;
import com.hg.housekeeper.module.dialog.RemindDialogIos;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.hg.housekeeper.module.ui.video.FullScreenVideoActivity;
import com.hg.housekeeper.module.ui.video.MuduActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.StringFormatUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import nucleus.factory.RequiresPresenter;

//技能教程
@RequiresPresenter(CourseTutorialPresenter.class)
public class JikeTutorialActivity extends BaseListActivity<VideoMenuMode, CourseTutorialPresenter> {
    private EditText etSearch;

    private static final String KEY_FATHER_ID = "key_groupId";
    private static final String KEY_TITLE = "key_title";

    /**
     * The keys set here are read back in getExtra. groupId becomes the presenter's fatherId.
     */
    public static Bundle buildBundle(String groupId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FATHER_ID, groupId);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    /**
     * Player page URL template. The first %s takes the video id and the second takes the openid.
     */
    private String videoPreStr = "http://video.example/Salon/videoManage/m/AppCar.html?id=%s&openid=%s";

    private String mTitle = "";

    @Override
    public void getExtra() {
        // A missing extra yields null, which is passed on to the presenter unchanged.
        String fatherId = getIntent().getStringExtra(KEY_FATHER_ID);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        getPresenter().setFatherId(fatherId);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black).setBackground(R.color.white)
                .setTitleColor(R.color.black)
                .setTitle(new StringBuffer(mTitle).toString());
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<VideoMenuMode> dataList) {
        // The outer list has one row per group, with the group name as its label and its mChildren
        // as the inner list.
        return new CommonAdapter<VideoMenuMode>(this, R.layout.item_course_searchinfo, dataList) {
            @Override
            protected void convert(ViewHolder holder, VideoMenuMode menu, int position) {
                holder.setText(R.id.tvSearchLabel, menu.mName);
                RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                // Each bind builds a new layout manager and adapter for the group's children.
                // Nested scrolling is off, so the outer list scrolls as one.
                recyclerView.setLayoutManager(new LinearLayoutManager(JikeTutorialActivity.this));
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setAdapter(new CommonAdapter<VideoMenuMode.ViewMode>(JikeTutorialActivity.this, R.layout.itemcourse_search, menu.mChildren) {
                    @Override
                    protected void convert(ViewHolder holder, VideoMenuMode.ViewMode item, int position) {
                        ImageView ivLeft = holder.getView(R.id.ivLeft);
                        Glide.with(JikeTutorialActivity.this).load(item.mPicUrl)
                                .placeholder(R.drawable.defaut_image)
                                .error(R.drawable.defaut_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()
                                .bitmapTransform(new RoundedCornersTransformation(JikeTutorialActivity.this, AutoUtils.getPercentWidthSize(14), 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivLeft);

                        holder.setText(R.id.tvTitle, item.mName);
                        holder.setText(R.id.tvContent, item.mInfo);

                        holder.getConvertView().setOnClickListener(v -> {
                            // Access is checked on the group's mIsShow, not on the video's. All
                            // videos in a group therefore lead to the same outcome.
                            if (menu.mIsShow == 1){
                                //普通视频和直播视频
                                if (item.mSourceType == 0) {
                                    LaunchUtil.launchActivity(JikeTutorialActivity.this, MuduActivity.class,
                                            MuduActivity.buildBundle(String.format(videoPreStr, item.mID, getPresenter().mOpenId)));
                                } else {
                                    LaunchUtil.launchActivity(JikeTutorialActivity.this, FullScreenVideoActivity.class,
                                            FullScreenVideoActivity.buildBundle(
                                                    String.format(videoPreStr, item.mID, getPresenter().mOpenId),
                                                    item.mSourceType == 2));
                                }
                            }else{
                                // The notice names the group through menu.mName. The dialog
                                // receives the plain string form of the colored text.
                                SpannableStringBuilder stringBuilder = StringFormatUtil.fillColor(JikeTutorialActivity.this,
                                        "您所在的端口没有购买" + menu.mName + ",无法进入。请联系您的客服购买相应功能模块",
                                        menu.mName, R.color.dodgerblue);
                                RemindDialogIos.show(JikeTutorialActivity.this,
                                        new BaseDialog.DialogContent(null, "关闭")
                                                .setTitle("无法进入")
                                                .setContent(stringBuilder.toString()));
                            }

                        });
                    }
                });
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_tutorial;
    }

    @Override
    protected void initView() {
        // The search box acts as a button here. It opens the search screen with the presenter's
        // fatherId and this screen's title instead of searching in place.
        ClickView(R.id.etSearch).subscribe(aVoid -> {
            LaunchUtil.launchActivity(JikeTutorialActivity.this, TutorialSearchActivity.class,
                    TutorialSearchActivity.buildBundle(getPresenter().getFatherId(), mTitle));
        });
    }

    @Override
    protected void initData() {
        // Only the openid request is started here, and it fills mOpenId for the video URLs.
        getPresenter().start(CourseTutorialPresenter.REQUEST_PERMISSION);
    }

    @Override
    protected void setListener() {
    }


    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }
}
