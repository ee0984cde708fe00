// Stand-in for MPAndroidChart 3.0.x: the small description text in the chart's lower right corner.
package com.github.mikephil.charting.components;

/**
 * Text drawn right-aligned in the lower right corner of the content area; nothing is drawn while
 * the text is empty.
 */
public class Description extends ComponentBase {

    /**
     * Starts empty; the library starts with "Description Label".
     */
    private String mText = "";

    public Description() {
        mTextSize = 8f;
    }

    public void setText(String text) {
        mText = text != null ? text : "";
    }

    public String getText() {
        return mText;
    }
}
