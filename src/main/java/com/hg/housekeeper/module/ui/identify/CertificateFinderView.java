package com.hg.housekeeper.module.ui.identify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Overlay for scanning a licence card: dims the screen outside a card-shaped frame (85.6 x 54 mm)
 * in the middle and draws the frame's edges, those reported found by {@link #setLineRect} in
 * green.
 */
public class CertificateFinderView extends View {

    /** Edge flags for {@link #setLineRect}. */
    public static final int LINE_LEFT = 1;
    /**
     * The flags are separate bits so they combine, e.g. LINE_LEFT | LINE_TOP = 3 marks two edges.
     */
    public static final int LINE_TOP = 2;
    public static final int LINE_RIGHT = 4;
    public static final int LINE_BOTTOM = 8;

    private static final float CARD_RATIO = 85.6f / 54f;
    private static final int MASK_COLOR = 0x99000000;
    private static final int LINE_COLOR = Color.WHITE;
    private static final int FOUND_COLOR = 0xff00e676;

    private final int mWidth;
    private final int mHeight;
    private final Rect mFinder;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineWidth;
    private int mLines;

    /** @param width, height the screen size the overlay covers, in pixels */
    public CertificateFinderView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        int frameWidth;
        int frameHeight;
        // Landscape: the frame is 3/4 of the height, and its width is capped at 90% of the screen
        // width. E.g. 1920x1080 gives 1284x810.
        if (width > height) {
            frameHeight = height * 3 / 4;
            frameWidth = Math.min((int) (frameHeight * CARD_RATIO), width * 9 / 10);
        } else {
            // Portrait: the frame is 90% of the width. E.g. 1080 wide gives 972x613.
            frameWidth = width * 9 / 10;
            frameHeight = (int) (frameWidth / CARD_RATIO);
        }
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        mFinder = new Rect(left, top, left + frameWidth, top + frameHeight);
        // The lines are 3 dp thick and never thinner than 2 px.
        mLineWidth = Math.max(2, Math.round(3 * context.getResources().getDisplayMetrics().density));
    }

    /** The frame the card is to be held in, in screen pixels. */
    public Rect getFinder() {
        // The caller gets a copy, so changing it does not move the drawn frame.
        return new Rect(mFinder);
    }

    /** Marks the card edges found in the frame (LINE_* flags); 0 means none. */
    public void setLineRect(int lines) {
        // Redraws only when the set of edges changes.
        if (mLines != lines) {
            mLines = lines;
            invalidate();
        }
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
        // The frame stays where the constructor placed it; only the outer edges of the mask follow
        // the view's actual size.
        Rect f = mFinder;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, f.top, mPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, mPaint);
        canvas.drawRect(f.right, f.top, width, f.bottom, mPaint);
        canvas.drawRect(0, f.bottom, width, height, mPaint);

        // The edges are drawn inside the frame, so its outer bounds stay those of getFinder.
        int w = mLineWidth;
        drawLine(canvas, LINE_LEFT, f.left, f.top, f.left + w, f.bottom);
        drawLine(canvas, LINE_TOP, f.left, f.top, f.right, f.top + w);
        drawLine(canvas, LINE_RIGHT, f.right - w, f.top, f.right, f.bottom);
        drawLine(canvas, LINE_BOTTOM, f.left, f.bottom - w, f.right, f.bottom);
    }

    private void drawLine(Canvas canvas, int flag, int left, int top, int right, int bottom) {
        mPaint.setColor((mLines & flag) != 0 ? FOUND_COLOR : LINE_COLOR);
        canvas.drawRect(left, top, right, bottom, mPaint);
    }
}
