/*
 * Binds each course menu entry to its title plus a nested two-column grid of that entry's
 * mChildren. Each child cell loads a rounded picture with Glide and opens the tutorial screen when
 * tapped. Every bind builds a fresh inner adapter and layout manager, so each row's grid always
 * shows the children of the entry bound to it.
 */
package com.hg.housekeeper.module.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.VideoMenuInfo;
import com.hg.housekeeper.module.ui.course.JikeTutorialActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 课程菜单适配器
 */

public class CourseMenuAdapter extends CommonAdapter<VideoMenuInfo.VideoMenu> {

    /**
     * Kept for the inner grid adapter, its Glide loads and its click launches, all of which need a
     * Context.
     */
    private Context context;
    private List<VideoMenuInfo.VideoMenu> data;

    public CourseMenuAdapter(Context context, List<VideoMenuInfo.VideoMenu> data) {
        super(context, R.layout.item_course_menu, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(ViewHolder holder, VideoMenuInfo.VideoMenu videoMenuInfo, int position) {
        // 视频标题
        holder.setText(R.id.tvTitle, videoMenuInfo.mName);

        RecyclerView recyclerView = holder.getView(R.id.recyclerView);

        // Two columns, so the children wrap into rows of two.
        GridLayoutManager mgr = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(mgr);
        // Lets the outer list handle scrolling instead of the inner grid scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new CommonAdapter<VideoMenuInfo.VideoMenu>(context, R.layout.item_course_menuimage, videoMenuInfo.mChildren) {
            @Override
            protected void convert(ViewHolder holder, VideoMenuInfo.VideoMenu videoMenu, int position) {
                ImageView ivCourse = holder.getView(R.id.ivCourse);

                // The same image covers loading and failure, and the corner radius of 20 is scaled
                // to the screen width through AutoUtils.
                Glide.with(context).load(videoMenu.mPicUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.defaut_image)
                        .error(R.drawable.defaut_image)
                        .fitCenter()
                        .bitmapTransform(new RoundedCornersTransformation(context, AutoUtils.getPercentWidthSize(20), 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivCourse);

                // The child's numeric id is passed as a string together with its name to build the
                // tutorial screen's arguments.
                holder.setOnClickListener(R.id.ivCourse,
                        v -> LaunchUtil.launchActivity(context, JikeTutorialActivity.class,
                                JikeTutorialActivity.buildBundle(String.valueOf(videoMenu.mID), videoMenu.mName)));
            }
        });
    }
}
