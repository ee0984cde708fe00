/*
 * Hosts three performance pages (all, mine, contribute) in a ViewPager. Header tabs and the title
 * are kept in step with the page, both on tab taps and on swipes. The launching intent brings a
 * PerformanceNotify that is passed to the presenter. Staff can be picked from a wheel dialog,
 * which shows the chosen name and posts an IdEvent on EventBus. Incoming StringEvent and SortEvent
 * update the name and sort labels in the header.
 */
package com.hg.housekeeper.module.ui.performance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.IdEvent;
import com.hg.housekeeper.data.event.SortEvent;
import com.hg.housekeeper.data.event.StringEvent;
import com.hg.housekeeper.data.model.PerformanceNotify;
import com.hg.housekeeper.data.model.Supper;
import com.hg.housekeeper.module.dialog.WheelDialog;
import com.hg.housekeeper.module.ui.BaseFragmentActivity;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MenuEnum;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(PerformancePresenter.class)
public class PerformanceActivity extends BaseFragmentActivity<PerformancePresenter> {


    /**
     * The same key is used by buildBundle to store the extra and by getExtra to read it back from
     * the launching Intent.
     */
    private static final String KEY_SUPPERID = "supperId";
    private TextView tvAll;
    private TextView tvMine;
    private TextView tvContribute;
    private ViewPager viewPager;
    private TextView tvTitle;
    private LinearLayout llTitleRight;
    private TextView tvName;
    private TextView tvSort;
    /**
     * Index last picked in the wheel dialog. It is passed back in so the dialog opens on the
     * previous choice.
     */
    private int mSelectPosition = 0;

    public static Bundle buildBundle(PerformanceNotify performanceNotify) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_SUPPERID, performanceNotify);
        return args;
    }


    @Override
    public void getExtra() {
        super.getExtra();
        PerformanceNotify performanceNotify = (PerformanceNotify) getIntent().
                getSerializableExtra(KEY_SUPPERID);
        getPresenter().setPerformanceNotify(performanceNotify);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_performance;
    }

    @Override
    protected void initView() {
        tvAll = (TextView) findViewById(R.id.tvAll);
        tvMine = (TextView) findViewById(R.id.tvMine);
        tvContribute = (TextView) findViewById(R.id.tvContribute);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        llTitleRight = (LinearLayout) findViewById(R.id.llTitleRight);
        tvName = (TextView) findViewById(R.id.tvName);
        tvSort = (TextView) findViewById(R.id.tvSort);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.performance_all);
        tvName.setText(getPresenter().getSupperName());
        // The three fragments are made once and returned by index from getItem. The order sets
        // page positions 0 all, 1 mine and 2 contribute, and only the mine page gets the supper
        // id.
        Fragment[] fragments = {PerformanceAllFragment.newInstance(), PerformanceMineFragment.newInstance(getPresenter().getSupperId()),
                PerformanceContributeFragment.newInstance()};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

        // The "all" tab is the default. When the presenter reports a supper id other than -1, the
        // pager opens on the mine page and that tab is marked.
        resetTabStatus(tvAll);
        if (getPresenter().getSupperId() != -1) {
            viewPager.setCurrentItem(1);
            resetTabStatus(tvMine);
        }
    }

    @Override
    protected void setListener() {

        ClickView(R.id.ivLeft).subscribe(aVoid -> {
            finish();
        });
        // Each tab click restyles the tabs and then switches page. onPageSelected restyles again,
        // which only repeats the same state.
        ClickView(tvAll)
                .doOnNext(aVoid -> resetTabStatus(tvAll))
                .subscribe(aVoid -> viewPager.setCurrentItem(0));
        ClickView(tvMine)
                .doOnNext(aVoid -> resetTabStatus(tvMine))
                .subscribe(aVoid -> viewPager.setCurrentItem(1));
        ClickView(tvContribute)
                .doOnNext(aVoid -> resetTabStatus(tvContribute))
                .subscribe(aVoid -> viewPager.setCurrentItem(2));

        ClickView(R.id.tvHelp).subscribe(aVoid-> HelpVideoActivity.start(PerformanceActivity.this, MenuEnum.PERFORMANCE));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping updates the tabs too, and any position other than 0 or 1 maps to the
                // contribute tab.
                resetTabStatus(position == 0 ? tvAll : (position == 1 ? tvMine : tvContribute));
            }
        });

        ClickView(tvName).subscribe(aVoid -> {
            getPresenter().getSupperInfo();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNameEvent(StringEvent event) {
        // The null check covers an event that arrives before initView has bound the header views.
        if (tvName != null) {
            tvName.setText(event.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSort(SortEvent sortEvent) {

        if (tvSort != null) {
            tvSort.setText(sortEvent.data);
        }


    }

    /**
     * Clears all three tabs and selects the given one. The title follows the chosen view, and any
     * view other than all or mine gets the contribute title. The right-hand header with name and
     * sort shows only on the mine tab.
     */
    private void resetTabStatus(View view) {
        tvAll.setSelected(false);
        tvMine.setSelected(false);
        tvContribute.setSelected(false);
        tvTitle.setText(view == tvAll ? R.string.performance_all :
                (view == tvMine ? R.string.performance_mine : R.string.performance_contribute));
        llTitleRight.setVisibility(view == tvMine ? View.VISIBLE : View.GONE);
        view.setSelected(true);
    }

    public void showSupperDialog(List<Supper> data) {
        // Builds the list of real names off the main thread and shows the wheel on the main
        // thread. map keeps the order, so a picked index points to the same Supper in data, whose
        // mID is then posted as an IdEvent.
        Observable.from(data).map(supper -> supper.mRealName).toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(strings ->
                        WheelDialog.show(this, "", strings, mSelectPosition, position -> {
                            mSelectPosition = position;
                            tvName.setText(strings.get(position));
                            EventBus.getDefault().post(new IdEvent(data.get(position).mID));
                        }));
    }
}
