/*
 * Shows pull-to-refresh progress as one line of text with an optional small spinner, driven by the
 * PtrUIHandler callbacks that PtrFrameLayout sends. The constructor builds the spinner and the
 * label in code, so no layout resource is needed. After that the callbacks only change the
 * spinner's visibility and switch between the four TEXT_ constants. The reset, prepare, begin and
 * complete callbacks each set a fixed state, while onUIPositionChange picks TEXT_PULL or
 * TEXT_RELEASE by comparing the pull with the refresh threshold.
 */
package com.hg.housekeeper.module.widge.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header for PtrFrameLayout: a line of text telling the user to pull, to release,
 * that it is refreshing (with a spinner) or that it is done. Register it both as the header view
 * and as a PtrUIHandler.
 */
public class ChatHeader extends LinearLayout implements PtrUIHandler {
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_LOADING = "正在刷新...";
    private static final String TEXT_COMPLETE = "刷新完成";

    private final ProgressBar mProgressBar;
    private final TextView mTextView;

    public ChatHeader(Context context) {
        this(context, null);
    }

    public ChatHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Padding of 14dp converted to pixels, so density 3.0 gives 42 px on each side.
        int padding = Math.round(getResources().getDisplayMetrics().density * 14);
        setPadding(padding, padding, padding, padding);

        // The small indeterminate spinner stays hidden until onUIRefreshBegin and sits left of the
        // text with an 8dp gap.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(View.GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.rightMargin = Math.round(getResources().getDisplayMetrics().density * 8);
        addView(mProgressBar, progressParams);

        mTextView = new TextView(context);
        // The size is in sp, so it scales with the user's font size setting.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTextView.setTextColor(0xFF999999);
        mTextView.setText(TEXT_PULL);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(TEXT_PULL);
    }

    /**
     * Each new pull starts from the pull hint with no spinner, which clears the TEXT_COMPLETE left
     * from the previous refresh.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(TEXT_PULL);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText(TEXT_LOADING);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The spinner hides and TEXT_COMPLETE stays until the next reset or prepare.
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(TEXT_COMPLETE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // While pulling, the text follows whether letting go now would start a refresh.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // With offsetToRefresh at 120 px, a pull to 119 px shows TEXT_PULL and 120 px shows
            // TEXT_RELEASE, because the comparison uses >= and the threshold itself counts as
            // release.
            int offsetToRefresh = ptrIndicator.getOffsetToRefresh();
            int current = ptrIndicator.getCurrentPosY();
            mTextView.setText(current >= offsetToRefresh ? TEXT_RELEASE : TEXT_PULL);
        }
    }
}
