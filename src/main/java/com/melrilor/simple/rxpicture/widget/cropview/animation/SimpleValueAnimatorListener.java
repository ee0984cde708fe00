/*
 * Callbacks for an animation's start, for each update with a float value, and for its finish.
 */
package com.melrilor.simple.rxpicture.widget.cropview.animation;

public interface SimpleValueAnimatorListener {

    void onAnimationStarted();

    void onAnimationUpdated(float scale);

    void onAnimationFinished();
}
