/*
 * Static helpers that call overridePendingTransition on the given activity to choose the enter and
 * exit animations of the switch just started or finished. Each pairs one moving animation with
 * activity_stay_y on the side that should stay still.
 */
package com.hg.housekeeper.utils;

import android.app.Activity;

import com.hg.housekeeper.R;

/**
 * 动画
 */
public class ActivityAnimation {
  /**
   * 无动画
   *
   * @param activity
   */
  public static void AnimNone(Activity activity) {
    // A resource ID of 0 means no animation, for both the incoming and the outgoing activity.
    activity.overridePendingTransition(0, 0);
  }

  /**
   * 从下方翻出
   *
   * @param activity
   */
  public static void AnimFromBottom(Activity activity) {
    // The first argument animates the incoming activity and the second the outgoing one; the call
    // only takes effect right after startActivity or finish.
    activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.activity_stay_y);
  }

  /**
   * 从上往下动画
   *
   * @param activity
   */
  public static void AnimToBottom(Activity activity) {
    activity.overridePendingTransition(R.anim.activity_stay_y,R.anim.slide_out_to_bottom);
  }

  /**
   * 变大动画
   *
   * @param activity
   */
  public static void AnimLarger(Activity activity) {
    activity.overridePendingTransition(R.anim.menushow, R.anim.activity_stay_y);
  }


  /**
   * 变小动画
   *
   * @param activity
   */
  public static void AnimSmaller(Activity activity) {
    activity.overridePendingTransition(R.anim.activity_stay_y, R.anim.menudiss);
  }

  /**
   * 由透明到不透明的渐变效果
   *
   * @param activity
   */
  public static void AnimIn(Activity activity) {
    activity.overridePendingTransition(R.anim.alpha_in, R.anim.activity_stay_y);
  }

  /**
   * 由不透明到透明的渐变效果
   *
   * @param activity
   */
  public static void AnimOut(Activity activity) {
    activity.overridePendingTransition(R.anim.activity_stay_y, R.anim.alpha_out);
  }
}
