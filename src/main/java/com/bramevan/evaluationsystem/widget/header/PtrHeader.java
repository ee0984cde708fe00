/*
 * A horizontal row holding a small spinner and a grey status label, kept in step with the refresh
 * cycle. Reset and prepare show the pull text with the spinner hidden, begin shows the spinner,
 * and complete hides it again. Position changes only matter while the finger is down in the
 * prepare state. There, crossing the refresh offset swaps the text.
 */
package com.bramevan.evaluationsystem.widget.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header of the evaluation screens: a status text ("下拉刷新", "释放立即刷新",
 * "正在刷新...", "刷新完成") with a spinner while refreshing. Set it as the header view of a
 * PtrFrameLayout and add it as a PtrUIHandler of the same layout.
 */
public class PtrHeader extends LinearLayout implements PtrUIHandler {

    private ProgressBar mProgressBar;
    private TextView mTvStatus;

    public PtrHeader(Context context) {
        this(context, null);
    }

    public PtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors reach init, because the one-argument one delegates, so both views
        // exist before the layout calls any handler method.
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(context, 14);
        setPadding(0, padding, 0, padding);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams progressParams = new LayoutParams(dp(context, 18), dp(context, 18));
        progressParams.rightMargin = dp(context, 8);
        addView(mProgressBar, progressParams);

        mTvStatus = new TextView(context);
        mTvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvStatus.setTextColor(Color.parseColor("#999999"));
        addView(mTvStatus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Sets the starting text so the header is not blank before the first reset.
        showPull();
    }

    private static int dp(Context context, float value) {
        // Converts dp to whole pixels by truncation; for example, 14 dp at density 2.0 gives 28
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private void showPull() {
        mProgressBar.setVisibility(GONE);
        mTvStatus.setText("下拉刷新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        showPull();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showPull();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgressBar.setVisibility(VISIBLE);
        mTvStatus.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgressBar.setVisibility(GONE);
        mTvStatus.setText("刷新完成");
    }

    /**
     * While the finger pulls, the text says whether letting go now starts a refresh.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator indicator) {
        // Moves after release or outside the prepare state are ignored, so they cannot overwrite
        // the refreshing or done text.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        int offsetToRefresh = frame.getOffsetToRefresh();
        int current = indicator.getCurrentPosY();
        int last = indicator.getLastPosY();
        // Only a crossing changes the text. With an offset of 100, going from 95 to 105 passes it
        // and going from 105 to 98 drops back. Moves that stay on one side leave the text alone.
        if (current > offsetToRefresh && last <= offsetToRefresh) {
            // In pull-to-refresh mode, refreshing starts on passing the offset without a release,
            // so the refreshing text is shown.
            mTvStatus.setText(frame.isPullToRefresh() ? "正在刷新..." : "释放立即刷新");
        } else if (current < offsetToRefresh && last >= offsetToRefresh) {
            mTvStatus.setText("下拉刷新");
        }
    }
}
