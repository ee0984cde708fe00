// Stand-in for support-dynamic-animation (android.support.animation): drives a view property frame
// by frame on the Choreographer until the subclass says the motion has settled.
package android.support.animation;

import android.view.Choreographer;
import android.view.View;

/** Must be started and cancelled on the main thread. */
public abstract class DynamicAnimation {

    /** A float property of a view. */
    public abstract static class ViewProperty {
        public abstract float getValue(View view);

        public abstract void setValue(View view, float value);
    }

    public static final ViewProperty TRANSLATION_Y = new ViewProperty() {
        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }
    };

    /** Longest time step taken for one frame, so a stalled frame does not make a jump. */
    private static final long MAX_FRAME_NANOS = 64_000_000L;
    private static final long FIRST_FRAME_NANOS = 16_000_000L;

    final View mView;
    final ViewProperty mProperty;
    float mValue;
    float mVelocity;
    private boolean mRunning;
    private long mLastFrameNanos;

    private final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!mRunning) {
                return;
            }
            long delta = mLastFrameNanos == 0 ? FIRST_FRAME_NANOS
                    : Math.min(frameTimeNanos - mLastFrameNanos, MAX_FRAME_NANOS);
            mLastFrameNanos = frameTimeNanos;
            boolean done = updateValue(delta / 1e9f);
            mProperty.setValue(mView, mValue);
            if (done) {
                mRunning = false;
            } else {
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    DynamicAnimation(View view, ViewProperty property) {
        mView = view;
        mProperty = property;
    }

    /** Starts from the property's current value at rest; does nothing while already running. */
    public void start() {
        // No main-thread check here; the library's start and cancel throw AndroidRuntimeException
        // when called off the main thread.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mValue = mProperty.getValue(mView);
        mVelocity = 0f;
        mLastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(mFrameCallback);
    }

    /** Stops where the property is now. */
    public void cancel() {
        if (mRunning) {
            mRunning = false;
            Choreographer.getInstance().removeFrameCallback(mFrameCallback);
        }
    }

    /** Advances mValue and mVelocity by {@code seconds}; returns true when the motion has ended. */
    abstract boolean updateValue(float seconds);
}
