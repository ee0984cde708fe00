package com.zt.baseapp.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for bottom panels (the chat's function/emoji/voice panel, the selection bar)
 * and the turn of the "+" button.
 */
public final class AnimUtil {

    /**
     * Shared by the slides and the turn, in milliseconds.
     */
    private static final long DURATION = 250L;

    private AnimUtil() {
    }

    /**
     * Puts child alone into the panel and slides the panel up into view if it was hidden; icon,
     * when given, turns by 45 degrees and stays turned.
     */
    public static void addView(ViewGroup panel, View child, View icon) {
        // The child must not be in another parent, or addView throws IllegalStateException.
        panel.removeAllViews();
        panel.addView(child);
        // An already-visible panel swaps its content without sliding again.
        if (panel.getVisibility() != View.VISIBLE) {
            displayView(true, panel);
        }
        if (icon != null) {
            // Each call turns from 0 to 45 degrees. setFillAfter keeps the icon at 45 until its
            // animation is cleared.
            icon.startAnimation(getRotateAnimation());
        }
    }

    /**
     * Slides a shown panel down out of view and empties it afterwards; icon, when given, turns
     * back. Does nothing when the panel is already hidden.
     */
    public static void removeView(ViewGroup panel, View icon) {
        if (panel.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation out = slide(false);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A panel reopened meanwhile keeps its new content.
                if (panel.getVisibility() != View.VISIBLE) {
                    panel.removeAllViews();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        panel.startAnimation(out);
        // Hidden at once, so onAnimationEnd sees GONE unless the panel was shown again before the
        // slide ended.
        panel.setVisibility(View.GONE);
        if (icon != null) {
            // Clearing drops the kept 45-degree turn, so the icon snaps back without animating.
            icon.clearAnimation();
        }
    }

    /** Slides the view up into sight (show) or down out of sight (hide); null views are ignored. */
    public static void displayView(boolean show, View view) {
        if (view == null) {
            return;
        }
        // Cancels a running slide, so the new one starts from its own start point.
        view.clearAnimation();
        view.startAnimation(slide(show));
        // Visibility changes at once. The slide only moves where the view is drawn.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** A 45-degree turn about the view's centre that stays applied after it ends. */
    public static Animation getRotateAnimation() {
        // Pivots at 0.5 of the view's own width and height, which is its centre.
        RotateAnimation rotate = new RotateAnimation(0f, 45f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(DURATION);
        rotate.setFillAfter(true);
        return rotate;
    }

    private static Animation slide(boolean in) {
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, in ? 1f : 0f, Animation.RELATIVE_TO_SELF, in ? 0f : 1f);
        slide.setDuration(DURATION);
        return slide;
    }
}
