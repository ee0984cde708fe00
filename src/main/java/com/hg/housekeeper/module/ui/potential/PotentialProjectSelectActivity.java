/*
 * Hosts a tabbed picker of projects, with one PotentialProjectSelectFragment per project type, a
 * shared search box and a button for adding a custom project. Pressing Enter pushes the trimmed
 * search text into every fragment's presenter as the keyword and asks each fragment to refresh. A
 * save through AddCustomProjectDialog goes to PotentialProjectSelectActPresenter. On success the
 * same keyword-and-refresh pass runs, so that the saved project can be listed.
 */
package com.hg.housekeeper.module.ui.potential;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.dialog.AddCustomProjectDialog;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

/**
 * 项目选择列表
 */

@RequiresPresenter(PotentialProjectSelectActPresenter.class)
public class PotentialProjectSelectActivity extends BaseActivity<PotentialProjectSelectActPresenter> {

    private TabLayout mTabLayout;
    private ViewPager vpContent;
    private EditText etSearch;
    private RelativeLayout rlDim;
    /**
     * Index-aligned with the tab titles in initView. Once the adapter has run, each slot holds the
     * fragment attached to that page.
     */
    private PotentialProjectSelectFragment[] mFragments;

    // *******************************************初始化TitleBar********************************
    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("选择项目");
    }


    // *******************************************初始化Activity********************************
    @Override
    protected int getLayoutId() {
        return R.layout.activity_potential_project_select;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        etSearch = (EditText) findViewById(R.id.etSearch);
        rlDim = (RelativeLayout) findViewById(R.id.rlDim);
        // Titles and type ids pair by index, and the ids are not in ascending order. Tab 3 "附加"
        // gets type 3 and tab 4 "套餐" gets type 2, which matches the names the fragment shows for
        // those types. The -1 on the first tab is the all-types filter.
        final String[] titles = {"全部", "服务", "配件", "附加", "套餐", "自定义"};
        mFragments = new PotentialProjectSelectFragment[]{PotentialProjectSelectFragment.newInstance(-1),
                PotentialProjectSelectFragment.newInstance(0),
                PotentialProjectSelectFragment.newInstance(1),
                PotentialProjectSelectFragment.newInstance(3),
                PotentialProjectSelectFragment.newInstance(2),
                PotentialProjectSelectFragment.newInstance(4)};

        //设置page个数，避免fragment有销毁重新走生命周期的过程
        vpContent.setOffscreenPageLimit(6);
        // The adapter stores the fragment instance actually attached for each page in mFragments,
        // so keyword changes made through mFragments reach the fragments that are shown.
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PotentialProjectSelectFragment fragment =
                        (PotentialProjectSelectFragment) super.instantiateItem(container, position);
                // FragmentPagerAdapter returns a fragment the FragmentManager already holds when
                // one exists, such as after the activity is recreated. Overwriting the slot keeps
                // mFragments pointing at that instance rather than at the one built in initView.
                mFragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        //将ViewPager和TabLayout联系起来
        mTabLayout.setupWithViewPager(vpContent);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The dim overlay covers the pages while the search box has focus. Tapping the
                    // overlay clears focus, which lands in the else branch and also hides the
                    // keyboard.
                    rlDim.setVisibility(View.VISIBLE);
                } else {
                    rlDim.setVisibility(View.GONE);

                    KeyboardUtils.hideSoftInput(PotentialProjectSelectActivity.this);
                }
            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key code is checked, so both the down event and the up event of one
                // Enter press pass this test. Returning false leaves the key to the EditText's own
                // handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    etSearch.clearFocus();

                    for (PotentialProjectSelectFragment frag : mFragments) {
                        String key = etSearch.getText().toString().trim();
                        frag.getPresenter().setKeyword(key);
                        frag.requestRefreshData(true);
                    }
                }

                return false;
            }
        });


        ClickView(R.id.rlDim).subscribe(aVoid -> etSearch.clearFocus());

        ClickView(R.id.ivAddCustomProject).subscribe(aVoid -> {


            //添加项目选择
            AddCustomProjectDialog.SaveListener saveListener = new AddCustomProjectDialog.SaveListener() {
                @Override
                public void save(String mName, String mPrice) {
                    getPresenter().setAddProject(mName);
                    getPresenter().setPrice(mPrice);
                    getPresenter().start(PotentialProjectSelectActPresenter.ADD_PROJECT);
                }
            };

            // The dialog opens with the raw, untrimmed search text. Its save listener forwards the
            // name and price to the presenter before starting ADD_PROJECT.
            AddCustomProjectDialog.show(this, etSearch.getText().toString(), saveListener);
        });
    }


    /**
     * Receives the ADD_PROJECT result. On success every tab reloads with the current trimmed
     * keyword; on failure only a toast is shown.
     */
    public void showSaveSucceed(boolean isSuccess) {

        if (isSuccess) {
            ToastUtil.showToast("保存成功");
            for (PotentialProjectSelectFragment frag : mFragments) {
                String key = etSearch.getText().toString().trim();
                frag.getPresenter().setKeyword(key);
                frag.requestRefreshData(true);
            }
        } else {
            ToastUtil.showToast("保存失败");
        }
    }
}
