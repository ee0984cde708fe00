package com.zt.baseapp.module.titlebar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.baseapp.R;

/**
 * Title bar with a back button, a centred title followed by a small image (ivTitleRight), an image
 * button on the right (ivRight, shown once a right image is set; it calls the right-click listener)
 * and a text button beside it (tvRightText, calling the right-text listener).
 */
public class ImageTitleBar implements ITitleBar {

    @Override
    public int getTitleLayout() {
        return R.layout.titlebar_image;
    }

    @Override
    public void initTitleView(Activity activity, ViewGroup titleContainer, TitleBarBuilder build) {
        // All four ids must exist in titlebar_image. A missing one fails with a
        // NullPointerException where it is first used.
        TextView tvTitle = (TextView) titleContainer.findViewById(R.id.tvTitle);
        ImageView ivTitleRight = (ImageView) titleContainer.findViewById(R.id.ivTitleRight);
        ImageView ivRight = (ImageView) titleContainer.findViewById(R.id.ivRight);
        TextView tvRightText = (TextView) titleContainer.findViewById(R.id.tvRightText);
        TitleViews.bindBackground(activity, titleContainer, build);
        TitleViews.bindTitle(activity, tvTitle, build);
        // bindLeft runs after bindTitle because the default arrow is tinted with the title's
        // current colour, which must already be set.
        TitleViews.bindLeft(activity, (ImageView) titleContainer.findViewById(R.id.ivLeft), tvTitle, build);

        if (build.rightTitleImage != 0) {
            ivTitleRight.setImageResource(build.rightTitleImage);
        }
        // Hidden unless setRightImage was called, since rightVisible starts as GONE.
        ivRight.setVisibility(build.rightVisible);
        if (build.rightImageRes != 0) {
            ivRight.setImageResource(build.rightImageRes);
        }
        // The listener is read at click time, so one set on the builder after binding still takes
        // effect.
        ivRight.setOnClickListener(v -> {
            if (build.onRightClickListener != null) {
                build.onRightClickListener.onClick(v);
            }
        });
        // A null rightString shows no text.
        tvRightText.setText(build.rightString);
        if (build.rightColor != 0) {
            tvRightText.setTextColor(ContextCompat.getColor(activity, build.rightColor));
        }
        tvRightText.setOnClickListener(v -> {
            if (build.onRightTextClickListener != null) {
                build.onRightTextClickListener.onClick(v);
            }
        });
    }
}
