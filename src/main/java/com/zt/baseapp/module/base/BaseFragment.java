package com.zt.baseapp.module.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import nucleus.factory.RequiresPresenter;
import nucleus.presenter.Presenter;
import rx.Observable;

/**
 * Base of the app's fragments. {@code onCreate} creates the presenter named by
 * {@link RequiresPresenter} and calls {@link #getExtra}; the view is inflated from
 * {@link #getLayoutId}, then {@link #initView}, {@link #initData} and {@link #setListener} run. The
 * presenter holds the fragment as its view from onResume to onPause. Fragments register with
 * EventBus themselves.
 */
public abstract class BaseFragment<P extends Presenter> extends RxFragment implements AbstractBaseView {

    private P mPresenter;
    /**
     * As in BaseActivity: a null presenter is a valid result and must not be resolved again.
     */
    private boolean mPresenterResolved;
    private Bundle mPresenterState;
    private View mRootView;
    /** The fragment's root view, for the subclasses. */
    protected View superView;
    private LoadingDialog mLoadingDialog;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    /** Reads the arguments; the presenter exists already. */
    public void getExtra() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same key as BaseActivity, in the fragment's own saved state.
        mPresenterState = savedInstanceState == null ? null : savedInstanceState.getBundle(BaseActivity.PRESENTER_STATE_KEY);
        getPresenter();
        getExtra();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view to the container.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        superView = mRootView;
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        setListener();
    }

    /**
     * The presenter, created on first use (which may come before onCreate, e.g. from
     * setUserVisibleHint; it then starts without saved state).
     */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (!mPresenterResolved) {
            mPresenterResolved = true;
            // Unlike the activity, nothing is retained: every fragment instance creates its own
            // presenter.
            mPresenter = (P) BaseActivity.newPresenter(getClass(), mPresenterState);
        }
        return mPresenter;
    }

    /** Finds a view in the fragment's layout. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        // Null until onCreateView has run.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    public <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    /** Clicks on the view with this id, until the fragment's view is destroyed. */
    public Observable<Void> ClickView(@IdRes int id) {
        return ClickView(findViewById(id));
    }

    /** Clicks on the view, until the fragment's view is destroyed. */
    public Observable<Void> ClickView(View view) {
        // Bound to the view, not the fragment: the view can be recreated while the fragment lives.
        return RxView.clicks(view).compose(this.<Void>bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    /** Uses the activity's loading dialog when it has one, so both share a single dialog. */
    @Override
    public void showLoadingDialog() {
        // Delegated so a fragment and its activity share one dialog; the fragment's own is used
        // only when the activity is not an AbstractBaseView.
        if (getActivity() instanceof AbstractBaseView) {
            ((AbstractBaseView) getActivity()).showLoadingDialog();
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void closeLoadingDialog() {
        // Both are closed, in case the fragment's own dialog was shown.
        if (getActivity() instanceof AbstractBaseView) {
            ((AbstractBaseView) getActivity()).closeLoadingDialog();
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** Closes the loading dialog and shows the error's message as a toast. */
    @Override
    public void showError(Throwable e) {
        closeLoadingDialog();
        BaseActivity.toastError(e);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.takeView(this);
        }
    }

    @Override
    public void onPause() {
        // Dropped before super.onPause so no result reaches a pausing view.
        if (mPresenter != null) {
            mPresenter.dropView();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BaseActivity.savePresenterState(mPresenter, outState);
    }

    @Override
    public void onDestroy() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mPresenter != null) {
            // Destroyed on every onDestroy, configuration changes included; the recreated fragment
            // builds a new presenter from the saved state.
            mPresenter.destroy();
        }
        super.onDestroy();
    }
}
