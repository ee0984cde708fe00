/*
 * Base for activities that swap fragments in the rlContent container, tracking the visible one in
 * mCurrentFragment.
 */
package com.hg.housekeeper.module.ui;

import android.support.v4.app.FragmentTransaction;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.BaseFragment;

import nucleus.presenter.Presenter;

/**
 * 包含Fragment切换的Activity的基类
 */

public abstract class BaseFragmentActivity<P extends Presenter> extends BaseActivity<P> {

  protected BaseFragment mCurrentFragment = null;

  /**
   * Each fragment is added once, tagged with its simple class name, and afterwards only hidden or
   * shown, so its views and state survive switching. Passing the fragment that is already current
   * does nothing.
   */
  protected void switchFragment(BaseFragment to) {
    if (mCurrentFragment != to) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      if (mCurrentFragment == null) {
        ft.add(R.id.rlContent, to, to.getClass().getSimpleName()).commit();
      } else if (!to.isAdded()) {
        ft.hide(mCurrentFragment)
            .add(R.id.rlContent, to, to.getClass().getSimpleName()).commit();
      } else {
        ft.hide(mCurrentFragment).show(to).commit();
      }
      mCurrentFragment = to;
    }
  }
}
