package com.hg.housekeeper.module.ui.chat;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Links the emoji panel ({@link ChatEmotionView}) to the message box of the chat: the chat
 * attaches its box here, and the panel's taps insert into it or delete from it.
 */
public class GlobalOnItemClickManagerUtils {

    private static GlobalOnItemClickManagerUtils sInstance;

    /**
     * Weak, so the shared instance does not keep a closed chat's box alive. It starts empty, so
     * taps before attachToEditText do nothing.
     */
    private WeakReference<EditText> mEditText = new WeakReference<>(null);

    private GlobalOnItemClickManagerUtils() {
    }

    public static synchronized GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GlobalOnItemClickManagerUtils();
        }
        return sInstance;
    }

    /** The box that emoji taps go to from now on. */
    public void attachToEditText(EditText editText) {
        mEditText = new WeakReference<>(editText);
    }

    /** Puts the text in place of the box's selection (at the cursor when nothing is selected). */
    public void insert(String text) {
        EditText editText = mEditText.get();
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        // A box without a selection reports -1. That is clamped to 0, so the text goes at the
        // start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // A selection made backwards has start > end. For example, a selection 5..2 replaces range
        // 2..5.
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    /** Deletes before the cursor as the keyboard's delete key does (a whole emoji at a time). */
    public void delete() {
        EditText editText = mEditText.get();
        if (editText != null) {
            // A down and up pair, like a real key press on the box.
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
    }
}
