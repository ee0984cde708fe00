package com.hg.housekeeper.module.widge;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Focus frame for a camera preview: startFocus shows it centred on the touched point, then
 * onFocusSuccess colours it and hides it shortly after. Without a focus result it
 * hides itself after a few seconds.
 */
public class FocusImageView extends ImageView {
    private static final int COLOR_FOCUSING = 0xFFFFFFFF;
    private static final int COLOR_SUCCESS = 0xFF3CC51F;
    private static final long HIDE_AFTER_FOCUS = 800;
    private static final long HIDE_TIMEOUT = 3500;

    private final GradientDrawable mFrame = new GradientDrawable();
    private final int mStrokeWidth;
    private final Runnable mHide = () -> setVisibility(View.INVISIBLE);

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // At least one pixel; 1.5dp at density 2 is 3 px.
        mStrokeWidth = Math.max(1, Math.round(1.5f * density));
        int size = Math.round(70 * density);
        mFrame.setShape(GradientDrawable.RECTANGLE);
        mFrame.setSize(size, size);
        mFrame.setStroke(mStrokeWidth, COLOR_FOCUSING);
        // CENTER keeps the frame at its own 70dp size. The frame is used only when no image came
        // from XML.
        setScaleType(ScaleType.CENTER);
        if (getDrawable() == null) {
            setImageDrawable(mFrame);
        }
        // Invisible rather than gone, so the view keeps its size for centring on a point.
        setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the frame centred on point, given in window coordinates (as MotionEvent.getX/getY of
     * an activity's onTouchEvent).
     */
    public void startFocus(Point point) {
        int[] origin = new int[2];
        if (getParent() instanceof View) {
            ((View) getParent()).getLocationInWindow(origin);
        }
        // Example: touch (500, 800), parent at (0, 200) in the window, view 210 px wide gives x
        // 395 and y 495.
        setX(point.x - origin[0] - getWidth() / 2f);
        setY(point.y - origin[1] - getHeight() / 2f);
        // Resets the colour, so an earlier success colour does not carry over.
        mFrame.setStroke(mStrokeWidth, COLOR_FOCUSING);
        // Cancels an earlier hide, so it cannot cut this focus short.
        removeCallbacks(mHide);
        setVisibility(View.VISIBLE);
        // Starts 1.3 times larger and shrinks to full size over 300 ms.
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        postDelayed(mHide, HIDE_TIMEOUT);
    }

    public void onFocusSuccess() {
        mFrame.setStroke(mStrokeWidth, COLOR_SUCCESS);
        invalidate();
        removeCallbacks(mHide);
        // Replaces the long timeout with the short hide after success.
        postDelayed(mHide, HIDE_AFTER_FOCUS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mHide);
    }
}
