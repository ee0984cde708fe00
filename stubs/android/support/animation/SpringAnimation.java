// Stand-in for support-dynamic-animation (android.support.animation): moves a view property to a
// final position under a damped spring.
package android.support.animation;

import android.view.View;

public final class SpringAnimation extends DynamicAnimation {

    /** Integration step; small enough to stay stable for stiff springs. */
    private static final float STEP_SECONDS = 0.001f;
    /** At rest when closer than this (pixels) and slower than REST_VELOCITY (pixels per second). */
    private static final float REST_DISTANCE = 0.5f;
    private static final float REST_VELOCITY = 5f;

    private final SpringForce mSpring = new SpringForce();

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        super(view, property);
        mSpring.setFinalPosition(finalPosition);
    }

    public SpringForce getSpring() {
        return mSpring;
    }

    @Override
    boolean updateValue(float seconds) {
        float left = seconds;
        while (left > 0) {
            float h = Math.min(STEP_SECONDS, left);
            mVelocity += mSpring.acceleration(mValue, mVelocity) * h;
            mValue += mVelocity * h;
            left -= h;
        }
        if (Math.abs(mValue - mSpring.getFinalPosition()) < REST_DISTANCE
                && Math.abs(mVelocity) < REST_VELOCITY) {
            mValue = mSpring.getFinalPosition();
            mVelocity = 0f;
            return true;
        }
        return false;
    }
}
