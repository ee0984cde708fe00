// Stand-in for support-dynamic-animation (android.support.animation): a damped spring pulling a
// value towards its final position.
package android.support.animation;

public final class SpringForce {

    private float mStiffness = 1500f;
    private float mDampingRatio = 0.5f;
    private float mFinalPosition;

    /** Spring constant for a mass of 1; higher is faster. */
    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        mStiffness = stiffness;
        return this;
    }

    /** 1 settles without overshoot; below 1 the value bounces, above 1 it creeps. */
    public SpringForce setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        mDampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        mFinalPosition = finalPosition;
        return this;
    }

    public float getFinalPosition() {
        return mFinalPosition;
    }

    /** Acceleration at this value and velocity. */
    float acceleration(float value, float velocity) {
        float damping = 2f * mDampingRatio * (float) Math.sqrt(mStiffness);
        return -mStiffness * (value - mFinalPosition) - damping * velocity;
    }
}
