package com.hg.housekeeper.module.ui.identify;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Surface for the camera preview, sized to the preview's shape so the picture is not stretched:
 * as wide as it may be, and as high as the preview's proportions ask for.
 */
public class CameraSurfaceView extends SurfaceView {

    private final boolean mPortrait;
    private final int mPreviewWidth;
    private final int mPreviewHeight;

    /**
     * @param portrait      true when the (landscape) preview is shown rotated by 90 degrees
     * @param previewWidth  preview width in camera pixels, e.g. 1920
     * @param previewHeight preview height in camera pixels, e.g. 1080
     */
    public CameraSurfaceView(Context context, boolean portrait, int previewWidth, int previewHeight) {
        super(context);
        mPortrait = portrait;
        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED spec carries no usable width, so the screen width is used.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels
                : MeasureSpec.getSize(widthMeasureSpec);
        // Without a known preview size the default measuring applies.
        if (mPreviewWidth <= 0 || mPreviewHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // A 1920x1080 preview shown in portrait on a 1080 px wide screen is 1920 px high.
        int height = mPortrait
                ? (int) ((long) width * mPreviewWidth / mPreviewHeight)
                : (int) ((long) width * mPreviewHeight / mPreviewWidth);
        // The height does not follow the parent's height spec, so the surface may extend past the
        // parent.
        setMeasuredDimension(width, height);
    }
}
