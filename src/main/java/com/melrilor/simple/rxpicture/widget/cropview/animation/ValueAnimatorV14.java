/*
 * Wraps a framework ValueAnimator that runs a float from 0 to 1 with the given interpolator, and
 * passes its start, per-frame and end callbacks to one SimpleValueAnimatorListener. The
 * constructor registers the instance as both the animator's lifecycle listener and its update
 * listener. A no-op listener stands in until a real one is supplied.
 */
package com.melrilor.simple.rxpicture.widget.cropview.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * {@link SimpleValueAnimator} on the framework's ValueAnimator: reports progress from 0 to 1.
 */
public class ValueAnimatorV14 implements SimpleValueAnimator, Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

    private final ValueAnimator mAnimator;
    /**
     * No-op default, so callbacks that fire before addAnimatorListener do nothing instead of
     * dereferencing null.
     */
    private SimpleValueAnimatorListener mListener = new SimpleValueAnimatorListener() {
        @Override
        public void onAnimationStarted() {
        }

        @Override
        public void onAnimationUpdated(float scale) {
        }

        @Override
        public void onAnimationFinished() {
        }
    };

    public ValueAnimatorV14(Interpolator interpolator) {
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.addListener(this);
        mAnimator.addUpdateListener(this);
        mAnimator.setInterpolator(interpolator);
    }

    @Override
    public void startAnimation(long duration) {
        // A negative duration is never handed to setDuration, which rejects negative values; the
        // animator keeps its earlier or default duration.
        if (duration >= 0) {
            mAnimator.setDuration(duration);
        }
        mAnimator.start();
    }

    @Override
    public void cancelAnimation() {
        mAnimator.cancel();
    }

    @Override
    public void addAnimatorListener(SimpleValueAnimatorListener listener) {
        if (listener != null) {
            // Replaces rather than adds: only the last non-null listener gets callbacks, and null
            // keeps the current one.
            mListener = listener;
        }
    }

    @Override
    public boolean isAnimationStarted() {
        return mAnimator.isStarted();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mListener.onAnimationStarted();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mListener.onAnimationFinished();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // onAnimationEnd follows and reports the end.
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator runs from 0 to 1, so the animated fraction is the progress after the
        // interpolator.
        mListener.onAnimationUpdated(animation.getAnimatedFraction());
    }
}
