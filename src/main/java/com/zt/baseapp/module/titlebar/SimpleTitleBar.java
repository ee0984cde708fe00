/*
 * Fills the simple title bar layout from a TitleBarBuilder. The shared background, title and back
 * button are bound through TitleViews, then the right text button is filled. BaseTitleBar builds
 * it with its no-argument constructor.
 */
package com.zt.baseapp.module.titlebar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.baseapp.R;

/**
 * Title bar with a back button, a centred title and a text button on the right (id tvRight), which
 * calls the right-click listener.
 */
public class SimpleTitleBar implements ITitleBar {

    /**
     * Returns a new instance, ready for TitleBarBuilder.config(ITitleBar), which keeps only its
     * class.
     */
    public static SimpleTitleBar newInstance() {
        return new SimpleTitleBar();
    }

    @Override
    public int getTitleLayout() {
        return R.layout.titlebar_simple;
    }

    @Override
    public void initTitleView(Activity activity, ViewGroup titleContainer, TitleBarBuilder build) {
        TextView tvTitle = (TextView) titleContainer.findViewById(R.id.tvTitle);
        TextView tvRight = (TextView) titleContainer.findViewById(R.id.tvRight);
        TitleViews.bindBackground(activity, titleContainer, build);
        // The title must be bound before the left button, because bindLeft tints the default arrow
        // with the title's current text colour.
        TitleViews.bindTitle(activity, tvTitle, build);
        TitleViews.bindLeft(activity, (ImageView) titleContainer.findViewById(R.id.ivLeft), tvTitle, build);

        tvRight.setText(build.rightString);
        if (build.rightColor != 0) {
            tvRight.setTextColor(ContextCompat.getColor(activity, build.rightColor));
        }
        // The listener is read from the builder on each click, so one set after this call still
        // applies; with none the click does nothing.
        tvRight.setOnClickListener(v -> {
            if (build.onRightClickListener != null) {
                build.onRightClickListener.onClick(v);
            }
        });
    }
}
