/*
 * Builds the chat's emoji panel as a vertical layout: a grid of 80 emoji from one Unicode block
 * fills the height, and a delete key sits below it at the end side. Both send their taps to the
 * single shared GlobalOnItemClickManagerUtils, which edits whatever message box is attached to it
 * when the tap happens.
 */
package com.hg.housekeeper.module.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel of the chat: a grid of emoji and a delete key. A tapped emoji goes into the message
 * box attached to {@link GlobalOnItemClickManagerUtils}.
 */
public class ChatEmotionView extends LinearLayout {

    private static final int COLUMNS = 8;

    public ChatEmotionView(Context context) {
        this(context, null);
    }

    public ChatEmotionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatEmotionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        // The instance is captured by both click listeners; because it is a shared single
        // instance, attaching another box later redirects taps without rebuilding the panel.
        GlobalOnItemClickManagerUtils manager = GlobalOnItemClickManagerUtils.getInstance(context);

        // The same list feeds the adapter and the click lookup, so a grid position always maps to
        // the emoji drawn there.
        List<String> emojis = buildEmojis();
        GridView gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        gridView.setGravity(Gravity.CENTER);
        gridView.setSelector(android.R.color.transparent);
        gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, emojis) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView returns a TextView for simple_list_item_1, so the cast holds, and
                // recycled views are centered and resized here again.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                return view;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> manager.insert(emojis.get(position)));
        // Height 0 with weight 1 gives the grid all the height the delete key leaves.
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        TextView tvDelete = new TextView(context);
        tvDelete.setText("\u232B");
        tvDelete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tvDelete.setGravity(Gravity.CENTER);
        // 10dp converted to pixels, so the key is padded 20dp sideways and 10dp vertically.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        tvDelete.setPadding(padding * 2, padding, padding * 2, padding);
        tvDelete.setOnClickListener(v -> manager.delete());
        LayoutParams deleteParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        deleteParams.gravity = Gravity.END;
        addView(tvDelete, deleteParams);
    }

    /** The emoticon block of Unicode (smileys and people, U+1F600 to U+1F64F). */
    private static List<String> buildEmojis() {
        List<String> emojis = new ArrayList<>();
        // The bounds are inclusive: 0x1F64F - 0x1F600 + 1 = 80 emoji, ten full rows of 8. Code
        // points above U+FFFF become two-char surrogate pairs.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        return emojis;
    }
}
