package com.hg.housekeeper.module.widge.graffiti;

/**
 * Something placed on a GraffitiView picture that is selected and moved as a whole (a piece of
 * text or a sticker), as opposed to free strokes. GraffitiView's pens (HAND, ERASER) only draw
 * strokes, so it creates no such items and never calls GraffitiListener.onSelectedItem.
 */
public interface GraffitiSelectableItem {
}
