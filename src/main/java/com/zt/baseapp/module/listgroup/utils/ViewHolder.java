/*
 * Wraps one inflated row. getView searches for a child by id on the first request and keeps it in
 * mViews, so later setters for the same id skip the search through the view tree. Each setter
 * fetches its view through getView, casts it to the type it needs, and returns this so calls can
 * be chained. mContext is used only to turn colour resource ids into colour values.
 */
package com.zt.baseapp.module.listgroup.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * Row holder that finds child views by id once and keeps them, with setters for the common cases.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
    }

    /** Inflates the row layout into the list; its fixed sizes are scaled from the design size. */
    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        AutoUtils.autoSize(itemView);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id missing from the row yields null; that is stored but reads as a miss, so it is
        // searched again each call, and the setters then throw NullPointerException.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked: the caller's declared type decides the cast, and a view of another type
        // throws ClassCastException at the caller's assignment.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        // The view must be a TextView or a subclass such as Button.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /** VISIBLE or GONE. */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** A View visibility constant: VISIBLE, INVISIBLE or GONE. */
    public ViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        // The view must be an ImageView or a subclass.
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** A colour value, not a resource id. */
    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // ContextCompat turns the resource id into a colour value through the holder's context.
        view.setTextColor(ContextCompat.getColor(mContext, textColorRes));
        return this;
    }

    /** A colour value, not a resource id. */
    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setSelect(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        // A ProgressBar keeps progress within its max, so when both change, set the max first.
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        // Sets the view's single tag, replacing any earlier one.
        getView(viewId).setTag(tag);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // Replaces any listener set before, so binding the same holder again leaves only the
        // latest one.
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
