package com.hg.housekeeper.module.widge.graffiti;

import android.graphics.Bitmap;

/**
 * Callbacks of a GraffitiView.
 */
public interface GraffitiListener {
    /**
     * Result of GraffitiView.save(): the picture with its strokes, and the picture the eraser
     * reveals. Both are new copies owned by the listener.
     */
    void onSaved(Bitmap bitmap, Bitmap bitmapEraser);

    /** The view has been laid out and accepts drawing. */
    void onReady();

    /** Something went wrong, e.g. GraffitiView.ERROR_INIT when a picture cannot be used. */
    void onError(int i, String msg);

    /** A selectable item was selected (true) or deselected (false). */
    void onSelectedItem(GraffitiSelectableItem selectableItem, boolean selected);

    /** The user tapped at (x, y), picture coordinates, with a pen that creates selectable items. */
    void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y);
}
