/*
 * Shows a list of affairs with a right-hand filter drawer. Launch extras are copied into the
 * presenter, store data is loaded, and on success an AffairListFragment is built from the
 * presenter's current filters and swapped in. The drawer holds radio groups for time range,
 * customer kind and day limit, plus a list of visit types. Each change is pushed to the fragment
 * when it exists, and all but the customer choice are also kept in the presenter so a newly built
 * fragment starts with them. initView reads the time type that getExtra stores, so getExtra must
 * already have run.
 */
package com.hg.housekeeper.module.ui.affair;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.VisitType;
import com.hg.housekeeper.module.ui.BaseFragmentActivity;
import com.hg.housekeeper.module.ui.affair.AffairActivity.TimeType;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.AutoToolbar;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.BaseTitleBar;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.io.Serializable;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AffairListPresenter.class)
public class AffairListActivity extends BaseFragmentActivity<AffairListPresenter> implements IShowTypeView {
    /**
     * The group listeners compare the checked id with each button's id, so every button must be
     * found before its group can fire.
     */
    private RadioButton rbtnMonth;
    private RadioButton rbtnYear;
    private RadioButton rbtnHistory;
    private RadioButton rbtGudong;
    private RadioButton rbtnNotGudong;
    private RadioButton rbtNoLimit;
    private RadioGroup monthRadioGroup;
    private RadioGroup kehuRadioGroup;

    private RadioButton rbtnUnlimited;
    private RadioButton rbtn5Day;
    private RadioButton rbtn15Day;
    private RadioGroup mlimitDayRadioGroup;

    private LoadingAndRetryManager mLoadingAndRetryManager;
    private Button btnConfirm;
    private TextView tvReturn;
    private DrawerLayout mDrawerLayout;
    /**
     * Bound to the presenter's types list, which it reads directly, so refreshing it is all
     * showStoresDialog needs to do.
     */
    private CommonAdapter commonAdapter;
    private LinearLayout llRight;
    private RecyclerView rvVisitType;
    /**
     * Null until showContentData runs. The radio listeners check for null, so choices made before
     * loading finishes reach only the presenter.
     */
    private AffairListFragment affairListFragment;

    public final static String KEY_GROUP_ID = "groupId";
    public final static String KEY_TIME_TYPE = "timeType";
    public final static String KEY_AFFAIR_TYPE = "affairType";
    public final static String KEY_MANAGE_ID = "manageId";
    public final static String KEY_TYPE_VALUE = "type_value";
    public final static String KEY_CANTOUCH = "iscan_touch";
    /**
     * Static, so it is shared across the process and holds the value read from the most recently
     * handled launch intent. It is false when the extra is absent.
     */
    public static boolean sCanTouch = false;

    /**
     * Builds the extras that getExtra expects. typeValue is stored only when not null, and
     * getExtra then reads -1 in its place. Group id, time type and affair type go in as
     * Serializable and may be null.
     */
    public static Bundle buildBundle(Integer groupId, AffairActivity.TimeType mTimeType, AffairType affairType, int managerId, Integer typeValue, boolean canTouch) {
        Bundle bundle = new Bundle();
        if (null != typeValue) {
            bundle.putInt(KEY_TYPE_VALUE, typeValue);
        }
        bundle.putSerializable(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, mTimeType);
        bundle.putSerializable(KEY_AFFAIR_TYPE, affairType);
        bundle.putInt(KEY_MANAGE_ID, managerId);
        bundle.putBoolean(KEY_CANTOUCH, canTouch); //默认为false
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affair_list;
    }

    @Override
    public void getExtra() {
        // Missing extras fall back to -1 for the type value and 0 for the manager id. The
        // Serializable casts give null when a key is absent.
        getPresenter().setTypeValue(getIntent().getIntExtra(KEY_TYPE_VALUE, -1));
        getPresenter().setmGroupId((Integer) getIntent().getSerializableExtra(KEY_GROUP_ID));
        getPresenter().setmTimeType((AffairActivity.TimeType) getIntent().getSerializableExtra(KEY_TIME_TYPE));
        getPresenter().setmManagerId(getIntent().getIntExtra(KEY_MANAGE_ID, 0));
        getPresenter().setAffairType((AffairType) getIntent().getSerializableExtra(KEY_AFFAIR_TYPE));
        sCanTouch = getIntent().getBooleanExtra(KEY_CANTOUCH,false);
    }

    /**
     * Builds an image title bar whose right icon opens the filter drawer, then adds it to the
     * toolbar. The click lambda reads mDrawerLayout only when tapped, and initView assigns it just
     * after this call.
     */
    private void initToolBar() {
        TitleBarBuilder titleBarBuild = new TitleBarBuilder(getApplicationContext());
        titleBarBuild.config(ImageTitleBar.class).setTitle(R.string.affair_list).setRightImage(R.drawable.ic_drawer_right)
                .setOnRightClickListener(v -> mDrawerLayout.openDrawer(Gravity.RIGHT));

        BaseTitleBar mBaseTitleBar = new BaseTitleBar();
        mBaseTitleBar.attach(this, titleBarBuild);
        AutoToolbar atb = (AutoToolbar) findViewById(R.id.toolBar);
        atb.addView(mBaseTitleBar.getTitleBarView());

    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR)
                .setStatusBarColor(R.color.colorPrimary);
    }

    /**
     * Finds the views, wires the drawer filters and loading pages, and binds the visit type list.
     * The month listener is registered before setChecked, so the initial check also passes through
     * it.
     */
    @Override
    protected void initView() {
        llRight = (LinearLayout) findViewById(R.id.llRight);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ViewGroup.LayoutParams para = llRight.getLayoutParams();
        // Divides before multiplying. A 1080 px wide screen gives (1080 / 3) * 2 = 720 for the
        // drawer panel, and a 1081 px screen also gives 720.
        para.width = (size.x / 3) * 2;
        llRight.setLayoutParams(para);

        rbtnMonth = (RadioButton) findViewById(R.id.rbtnMonth);
        rbtnYear = (RadioButton) findViewById(R.id.rbtnYear);
        rbtnHistory = (RadioButton) findViewById(R.id.rbtnHistory);


        rbtGudong = (RadioButton) findViewById(R.id.rbtGudong);
        rbtnNotGudong = (RadioButton) findViewById(R.id.rbtnNotGudong);
        rbtNoLimit = (RadioButton) findViewById(R.id.rbtNoLimit);
        kehuRadioGroup = (RadioGroup) findViewById(R.id.kehuRadioGroup);
        // The customer choice (1, 2 or 0) goes straight to the fragment and is not kept by the
        // presenter. A fragment created later therefore starts from its own default of 0.
        kehuRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == rbtGudong.getId()) {
                if (null != affairListFragment) {
                    affairListFragment.updateCustomer(1);
                }
            } else if (checkedId == rbtnNotGudong.getId()) {
                if (null != affairListFragment) {
                    affairListFragment.updateCustomer(2);
                }
            } else if (checkedId == rbtNoLimit.getId()) {
                if (null != affairListFragment) {
                    affairListFragment.updateCustomer(0);
                }
            }
        });
        monthRadioGroup = (RadioGroup) findViewById(R.id.monthRadioGroup);
        // Each time choice is saved in the presenter first, so showContentData builds later
        // fragments with it. It is then forwarded to the fragment if one exists.
        monthRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
           if (checkedId == rbtnMonth.getId()) {
                getPresenter().setmTimeType(AffairActivity.TimeType.MONTH);
                if (null != affairListFragment) {
                    affairListFragment.updateAllData(TimeType.MONTH);
                }
            } else if (checkedId == rbtnYear.getId()) {
                getPresenter().setmTimeType(AffairActivity.TimeType.YEAR);
                if (null != affairListFragment) {
                    affairListFragment.updateAllData(TimeType.YEAR);
                }
            } else if (checkedId == rbtnHistory.getId()) {
                getPresenter().setmTimeType(AffairActivity.TimeType.HISTORY);
                if (null != affairListFragment) {
                    affairListFragment.updateAllData(TimeType.HISTORY);
                }
            }
        });

       // The listener above is already registered, so this check fires it. affairListFragment is
       // still null at this point, so only the presenter's time type is set again.
       setChecked(getPresenter().getmTimeType());

        rbtnUnlimited = (RadioButton) findViewById(R.id.rbtnUnlimited);
        rbtn5Day = (RadioButton) findViewById(R.id.rbtn5Day);
        rbtn15Day = (RadioButton) findViewById(R.id.rbtn15Day);
        mlimitDayRadioGroup = (RadioGroup) findViewById(R.id.mlimitDayRadioGroup);
        // The day limit follows the same pattern: presenter first, then the LimitDate overload of
        // the fragment's updateAllData.
        mlimitDayRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbtnUnlimited.getId()) {
                    getPresenter().setSelectedDate(LimitDate.UnLimit);
                    if (null != affairListFragment) {
                        affairListFragment.updateAllData(LimitDate.UnLimit);
                    }
                } else if (checkedId == rbtn5Day.getId()) {
                    getPresenter().setSelectedDate(LimitDate.Day5);
                    if (null != affairListFragment) {
                        affairListFragment.updateAllData(LimitDate.Day5);
                    }
                } else if (checkedId == rbtn15Day.getId()) {
                    getPresenter().setSelectedDate(LimitDate.Day15);
                    if (null != affairListFragment) {
                        affairListFragment.updateAllData(LimitDate.Day15);
                    }
                }

            }
        });

        // Retry shows the loading page again and repeats the same store request that initData
        // makes.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().getStoreData();
            }
        });

        initToolBar();
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        tvReturn = (TextView) findViewById(R.id.tvReturn);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mDrawerLayout);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        rvVisitType = (RecyclerView) findViewById(R.id.rvVisitType);
        rvVisitType.setLayoutManager(new LinearLayoutManager(this));
        // Adds a gap below each visit type row. The value 27 is passed through
        // AutoUtils.getPercentHeightSize, so the gap follows AutoUtils scaling.
        rvVisitType.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
            }
        });
        rvVisitType.setAdapter(commonAdapter = new CommonAdapter<VisitType>(this,
                R.layout.item_profit_button, getPresenter().types) {


            // Marks a row selected only when its mValue equals the presenter's typeValue. The
            // explicit false branch matters because rows are reused and may still carry an earlier
            // selection.
            @Override
            protected void convert(ViewHolder holder, VisitType type, int position) {
                TextView tvStore = (TextView) holder.getView(R.id.tvStore);
                tvStore.setText(type.mName);
                if (type.mValue == getPresenter().typeValue) {
                    tvStore.setSelected(true);
                } else {
                    tvStore.setSelected(false);
                }


                // A click stores the new type and rebinds every row so the highlight moves to the
                // clicked value. It then reloads the fragment's pages for that type.
                holder.getConvertView().setOnClickListener(v -> {
                    getPresenter().setTypeValue(type.mValue);
                    rvVisitType.getAdapter().notifyDataSetChanged();
                    affairListFragment.updateAllData(Integer.valueOf(type.mValue));
                });
            }
        });


    }

    /**
     * Starts on the loading page and asks the presenter for store data.
     */
    @Override
    protected void initData() {
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {
        // Both the confirm button and the return text only close the drawer. Filters already take
        // effect when each radio button or row is picked.
        ClickView(btnConfirm).subscribe(o -> mDrawerLayout.closeDrawer(Gravity.RIGHT));
        ClickView(tvReturn).subscribe(o -> mDrawerLayout.closeDrawer(Gravity.RIGHT));
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Making the open drawer clickable keeps taps on its empty areas from reaching the
                // content beneath it.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Only notifies the adapter, which reads the presenter's types list itself.
     */
    @Override
    public void showStoresDialog(List<VisitType> data) {
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Switches to the content page and replaces any previous list fragment with a new one. The new
     * fragment carries the presenter's current group, time type, affair type, manager, type value
     * and day limit.
     */
    @Override
    public void showContentData(VisitType types) {
        getPresenter().showStoreDialog();
        mLoadingAndRetryManager.showLoadingContent();
        affairListFragment = AffairListFragment.newInstance(getPresenter().getmGroupId(), getPresenter().getmTimeType(),
                getPresenter().getAffairType(), getPresenter().getmManagerId(), getPresenter().getTypeValue(),
                getPresenter().getSelectedDate());
        switchFragment(affairListFragment);
    }

    /**
     * Error code 1000 shows the empty page. Any other code shows the retry page with that code and
     * message.
     */
    @Override
    public void showErrorPage(ErrorThrowable errorThrowable) {
       if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }

    /**
     * Back closes the open filter drawer first and leaves the screen only when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Maps TimeType.value to a radio button: 0 is month, 1 is year, and 2 or any other value
     * checks history.
     */
    private void setChecked(AffairActivity.TimeType timeType) {
        switch (timeType.value) {
            case 0:
                rbtnMonth.setChecked(true);
                break;
            case 1:
                rbtnYear.setChecked(true);
                break;
            case 2:
                rbtnHistory.setChecked(true);
                break;
            default:
                rbtnHistory.setChecked(true);
                break;
        }
    }

    /**
     * Day limit filter passed to the presenter and the list fragment. value is 0, 1 or 2 in
     * declaration order, and title is the label text.
     */
    public enum LimitDate implements Serializable {
        UnLimit(0, "不限"),
        Day5(1, "5天内"),
        Day15(2, "15天内");
        LimitDate(int value, String title){
            this.value = value;
            this.title = title;
        }
        public int value;
        public String title;
    }
}
