/*
 * Draws a round countdown button and reports its progress to an optional listener. start() records
 * a start time on the uptime clock and posts mTicker every TICK ms. Each tick works out the
 * progress from the time elapsed, not from the number of ticks, so late ticks cannot stretch the
 * countdown. onDraw reads mProgress to size the ring's arc. stop(), and detaching from the window,
 * clear mRunning and remove the pending ticker; the listener is not told in that case.
 */
package com.hg.housekeeper.module.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round "skip" button whose ring empties over a few seconds (the splash countdown). After start()
 * the listener gets the remaining progress, 100 down to 0, each time it changes; 0 is reported
 * exactly once, when the time is up. stop() ends the countdown without further calls.
 */
public class CountDownProgressView extends View {
    /**
     * 3000 ms makes the progress fall by one every 30 ms. With 40 ms ticks, some values are
     * skipped: elapsed 40 gives 99, 80 gives 98, and 120 gives 96.
     */
    private static final long DURATION = 3000;
    private static final long TICK = 40;
    private static final int BG_COLOR = 0x66000000;
    private static final int RING_COLOR = 0xFFFF6A00;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    public interface OnProgressListener {
        /**
         * @param progress remaining part in percent; 0 means the countdown has finished
         */
        void onProgress(int progress);
    }

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mStrokeWidth;
    private final String mText = "跳过";
    private long mStartTime;
    private int mProgress = 100;
    private boolean mRunning;
    private OnProgressListener mProgressListener;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // Integer arithmetic floors the drop; for example, elapsed 1500 gives 100 - 150000 /
            // 3000 = 50. Math.max holds the result at 0 once 3000 ms have passed.
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            int progress = (int) Math.max(0, 100 - elapsed * 100 / DURATION);
            if (progress != mProgress) {
                mProgress = progress;
                invalidate();
                // Clearing mRunning before the listener runs stops the re-posting below. That is
                // why 0 is reported only once.
                if (progress == 0) {
                    mRunning = false;
                }
                if (mProgressListener != null) {
                    mProgressListener.onProgress(progress);
                }
            }
            if (mRunning) {
                postDelayed(this, TICK);
            }
        }
    };

    public CountDownProgressView(Context context) {
        this(context, null);
    }

    public CountDownProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The ring is 2.5dp thick. onDraw also reuses this width to keep the ring inside the view.
        mStrokeWidth = getResources().getDisplayMetrics().density * 2.5f;
        mBgPaint.setColor(BG_COLOR);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setColor(RING_COLOR);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
    }

    public void setProgressListener(OnProgressListener listener) {
        mProgressListener = listener;
    }

    /**
     * Starts (or restarts) the countdown from 100.
     */
    public void start() {
        // Removing any queued tick first keeps a restart from running two tickers at the same
        // time.
        removeCallbacks(mTicker);
        mProgress = 100;
        // uptimeMillis ignores wall-clock changes, so setting the system time does not shift the
        // countdown.
        mStartTime = SystemClock.uptimeMillis();
        mRunning = true;
        invalidate();
        postDelayed(mTicker, TICK);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTicker);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the ticker from firing on a view that is no longer shown.
        stop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 46dp square. resolveSize lets an exact or at-most spec from the
        // parent override it.
        int size = Math.round(getResources().getDisplayMetrics().density * 46);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Taking off half the stroke width keeps the outer edge of the ring inside the view
        // bounds.
        float radius = Math.min(getWidth(), getHeight()) / 2f - mStrokeWidth / 2f;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, mBgPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // An angle of -90 starts the arc at twelve o'clock, and it sweeps clockwise. For example,
        // progress 25 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100f, false, mRingPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The ascent is negative and the descent positive, so subtracting their average puts the
        // text's vertical middle on cy.
        canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
