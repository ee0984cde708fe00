package com.bramevan.evaluationsystem.modulebase.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.network.exception.ErrorThrowable_evl;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.presenter.Presenter;

/**
 * Base of the evaluation screens: the library's BaseActivity with the module's screen adaptation,
 * so the pt sizes of its layouts and of RudenessScreenHelper.pt2px follow the 750 pt design width,
 * and with the module's own errors shown with their message.
 */
public abstract class BaseActivity_evl<P extends Presenter> extends BaseActivity<P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super, which inflates the layout.
        RudenessScreenHelper.resetDensity(this, RudenessScreenHelper.DESIGN_WIDTH);
        // Runs after resetDensity so the inflated layout already sees the adapted xdpi.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Another screen or a configuration change may have reset the display metrics.
        RudenessScreenHelper.resetDensity(this, RudenessScreenHelper.DESIGN_WIDTH);
        // Runs before super, so code in the library's onResume also sees the adapted metrics.
        super.onResume();
    }

    /**
     * An ErrorThrowable_evl already carries the text for the user (the server's message or the
     * one ResponseHandle chose); other errors go to the library's handling.
     */
    @Override
    public void showError(Throwable e) {
        if (e instanceof ErrorThrowable_evl) {
            // Closes any loading dialog even when there is no text to show.
            closeLoadingDialog();
            // An empty message ends the error silently, without a toast.
            if (!TextUtils.isEmpty(e.getMessage())) {
                ToastUtil.showToast(e.getMessage());
            }
            return;
        }
        // Errors of any other type keep the library's default display.
        super.showError(e);
    }
}
