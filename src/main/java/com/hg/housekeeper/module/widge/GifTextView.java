package com.hg.housekeeper.module.widge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hg.housekeeper.module.ui.chat.ChatUtils;

/**
 * TextView for chat text: emoticon codes such as "[微笑]" are shown as their pictures, sized to
 * the text.
 */
public class GifTextView extends TextView {

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text with its emoticon codes replaced by pictures. Set the text size first: the
     * pictures are scaled from it.
     *
     * @param animated whether emoticons may animate; the emoticon set (EmotionUtils) has still
     *                 pictures only, so both values show them still
     */
    public void setSpanText(String text, boolean animated) {
        // Both null and "" clear the view and skip the emoticon lookup.
        if (TextUtils.isEmpty(text)) {
            setText("");
            return;
        }
        // The view itself is passed along with the text; per the comment above, the pictures are
        // scaled from its text size.
        setText(ChatUtils.getEmotionContent(getContext(), this, text));
    }
}
