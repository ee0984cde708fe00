package com.zt.baseapp.module;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * Toolbar of a layout that hosts a title bar view built in code ({@code addView}). The content
 * insets are removed so the title bar spans the whole width.
 */
public class AutoToolbar extends Toolbar {

    public AutoToolbar(Context context) {
        super(context);
        // Each constructor clears the insets itself, as inflation and creation in code run
        // different constructors.
        setContentInsetsAbsolute(0, 0);
    }

    public AutoToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentInsetsAbsolute(0, 0);
    }

    public AutoToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentInsetsAbsolute(0, 0);
    }
}
