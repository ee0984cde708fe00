/*
 * Keeps one visible fragment in the rlContent container. The previous fragment is hidden rather
 * than removed, so every fragment added here stays in the manager with its state. Subclasses call
 * switchFragment, and mCurrentFragment records which fragment is on screen.
 */
package com.bramevan.evaluationsystem.modulebase.base;

import android.support.v4.app.FragmentTransaction;

import com.zt.baseapp.R;
import com.zt.baseapp.module.base.BaseFragment;

import nucleus.presenter.Presenter;

public abstract class BaseFragmentActivity_evl<P extends Presenter> extends BaseActivity_evl<P> {

    protected BaseFragment mCurrentFragment = null;

    protected void switchFragment(BaseFragment fragment) {
        // Switching to the fragment already shown does nothing, so no empty transaction is
        // committed.
        if (mCurrentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mCurrentFragment == null) {
                transaction.add(R.id.rlContent, fragment, fragment.getClass().getSimpleName()).commit();
            } else if (!fragment.isAdded()) {
                transaction.hide(mCurrentFragment).add(R.id.rlContent, fragment, fragment.getClass().getSimpleName()).commit();
            } else {
                transaction.hide(mCurrentFragment).show(fragment).commit();
            }
            mCurrentFragment = fragment;
        }
    }
}
