/*
 * Builds its header in code and registers it both as the header view and as a PtrUIHandler, so the
 * PtrFrameLayout drives the header's text through callbacks. Reset and prepare show the pull text,
 * the start of a refresh shows the wheel and the loading text, completion shows the done text, and
 * dragging switches between pull and release text. The constructor also sets how the pull feels,
 * so a refresh starts when the finger is lifted past the threshold.
 */
package com.zt.baseapp.module.listgroup.head;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zt.baseapp.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh layout with a plain text header ("pull to refresh", "release to refresh",
 * "refreshing"). Callers set the handler with {@link #setPtrHandler} and end with
 * {@link #refreshComplete()}.
 */
public class CommonRefreshLayout extends PtrFrameLayout {

    public CommonRefreshLayout(Context context) {
        this(context, null);
    }

    public CommonRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        RefreshHeader header = new RefreshHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
        // Resistance 1.7 makes the header move less than the finger; a refresh needs a pull of 1.2
        // times the header height; the two close durations are in milliseconds.
        setResistance(1.7f);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(500);
        // The header stays visible while refreshing, a refresh waits for release instead of
        // starting as soon as the threshold is passed, and mostly horizontal drags do not start a
        // pull.
        setKeepHeaderWhenRefresh(true);
        setPullToRefresh(false);
        disableWhenHorizontalMove(true);
    }

    /** Progress wheel and a line of text that follows the pull. */
    private static class RefreshHeader extends LinearLayout implements PtrUIHandler {

        private final ProgressBar mProgress;
        private final TextView mText;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            // 14dp converted to pixels for the screen density; e.g. at density 2.0 this gives 28
            // pixels above and below.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            mProgress = new ProgressBar(context);
            LayoutParams lp = new LayoutParams(size, size);
            // The gap between wheel and text is half the wheel's size, 10dp.
            lp.rightMargin = size / 2;
            addView(mProgress, lp);
            mText = new TextView(context);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mText.setTextColor(getResources().getColor(R.color.zt_text_gray));
            addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Sets the starting state once so the header shows the pull text before the first
            // pull; the handlers here ignore the frame, so null is enough.
            onUIReset(null);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            mProgress.setVisibility(GONE);
            mText.setText(R.string.zt_refresh_pull);
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            mProgress.setVisibility(GONE);
            mText.setText(R.string.zt_refresh_pull);
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            mProgress.setVisibility(VISIBLE);
            mText.setText(R.string.zt_refresh_loading);
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            mProgress.setVisibility(GONE);
            mText.setText(R.string.zt_refresh_complete);
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                       PtrIndicator indicator) {
            // Only a drag in the prepare state changes the text here; the other states set theirs
            // in their own callbacks.
            if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
                return;
            }
            // While pulling, the text tells whether letting go now starts a refresh.
            mText.setText(indicator.isOverOffsetToRefresh()
                    ? R.string.zt_refresh_release : R.string.zt_refresh_pull);
        }
    }
}
