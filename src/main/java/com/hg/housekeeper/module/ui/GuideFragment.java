/*
 * One onboarding page. newInstance stores its GuideType in the fragment arguments, and getExtra
 * reads it back. initData shows that type's background image and reveals the enter button only on
 * the third page. initData needs guideType, so getExtra must have run before it. Tapping enter
 * opens LoginActivity and finishes the hosting activity.
 */
package com.hg.housekeeper.module.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.LaunchUtil;

public class GuideFragment extends BaseFragment {
  private GuideType guideType;

  private ImageView ivBackground;
  private ImageView ivEnter;

  public static GuideFragment newInstance(GuideType guideType) {
    GuideFragment guideFragment = new GuideFragment();
    Bundle bundle = new Bundle();
    // Kept in the arguments so the type survives recreation of the fragment.
    bundle.putSerializable("type", guideType);
    guideFragment.setArguments(bundle);
    return guideFragment;
  }

  @Override public void getExtra() {
    guideType = (GuideType) getArguments().getSerializable("type");
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_guide;
  }

  @Override protected void initView() {
    ivBackground = (ImageView) findViewById(R.id.ivBackground);
    ivEnter = (ImageView) findViewById(R.id.ivEnter);
  }

  @Override protected void initData() {
    // Only GUIDE3 makes the enter button visible; other pages leave it as the layout defines it.
    if (guideType == GuideType.GUIDE3) {
      ivEnter.setVisibility(View.VISIBLE);
    }
    ivBackground.setImageResource(guideType.mBackgroundRes);
  }

  @Override protected void setListener() {
    // Closes the hosting activity without a transition after opening login, so returning from
    // login does not show the guide again.
    ClickView(ivEnter).subscribe(o -> {
      LaunchUtil.launchActivity(getActivity(), LoginActivity.class);
      ActivityAnimation.AnimNone(getActivity());
      getActivity().finish();
    });
  }

  /**
   * Each page pairs a background drawable with title and description strings; only the background
   * is read in this class.
   */
  public enum GuideType {
    GUIDE1(R.drawable.guide1, R.string.guide1_title, R.string.guide1_describe),
    GUIDE2(R.drawable.guide2, R.string.guide2_title, R.string.guide2_describe),
    GUIDE3(R.drawable.guide3, R.string.guide3_title, R.string.guide3_describe);

    int mBackgroundRes;
    int mTitleRes;
    int mDescribeRes;

    GuideType(int backgroundRes, int titleRes, int describeRes) {
      this.mBackgroundRes = backgroundRes;
      this.mTitleRes = titleRes;
      this.mDescribeRes = describeRes;
    }
  }
}
