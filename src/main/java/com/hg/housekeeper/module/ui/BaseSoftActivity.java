/*
 * Wraps each activity's content in a vertical LinearLayout and puts the title bar view, if there
 * is one, above the content at the theme's action bar height. Both the title bar and the status
 * bar are tinted with the colour from getStatusBar(). When that colour resolves to exactly white
 * or transparent, light status bar mode is requested so that the status bar text turns dark.
 */
package com.hg.housekeeper.module.ui;

import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.statusbar.AndroidMHelper;
import com.zt.baseapp.utils.statusbar.FlymeHelper;
import com.zt.baseapp.utils.statusbar.MIUIHelper;

import nucleus.presenter.Presenter;

public abstract class BaseSoftActivity<P extends Presenter> extends BaseActivity<P> {

  @Override
  public void setContentView(View contentView) {
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    LinearLayout contentLayout = new LinearLayout(this);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    contentLayout.setLayoutParams(params);
    contentLayout.addView(contentView, params);

    if (getBaseTitleBar().getTitleBarView() != null) {
      //获取主题中定义的高度
      TypedArray actionbarSizeTypedArray =
          obtainStyledAttributes(new int[]{R.attr.actionBarSize});
      // Falls back to 0 pixels when the theme does not define actionBarSize.
      int actionBarSize = actionbarSizeTypedArray.getDimensionPixelOffset(0, 0);

      // Index 0 puts the title bar above the content view that was added first.
      contentLayout.addView(getBaseTitleBar().getTitleBarView(),
          0,
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionBarSize));

      getBaseTitleBar().getTitleBarView()
          .setBackgroundColor(getResources().getColor(getStatusBar().getStatusBarColor()));
    }
    // Goes through the AppCompat delegate rather than this overridden method, which would
    // otherwise wrap the layout again.
    getDelegate().setContentView(contentLayout);
    setStatusBar(getStatusBar().getStatusBarColor());
  }

  /**
   * @param statusColor 设置状态栏颜色。
   */
  protected void setStatusBar(@ColorRes int statusColor) {
    BarUtils.setColor(this, ContextCompat.getColor(this, statusColor),
        0);

    // 设置状态栏字体的颜色
    int color = ContextCompat.getColor(this, statusColor);
    int white = ContextCompat.getColor(this, R.color.white);
    int transparent = ContextCompat.getColor(this, android.R.color.transparent);
    // Only colours equal to exactly white or fully transparent count as light. Any other shade
    // skips the light-mode calls here.
    if (color == white || color == transparent) {
      // 浅色状态栏使用深色字体
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        MIUIHelper.getInstance().setStatusBarLightMode(this, true);
        FlymeHelper.getInstance().setStatusBarLightMode(this, true);
        AndroidMHelper.getInstance().setStatusBarLightMode(this, true);
      }
    }
  }
}
