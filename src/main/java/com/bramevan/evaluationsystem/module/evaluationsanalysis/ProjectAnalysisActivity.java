/*
 * Shows a project analysis screen with three ProjectAnalysisFragment pages in a ViewPager, kept in
 * step with a three-button radio group. It also has a right-side drawer of stores and a time-range
 * popup. initData creates the fragments for the login's store, attaches the pager adapter and
 * starts the presenter's store request. addStores then fills the list shared with the drawer
 * adapter. Choosing a store or a time range is passed to every fragment through mFragmentList, so
 * all three pages use the same filters.
 */
package com.bramevan.evaluationsystem.module.evaluationsanalysis;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.enumeration.EnumTimeType;
import com.bramevan.evaluationsystem.modulebase.base.BaseFragmentActivity_evl;
import com.bramevan.evaluationsystem.modulebase.titlebar.ImageTitleBar_evl;
import com.bramevan.evaluationsystem.utils.SimplePopWindowUtils;
import com.bramevan.evaluationsystem.widget.dialog.CustomPopWindow_evl;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.BaseTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ProjectAnalysisPresenter.class)
public class ProjectAnalysisActivity extends BaseFragmentActivity_evl<ProjectAnalysisPresenter> {
    private DrawerLayout drawerLayout;
    private RelativeLayout rlDrawer;
    private RecyclerView storesRecycle;
    private CommonAdapter storesAdapter;
    private RadioGroup mRadioGroup;
    private RadioButton rbtnChaPing,rbtnZhongPing,rbtnHaoPing;
    private ViewPager mViewPager;
    /**
     * The order of this list is the page order: index 0 is the first page. VpAdapter serves pages
     * from it, and store and time changes are broadcast to every fragment in it.
     */
    private List<ProjectAnalysisFragment> mFragmentList = new ArrayList<>();
    private TextView tvTime;
    private CustomPopWindow_evl customPopWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_analysis;
    }

    //设置标题
    private void initToolBar(){
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(getApplicationContext());
        titleBarBuild.config(ImageTitleBar_evl.class).setTitle("项目分析")
                .setRightImage(R.drawable.ic_main_menu)
                .setBackground(R.color.Color_FF8000)
                .setOnLeftClickListener(v -> {
                    finish();
                })
                .setOnRightClickListener(v -> {
                            drawerLayout.openDrawer(Gravity.RIGHT);
                }
        );
        BaseTitleBar mBaseTitleBar = new BaseTitleBar();
        mBaseTitleBar.attach(this,titleBarBuild);
        Toolbar atb = (Toolbar) findView(R.id.toolBar);
        atb.addView(mBaseTitleBar.getTitleBarView());
    }

    @Override
    public StatusBarValue getStatusBar() {
        // The status bar is laid out below the title bar and uses the same colour as the title bar
        // background.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR).setStatusBarColor(R.color.Color_FF8000);
    }

    @Override
    protected void initView() {
        initToolBar();
        storesRecycle = (RecyclerView) findView(R.id.storesRecycle);
        storesRecycle.setLayoutManager(new LinearLayoutManager(this));
        storesRecycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = (int) RudenessScreenHelper.pt2px(ProjectAnalysisActivity.this,24);
            }
        });
        storesRecycle.setAdapter(storesAdapter = new CommonAdapter<ApplicationStore>(this,R.layout.item_store_button, getPresenter().stores) {
            private int selectPosition;

            @Override
            protected void convert(ViewHolder holder, ApplicationStore store, int position) {
                TextView tvStore = holder.getView(R.id.tvStore);
                tvStore.setText(store.mStoreName);
                // The group id is held as a String, so the store id is converted with
                // String.valueOf before comparing; a row is highlighted when they match.
                if(getPresenter().getGroupId().equals(String.valueOf(store.mId))){
                    tvStore.setSelected(true);
                }else{
                    tvStore.setSelected(false);
                }
                // On tap, the drawer closes, the presenter records the store, every fragment
                // receives the new group id, and the store rows re-bind to move the highlight.
                holder.getConvertView().setOnClickListener(v -> {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    getPresenter().setGroupId(String.valueOf(store.mId));
                    upDateFragment(String.valueOf(store.mId));
                    storesAdapter.notifyDataSetChanged();
                });
            }
        });

        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        rlDrawer = (RelativeLayout) findView(R.id.rlDrawer);
        DrawerLayout.LayoutParams drawerParams = (DrawerLayout.LayoutParams) rlDrawer.getLayoutParams();
        drawerParams.width = (int) (0.6 * getResources().getDisplayMetrics().widthPixels);
        rlDrawer.setLayoutParams(drawerParams);

        //控件初始化
        mRadioGroup = (RadioGroup) findView(R.id.mRadioGroup);
        mViewPager = (ViewPager) findView(R.id.viewPager);
        tvTime= (TextView) findView(R.id.tvTime);
        rbtnChaPing = (RadioButton) findView(R.id.rbtnChaPing);
        rbtnZhongPing = (RadioButton) findView(R.id.rbtnZhongPing);
        rbtnHaoPing = (RadioButton) findView(R.id.rbtnHaoPing);

        // Radio buttons map to pages as HaoPing 0, ZhongPing 1, ChaPing 2, the reverse of the
        // order of their ids in this chain. onPageSelected applies the same mapping backwards, so
        // the two listeners call each other. This settles after one round, because neither fires
        // again when the value is unchanged.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbtnChaPing) {
                mViewPager.setCurrentItem(2);
            } else if (checkedId == R.id.rbtnZhongPing) {
                mViewPager.setCurrentItem(1);
            } else if (checkedId == R.id.rbtnHaoPing) {
                mViewPager.setCurrentItem(0);
            }
        });

        //page改变（用于左右滑动）
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Swiping between pages updates the checked radio button using the same
                // page-to-button mapping as above.
                switch (position) {
                    case 0:
                        mRadioGroup.check(R.id.rbtnHaoPing);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.rbtnZhongPing);
                        break;
                    case 2:
                        mRadioGroup.check(R.id.rbtnChaPing);
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Every fragment gets the same group id, so all three pages switch store together.
     */
    public void upDateFragment(String groupId) {
        for(ProjectAnalysisFragment fragment:mFragmentList){
            fragment.setGroupId(groupId);
        }
    }

    @Override
    protected void initData() {
        String groupId = UserManager_evl.getInstance().getLoginInfo().storeId;
        getPresenter().setGroupId(groupId);
        // Pages 0, 1 and 2 get types 1, 2 and 3 in that order, and all start with the login's
        // store id.
        mFragmentList.add(ProjectAnalysisFragment.newInstance(1,groupId));
        mFragmentList.add(ProjectAnalysisFragment.newInstance(2,groupId));
        mFragmentList.add(ProjectAnalysisFragment.newInstance(3,groupId));
        // The adapter is attached after the list is filled because getCount and getItem read
        // mFragmentList directly.
        mViewPager.setAdapter(new VpAdapter(getSupportFragmentManager()));
        getPresenter().start(getPresenter().REQUEST_STORE);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.rlBackSideslip).subscribe(aVoid -> {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });
        // The popup is created on the first tap and reused on later taps, so a second tap only
        // shows it again.
        ClickView(tvTime).subscribe(o -> {
            if(customPopWindow!=null){
                customPopWindow.showAsDropDown(tvTime);
            }else{
                customPopWindow=SimplePopWindowUtils.getSimpleSelector(this, 200, new ArrayList<>(Arrays.asList("本日","本月","本年","全部")), new SimplePopWindowUtils.OnItemSelectListener() {
                    @Override
                    public void select(int position, String str) {
                        // The selected position maps to the time range in the same order as the
                        // list: 0 is DAY, 1 is MONTH, 2 is YEAR, and any other position is ALL.
                        EnumTimeType enumTimeType;
                        if(position==0)
                            enumTimeType=EnumTimeType.DAY;
                        else if(position==1)
                            enumTimeType=EnumTimeType.MONTH;
                        else if(position==2)
                            enumTimeType=EnumTimeType.YEAR;
                        else
                            enumTimeType=EnumTimeType.ALL;
                        // The label shows the chosen enum's content, and the loop then applies the
                        // same time range to every page.
                        tvTime.setText(enumTimeType.content);
                        for(ProjectAnalysisFragment fragment:mFragmentList){
                            fragment.setTime(enumTimeType);
                        }
                    }
                }).showAsDropDown(tvTime);
            }
        });
    }

    /**
     * The list is cleared and refilled in place so the drawer adapter, which holds this same list,
     * sees the new stores after the notify call.
     */
    public void addStores(List<ApplicationStore> listData) {
        getPresenter().stores.clear();
        getPresenter().stores.addAll(listData);
        storesAdapter.notifyDataSetChanged();
    }
    /**
     * Serves fragments straight from mFragmentList, so the page count always equals the list size
     * and position N is the list's element at index N.
     */
    class VpAdapter extends FragmentPagerAdapter {

        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

}
