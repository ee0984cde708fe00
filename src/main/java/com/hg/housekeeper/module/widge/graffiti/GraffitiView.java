package com.hg.housekeeper.module.widge.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws on a picture with the finger. HAND strokes paint in red; ERASER strokes paint back the
 * eraser picture (by default the original), so they wipe out earlier strokes. Strokes can be
 * undone and redone (todo). The picture is fitted to the view and can be zoomed and moved with
 * setScale / setTrans; toX / toY turn view points into picture coordinates.
 * <p>
 * Touches reach onTouchEvent only when no OnTouchListener consumes them, so an OnTouchListener can
 * take over for panning and zooming.
 */
public class GraffitiView extends View {
    /** Error code: the picture or eraser picture cannot be used. */
    public static final int ERROR_INIT = -1;

    public enum Pen {
        /** Free strokes in the pen colour. */
        HAND,
        /** Free strokes that paint back the eraser picture. */
        ERASER
    }

    private static final int PEN_COLOR = Color.RED;

    private final GraffitiListener mListener;
    private final String mEraserPath;
    private final boolean mEraserResizeable;
    private final List<Stroke> mStrokes = new ArrayList<>();
    private final List<Stroke> mUndone = new ArrayList<>();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private Bitmap mBitmap;
    private Bitmap mEraserBitmap;
    private Bitmap mGraffitiBitmap;
    private Canvas mGraffitiCanvas;
    private BitmapShader mEraserShader;

    private Pen mPen = Pen.HAND;
    private float mPaintSize = 3;
    /** Scale that fits the picture into the view, and the offsets that centre it. */
    private float mPrivateScale = 1;
    private float mCentreX;
    private float mCentreY;
    private float mScale = 1;
    private float mTransX;
    private float mTransY;
    private Stroke mCurrent;
    private float mLastX;
    private float mLastY;
    private boolean mReady;

    /**
     * Blank white drawing board the size of the view, for use from XML.
     */
    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no listener, onSizeChanged later builds a blank white board of the view's size.
        mListener = null;
        mEraserPath = null;
        mEraserResizeable = false;
    }

    /**
     * @param bitmap                  picture to draw on; it is not changed
     * @param eraserPath              file of the picture the eraser paints back, or null for the
     *                                picture itself
     * @param eraserImageIsResizeable whether the eraser picture is stretched to the picture's size
     * @param listener                callbacks; may be null
     */
    public GraffitiView(Context context, Bitmap bitmap, String eraserPath, boolean eraserImageIsResizeable,
                        GraffitiListener listener) {
        super(context);
        mListener = listener;
        mEraserPath = eraserPath;
        mEraserResizeable = eraserImageIsResizeable;
        // Only an error is reported and mBitmap stays null. With a null listener, onSizeChanged
        // falls back to a blank board.
        if (bitmap == null || bitmap.isRecycled()) {
            error("no picture to draw on");
        } else {
            setBitmap(bitmap);
        }
    }

    private void error(String msg) {
        if (mListener != null) {
            mListener.onError(ERROR_INIT, msg);
        }
    }

    private void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // The eraser defaults to the picture itself, so erasing restores the original pixels.
        mEraserBitmap = bitmap;
        if (mEraserPath != null) {
            Bitmap eraser = BitmapFactory.decodeFile(mEraserPath);
            // An unreadable eraser file is reported, but construction goes on with the picture as
            // eraser.
            if (eraser == null) {
                error("cannot read eraser picture " + mEraserPath);
            } else if (mEraserResizeable) {
                // Stretched so the eraser lines up pixel for pixel with the picture. Unstretched,
                // CLAMP repeats its edge pixels past its own size.
                mEraserBitmap = Bitmap.createScaledBitmap(eraser, bitmap.getWidth(), bitmap.getHeight(), true);
            } else {
                mEraserBitmap = eraser;
            }
        }
        // Strokes are in picture coordinates, so an eraser stroke paints the eraser pixels lying
        // under the same spot.
        mEraserShader = new BitmapShader(mEraserBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // A mutable ARGB copy takes the strokes, so the given picture is never drawn on.
        mGraffitiBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mGraffitiCanvas = new Canvas(mGraffitiBitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // The blank board is built at the first real size only; later resizes keep it and refit
        // it.
        if (mBitmap == null) {
            if (mListener != null) {
                // The constructor already reported the missing picture.
                return;
            }
            Bitmap blank = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            blank.eraseColor(Color.WHITE);
            setBitmap(blank);
        }
        // Example: a 1000x500 picture in an 800x800 view gives scale 0.8, shown at 800x400, with
        // centreX 0 and centreY 200.
        mPrivateScale = Math.min(w / (float) mBitmap.getWidth(), h / (float) mBitmap.getHeight());
        mCentreX = (w - mBitmap.getWidth() * mPrivateScale) / 2f;
        mCentreY = (h - mBitmap.getHeight() * mPrivateScale) / 2f;
        invalidate();
        // onReady is sent only once, however often the size changes.
        if (!mReady) {
            mReady = true;
            if (mListener != null) {
                mListener.onReady();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mGraffitiBitmap == null) {
            return;
        }
        canvas.save();
        // The translation comes before the scale, so mTransX/mTransY are view pixels. toX and toY
        // undo this exact order.
        canvas.translate(mCentreX + mTransX, mCentreY + mTransY);
        canvas.scale(mPrivateScale * mScale, mPrivateScale * mScale);
        canvas.drawBitmap(mGraffitiBitmap, 0, 0, mBitmapPaint);
        // The stroke in progress is drawn live; it joins the bitmap only on ACTION_UP.
        if (mCurrent != null) {
            mCurrent.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there is no picture lets the touch go to other handlers.
        if (mGraffitiBitmap == null) {
            return false;
        }
        // Points are kept in picture coordinates, so strokes stay in place under zoom and pan.
        float x = toX(event.getX());
        float y = toY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrent = new Stroke(mPen, strokeWidth());
                mCurrent.path.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE or UP without a matching DOWN, for example after a cancel, is ignored.
                if (mCurrent == null) {
                    return true;
                }
                mCurrent.path.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrent == null) {
                    return true;
                }
                // A tap without moving still leaves a dot.
                mCurrent.path.lineTo(x + 0.1f, y + 0.1f);
                mStrokes.add(mCurrent);
                // A new stroke empties the redo list.
                mUndone.clear();
                mCurrent.draw(mGraffitiCanvas);
                mCurrent = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is dropped and never reaches the bitmap or the undo list.
                mCurrent = null;
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Stroke width in picture pixels, so that it looks mPaintSize dp wide at the current zoom.
     */
    private float strokeWidth() {
        // Example: size 3 at density 2 with fit scale 0.5 and zoom 1 gives 12 picture px. The
        // width is fixed when the stroke starts, so later zooming scales it.
        return mPaintSize * getResources().getDisplayMetrics().density / (mPrivateScale * mScale);
    }

    /**
     * Hands copies of the drawn picture and of the eraser picture to GraffitiListener.onSaved.
     */
    public void save() {
        // Without a listener there is no one to hand the copies to, so nothing happens.
        if (mGraffitiBitmap == null || mListener == null) {
            return;
        }
        Bitmap bitmap = mGraffitiBitmap.copy(Bitmap.Config.ARGB_8888, false);
        // Both are copies, so the listener may recycle them without touching the view's own
        // bitmaps.
        Bitmap eraser = mEraserBitmap.copy(Bitmap.Config.ARGB_8888, false);
        mListener.onSaved(bitmap, eraser);
    }

    /**
     * Removes the last stroke; todo() brings it back.
     */
    public void undo() {
        if (mStrokes.isEmpty()) {
            return;
        }
        mUndone.add(mStrokes.remove(mStrokes.size() - 1));
        // Undo repaints everything from the picture, so its cost grows with the number of strokes.
        redraw();
    }

    /**
     * Brings back the last stroke removed by undo(), until a new stroke is drawn.
     */
    public void todo() {
        if (mUndone.isEmpty()) {
            return;
        }
        Stroke stroke = mUndone.remove(mUndone.size() - 1);
        mStrokes.add(stroke);
        // Drawing just this stroke on top is enough, because it becomes the last one again.
        stroke.draw(mGraffitiCanvas);
        invalidate();
    }

    private void redraw() {
        // Cleared first, so old strokes do not survive where the picture is transparent.
        mGraffitiCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Drawn unscaled at 0,0, since the graffiti bitmap is a copy of mBitmap and has the same
        // size.
        mGraffitiCanvas.drawBitmap(mBitmap, 0, 0, null);
        for (Stroke stroke : mStrokes) {
            stroke.draw(mGraffitiCanvas);
        }
        invalidate();
    }

    public void setPen(Pen pen) {
        mPen = pen;
    }

    /**
     * Width of the following strokes, in dp on screen.
     */
    public void setPaintSize(float paintSize) {
        mPaintSize = paintSize;
    }

    /**
     * Zoom on top of the fitting scale; 1 shows the whole picture.
     */
    public void setScale(float scale) {
        mScale = scale;
        invalidate();
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Moves the picture by (transX, transY) view pixels from its centred place.
     */
    public void setTrans(float transX, float transY) {
        mTransX = transX;
        mTransY = transY;
        invalidate();
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    /** Picture x coordinate under view x coordinate touchX. */
    public float toX(float touchX) {
        // Inverse of onDraw's transform. With centreX 0, no translation, fit scale 0.8 and zoom 1,
        // view x 400 is picture x 500.
        return (touchX - mCentreX - mTransX) / (mPrivateScale * mScale);
    }

    /** Picture y coordinate under view y coordinate touchY. */
    public float toY(float touchY) {
        return (touchY - mCentreY - mTransY) / (mPrivateScale * mScale);
    }

    /** The x translation that puts picture x coordinate graffitiX under view x coordinate touchX. */
    public float toTransX(float touchX, float graffitiX) {
        // After changing the scale, passing this to setTrans keeps graffitiX under the finger, for
        // example while pinch-zooming.
        return touchX - graffitiX * mPrivateScale * mScale - mCentreX;
    }

    /** The y translation that puts picture y coordinate graffitiY under view y coordinate touchY. */
    public float toTransY(float touchY, float graffitiY) {
        return touchY - graffitiY * mPrivateScale * mScale - mCentreY;
    }

    /**
     * One finished or ongoing stroke, in picture coordinates.
     */
    private class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * Pen and width are fixed at creation, so setPen and setPaintSize affect only later
         * strokes.
         */
        Stroke(Pen pen, float width) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(width);
            if (pen == Pen.ERASER) {
                // All eraser strokes share one shader built in setBitmap.
                paint.setShader(mEraserShader);
            } else {
                paint.setColor(PEN_COLOR);
            }
        }

        void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
