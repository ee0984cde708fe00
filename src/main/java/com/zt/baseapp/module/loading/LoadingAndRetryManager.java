package com.zt.baseapp.module.loading;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.baseapp.R;
import com.zt.baseapp.base.ErrorCode;

/**
 * Shows a loading, retry or empty page in place of a content view. The content view is moved
 * into a new frame that takes its place (index and layout params) in its parent; the pages are
 * made in that frame the first time they are shown, and only one of the four is visible at a time.
 */
public class LoadingAndRetryManager {

    private final FrameLayout mContainer;
    private final View mContentView;
    private final OnLoadingAndRetryListener mListener;
    private View mLoadingView;
    private View mRetryView;
    private View mEmptyView;

    /** Wraps {@code contentView}, which must already be in a parent. */
    public static LoadingAndRetryManager generate(View contentView, OnLoadingAndRetryListener listener) {
        return new LoadingAndRetryManager(contentView, listener);
    }

    /**
     * Throws when the content view is null or has no ViewGroup parent. Afterwards the parent holds
     * the frame where the content was, and the content fills the frame.
     */
    public LoadingAndRetryManager(View contentView, OnLoadingAndRetryListener listener) {
        if (contentView == null || !(contentView.getParent() instanceof ViewGroup)) {
            throw new IllegalArgumentException("The content view must be in a parent view");
        }
        mContentView = contentView;
        mListener = listener;

        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // The content must leave its parent before the frame can take it, because a view can have
        // only one parent.
        parent.removeView(contentView);

        mContainer = new FrameLayout(contentView.getContext());
        // Siblings in a RelativeLayout place themselves by the content's id: the frame takes it,
        // and saves no state of its own so that it cannot clash with the content's under that id.
        if (parent instanceof RelativeLayout) {
            mContainer.setId(contentView.getId());
            mContainer.setSaveEnabled(false);
        }
        // The same index and params keep the frame in the content's old slot. For example, child 2
        // of a LinearLayout stays child 2 with the same weight.
        parent.addView(mContainer, index, params);
        mContainer.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showLoadingPage() {
        // Each page is inflated once and kept, so later calls reuse the same view and its
        // listeners.
        if (mLoadingView == null) {
            mLoadingView = inflate(R.layout.zt_loading_page);
        }
        show(mLoadingView);
    }

    public void showLoadingContent() {
        show(mContentView);
    }

    public void showLoadingEmpty() {
        if (mEmptyView == null) {
            // The listener must be non-null by the time the empty or retry page is first shown.
            mEmptyView = inflate(mListener.generateEmptyLayoutId());
            mListener.setEmptyEvent(mEmptyView);
        }
        show(mEmptyView);
    }

    /**
     * Shows the retry page with {@code message}; an empty message is replaced by the standard one
     * for the error code (no network, time-out, or a general failure).
     */
    public void showLoadingRetry(int code, String message) {
        if (mRetryView == null) {
            mRetryView = inflate(R.layout.loading_retry_base);
            mListener.setRetryEvent(mRetryView);
        }
        // The text is set on every call, so a repeated retry shows the new message. A layout
        // without tvRetryError shows no message.
        TextView tvError = (TextView) mRetryView.findViewById(R.id.tvRetryError);
        if (tvError != null) {
            tvError.setText(TextUtils.isEmpty(message) ? defaultMessage(code) : message);
        }
        show(mRetryView);
    }

    private String defaultMessage(int code) {
        Context context = mContainer.getContext();
        switch (code) {
            case ErrorCode.LOCAL_NO_NETWORK:
                return context.getString(R.string.load_no_network);
            case ErrorCode.LOCAL_TIMEOUT_ERROR:
                return context.getString(R.string.load_time_out);
            default:
                return context.getString(R.string.load_system_busy);
        }
    }

    private View inflate(int layoutId) {
        // The frame is passed as parent only so the root's layout attributes become FrameLayout
        // params. The page is added hidden, and show() picks what is visible.
        View view = LayoutInflater.from(mContainer.getContext()).inflate(layoutId, mContainer, false);
        view.setVisibility(View.GONE);
        mContainer.addView(view);
        return view;
    }

    /**
     * Every child except target is hidden, pages inflated later included. If target is not a child
     * of the frame, all four end hidden.
     */
    private void show(View target) {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            child.setVisibility(child == target ? View.VISIBLE : View.GONE);
        }
    }
}
