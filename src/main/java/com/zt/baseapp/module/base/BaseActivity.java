package com.zt.baseapp.module.base;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zt.baseapp.R;
import com.zt.baseapp.module.titlebar.BaseTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import nucleus.factory.RequiresPresenter;
import nucleus.presenter.Presenter;
import rx.Observable;

/**
 * Base of the app's activities.
 * <p>
 * {@code onCreate} runs, in this order: {@link #initActivityInfo}, creation of the presenter named
 * by {@link RequiresPresenter} (kept across configuration changes; see {@link #getPresenter}),
 * {@link #getExtra}, {@link #initTitleBar}, inflation of {@link #getLayoutId} passed to
 * {@link #setContentView(View)}
 * (which adds the title bar and applies {@link #getStatusBar}), {@link #initView}, EventBus
 * registration when the class has {@code @Subscribe} methods, {@link #initData} and
 * {@link #setListener}. The presenter holds the activity as its view from onResume to onPause.
 */
public abstract class BaseActivity<P extends Presenter> extends RxAppCompatActivity implements AbstractBaseView {

    /**
     * BaseFragment saves under the same key, each in its own outState bundle.
     */
    static final String PRESENTER_STATE_KEY = "com.zt.baseapp.presenter";

    private P mPresenter;
    /**
     * Separate from a null check: a class without RequiresPresenter keeps a null presenter and
     * must not be resolved again.
     */
    private boolean mPresenterResolved;
    private Bundle mPresenterState;
    private final BaseTitleBar mBaseTitleBar = new BaseTitleBar();
    private View mBaseContentView;
    private LoadingDialog mLoadingDialog;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    /** Runs first, before the layout exists: window features, flags, orientation. */
    protected void initActivityInfo() {
    }

    /** Reads the intent extras; the presenter exists already. */
    public void getExtra() {
    }

    /** Configures the title bar; nothing configured means no title bar. */
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
    }

    public StatusBarValue getStatusBar() {
        return new StatusBarValue();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Before super.onCreate and before any content is set, as window features must be
        // requested before the content exists.
        initActivityInfo();
        super.onCreate(savedInstanceState);
        // Read first: newPresenter hands this bundle to the presenter's create.
        mPresenterState = savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE_KEY);
        getPresenter();
        getExtra();
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(this);
        initTitleBar(titleBarBuild);
        // Attached after initTitleBar, so it sees everything the subclass configured.
        mBaseTitleBar.attach(this, titleBarBuild);
        // The throwaway parent lets the layout's root attributes be read; setContentView replaces
        // the resulting params with MATCH_PARENT.
        mBaseContentView = getLayoutInflater().inflate(getLayoutId(), new FrameLayout(this), false);
        setContentView(mBaseContentView);
        initView();
        // EventBus's register throws for a class without public @Subscribe methods, so classes
        // without any are not registered.
        if (hasSubscriberMethods(getClass(), BaseActivity.class)) {
            EventBus.getDefault().register(this);
        }
        initData();
        setListener();
    }

    /**
     * Places the title bar (if any) at the top of the content: above it in
     * {@link StatusBarValue.LayoutMode#BELOW_TITLE_BAR}, over it otherwise; then applies the
     * status bar settings.
     */
    @Override
    public void setContentView(View view) {
        // Called on every setContentView; overrides should return the same settings each time.
        StatusBarValue statusBar = getStatusBar();
        FrameLayout root = new FrameLayout(this);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(view, contentParams);
        ViewGroup titleBarView = mBaseTitleBar.getTitleBarView();
        if (titleBarView != null) {
            // A second setContentView would find the bar still in the previous root, and addView
            // throws for a view that has a parent.
            if (titleBarView.getParent() instanceof ViewGroup) {
                ((ViewGroup) titleBarView.getParent()).removeView(titleBarView);
            }
            int height = getActionBarSize();
            if (statusBar.getLayoutMode() == StatusBarValue.LayoutMode.BELOW_TITLE_BAR) {
                // Only BELOW_TITLE_BAR pushes the content down; the bar is added after the content
                // so it is drawn over it.
                contentParams.topMargin = height;
            }
            root.addView(titleBarView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        super.setContentView(root);
        applyStatusBar(root, statusBar);
    }

    /**
     * The presenter, created on first use: the one kept from before a configuration change, or a
     * new one from the saved state (null when the class has no {@link RequiresPresenter}).
     */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (!mPresenterResolved) {
            mPresenterResolved = true;
            // After a configuration change the retained presenter is reused and the saved
            // presenter state is ignored.
            Object retained = getLastCustomNonConfigurationInstance();
            mPresenter = retained instanceof Presenter ? (P) retained : (P) newPresenter(getClass(), mPresenterState);
        }
        return mPresenter;
    }

    public BaseTitleBar getBaseTitleBar() {
        return mBaseTitleBar;
    }

    /** The view inflated from {@link #getLayoutId}. */
    public View getBaseContentView() {
        return mBaseContentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

    /** Clicks on the view with this id, until the activity is destroyed. */
    public Observable<Void> ClickView(@IdRes int id) {
        return ClickView(findViewById(id));
    }

    /** Clicks on the view, until the activity is destroyed. */
    public Observable<Void> ClickView(View view) {
        return RxView.clicks(view).compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    /** Shows the loading dialog with a message, or updates the message of the one showing. */
    public void showLoadingDialog(String message) {
        // Showing a dialog on a finishing activity can fail once its window is gone.
        if (isFinishing()) {
            return;
        }
        // One dialog per activity, reused; a null message hides the text line.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage(message);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /** Changes the text of the loading dialog while it shows. */
    public void setLoadText(String message) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setMessage(message);
        }
    }

    @Override
    public void closeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** Closes the loading dialog and shows the error's message as a toast. */
    @Override
    public void showError(Throwable e) {
        closeLoadingDialog();
        toastError(e);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.takeView(this);
        }
    }

    @Override
    protected void onPause() {
        // Dropped before super.onPause so no result reaches a pausing view.
        if (mPresenter != null) {
            mPresenter.dropView();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savePresenterState(mPresenter, outState);
    }

    /** Keeps the presenter (and its running requests) for the activity recreated after a configuration change. */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Comes back to the recreated activity through getLastCustomNonConfigurationInstance in
        // getPresenter.
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        closeLoadingDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // During a configuration change the presenter lives on in the new activity, so it is
        // destroyed only on a real finish.
        if (mPresenter != null && !isChangingConfigurations()) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    /** Creates the presenter named by the view class's {@link RequiresPresenter}, or null without one. */
    static Presenter newPresenter(Class<?> viewClass, @Nullable Bundle presenterState) {
        RequiresPresenter requiresPresenter = viewClass.getAnnotation(RequiresPresenter.class);
        if (requiresPresenter == null) {
            return null;
        }
        Presenter presenter;
        try {
            // The presenter needs a no-argument constructor; any reflective failure becomes an
            // IllegalStateException naming the class.
            presenter = requiresPresenter.value().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + requiresPresenter.value().getName(), e);
        }
        // A null state means a fresh start.
        presenter.create(presenterState);
        return presenter;
    }

    /** Shows the error's message, if it has one, as a toast. */
    static void toastError(Throwable e) {
        // An empty or null message shows no toast.
        String message = ErrorThrowable.convertError(e).getMessage();
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    /** Saves the presenter's state, if there is a presenter, under {@link #PRESENTER_STATE_KEY}. */
    static void savePresenterState(@Nullable Presenter presenter, Bundle outState) {
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            outState.putBundle(PRESENTER_STATE_KEY, presenterState);
        }
    }

    /** Whether the class (below {@code base}) declares public EventBus subscriber methods. */
    static boolean hasSubscriberMethods(Class<?> type, Class<?> base) {
        // Walks from the concrete class up to, but not including, base; only public methods count,
        // as EventBus only calls those.
        for (Class<?> c = type; c != null && c != base; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (Modifier.isPublic(method.getModifiers()) && method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getActionBarSize() {
        TypedArray array = obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int size = array.getDimensionPixelSize(0, 0);
        // TypedArrays are pooled and must be recycled.
        array.recycle();
        // Falls back to 48dp when the theme gives no size, e.g. 144 px at density 3.0.
        return size > 0 ? size : Math.round(48 * getResources().getDisplayMetrics().density);
    }

    private void applyStatusBar(View root, StatusBarValue statusBar) {
        // setStatusBarColor exists from Lollipop; older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        int color = ContextCompat.getColor(this, statusBar.getStatusBarColor());
        // The colour only shows with the translucent flag cleared and the system bar backgrounds
        // drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        View decorView = window.getDecorView();
        // Starts from the current flags so unrelated bits are kept.
        int flags = decorView.getSystemUiVisibility();
        if (statusBar.getLayoutMode() == StatusBarValue.LayoutMode.FULLSCREEN) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // AppCompat's frame keeps the content clear of the status bar unless told otherwise.
            for (ViewParent parent = root.getParent(); parent instanceof View; parent = parent.getParent()) {
                ((View) parent).setFitsSystemWindows(false);
            }
        } else {
            // Cleared explicitly so a non-FULLSCREEN screen gets the normal layout back.
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark icons on a white status bar.
            if (color == Color.WHITE) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
        // Insets are dispatched again, as fitsSystemWindows and the layout flags may have changed.
        ViewCompat.requestApplyInsets(decorView);
    }
}
