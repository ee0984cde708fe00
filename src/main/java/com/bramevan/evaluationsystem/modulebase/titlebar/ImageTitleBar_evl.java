/*
 * Fills a title bar layout from the settings in a TitleBarBuilder. initTitleView looks up the
 * views, then applies visibility, colours, padding, text, images and click handlers. The handlers
 * read the builder's fields when a click happens, so they see the values it holds at that moment.
 */
package com.bramevan.evaluationsystem.modulebase.titlebar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.zt.baseapp.module.titlebar.ITitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;


public class ImageTitleBar_evl implements ITitleBar {

    private TextView tvTitle, tvRightText;
    private ViewGroup rlToolbar;
    private ImageView ivLeft, ivRight, ivTitleRight;

    @Override
    public int getTitleLayout() {
        return R.layout.titlebar_image_evl;
    }

    @Override
    public void initTitleView(Activity activity, ViewGroup view, TitleBarBuilder titleBarBuild) {
        ivTitleRight = (ImageView) view.findViewById(R.id.ivTitleRight);
        ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        rlToolbar = (ViewGroup) view.findViewById(R.id.rlToolbar);
        ivRight = (ImageView) view.findViewById(R.id.ivRight);
        tvRightText = (TextView) view.findViewById(R.id.tvRightText);

        ivLeft.setVisibility(titleBarBuild.leftVisible);
        // A background of -1 means no colour was chosen, so the layout's own background stays.
        if (titleBarBuild.background != -1) {
            rlToolbar.setBackgroundColor(ContextCompat.getColor(activity, titleBarBuild.background));
        }
        // The left handler returns early unless the left icon is set to VISIBLE. Without a custom
        // listener it finishes the activity and acts as a back button.
        ivLeft.setOnClickListener(v -> {
            if (titleBarBuild.leftVisible != View.VISIBLE) {
                return;
            }

            if (titleBarBuild.onLeftClickListener == null) {
                if (activity != null) {
                    activity.finish();
                }
            } else {
                titleBarBuild.onLeftClickListener.onClick(v);
            }
        });

        tvTitle.setOnClickListener(v -> {
            if (titleBarBuild.centerVisible != View.VISIBLE) {
                return;
            }
            if (titleBarBuild.onCenterClickListener != null) {
                titleBarBuild.onCenterClickListener.onClick(v);
            }
        });

        // A zero colour or zero padding counts as unset and leaves the layout's values in place.
        if (titleBarBuild.titleColor != 0) {
            tvTitle.setTextColor(ContextCompat.getColor(activity, titleBarBuild.titleColor));
        }
        if (titleBarBuild.paddingLeftRight != 0) {
            // The same padding goes on both sides, with no vertical padding.
            tvTitle.setPadding(titleBarBuild.paddingLeftRight, 0, titleBarBuild.paddingLeftRight, 0);
        }
        tvTitle.setText(titleBarBuild.title);
        tvRightText.setText(titleBarBuild.rightString);
        tvRightText.setOnClickListener(v -> {
            if (titleBarBuild.onRightTextClickListener != null) {
                titleBarBuild.onRightTextClickListener.onClick(v);
            }
        });
        // Zero image resources leave the layout's default images in place.
        if (titleBarBuild.leftImageRes != 0) {
            ivLeft.setImageResource(titleBarBuild.leftImageRes);
        }
        if (titleBarBuild.rightTitleImage != 0) {
            ivTitleRight.setImageResource(titleBarBuild.rightTitleImage);
        }
        // The right icon's visibility always comes from the builder, but it only gets a click
        // handler when a right image resource is given.
        ivRight.setVisibility(titleBarBuild.rightVisible);
        if (titleBarBuild.rightImageRes != 0) {
            ivRight.setImageResource(titleBarBuild.rightImageRes);
            ivRight.setOnClickListener(v -> {
                if (titleBarBuild.onRightClickListener != null) {
                    titleBarBuild.onRightClickListener.onClick(v);
                }
            });
        }


    }
}
