package com.hg.housekeeper.module.ui.identify.carcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Overlay for plate scanning: dims the screen outside the plate frame, draws the frame's corners
 * and a hint below it. The frame is {@link #getFrame} of the overlay size; the preview callback
 * takes the same part of each (portrait) frame as the search area.
 */
public class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x99000000;
    private static final int CORNER_COLOR = 0xff00e676;
    private static final String HINT = "请将车牌置于框内";

    private final int mWidth;
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    /** @param width, height the screen size the overlay covers, in pixels */
    public ViewfinderView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        // Corner sizes, line widths and the hint are scaled by this, so they look the same on
        // every screen.
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The plate frame in a portrait picture of {@code width} x {@code height}: 80% of the width,
     * a third of that high (plates are about 3:1), centred across, its middle at 40% of the height.
     * E.g. 1080x1920 gives (108, 624, 972, 912).
     */
    public static Rect getFrame(int width, int height) {
        int frameWidth = width * 4 / 5;
        int frameHeight = frameWidth / 3;
        int left = (width - frameWidth) / 2;
        int top = height * 2 / 5 - frameHeight / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the constructor size unless the parent restricts it.
        setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The frame follows the view's actual size. It lines up with the search area only while
        // the view has the portrait frame's shape.
        Rect f = getFrame(width, height);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, f.top, mPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, mPaint);
        canvas.drawRect(f.right, f.top, width, f.bottom, mPaint);
        canvas.drawRect(0, f.bottom, width, height, mPaint);

        // Corners are 20 dp long and 4 dp thick, never thinner than 2 px.
        int len = Math.round(20 * mDensity);
        int w = Math.max(2, Math.round(4 * mDensity));
        mPaint.setColor(CORNER_COLOR);
        // Each corner is two bars, one along the top or bottom edge and one along the side.
        canvas.drawRect(f.left, f.top, f.left + len, f.top + w, mPaint);
        canvas.drawRect(f.left, f.top, f.left + w, f.top + len, mPaint);
        canvas.drawRect(f.right - len, f.top, f.right, f.top + w, mPaint);
        canvas.drawRect(f.right - w, f.top, f.right, f.top + len, mPaint);
        canvas.drawRect(f.left, f.bottom - w, f.left + len, f.bottom, mPaint);
        canvas.drawRect(f.left, f.bottom - len, f.left + w, f.bottom, mPaint);
        canvas.drawRect(f.right - len, f.bottom - w, f.right, f.bottom, mPaint);
        canvas.drawRect(f.right - w, f.bottom - len, f.right, f.bottom, mPaint);

        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(16 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The hint is centred, with its baseline 32 dp below the frame.
        canvas.drawText(HINT, width / 2f, f.bottom + 32 * mDensity, mPaint);
    }
}
