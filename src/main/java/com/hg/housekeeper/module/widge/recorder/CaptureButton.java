/*
 * Turns touches on a round view into capture requests for a CaptureListener. ACTION_DOWN moves to
 * the press state and, when recording is allowed, schedules mLongPress. Lifting before it fires
 * asks for a photo. When it fires, the button moves to recording and starts mRecordTicker, which
 * redraws the progress ring every TICK until release or mDuration. mState is shared by the touch
 * handler, both runnables and onDraw, and reset() removes both runnables as it returns to idle.
 */
package com.hg.housekeeper.module.widge.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round shutter button: a tap asks for a photo, a long press asks to record until the finger
 * lifts or the maximum duration is reached, with a ring showing the time used. All camera work
 * is left to the CaptureListener.
 */
public class CaptureButton extends View {
    /** Tap only: photos. */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    /** Long press only: videos. */
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    /** Tap for photos, long press for videos. */
    public static final int BUTTON_STATE_BOTH = 0x103;

    /**
     * Times in ms: a press held 500 ms becomes a recording, a recording under 1500 ms is reported
     * as short, and the ring redraws every 16 ms.
     */
    private static final long LONG_PRESS_TIME = 500;
    private static final long MIN_RECORD_TIME = 1500;
    private static final long TICK = 16;

    /**
     * mState goes from IDLE to PRESS on down, from PRESS to RECORDING in startRecording, and back
     * to IDLE on up, cancel or reset.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PRESS = 1;
    private static final int STATE_RECORDING = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final int mButtonSize;
    private final float mStrokeWidth;
    private int mFeatures = BUTTON_STATE_BOTH;
    private long mDuration = 10 * 1000;
    private int mState = STATE_IDLE;
    private long mRecordStart;
    private float mProgress;
    private float mDownY;
    private CaptureListener mCaptureListener;

    /**
     * Posted on ACTION_DOWN and removed on up or cancel, so it runs only when a press is held for
     * LONG_PRESS_TIME.
     */
    private final Runnable mLongPress = this::startRecording;

    private final Runnable mRecordTicker = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_RECORDING) {
                return;
            }
            // 4000 ms into a 10000 ms limit gives mProgress 0.4, an arc of 144 degrees.
            long time = SystemClock.uptimeMillis() - mRecordStart;
            if (time >= mDuration) {
                // Passing mDuration rather than the elapsed time means the listener gets exactly
                // the limit, not the slightly later time of this tick.
                finishRecording(mDuration);
                return;
            }
            mProgress = time / (float) mDuration;
            invalidate();
            postDelayed(this, TICK);
        }
    };

    public CaptureButton(Context context) {
        // Default diameter is 70dp, so density 2.0 gives 140 px.
        this(context, Math.round(context.getResources().getDisplayMetrics().density * 70));
    }

    public CaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mButtonSize = Math.round(context.getResources().getDisplayMetrics().density * 70);
        // The ring is a fifteenth of the diameter thick, so 140 px gives about 9.3 px.
        mStrokeWidth = mButtonSize / 15f;
    }

    /**
     * @param size diameter of the button at rest, in pixels; the view is a fifth larger so the
     *             ring can grow while recording
     */
    public CaptureButton(Context context, int size) {
        super(context);
        mButtonSize = size;
        mStrokeWidth = size / 15f;
    }

    /**
     * Maximum recording time in milliseconds.
     */
    public void setDuration(int duration) {
        // Clamped to at least 1 ms, so the division in mRecordTicker never divides by zero.
        mDuration = Math.max(1, duration);
    }

    /**
     * One of BUTTON_STATE_ONLY_CAPTURE (257), BUTTON_STATE_ONLY_RECORDER (258) or
     * BUTTON_STATE_BOTH (259).
     */
    public void setButtonFeatures(int features) {
        mFeatures = features;
    }

    public void setCaptureLisenter(CaptureListener listener) {
        mCaptureListener = listener;
    }

    /**
     * Any value other than the two single-mode constants, unknown ones included, allows both taps
     * and long presses.
     */
    private boolean canCapture() {
        return mFeatures != BUTTON_STATE_ONLY_RECORDER;
    }

    private boolean canRecord() {
        return mFeatures != BUTTON_STATE_ONLY_CAPTURE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The extra fifth leaves room for the grown ring, so a 140 px button asks for 168 px.
        int size = mButtonSize + mButtonSize / 5;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float base = mButtonSize / 2f;
        boolean recording = mState == STATE_RECORDING;
        // While recording, the disc grows to 1.2 times the resting radius minus half the stroke,
        // so the ring stroked on its edge stays inside the bounds measured in onMeasure.
        float outer = recording ? base * 1.2f - mStrokeWidth / 2f : base;
        // The white inner disc is 0.75 of the radius at rest, 0.7 when pressed and 0.5 while
        // recording.
        float inner = recording ? base * 0.5f : (mState == STATE_PRESS ? base * 0.7f : base * 0.75f);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xCCDDDDDD);
        canvas.drawCircle(cx, cy, outer, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, inner, mPaint);
        if (recording) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setColor(0xFF3CC51F);
            mOval.set(cx - outer, cy - outer, cx + outer, cy + outer);
            // The arc starts at -90 degrees, the top, and sweeps clockwise through mProgress of a
            // full turn.
            canvas.drawArc(mOval, -90, 360 * mProgress, false, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down while busy, or with more than one pointer, is ignored, but true is still
                // returned below so the rest of the gesture keeps coming here.
                if (mState != STATE_IDLE || event.getPointerCount() > 1) {
                    break;
                }
                mState = STATE_PRESS;
                mDownY = event.getY();
                if (canRecord()) {
                    postDelayed(mLongPress, LONG_PRESS_TIME);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_RECORDING && mCaptureListener != null) {
                    // Dragging up is positive, so dragging up one button diameter gives zoom 1 and
                    // dragging below the start point gives 0.
                    float distance = mDownY - event.getY();
                    mCaptureListener.recordZoom(Math.max(0f, distance / mButtonSize));
                }
                break;
            case MotionEvent.ACTION_UP:
                // Removing the pending long press first stops a quick tap from turning into a
                // recording after the finger is already up.
                removeCallbacks(mLongPress);
                if (mState == STATE_PRESS) {
                    mState = STATE_IDLE;
                    invalidate();
                    if (canCapture() && mCaptureListener != null) {
                        mCaptureListener.takePictures();
                    }
                } else if (mState == STATE_RECORDING) {
                    finishRecording(SystemClock.uptimeMillis() - mRecordStart);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPress);
                if (mState == STATE_RECORDING) {
                    finishRecording(SystemClock.uptimeMillis() - mRecordStart);
                } else {
                    // A cancel before recording has started returns to idle without calling the
                    // listener.
                    reset();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startRecording() {
        // A stale post does nothing when the press has already ended.
        if (mState != STATE_PRESS) {
            return;
        }
        mState = STATE_RECORDING;
        mRecordStart = SystemClock.uptimeMillis();
        mProgress = 0;
        invalidate();
        if (mCaptureListener != null) {
            try {
                mCaptureListener.recordStart();
            } catch (RuntimeException e) {
                // If recordStart throws, the button goes back to idle and reports recordError
                // instead of starting the ticker.
                reset();
                mCaptureListener.recordError();
                return;
            }
        }
        post(mRecordTicker);
    }

    private void finishRecording(long time) {
        // Resetting before calling the listener leaves the button idle even if the listener
        // throws; a release at 1200 ms goes to recordShort and one at 1500 ms to recordEnd.
        reset();
        if (mCaptureListener == null) {
            return;
        }
        try {
            if (time < MIN_RECORD_TIME) {
                mCaptureListener.recordShort(time);
            } else {
                mCaptureListener.recordEnd(time);
            }
        } catch (RuntimeException e) {
            // A throw from recordShort or recordEnd is also reported as recordError.
            mCaptureListener.recordError();
        }
    }

    private void reset() {
        removeCallbacks(mLongPress);
        removeCallbacks(mRecordTicker);
        mState = STATE_IDLE;
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending runnables so that none of them runs after the view has left the
        // window.
        reset();
    }
}
