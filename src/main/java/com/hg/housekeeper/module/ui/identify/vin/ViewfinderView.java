package com.hg.housekeeper.module.ui.identify.vin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.kernal.smartvisionocr.utils.KernalLSCXMLInformation;

import java.util.List;

/**
 * Overlay for VIN scanning: dims the screen outside the box of the template field being read
 * ({@link #fieldsPosition}) and shows the field's name beside it. The field box is given in the
 * camera's landscape frame (x along the long side); on the portrait screen it is drawn turned by
 * 90 degrees, the way the preview is shown.
 */
public class ViewfinderView extends View {

    /**
     * Dims everything outside the field box so the box stands out against the preview.
     */
    private static final int MASK_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xff00e676;

    /** Index of the template field being recognised. */
    public int fieldsPosition = 0;

    private final List<KernalLSCXMLInformation.FieldType> mFields;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public ViewfinderView(Context context, KernalLSCXMLInformation wlci, String templateType) {
        super(context);
        mFields = wlci.fieldType.get(templateType);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The current field's box on a portrait view of width x height, or null without a field.
     * Frame x maps to view y, frame y to view x from the right: field (0.1, 0.4, 0.8, 0.2) on
     * 1080x1920 gives (432, 192, 648, 1728).
     */
    Rect getFieldRect(int width, int height) {
        // No fields exist when the template type has no entry in the map. A position out of range
        // also yields null, and then nothing is drawn.
        if (mFields == null || fieldsPosition < 0 || fieldsPosition >= mFields.size()) {
            return null;
        }
        KernalLSCXMLInformation.FieldType field = mFields.get(fieldsPosition);
        return new Rect(
                (int) ((1 - field.leftPointY - field.height) * width),
                (int) (field.leftPointX * height),
                (int) ((1 - field.leftPointY) * width),
                (int) ((field.leftPointX + field.width) * height));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact size, the view takes the full display size rather than wrapping
        // content.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : getResources().getDisplayMetrics().widthPixels;
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : getResources().getDisplayMetrics().heightPixels;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Rect f = getFieldRect(width, height);
        if (f == null) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        // Four bands cover the area above, left of, right of and below the box. The side bands
        // span only top to bottom, so no area is painted twice and the mask stays one shade.
        canvas.drawRect(0, 0, width, f.top, mPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, mPaint);
        canvas.drawRect(f.right, f.top, width, f.bottom, mPaint);
        canvas.drawRect(0, f.bottom, width, height, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is at least 2 px, even on screens with a density below 1.
        mPaint.setStrokeWidth(Math.max(2, 2 * mDensity));
        mPaint.setColor(FRAME_COLOR);
        canvas.drawRect(f, mPaint);

        // The hint reads along the box, turned like the preview.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(16 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The anchor sits 12 dp left of the box, at its vertical middle. Turning 90 degrees about
        // it runs the text down along the box's left edge, centred on the box.
        float x = f.left - 12 * mDensity;
        float y = f.exactCenterY();
        // Save and restore keep the rotation from affecting anything drawn later on this canvas.
        canvas.save();
        canvas.rotate(90, x, y);
        canvas.drawText("请将" + mFields.get(fieldsPosition).name + "置于框内", x, y, mPaint);
        canvas.restore();
    }
}
