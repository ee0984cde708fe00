package com.module.huaxiang.network;

import com.zt.baseapp.module.base.AbstractBaseView;

/**
 * {@link CommonSubscriber} whose request is covered by the view's loading dialog, from onStart
 * until completion or an error. Subclasses supply onNext (closing the dialog there too is
 * harmless) and call super.onError to keep the toast and close the dialog.
 */
public abstract class LoadingSubscriber<T> extends CommonSubscriber<T> {

    private final AbstractBaseView mView;

    public LoadingSubscriber(AbstractBaseView view) {
        mView = view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog opens when the subscription starts, and onStart runs on the subscribing
        // thread.
        mView.showLoadingDialog();
    }

    @Override
    public void onCompleted() {
        mView.closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        // The toast comes first and then the dialog closes. Not calling super would drop the
        // message.
        super.onError(e);
        mView.closeLoadingDialog();
    }
}
