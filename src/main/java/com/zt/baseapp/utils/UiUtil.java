/*
 * Loads images into ImageViews through Glide. Most loaders start from request(), which turns an
 * empty URL into a null model; setLocalImage builds its own request and skips both Glide caches.
 * The shaped loaders chain CenterCrop with one of two private BitmapTransformations. Each
 * transformation paints the source through a BitmapShader onto a bitmap that obtain() takes from
 * Glide's pool or creates. Each getId() string keys Glide's cache of transformed results, so it
 * has to change whenever the drawn output would change.
 */
package com.zt.baseapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.File;

/**
 * Image loading into ImageViews through Glide: URLs, local files and video stills, plain or cut
 * to a circle, rounded corners or grey.
 */
public final class UiUtil {

    private UiUtil() {
    }

    /** Loads a URL or local path; Glide scales it to the view's scale type. */
    public static void setImage(ImageView view, String url) {
        request(view, url).into(view);
    }

    /** Loads with one drawable shown while loading and on failure. */
    public static void setImage(ImageView view, String url, @DrawableRes int placeholder) {
        // Passes the same drawable as both placeholder and error image.
        setImage(view, url, placeholder, placeholder);
    }

    public static void setImage(ImageView view, String url, @DrawableRes int placeholder, @DrawableRes int error) {
        request(view, url).placeholder(placeholder).error(error).into(view);
    }

    /**
     * Loads a local file that may have been rewritten under the same name (e.g. the latest scan),
     * so neither Glide cache is used.
     */
    public static void setLocalImage(ImageView view, String path) {
        Context context = view.getContext();
        // With both caches skipped, every call decodes the file again, so a rewritten file always
        // shows its current content.
        Glide.with(context)
                .load(TextUtils.isEmpty(path) ? null : new File(path))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(view);
    }

    /** A still frame of a local video file (Glide decodes it through MediaMetadataRetriever). */
    public static void setVideoThumbImage(ImageView view, String videoPath) {
        request(view, videoPath).centerCrop().into(view);
    }

    /** Cut to a circle of about size pixels across. */
    public static void setCircleImage(ImageView view, String url, int size, @DrawableRes int placeholder, @DrawableRes int error) {
        Context context = view.getContext();
        // CenterCrop runs first and crops to the target size; the circle is then cut from that
        // cropped bitmap.
        DrawableRequestBuilder<String> builder = request(view, url)
                .placeholder(placeholder)
                .error(error)
                .bitmapTransform(new CenterCrop(context), new CircleTransformation(context));
        // A size of 0 or less sets no override, so Glide sizes the image from the view; a size of
        // 96 decodes to 96x96 whatever the view's size.
        if (size > 0) {
            builder = builder.override(size, size);
        }
        builder.into(view);
    }

    /** Cut with rounded corners of the given radius in pixels. */
    public static void setRoundImage(ImageView view, String url, int radius) {
        Context context = view.getContext();
        request(view, url)
                .bitmapTransform(new CenterCrop(context), new RoundTransformation(context, radius, false))
                .into(view);
    }

    public static void setRoundImage(ImageView view, String url, @DrawableRes int placeholder, int radius) {
        Context context = view.getContext();
        request(view, url)
                .placeholder(placeholder)
                .error(placeholder)
                .bitmapTransform(new CenterCrop(context), new RoundTransformation(context, radius, false))
                .into(view);
    }

    /** Like setRoundImage, drawn in grey tones (e.g. for a conversation that is not active). */
    public static void setGrayImage(ImageView view, String url, @DrawableRes int placeholder, int radius) {
        Context context = view.getContext();
        request(view, url)
                .placeholder(placeholder)
                .error(placeholder)
                .bitmapTransform(new CenterCrop(context), new RoundTransformation(context, radius, true))
                .into(view);
    }

    private static DrawableRequestBuilder<String> request(ImageView view, String url) {
        // A null or empty URL becomes a null model, so an empty string is never handed to Glide as
        // a path or URL.
        return Glide.with(view.getContext()).load(TextUtils.isEmpty(url) ? null : url);
    }

    private static final class CircleTransformation extends BitmapTransformation {

        CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // The circle's diameter is the shorter side; a 300x200 source gives size 200.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = obtain(pool, size, size);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Centres the source when it is not square.
            Matrix matrix = new Matrix();
            // Shifts the shader by half the extra length; for 300x200 the shift is (-50, 0), so
            // the middle 200 columns are drawn.
            matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            // The circle fills the square result exactly: centre (r, r), radius r.
            float r = size / 2f;
            new Canvas(result).drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Constant because the circle depends only on the source bitmap.
            return "com.zt.baseapp.utils.UiUtil.Circle";
        }
    }

    private static final class RoundTransformation extends BitmapTransformation {

        private final int mRadius;
        private final boolean mGray;

        RoundTransformation(Context context, int radius, boolean gray) {
            super(context);
            // A negative radius is clamped to 0, which draws square corners.
            mRadius = Math.max(0, radius);
            mGray = gray;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // The result has the source's size; outWidth and outHeight are not used here.
            Bitmap result = obtain(pool, source.getWidth(), source.getHeight());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            if (mGray) {
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 maps each colour to its grey level before the rounded rectangle is
                // drawn.
                matrix.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            }
            RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
            new Canvas(result).drawRoundRect(rect, mRadius, mRadius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Radius and grey flag are part of the id, so "Round(8,true)" and "Round(8,false)" do
            // not share cached results.
            return "com.zt.baseapp.utils.UiUtil.Round(" + mRadius + "," + mGray + ")";
        }
    }

    private static Bitmap obtain(BitmapPool pool, int width, int height) {
        // Reuses a pooled bitmap of the same size and config when Glide has one.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            // A pooled bitmap may still hold pixels from an earlier image; erasing keeps the area
            // outside the circle or rounded corners transparent.
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        return bitmap;
    }
}
