/*
 * Shows a group's membership-card summary above a four-page pager of VipFragment pages for the
 * DAY, MONTH, YEAR and HISTORY time types, all built for the group id taken from the fragment
 * arguments. Two radio groups select the page: an inline one, and a floating copy that appears
 * once the page scrolls past the top block. Each page change checks the matching button in both
 * groups so they stay in step. The summary text arrives separately through EventBus: the fragment
 * registers in onCreate and unregisters in onDestroy, and each GetVipInfoEvent is cast to a
 * CardReport and rendered with bold spans over the values.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.GetVipInfoEvent;
import com.hg.housekeeper.data.model.CardReport;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.hg.housekeeper.module.widge.NoScrollViewPager;
import com.hg.housekeeper.module.widge.ObservableScrollView;
import com.zt.baseapp.module.base.BaseFragment;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(VipPagePresenter.class)
public class VipPageFragment extends BaseFragment<VipPagePresenter> {
    /**
     * Bundle key under which newInstance stores the group id and getExtra reads it back.
     */
    public static final String KEY_GROUP_ID = "groupId";
    protected TextView tvTotalVipNum, tvCZinfo, tvJCinfo;
    protected NoScrollViewPager vpinnerContent;
    private LinearLayout layout_top;
    private RadioButton rbflowDay;
    private RadioButton rbflowHistory;
    private RadioButton rbflowMonth;
    private RadioGroup mRadioGroup;
    private RadioButton rbflowYear;
    private RadioButton rbtnDay;
    private RadioButton rbtnHistory;
    private RadioButton rbtnMonth;
    private RadioButton rbtnYear;
    /**
     * Height of layout_top in pixels, the scroll offset from which the floating radio group is
     * shown; it stays 0 until the first layout pass measures it.
     */
    private int rgHeight = 0;
    private RadioGroup mflowRadioGroup;
    private ObservableScrollView scrollView;
    private int groupId;

    /**
     * Android recreates fragments through a public no-argument constructor, so state must travel
     * in the arguments bundle rather than in constructor parameters.
     */
    public VipPageFragment() {

    }

    /**
     * Stores the group id in the arguments bundle so it is still available after the system
     * recreates the fragment.
     */
    public static VipPageFragment newInstance(int groupId) {
        VipPageFragment fragment = new VipPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        // getArguments() is null for a fragment made with the bare constructor, so the fragment
        // must come from newInstance or this line throws; initData builds its pages from the
        // groupId read here.
        groupId = getArguments().getInt(KEY_GROUP_ID);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_page;
    }

    @Override
    protected void initView() {

        tvTotalVipNum = (TextView) findViewById(R.id.tvTotalVipNum);
        tvCZinfo = (TextView) findViewById(R.id.tvCZinfo);
        tvJCinfo = (TextView) findViewById(R.id.tvJCinfo);
        rbflowDay = (RadioButton) findViewById(R.id.rbflowDay);
        rbflowMonth = (RadioButton) findViewById(R.id.rbflowMonth);
        rbflowYear = (RadioButton) findViewById(R.id.rbflowYear);
        rbflowHistory = (RadioButton) findViewById(R.id.rbflowHistory);
        rbtnDay = (RadioButton) findViewById(R.id.rbtnDay);
        rbtnMonth = (RadioButton) findViewById(R.id.rbtnMonth);
        rbtnYear = (RadioButton) findViewById(R.id.rbtnYear);
        rbtnHistory = (RadioButton) findViewById(R.id.rbtnHistory);
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        layout_top = (LinearLayout) findViewById(R.id.layout_top);
        ViewTreeObserver vto = layout_top.getViewTreeObserver();
        // Measure the top block once to know when the floating tab bar should appear
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call so the height is read only once;
                // removeOnGlobalLayoutListener exists only from JELLY_BEAN, and older releases use
                // the deprecated removeGlobalOnLayoutListener.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    layout_top.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    layout_top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                rgHeight = layout_top.getHeight();
            }
        });
        mflowRadioGroup = (RadioGroup) findViewById(R.id.mflowRadioGroup);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // With rgHeight 400, y 399 hides the floating group and y 400 shows it; INVISIBLE
                // keeps its space in the layout. Before layout_top is measured rgHeight is 0, so
                // any scroll event shows it.
                if (y < rgHeight) {
                    mflowRadioGroup.setVisibility(View.INVISIBLE);
                } else {
                    mflowRadioGroup.setVisibility(View.VISIBLE);
                }
            }
        });
        vpinnerContent = (NoScrollViewPager) findViewById(R.id.vpinnerContent);
        // Page changes are driven by the two radio-group listeners set up in initData.
        vpinnerContent.setNoScroll(true);
    }

    @Override
    protected void initData() {
        // Page order is DAY, MONTH, YEAR, HISTORY; the timeTypes array, the switch in
        // onPageSelected and both radio listeners all rely on the same indexes 0 to 3, so they
        // must change together.
        Fragment[] fragments = {
                VipFragment.newInstance(groupId, TimeType.DAY),
                VipFragment.newInstance(groupId, TimeType.MONTH),
                VipFragment.newInstance(groupId, TimeType.YEAR),
                VipFragment.newInstance(groupId, TimeType.HISTORY)
        };
        final TimeType[] timeTypes = new TimeType[]{TimeType.DAY, TimeType.MONTH, TimeType.YEAR, TimeType.HISTORY};
        // getChildFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // to the activity's.
        vpinnerContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return timeTypes[position].title;
            }
        });

        vpinnerContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checks the matching button in both groups so the inline and floating bars agree;
                // their change listeners then call setCurrentItem with the page that is already
                // current.
                switch (position) {
                    case 0:
                        rbflowDay.setChecked(true);
                        rbtnDay.setChecked(true);
                        break;
                    case 1:
                        rbflowMonth.setChecked(true);
                        rbtnMonth.setChecked(true);
                        break;
                    case 2:
                        rbflowYear.setChecked(true);
                        rbtnYear.setChecked(true);
                        break;
                    case 3:
                        rbflowHistory.setChecked(true);
                        rbtnHistory.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With four pages, a limit of 3 keeps the views of all three other pages alive while any
        // one is shown.
        vpinnerContent.setOffscreenPageLimit(3);
        // Opens on index 1, the MONTH page; this runs before the radio-group listeners below are
        // attached.
        vpinnerContent.setCurrentItem(1);

        // Maps the checked inline button to its page index; an id matching none of the four leaves
        // the page unchanged.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbtnDay.getId()) {
                    vpinnerContent.setCurrentItem(0);
                } else if (checkedId == rbtnMonth.getId()) {
                    vpinnerContent.setCurrentItem(1);
                } else if (checkedId == rbtnYear.getId()) {
                    vpinnerContent.setCurrentItem(2);
                } else if (checkedId == rbtnHistory.getId()) {
                    vpinnerContent.setCurrentItem(3);
                }
            }
        });
        // Same mapping for the floating copy of the buttons, so either bar can switch pages.
        mflowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbflowDay.getId()) {
                    vpinnerContent.setCurrentItem(0);
                } else if (checkedId == rbflowMonth.getId()) {
                    vpinnerContent.setCurrentItem(1);
                } else if (checkedId == rbflowYear.getId()) {
                    vpinnerContent.setCurrentItem(2);
                } else if (checkedId == rbflowHistory.getId()) {
                    vpinnerContent.setCurrentItem(3);
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the default bus holds no reference to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Called by EventBus for each posted GetVipInfoEvent; event.data must hold a CardReport or the
     * cast throws ClassCastException.
     */
    @Subscribe
    public void getGroupIdEvent(GetVipInfoEvent event) {
        udpateData((CardReport) event.data);
    }

    /**
     * Builds three summary lines, each a fixed label followed by report values, and bolds only the
     * value parts by character offset. Each label prefix is six characters, so every first span
     * starts at index 6. mCardAmount and mPackageAmount must be non-null because their length() is
     * taken.
     */
    public void udpateData(CardReport report) {
        String totalVipnum = new StringBuffer("会员卡总数:").append(report.mCardNum).append("张").toString();
        SpannableStringBuilder totalspannable = new SpannableStringBuilder();
        totalspannable.append(totalVipnum);
        // Bold runs from index 6 to the end of the string, covering both the count and the unit
        // character after it.
        totalspannable.setSpan(new StyleSpan(Typeface.BOLD), 6, totalVipnum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTotalVipNum.setText(totalspannable);
        String czinfo = new StringBuffer("储值卡余额:").append(report.mCardAmount).append(",含赠送金额:").append(report.mCardZSAmount).toString();
        SpannableStringBuilder czspannable = new SpannableStringBuilder();
        czspannable.append(czinfo);
        // First span covers just the stored-value amount; an amount of "120.00" gives indexes 6 to
        // 12.
        czspannable.setSpan(new StyleSpan(Typeface.BOLD), 6, 6 + report.mCardAmount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Second span skips the seven-character label after the amount, so with that same amount
        // it starts at 6 + 7 + 6 = 19 and runs to the end, covering the gift amount.
        czspannable.setSpan(new StyleSpan(Typeface.BOLD), 6 + 7 + report.mCardAmount.length(), czinfo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvCZinfo.setText(czspannable);
        String jcinfo = new StringBuffer("计次卡余额:").append(report.mPackageAmount).append(",可消费:").append(report.mPackageNum).append("次").toString();
        SpannableStringBuilder jxspannable = new SpannableStringBuilder();
        jxspannable.append(jcinfo);
        // First span covers the package balance, from index 6 to 6 plus its length.
        jxspannable.setSpan(new StyleSpan(Typeface.BOLD), 6, 6 + report.mPackageAmount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        jxspannable.setSpan(new StyleSpan(Typeface.BOLD), 10 + report.mPackageAmount.length(), jcinfo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvJCinfo.setText(jxspannable);
    }
}
