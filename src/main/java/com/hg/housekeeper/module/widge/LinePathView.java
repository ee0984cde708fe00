/*
 * Turns touch gestures into a signature and can save it as a picture. Touch events build mPath in
 * view coordinates. When the finger lifts, the path is painted into mBitmap and reset, so mBitmap
 * holds every finished stroke. onDraw shows that bitmap with the stroke in progress on top.
 * onSizeChanged creates the bitmap, so drawing and saving only work once the view has a size. save
 * copies the bitmap onto white, then encodes it.
 */
package com.hg.housekeeper.module.widge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Signature pad: finger strokes are drawn in black and kept in a bitmap of the view's size;
 * save writes them on white, with an optional line of text at the bottom, as a JPEG file.
 */
public class LinePathView extends View {
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * This stays null until the view has a non-zero size. In that state, finished strokes are not
     * kept, and save throws.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private float mLastX;
    private float mLastY;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokePaint.setColor(Color.BLACK);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = mBitmap;
        // After a resize, earlier strokes are copied in at the top-left. Any part outside the new
        // size is cut off.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        if (old != null) {
            mCanvas.drawBitmap(old, 0, 0, null);
            old.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        canvas.drawPath(mPath, mStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the gesture in the middle of a
                    // stroke.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mPath.reset();
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The curve's control point is the previous sample, and it ends at the midpoint
                // between the previous and current samples, which smooths the line. For example,
                // going from (0,0) to (10,4) draws a curve to (5,2).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without moving still leaves a dot.
                mPath.lineTo(x + 0.1f, y + 0.1f);
                if (mCanvas != null) {
                    // The finished stroke is baked into the bitmap here; the path is then reset
                    // for the next stroke.
                    mCanvas.drawPath(mPath, mStrokePaint);
                }
                mPath.reset();
                break;
            default:
                // Other actions, such as a second finger, are consumed without changing the path
                // or redrawing.
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Wipes the signature.
     */
    public void clear() {
        mPath.reset();
        if (mBitmap != null) {
            // The bitmap is cleared to transparent rather than white, because save paints white
            // underneath it.
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * Writes the signature as a JPEG file at path, creating missing folders; text (may be empty)
     * is written along the bottom left.
     */
    public void save(String path, String text) throws IOException {
        if (mBitmap == null) {
            throw new IOException("nothing to save: the view has no size yet");
        }
        // RGB_565 has no alpha channel, so the white fill drawn first is what shows through
        // untouched areas.
        Bitmap out = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        if (!TextUtils.isEmpty(text)) {
            float margin = 10 * getResources().getDisplayMetrics().density;
            // This baseline puts the bottom of the text's descent 10dp above the picture's lower
            // edge.
            canvas.drawText(text, margin, out.getHeight() - margin - mTextPaint.descent(), mTextPaint);
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // mkdirs returns false on failure, which is turned into an IOException here.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            out.recycle();
            throw new IOException("cannot create " + dir);
        }
        // The try-with-resources closes the stream, and the finally block recycles out on success
        // and on any exception, including a failure to open the file.
        try (OutputStream stream = new FileOutputStream(file)) {
            if (!out.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                throw new IOException("cannot encode " + path);
            }
        } finally {
            out.recycle();
        }
    }
}
