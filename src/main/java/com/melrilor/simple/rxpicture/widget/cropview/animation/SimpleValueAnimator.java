/*
 * Contract for an animation that starts with a duration, can be cancelled or queried, and reports
 * to listeners.
 */
package com.melrilor.simple.rxpicture.widget.cropview.animation;

public interface SimpleValueAnimator {

    void startAnimation(long duration);

    void cancelAnimation();

    void addAnimatorListener(SimpleValueAnimatorListener listener);

    boolean isAnimationStarted();
}
