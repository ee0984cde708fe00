/*
 * Static helpers that each ITitleBar kind calls from initTitleView, each reading one
 * TitleBarBuilder. A field at its sentinel (-1 background, or 0 for colours, padding and image)
 * leaves the layout's own value untouched.
 */
package com.zt.baseapp.module.titlebar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** The parts every title bar kind shares: background, left (back) button and title. */
final class TitleViews {

    private TitleViews() {
    }

    static void bindBackground(Activity activity, ViewGroup titleContainer, TitleBarBuilder build) {
        // -1 marks the background as unset, so 0 is not used as the sentinel here; the colour
        // resource is resolved through ContextCompat.
        if (build.background != -1) {
            titleContainer.setBackgroundColor(ContextCompat.getColor(activity, build.background));
        }
    }

    static void bindTitle(Activity activity, TextView tvTitle, TitleBarBuilder build) {
        tvTitle.setText(build.title);
        if (build.titleColor != 0) {
            tvTitle.setTextColor(ContextCompat.getColor(activity, build.titleColor));
        }
        // One value pads both sides and clears the top and bottom padding: 24 gives (24, 0, 24,
        // 0).
        if (build.paddingLeftRight != 0) {
            tvTitle.setPadding(build.paddingLeftRight, 0, build.paddingLeftRight, 0);
        }
        tvTitle.setOnClickListener(v -> {
            // centerVisible only gates the click, and it is checked when the click happens; the
            // title text is set whatever its value.
            if (build.centerVisible == View.VISIBLE && build.onCenterClickListener != null) {
                build.onCenterClickListener.onClick(v);
            }
        });
    }

    /** Without a listener the left button finishes the activity; the default arrow takes the title colour. */
    static void bindLeft(Activity activity, ImageView ivLeft, TextView tvTitle, TitleBarBuilder build) {
        ivLeft.setVisibility(build.leftVisible);
        if (build.leftImageRes != 0) {
            ivLeft.setImageResource(build.leftImageRes);
        } else {
            // This reads the colour bindTitle may have just set. With titleColor 0 the arrow takes
            // the layout's title colour instead.
            ivLeft.setColorFilter(tvTitle.getCurrentTextColor());
        }
        ivLeft.setOnClickListener(v -> {
            if (build.onLeftClickListener != null) {
                build.onLeftClickListener.onClick(v);
            } else {
                // Finishes the activity passed to initTitleView, the one the bar was built for.
                activity.finish();
            }
        });
    }
}
