/*
 * Decodes an image, fits it centred inside a padded area, and keeps a crop frame over it in view
 * coordinates. mImageRect and mScale map between view and bitmap pixels, and every frame edit is
 * clamped to mImageRect, so getCropArea can map the frame back to a bitmap rectangle. Loading,
 * cropping and saving share one static single-thread executor, so such jobs from all instances run
 * one at a time in submission order. Results return through a main-thread Handler. A rotation
 * animates the drawn bitmap, then replaces it with a rotated copy and resets the frame to the
 * whole image.
 */
package com.melrilor.simple.rxpicture.widget.cropview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.melrilor.simple.rxpicture.widget.cropview.animation.SimpleValueAnimator;
import com.melrilor.simple.rxpicture.widget.cropview.animation.SimpleValueAnimatorListener;
import com.melrilor.simple.rxpicture.widget.cropview.animation.ValueAnimatorV14;
import com.melrilor.simple.rxpicture.widget.cropview.callback.Callback;
import com.melrilor.simple.rxpicture.widget.cropview.callback.CropCallback;
import com.melrilor.simple.rxpicture.widget.cropview.callback.LoadCallback;
import com.melrilor.simple.rxpicture.widget.cropview.callback.SaveCallback;
import com.melrilor.simple.rxpicture.widget.cropview.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image fitted inside the view with a crop frame over it. The frame starts around the
 * whole image; dragging a corner resizes it and dragging inside moves it, always within the image.
 * Loading, cropping and saving run on a background thread and report to their callback on the main
 * thread.
 */
public class CropImageView extends View {

    /**
     * One worker thread shared by every instance, so for example a crop queued after a load starts
     * only when that load is done.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /** Longest side of the decoded image; larger images are sampled down. */
    private static final int MAX_IMAGE_SIZE = 2048;
    private static final long ROTATE_DURATION = 200;
    private static final int OVERLAY_COLOR = 0xAA000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;
    private static final int GUIDE_COLOR = 0x88FFFFFF;

    /**
     * Records which part of the frame the press at ACTION_DOWN grabbed; it decides whether later
     * moves resize or move the frame.
     */
    private enum TouchArea {
        NONE, MOVE, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mOverlayPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final RectF mImageRect = new RectF();
    private final RectF mFrameRect = new RectF();
    /**
     * Pixel sizes derived from dp in the constructor: the padding around the fitted image, the
     * drawn handle radius, the corner hit radius and the smallest frame side.
     */
    private final float mPadding;
    private final float mHandleRadius;
    private final float mTouchRadius;
    private final float mMinFrameSize;
    private final SimpleValueAnimator mAnimator;

    private Bitmap mBitmap;
    /** View pixels per bitmap pixel. */
    private float mScale;
    private TouchArea mTouchArea = TouchArea.NONE;
    private float mLastX;
    private float mLastY;
    /**
     * Distance from the finger to the grabbed corner at ACTION_DOWN, added to later positions so
     * the corner keeps that distance instead of jumping under the finger.
     */
    private float mCornerOffsetX;
    private float mCornerOffsetY;

    /**
     * Rotation state: mRotateProgress follows the animator's value, and onDraw blends from mScale
     * to mRotatedScale, the fit scale of the turned image, as progress grows.
     */
    private boolean mRotating;
    private int mRotateDegrees;
    private float mRotateProgress;
    private float mRotatedScale;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mPadding = 16 * density;
        mHandleRadius = 5 * density;
        mTouchRadius = 24 * density;
        mMinFrameSize = 50 * density;
        mOverlayPaint.setColor(OVERLAY_COLOR);
        mFramePaint.setColor(FRAME_COLOR);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mGuidePaint.setColor(GUIDE_COLOR);
        mGuidePaint.setStrokeWidth(density);
        mHandlePaint.setColor(FRAME_COLOR);
        // Animator updates drive the rotating branch of onDraw; when the animator finishes,
        // finishRotation turns the bitmap itself.
        mAnimator = new ValueAnimatorV14(new DecelerateInterpolator());
        mAnimator.addAnimatorListener(new SimpleValueAnimatorListener() {
            @Override
            public void onAnimationStarted() {
                mRotating = true;
            }

            @Override
            public void onAnimationUpdated(float scale) {
                mRotateProgress = scale;
                invalidate();
            }

            @Override
            public void onAnimationFinished() {
                finishRotation();
            }
        });
    }

    /**
     * Decodes the image (sampled down when large, turned upright by its EXIF orientation) and shows
     * it with the frame around all of it.
     */
    public void load(Uri source, LoadCallback callback) {
        ContentResolver resolver = getContext().getContentResolver();
        // The decode runs on the executor. The bitmap is set and the callback run through the main
        // Handler, because the view may only be changed on the main thread.
        EXECUTOR.execute(() -> {
            try {
                Bitmap bitmap = decode(resolver, source);
                mMainHandler.post(() -> {
                    setImageBitmap(bitmap);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            } catch (Exception | OutOfMemoryError e) {
                // Exceptions and OutOfMemoryError both end here, so a failed or too-large decode
                // still reaches the callback's onError.
                Logger.e("Cannot load " + source, e);
                postError(callback, e);
            }
        });
    }

    /**
     * Shows the bitmap with the frame around all of it.
     */
    public void setImageBitmap(Bitmap bitmap) {
        mAnimator.cancelAnimation();
        mBitmap = bitmap;
        // layoutImage needs the new bitmap to compute mScale and mImageRect; only after that can
        // the frame be set to the whole image.
        layoutImage();
        mFrameRect.set(mImageRect);
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    /**
     * Turns the image by degrees (a multiple of 90) with a short animation; the frame then goes
     * around the whole image again. Ignored while a turn is running.
     */
    public void rotateImage(int degrees) {
        // Nothing happens without a bitmap, during a turn, or for whole turns such as 0 or 360.
        if (mBitmap == null || mRotating || degrees % 360 == 0) {
            return;
        }
        mRotateDegrees = degrees;
        mRotateProgress = 0;
        // An odd number of quarters swaps the sides used for the target scale. For 90 or 270
        // degrees, a 400x300 bitmap is fitted as 300x400; 180 keeps 400x300.
        boolean quarter = Math.abs(degrees / 90) % 2 == 1;
        int width = quarter ? mBitmap.getHeight() : mBitmap.getWidth();
        int height = quarter ? mBitmap.getWidth() : mBitmap.getHeight();
        mRotatedScale = fitScale(width, height);
        // Set here as well as in onAnimationStarted, so the guard above and the touch handling
        // treat the turn as running at once.
        mRotating = true;
        mAnimator.startAnimation(ROTATE_DURATION);
    }

    /**
     * Cuts the part of the image inside the frame.
     */
    public void crop(CropCallback callback) {
        Bitmap source = mBitmap;
        // mScale <= 0 means the view had no room when the image was laid out, so the frame cannot
        // be mapped to bitmap pixels. These cases go to onError instead of cropping.
        if (source == null || mRotating || mScale <= 0) {
            postError(callback, new IllegalStateException("No image to crop"));
            return;
        }
        // The area is computed on the main thread from the current frame and the bitmap is
        // captured in source, so later frame edits or a new bitmap do not change this job.
        Rect area = getCropArea();
        EXECUTOR.execute(() -> {
            try {
                Bitmap cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
                mMainHandler.post(() -> callback.onSuccess(cropped));
            } catch (Exception | OutOfMemoryError e) {
                Logger.e("Cannot crop", e);
                postError(callback, e);
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG to the Uri (a file Uri or a writable content Uri).
     */
    public void save(Bitmap bitmap, Uri output, SaveCallback callback) {
        ContentResolver resolver = getContext().getContentResolver();
        EXECUTOR.execute(() -> {
            try {
                OutputStream stream = resolver.openOutputStream(output);
                if (stream == null) {
                    throw new IOException("Cannot open " + output);
                }
                try {
                    // Uses JPEG quality 90. A false return from compress becomes an IOException so
                    // it reaches onError like any other failure, and the finally block closes the
                    // stream in both cases.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                        throw new IOException("Cannot write " + output);
                    }
                } finally {
                    stream.close();
                }
                // Success is posted only after the stream is closed, so the output is complete
                // when the callback runs.
                mMainHandler.post(() -> callback.onSuccess(output));
            } catch (Exception e) {
                Logger.e("Cannot save " + output, e);
                postError(callback, e);
            }
        });
    }

    /**
     * Errors are dropped when no callback is given; otherwise they reach it on the main thread,
     * like results.
     */
    private void postError(Callback callback, Throwable throwable) {
        if (callback != null) {
            mMainHandler.post(() -> callback.onError(throwable));
        }
    }

    /** The frame in bitmap pixels. */
    private Rect getCropArea() {
        // Example: a 1000x800 bitmap at scale 0.5 with the image at left 40, top 100, and a frame
        // from (140, 150) to (340, 350), gives left 200, top 100, right 600, bottom 500, a 400x400
        // area. Clamping keeps left and top inside the bitmap and right and bottom at least one
        // pixel past them.
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int left = clamp(Math.round((mFrameRect.left - mImageRect.left) / mScale), 0, width - 1);
        int top = clamp(Math.round((mFrameRect.top - mImageRect.top) / mScale), 0, height - 1);
        int right = clamp(Math.round((mFrameRect.right - mImageRect.left) / mScale), left + 1, width);
        int bottom = clamp(Math.round((mFrameRect.bottom - mImageRect.top) / mScale), top + 1, height);
        return new Rect(left, top, right, bottom);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static Bitmap decode(ContentResolver resolver, Uri source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions, without allocating pixels, to choose the
        // sample size.
        options.inJustDecodeBounds = true;
        InputStream bounds = resolver.openInputStream(source);
        if (bounds == null) {
            throw new IOException("Cannot open " + source);
        }
        try {
            BitmapFactory.decodeStream(bounds, null, options);
        } finally {
            bounds.close();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }
        int sample = 1;
        // The sample doubles until both sides fit. A 5000x3000 image needs 4, because 5000/2 =
        // 2500 is still above 2048, and decodes at about 1250x750.
        while (options.outWidth / sample > MAX_IMAGE_SIZE || options.outHeight / sample > MAX_IMAGE_SIZE) {
            sample *= 2;
        }
        // A fresh Options turns off inJustDecodeBounds so this pass decodes pixels; the stream is
        // reopened because the first one has been read.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        InputStream stream = resolver.openInputStream(source);
        if (stream == null) {
            throw new IOException("Cannot open " + source);
        }
        try {
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        // The EXIF turn is read from the original source and applied to the decoded bitmap so the
        // image shows upright.
        int degrees = readExifDegrees(resolver, source);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /** Clockwise turn the EXIF orientation asks for; 0 when unknown. */
    private static int readExifDegrees(ContentResolver resolver, Uri source) {
        try {
            ExifInterface exif;
            // Reading EXIF from a stream needs API 24. Below that only file Uris are read, by
            // path, and other Uris count as unturned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                InputStream stream = resolver.openInputStream(source);
                if (stream == null) {
                    return 0;
                }
                try {
                    exif = new ExifInterface(stream);
                } finally {
                    stream.close();
                }
            } else if (ContentResolver.SCHEME_FILE.equals(source.getScheme())) {
                exif = new ExifInterface(source.getPath());
            } else {
                return 0;
            }
            // Mirrored and unknown orientations fall to the default and give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Logger.i("No EXIF orientation", e);
            return 0;
        }
    }

    /** Scale that fits an image of this size inside the view's padded area. */
    private float fitScale(int bitmapWidth, int bitmapHeight) {
        float availableWidth = getWidth() - 2 * mPadding;
        float availableHeight = getHeight() - 2 * mPadding;
        // Returns 0 before the view has a size or for an empty bitmap; callers treat a scale of 0
        // as nothing to draw or crop.
        if (availableWidth <= 0 || availableHeight <= 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
            return 0;
        }
        // The smaller ratio makes both sides fit. A 1000x800 bitmap in a 700x700 area gives
        // min(0.7, 0.875) = 0.7, so it is shown at 700x560.
        return Math.min(availableWidth / bitmapWidth, availableHeight / bitmapHeight);
    }

    /** Centres the fitted image in the view. */
    private void layoutImage() {
        if (mBitmap == null) {
            mImageRect.setEmpty();
            mScale = 0;
            return;
        }
        mScale = fitScale(mBitmap.getWidth(), mBitmap.getHeight());
        float width = mBitmap.getWidth() * mScale;
        float height = mBitmap.getHeight() * mScale;
        // The image is centred in the whole view; since the padding is equal on every side, this
        // also centres it in the padded area.
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        mImageRect.set(left, top, left + width, top + height);
    }

    private void finishRotation() {
        // The bitmap is replaced by a rotated copy. If that runs out of memory, the old bitmap
        // stays and only the animation state is reset.
        if (mBitmap != null && mRotateDegrees % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(mRotateDegrees);
            try {
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                Logger.e("Cannot rotate", e);
            }
        }
        mRotating = false;
        mRotateDegrees = 0;
        layoutImage();
        // After any turn the frame covers the whole image again.
        mFrameRect.set(mImageRect);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without a bitmap there is nothing to lay out; load and setImageBitmap lay the image out
        // when it arrives.
        if (mBitmap == null) {
            return;
        }
        // Keep the frame over the same part of the image.
        float oldScale = mScale;
        RectF oldImage = new RectF(mImageRect);
        RectF oldFrame = new RectF(mFrameRect);
        layoutImage();
        // Without an earlier scale, for example when the image was set before the view had a size,
        // the frame simply covers the whole image.
        if (oldScale > 0 && !oldFrame.isEmpty()) {
            // If the scale drops from 0.5 to 0.4, a frame edge 100 px from the image's left moves
            // to 80 px from the new image's left, so it stays over the same bitmap column.
            float ratio = mScale / oldScale;
            mFrameRect.set(mImageRect.left + (oldFrame.left - oldImage.left) * ratio,
                    mImageRect.top + (oldFrame.top - oldImage.top) * ratio,
                    mImageRect.left + (oldFrame.right - oldImage.left) * ratio,
                    mImageRect.top + (oldFrame.bottom - oldImage.top) * ratio);
        } else {
            mFrameRect.set(mImageRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mScale <= 0) {
            return;
        }
        mMatrix.reset();
        // During a turn only the bitmap is drawn, without overlay or frame. It is centred on the
        // view, scaled between the two fit scales and turned by progress times mRotateDegrees, so
        // a 90 degree turn at progress 0.5 shows 45 degrees.
        if (mRotating) {
            float scale = mScale + (mRotatedScale - mScale) * mRotateProgress;
            mMatrix.postTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
            mMatrix.postScale(scale, scale);
            mMatrix.postRotate(mRotateDegrees * mRotateProgress);
            mMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
            canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
            return;
        }
        mMatrix.postScale(mScale, mScale);
        mMatrix.postTranslate(mImageRect.left, mImageRect.top);
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);

        RectF f = mFrameRect;
        int width = getWidth();
        int height = getHeight();
        // Four rects darken everything outside the frame without overlapping: full-width bands
        // above and below it, and side pieces level with it.
        canvas.drawRect(0, 0, width, f.top, mOverlayPaint);
        canvas.drawRect(0, f.bottom, width, height, mOverlayPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, mOverlayPaint);
        canvas.drawRect(f.right, f.top, width, f.bottom, mOverlayPaint);

        // Guide lines split the frame into thirds, two in each direction.
        float thirdWidth = f.width() / 3f;
        float thirdHeight = f.height() / 3f;
        for (int i = 1; i <= 2; i++) {
            canvas.drawLine(f.left + thirdWidth * i, f.top, f.left + thirdWidth * i, f.bottom, mGuidePaint);
            canvas.drawLine(f.left, f.top + thirdHeight * i, f.right, f.top + thirdHeight * i, mGuidePaint);
        }
        canvas.drawRect(f, mFramePaint);
        canvas.drawCircle(f.left, f.top, mHandleRadius, mHandlePaint);
        canvas.drawCircle(f.right, f.top, mHandleRadius, mHandlePaint);
        canvas.drawCircle(f.left, f.bottom, mHandleRadius, mHandlePaint);
        canvas.drawCircle(f.right, f.bottom, mHandleRadius, mHandlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to others while there is nothing to edit.
        if (!isEnabled() || mBitmap == null || mRotating) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchArea = findTouchArea(x, y);
                // A press outside the frame and its corner zones is not consumed, so this view
                // gets no more events from that gesture.
                if (mTouchArea == TouchArea.NONE) {
                    return false;
                }
                mLastX = x;
                mLastY = y;
                mCornerOffsetX = (isLeft(mTouchArea) ? mFrameRect.left : mFrameRect.right) - x;
                mCornerOffsetY = (isTop(mTouchArea) ? mFrameRect.top : mFrameRect.bottom) - y;
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchArea == TouchArea.MOVE) {
                    // Moves use the change since the last event; corners use the absolute position
                    // plus the grab offset.
                    moveFrame(x - mLastX, y - mLastY);
                } else if (mTouchArea != TouchArea.NONE) {
                    moveCorner(x + mCornerOffsetX, y + mCornerOffsetY);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Each gesture that started on the frame ends as a click.
                performClick();
                mTouchArea = TouchArea.NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTouchArea = TouchArea.NONE;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Corners are tested in a fixed order before the inside, so where corner zones overlap on a
     * small frame, the earlier corner wins.
     */
    private TouchArea findTouchArea(float x, float y) {
        RectF f = mFrameRect;
        if (near(x, y, f.left, f.top)) {
            return TouchArea.LEFT_TOP;
        }
        if (near(x, y, f.right, f.top)) {
            return TouchArea.RIGHT_TOP;
        }
        if (near(x, y, f.left, f.bottom)) {
            return TouchArea.LEFT_BOTTOM;
        }
        if (near(x, y, f.right, f.bottom)) {
            return TouchArea.RIGHT_BOTTOM;
        }
        return f.contains(x, y) ? TouchArea.MOVE : TouchArea.NONE;
    }

    private boolean near(float x, float y, float cornerX, float cornerY) {
        float dx = x - cornerX;
        float dy = y - cornerY;
        // Compares squared distances, so no square root is needed.
        return dx * dx + dy * dy <= mTouchRadius * mTouchRadius;
    }

    private static boolean isLeft(TouchArea area) {
        return area == TouchArea.LEFT_TOP || area == TouchArea.LEFT_BOTTOM;
    }

    private static boolean isTop(TouchArea area) {
        return area == TouchArea.LEFT_TOP || area == TouchArea.RIGHT_TOP;
    }

    private void moveFrame(float dx, float dy) {
        // The change is clamped so the frame stops at the image edges. With 10 px between the
        // frame's left and the image's left, a drag of -30 moves it only -10.
        dx = clamp(dx, mImageRect.left - mFrameRect.left, mImageRect.right - mFrameRect.right);
        dy = clamp(dy, mImageRect.top - mFrameRect.top, mImageRect.bottom - mFrameRect.bottom);
        mFrameRect.offset(dx, dy);
    }

    /** Moves the dragged corner to (x, y), keeping the frame inside the image and not too small. */
    private void moveCorner(float x, float y) {
        // The minimum is the smaller of 50 dp and the image's own side, so a small image can still
        // be framed whole.
        float minWidth = Math.min(mMinFrameSize, mImageRect.width());
        float minHeight = Math.min(mMinFrameSize, mImageRect.height());
        if (isLeft(mTouchArea)) {
            // Each dragged edge stays between the image edge and the opposite edge less the
            // minimum, so edges never cross.
            mFrameRect.left = clamp(x, mImageRect.left, mFrameRect.right - minWidth);
        } else {
            mFrameRect.right = clamp(x, mFrameRect.left + minWidth, mImageRect.right);
        }
        if (isTop(mTouchArea)) {
            mFrameRect.top = clamp(y, mImageRect.top, mFrameRect.bottom - minHeight);
        } else {
            mFrameRect.bottom = clamp(y, mFrameRect.top + minHeight, mImageRect.bottom);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation so it no longer redraws a view that has left its window.
        mAnimator.cancelAnimation();
        super.onDetachedFromWindow();
    }
}
