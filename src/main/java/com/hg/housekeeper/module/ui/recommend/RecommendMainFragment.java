/*
 * Hosts the recommendation tabs: a status bar spacer, a tab strip and a pager. initData starts the
 * tab list request. showRecommendType then builds one list fragment per category, in list order,
 * and binds the pager and tabs. The search icon opens the search screen.
 */
package com.hg.housekeeper.module.ui.recommend;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.RecommendType;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RecommendMainPresenter.class)
public class RecommendMainFragment extends BaseFragment<RecommendMainPresenter> {

  private TabLayout tabLayout;
  private ViewPager viewpager;
  private RelativeLayout rlStatusBar;
  /**
   * Null until showRecommendType builds the tabs.
   */
  private List<BaseListFragment> fragments = null;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_recommend_main;
  }

  @Override
  protected void initView() {
    rlStatusBar = (RelativeLayout) findViewById(R.id.rlStatusBar);
    tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    viewpager = (ViewPager) findViewById(R.id.viewpager);

    //设置系统状态栏高度
    LinearLayout.LayoutParams lp =
        (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
    // Sizes the spacer to the status bar height so the content starts below it.
    lp.height = BarUtils.getStatusBarHeight(getContext());
    rlStatusBar.setLayoutParams(lp);
  }

  @Override
  protected void initData() {
    // The tab list result is shown through showRecommendType.
    getPresenter().start(getPresenter().REQUEST_TAB_LIST);
  }

  @Override
  protected void setListener() {
    ClickView(R.id.ivSearch).subscribe(avoid -> {
      LaunchUtil.launchActivity(getContext(), RecommendSearchActivity.class);
    });
  }

  public void showRecommendType(List<RecommendType> listData) {
    List<String> listTabTitle = new ArrayList<>();
    fragments = new ArrayList<>();
    for (RecommendType data : listData) {
      listTabTitle.add(data.mName);
      // Category id 0 gets the variant with an advertising banner header; every other id gets the
      // plain list.
      if (data.mID == 0) {
        fragments.add(RecommendClassifyFragment.newInstance(data.mID));
      } else {
        fragments.add(RecommendClassifyFragment2.newInstance(data.mID));
      }
    }
    // Titles and fragments are added in the same loop, so index i in both lists belongs to the
    // same tab. Using the child fragment manager ties the pages to this fragment.
    TabAdapter adapter = new TabAdapter(getChildFragmentManager(), listTabTitle, fragments);
    viewpager.setAdapter(adapter);
    tabLayout.setupWithViewPager(viewpager);
  }

  /**
   * Serves pages and titles from the two lists built in showRecommendType, so both lists must be
   * the same length.
   */
  private class TabAdapter extends FragmentPagerAdapter {


    private List<BaseListFragment> listFragment;
    private List<String> listTitle;

    public TabAdapter(FragmentManager fm, List<String> listData, List<BaseListFragment> classifyFragments) {
      super(fm);
      listTitle = listData;
      listFragment = classifyFragments;
    }

    @Override
    public Fragment getItem(int position) {
      return listFragment.get(position);
    }

    @Override
    public int getCount() {
      return listFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return listTitle.get(position);
    }
  }
}
