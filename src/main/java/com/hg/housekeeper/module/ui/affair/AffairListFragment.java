/*
 * Shows affairs split into four status tabs (unhandled, overdue, invalid, handled), each an
 * AffairStatusFragment page in a pager that cannot be swiped. All pages are built from the same
 * filters read from the arguments. The host activity and the search box change filters through
 * updateAllData and updateCustomer, which forward only the changed value to every page and leave
 * the other arguments null. Tab counts and refresh requests arrive as EventBus events, so the
 * fragment stays registered from onCreate to onDestroy. fragments is filled in initData, and the
 * update methods iterate it.
 */
package com.hg.housekeeper.module.ui.affair;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.BooleanEvent;
import com.hg.housekeeper.data.model.VisitListItem;
import com.hg.housekeeper.module.ui.affair.AffairActivity.TimeType;
import com.hg.housekeeper.module.ui.affair.AffairListActivity.LimitDate;
import com.hg.housekeeper.module.widge.NoScrollViewPager;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AffairListFragment extends BaseFragment {

    protected NoScrollViewPager vpContent;

    public final static String KEY_GROUP_ID = "groupId";
    public final static String KEY_TIME_TYPE = "timeType";
    public final static String KEY_AFFAIR_TYPE = "affairType";
    public final static String KEY_MANAGE_ID = "manageId";
    public final static String KEY_TYPE = "type";
    public final static String KEY_LIMITDATE = "limitdate";

    private RelativeLayout rlUnHandled;
    private RelativeLayout rlOverdue;
    private RelativeLayout rlInvalid;
    private RelativeLayout rlHandled;

    private TextView tvUnHandled;
    private TextView tvOverdue;
    private TextView tvInvalid;
    private TextView tvHandled;
    private EditText edtSearch;
    private AffairActivity.TimeType mTimeType;
    private Integer mGroupId;
    /**
     * Pages in tab order: 0 unhandled, 1 overdue, 2 invalid, 3 handled. Entries are replaced by
     * whatever instance the pager's FragmentManager returns.
     */
    private Fragment[] fragments;
    private AffairType affairType;
    private int mManagerId;
    private int typeValue;
    private String keywordStr;
    private LimitDate mSelectedDate;
    /**
     * Last customer value given to updateCustomer: 0, 1 or 2 as sent by the activity.
     */
    private int customerType  = 0 ;


    /**
     * Group id, time type, affair type and day limit come back null when null was passed to
     * newInstance.
     */
    @Override
    public void getExtra() {
        mGroupId = (Integer) getArguments().getSerializable(KEY_GROUP_ID);
        mTimeType = (AffairActivity.TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        affairType = (AffairType) getArguments().getSerializable(KEY_AFFAIR_TYPE);
        mSelectedDate = (LimitDate) getArguments().getSerializable(KEY_LIMITDATE);
        mManagerId = getArguments().getInt(KEY_MANAGE_ID);
        typeValue = getArguments().getInt(KEY_TYPE);
    }

    public static AffairListFragment newInstance(Integer groupId, AffairActivity.TimeType mTimeType, AffairType affairType, int managerId, int type, LimitDate selectedDate) {
        AffairListFragment fragment = new AffairListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, mTimeType);
        bundle.putSerializable(KEY_AFFAIR_TYPE, affairType);
        // Manager id and type are stored boxed via putSerializable. getExtra can still read them
        // with getInt because the stored objects are Integers.
        bundle.putSerializable(KEY_MANAGE_ID, managerId);
        bundle.putSerializable(KEY_TYPE, type);
        bundle.putSerializable(KEY_LIMITDATE, selectedDate);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_list;
    }

    @Override
    protected void initView() {
        vpContent = (NoScrollViewPager) findViewById(R.id.vpContent);
        // Swiping is turned off, so pages change only through the tab clicks wired in setListener.
        vpContent.setNoScroll(true);
        rlUnHandled = (RelativeLayout) findViewById(R.id.rlUnHandled);
        rlOverdue = (RelativeLayout) findViewById(R.id.rlOverdue);
        rlInvalid = (RelativeLayout) findViewById(R.id.rlInvalid);
        rlHandled = (RelativeLayout) findViewById(R.id.rlHandled);

        tvUnHandled = (TextView) findViewById(R.id.tvUnHandled);
        tvOverdue = (TextView) findViewById(R.id.tvOverdue);
        tvInvalid = (TextView) findViewById(R.id.tvInvalid);
        tvHandled = (TextView) findViewById(R.id.tvHandled);

        edtSearch = (EditText) findViewById(R.id.edtSearch);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Every page gets the same group, time type, manager, day limit and type value. Affair
        // type only chooses which page opens first.
        fragments = new Fragment[]{AffairUnHandleDetailFragment.newInstance(mGroupId, mTimeType, mManagerId, mSelectedDate, typeValue),
                AffairOverDueDetailFragment.newInstance(mGroupId, mTimeType, mManagerId, mSelectedDate, typeValue),
                AffairInvalidDetailFragment.newInstance(mGroupId, mTimeType, mManagerId, mSelectedDate, typeValue),
                AffairHandledDetailFragment.newInstance(mGroupId, mTimeType, mManagerId, mSelectedDate, typeValue)};
        // With four pages, a limit of 3 keeps every page alive, so the update loops also reach
        // pages the user has not shown yet.
        vpContent.setOffscreenPageLimit(3);
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the FragmentManager may hand back a restored fragment instead
                // of calling getItem. The array is updated so later updates go to the instance
                // actually attached.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens the page matching affairType.value: 0 is unhandled (page 0), 1 is handled (page
        // 3), 3 is overdue (page 1), and 4 is invalid (page 2). Any other value stays on page 0
        // with no tab marked.
        switch (affairType.value) {
            case 0:
                setSelect(tvUnHandled);
                vpContent.setCurrentItem(0, false);
                break;
            case 1:
                setSelect(tvHandled);
                vpContent.setCurrentItem(3, false);
                break;
            case 3:
                setSelect(tvOverdue);
                vpContent.setCurrentItem(1, false);
                break;
            case 4:
                setSelect(tvInvalid);
                vpContent.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    protected void setListener() {
        // Tapping the search area opens the keyboard on the search field.
        ClickView(R.id.rlSearch).subscribe(aVoid -> {
            KeyboardUtils.showSoftInput(getContext(), edtSearch);
        });
        // A search runs on a tvSearch click or an Enter key-down. It hides the keyboard and sends
        // the current keyword to every page.
        ClickView(R.id.tvSearch).subscribe(aVoid -> {
            KeyboardUtils.hideSoftInput(getContext(), edtSearch);
            for (Fragment fragment : fragments) {
                AffairStatusFragment adfragment = (AffairStatusFragment) fragment;
                adfragment.updateAllData(null, null, null, keywordStr,null);
            }
        });
        edtSearch.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                KeyboardUtils.hideSoftInput(getContext(), edtSearch);
                for (Fragment fragment : fragments) {
                    AffairStatusFragment adfragment = (AffairStatusFragment) fragment;
                    adfragment.updateAllData(null, null, null, keywordStr,null);
                }
            }
            // Returning false lets the EditText handle the key as well.
            return false;
        });
        // Keeps keywordStr in step with the field. textChanges also emits the current text on
        // subscribe, so keywordStr starts as the initial contents.
        RxTextView.textChanges(edtSearch).subscribe(charSequence -> {
            keywordStr = charSequence.toString();
        });
        // doOnNext marks the tab before subscribe switches to its page, which happens without
        // animation.
        ClickView(rlUnHandled).doOnNext(aVoid -> {
            setSelect(rlUnHandled);
        }).subscribe(aVoid -> {
            vpContent.setCurrentItem(0, false);
        });
        ClickView(rlOverdue).doOnNext(aVoid -> {
            setSelect(rlOverdue);
        }).subscribe(aVoid -> {
            vpContent.setCurrentItem(1, false);
        });
        ClickView(rlInvalid).doOnNext(aVoid -> {
            setSelect(rlInvalid);
        }).subscribe(aVoid -> {
            vpContent.setCurrentItem(2, false);
        });
        ClickView(rlHandled).doOnNext(aVoid -> {
            setSelect(rlHandled);
        }).subscribe(aVoid -> {
            vpContent.setCurrentItem(3, false);
        });
    }

    /**
     * Clears both the labels and their containers, because initData marks a TextView while clicks
     * mark the RelativeLayout. It then marks only the given view.
     */
    private void setSelect(View tab) {
        tvUnHandled.setSelected(false);
        rlUnHandled.setSelected(false);
        tvOverdue.setSelected(false);
        rlOverdue.setSelected(false);
        tvInvalid.setSelected(false);
        rlInvalid.setSelected(false);
        tvHandled.setSelected(false);
        rlHandled.setSelected(false);

        tab.setSelected(true);
    }

    /**
     * Keeps the new time type locally and sends it to each page, with every other argument null.
     */
    public void updateAllData(TimeType month) {
        mTimeType = month;
        for (Fragment fragment : fragments) {
            AffairStatusFragment adfragment = (AffairStatusFragment) fragment;
            adfragment.updateAllData(mTimeType, null, null, null,null);
        }
    }

    /**
     * Keeps typeValue matching the activity's selection and forwards it to each page on its own.
     */
    public void updateAllData(Integer typevalue) {
        typeValue = typevalue;
        for (Fragment fragment : fragments) {
            AffairStatusFragment adfragment = (AffairStatusFragment) fragment;
            adfragment.updateAllData(null, typevalue, null, null,null);
        }
    }

    /**
     * Keeps the new day limit and forwards only it to each page.
     */
    public void updateAllData(LimitDate limitDate) {
        mSelectedDate = limitDate;
        for (Fragment fragment : fragments) {
            AffairStatusFragment adfragment = (AffairStatusFragment) fragment;
            adfragment.updateAllData(null, null, mSelectedDate, null,null);
        }
    }

    /**
     * Sets the four tab labels from the counts carried by the event. For example, an mUnHandled of
     * 3 gives 待回访(3).
     */
    @Subscribe
    public void getGroupIdEvent(VisitListItem iv) {
        tvUnHandled.setText(new StringBuffer("待回访(").append(iv.mUnHandled) + ")");
        tvOverdue.setText(new StringBuffer("已逾期(").append(iv.mOverdue) + ")");
        tvInvalid.setText(new StringBuffer("已失效(").append(iv.mInvalid) + ")");
        tvHandled.setText(new StringBuffer("已回访(").append(iv.mHandled) + ")");

    }

    /**
     * Any BooleanEvent, whatever it carries, makes every page reload with no filter changed.
     */
    @Subscribe
    public void handleReFresh(BooleanEvent event) {
        for (Fragment fragment : fragments) {
            AffairStatusFragment adfragment = (AffairStatusFragment) fragment;
            adfragment.updateAllData(null, null, null, null,null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, which matches the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void  updateCustomer( int customerType){
        // Unlike the other updates, this also resends the current day limit along with the
        // customer value (1, 2 or 0 from the activity).
        this.customerType = customerType ;
        for (Fragment fragment : fragments) {
            AffairStatusFragment adfragment = (AffairStatusFragment) fragment;
            adfragment.updateAllData(null, null, mSelectedDate, null, customerType);
        }
    }
}
