/*
 * Customer detail screen: a header with visit statistics, a tab pager with customer, car and card
 * pages, an optional banner for a recognized plate or VIN, and action buttons for billing, payment
 * history, visit records and sales opportunities. The launch bundle is read in getExtra and handed
 * to CustomerShowInfoPresenter, which loads the data and calls back into the show/close/error
 * methods here. Button handlers read the presenter's cached CustomerDetail, so most of them do
 * nothing until the first load succeeds. On finish the loaded customer is posted as a
 * CustomerEvent on EventBus for any listeners.
 */
package com.hg.housekeeper.module.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.data.event.CustomerEvent;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.data.model.Customer;
import com.hg.housekeeper.data.model.CustomerDetail;
import com.hg.housekeeper.data.model.CustomerStatistics;
import com.hg.housekeeper.data.model.VisitListItem;
import com.hg.housekeeper.module.dialog.SimpleListDialog;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.affair.AffairCustomerActivity;
import com.hg.housekeeper.module.ui.potential.PotentialProjectDetailActivity;
import com.hg.housekeeper.module.ui.reception.ReceptionActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(CustomerShowInfoPresenter.class)
public class CustomerShowInfoActivity extends CustomerInfoActivity<CustomerShowInfoPresenter> {
    /**
     * Bundle keys shared by the buildBundle variants and getExtra; a key missing from the intent
     * reads as 0 or null there.
     */
    private static final String KEY_CUSTOMER_ID = "customerId";
    private static final String KEY_CAR_CODE = "carCode";
    private static final String KEY_CAR_PICTURE = "carPicture";
    private static final String KEY_Vin = "vin";
    private static final String KEY_VIN_PICTURE = "vinPicture";

    /**
     * Holder for the plate or VIN banner inflated by showCarCodeView / showVinView.
     */
    private RelativeLayout rlRecognizeContainer;
    /**
     * Covers only the tab-and-pager area, so the statistics header and buttons stay visible while
     * loading or on error; retry shows the loading page again and reruns the presenter's load.
     */
    private LoadingAndRetryManager mLoadingAndRetryManager;
    /**
     * Plate photo decoded in showCarCodeView, kept so onDestroy can recycle it.
     */
    private Bitmap mBitmap;

    /**
     * Tab selected by initData; the banner methods set it to 1 (car tab) so a recognized plate or
     * VIN opens on the car page when they run before initData.
     */
    private int mCurrentPage = 0;

    /**
     * Minimal launch bundle; getExtra then finds no plate or VIN and no banner is shown.
     */
    public static Bundle buildBundle(int customer) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CUSTOMER_ID, customer);
        return bundle;
    }

    /**
     * The plate text and photo path reach showCarCodeView only if the plate is non-empty.
     */
    public static Bundle buildBundle(int customer, String carCode, String carPhotoPath) {
        Bundle bundle = buildBundle(customer);
        bundle.putString(KEY_CAR_CODE, carCode);
        bundle.putString(KEY_CAR_PICTURE, carPhotoPath);
        return bundle;
    }

    /**
     * Same as the plate variant but for a VIN and its photo, routed to showVinView.
     */
    public static Bundle buildVinBundle(int customer, String vin, String vinPhotoPath) {
        Bundle bundle = buildBundle(customer);
        bundle.putString(KEY_Vin, vin);
        bundle.putString(KEY_VIN_PICTURE, vinPhotoPath);
        return bundle;
    }

    @Override
    public void getExtra() {
        // A missing id reads as 0, which is then sent to the presenter and used for every request.
        int id = getIntent().getIntExtra(KEY_CUSTOMER_ID, 0);
        String carCode = getIntent().getStringExtra(KEY_CAR_CODE);
        String carPicPath = getIntent().getStringExtra(KEY_CAR_PICTURE);
        String vin = getIntent().getStringExtra(KEY_Vin);
        String vinPic = getIntent().getStringExtra(KEY_VIN_PICTURE);
        getPresenter().showCarCode(carCode, carPicPath);
        getPresenter().showVin(vin, vinPic);
        getPresenter().setCustomerId(id);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.customer_title_info)
                .setRightText(R.string.customer_right_edit)
                .setOnRightClickListener(v -> getPresenter().editCustomer());
    }

    @Override
    public void finish() {
        // Nothing is posted when the detail never loaded, so listeners only receive a real
        // customer.
        if (getPresenter().getCustomerDetail() != null && getPresenter().getCustomerDetail().mCustomer != null) {
            EventBus.getDefault().post(new CustomerEvent(getPresenter().getCustomerDetail().mCustomer));
        }
        super.finish();
    }

    @Override
    protected void initView() {
        super.initView();
        rlRecognizeContainer = findViewById(R.id.rlRecognizeContainer);

        mLoadingAndRetryManager = LoadingAndRetryManager.generate(findViewById(R.id.llTabAndVp), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                // Order matters: the loading page is shown first so the retry view is replaced
                // before the new request's result or error arrives.
                showLoadingPage();
                getPresenter().requestCustomerInfoData();
            }
        });

    }


    @Override
    protected void initData() {
        // Bottom padding scaled by AutoUtils from a 140-unit design size, leaving room below the
        // content.
        llContent.setPadding(0, 0, 0, AutoUtils.getPercentWidthSize(140));
        final String[] titles = {
                getString(R.string.customer_tab_customer),
                getString(R.string.customer_tab_car),
                getString(R.string.customer_tab_card)
        };
        // Only the card page takes the customer id as an argument; the id must already be set by
        // getExtra for it to be correct.
        Fragment[] fragments = new Fragment[]{
                CustomerCustomerInfoFragment.newInstance(),
                CustomerCarInfoFragment.newInstance(),
                CustomerCardInfoFragment.newInstance(getPresenter().getCustomerId())};

        // getItem indexes fragments while getCount uses titles, so both arrays must stay the same
        // length (three) and in the same order.
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mTabLayout.setupWithViewPager(vpContent);
        // Selects tab 0 by default, or tab 1 when a plate or VIN banner was added.
        vpContent.setCurrentItem(mCurrentPage, true);
    }

    @Override
    protected void setListener() {
        super.setListener();

        ClickView(R.id.tvBilling).subscribe(aVoid -> {
            // Billing needs the RECEPTION module permission; without it only a toast appears and
            // no request is sent.
            if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.RECEPTION)) {
                ToastUtil.showToast("请联系管理员开通此功能");
            } else {
                getPresenter().requestBillCustomerInfo(getPresenter().getCustomerId());
            }
        });

        ClickView(tvPayRecord)
                .subscribe(o -> {
                    // The VIN comes from the loaded detail's car frame and is null if the detail
                    // has not loaded yet.
                    LaunchUtil.launchActivity(this, CustomerPayRecordActivity.class,
                            CustomerPayRecordActivity.buildBundle(
                                    getPresenter().getCustomerId(), getPresenter().getVin()));
                });

        // Copies the loaded customer into a visit row. If the detail has not loaded yet, the tap
        // is ignored. An empty manager id becomes 0, and other values are
        // trimmed and then parsed as an int.
        ClickView(R.id.tvVisit)
                .subscribe(o -> {
                    if (getPresenter().getCustomerDetail() == null || getPresenter().getCustomerDetail().mCustomer == null) {
                        return;
                    }
                    VisitListItem.Rows data = new VisitListItem.Rows();
                    data.mIsGuDong = getPresenter().getCustomerDetail().mCustomer.mIsGudong;
                    data.mMobile = getPresenter().getCustomerDetail().mCustomer.mMobile;
                    data.mCarCode = getPresenter().getCustomerDetail().mCustomer.mCarNo;
                    data.mCustomerName = getPresenter().getCustomerDetail().mCustomer.mName;
                    data.mCustomerID = getPresenter().getCustomerDetail().mCustomer.ID;
                    data.mManager = getPresenter().getCustomerDetail().mCustomer.mManageName;
                    int mID = TextUtils.isEmpty(getPresenter().getCustomerDetail().mCustomer.mManageId) ?
                            0 : Integer.parseInt(getPresenter().getCustomerDetail().mCustomer.mManageId.trim());
                    LaunchUtil.launchActivity(this, AffairCustomerActivity.class,
                            AffairCustomerActivity.buildBundle(data, null, mID));
                });

        ClickView(R.id.tvOpportunities).subscribe(o -> {
            // Permission is checked before the loaded-data check, so a user without POTENTIAL
            // access gets the toast even before the detail loads.
            if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.POTENTIAL)) {
                ToastUtil.showToast("请联系管理员开通此功能");
            } else {
                if (getPresenter().getCustomerDetail() == null || getPresenter().getCustomerDetail().mCustomer == null) {
                    return;
                }
                Customer customer = getPresenter().getCustomerDetail().mCustomer;
                PotentialProjectDetailActivity.startActivity5(this, customer.ID,
                        customer.mCarNo, customer.mName, customer.mMobile);
            }
        });
    }

    /**
     * Passes the current tab index so the edit screen can open on the same page.
     */
    public void launchEditActivity(CustomerDetail customerDetail) {
        LaunchUtil.launchActivity(CustomerShowInfoActivity.this,
                CustomerEditInfoActivity.class,
                CustomerEditInfoActivity.buildBundle(
                        customerDetail, getPresenter().getCustomerId(),
                        vpContent.getCurrentItem()));
    }

    public void showCustomerStatistic(CustomerStatistics customerStatistics) {
        // Numbers are shown as String.valueOf, with no formatting or units.
        tvTotalAmount.setText(String.valueOf(customerStatistics.mTotalAmount));
        tvDayTnterval.setText(String.valueOf(customerStatistics.mDayTnterval));
        tvComeStoreCount.setText(String.valueOf(customerStatistics.mComeStoreCount));
    }

    /**
     * BitmapFactory.decodeFile returns null for an unreadable path, which leaves the image empty
     * rather than failing.
     */
    public void showCarCodeView(String carCode, String carPicPath) {
        mCurrentPage = 1;
        View view = LayoutInflater.from(this).inflate(R.layout.include_carcode, null);
        TextView tvCarCode = view.findViewById(R.id.tvCarCode);
        ImageView ivCarCode = view.findViewById(R.id.ivCarCode);

        mBitmap = BitmapFactory.decodeFile(carPicPath);
        ivCarCode.setImageBitmap(mBitmap);
        tvCarCode.setText(carCode);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each call adds another view, so calling both banner methods stacks the plate and VIN
        // views in the same container.
        rlRecognizeContainer.addView(view, lp);
    }

    public void showVinView(String vin, String vinPicPath) {
        mCurrentPage = 1;
        View view = LayoutInflater.from(this).inflate(R.layout.include_vin, null);
        ImageView ivVin = view.findViewById(R.id.ivVin);
        EditText edtVin = view.findViewById(R.id.edtVin);

        // The VIN photo is loaded through UiUtil rather than kept as a field, so onDestroy has
        // nothing to recycle for it.
        UiUtil.setLocalImage(ivVin, vinPicPath);
        edtVin.setText(vin);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlRecognizeContainer.addView(view, lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the plate bitmap after the activity is torn down; the field is nulled so it is
        // not recycled twice.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * 开单
     * 1.一张卡,直接进入开单页
     * 2.多张卡让用户选择.此为点卡
     * 3.无卡.此为白收点单
     * @param billCustomerInfo 开单实体(卡,车,技师)
     */
    public void showCustomerCardDialog(BillCustomerInfo billCustomerInfo) {
        List<BillCustomerInfo.CardListBean> cardListBean = billCustomerInfo.mCardList;
        // A null list and an empty list are treated alike as the no-card case.
        if (cardListBean == null || cardListBean.size() == 0) {
            //白收点单
            LaunchUtil.launchActivityWithFlag(
                    CustomerShowInfoActivity.this,
                    ReceptionActivity.class,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    ReceptionActivity.buildBundle(billCustomerInfo));
        } else if (cardListBean.size() == 1) {
            //一张卡
            billCustomerInfo.mSelectPosition = 0;
            // With exactly one card, mSelectPosition is set to 0 before launch so the reception
            // screen uses that card without asking.
            LaunchUtil.launchActivityWithFlag(
                    CustomerShowInfoActivity.this,
                    ReceptionActivity.class,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    ReceptionActivity.buildBundle(billCustomerInfo));
        } else {
            //点卡
            SimpleListDialog<BillCustomerInfo.CardListBean> dialog = new SimpleListDialog<BillCustomerInfo.CardListBean>(CustomerShowInfoActivity.this, cardListBean) {
                @Override
                protected RecyclerView.Adapter getAdapter(Context context, List<BillCustomerInfo.CardListBean> data) {
                    return new CommonAdapter<BillCustomerInfo.CardListBean>(context, R.layout.item_reception_bill_card, data) {
                        @Override
                        protected void convert(ViewHolder holder, BillCustomerInfo.CardListBean data, int position) {
                            // The divider is hidden only on the last row: with three cards, rows 0
                            // and 1 show it and row 2 does not.
                            holder.setVisible(R.id.divider, position != mDatas.size() - 1);
                            holder.setText(R.id.tvCardCode, data.mCode);
                            holder.setText(R.id.tvCardName, data.mCardName);
                            holder.getConvertView().setOnClickListener(view -> {
                                // The tapped row's index is written into the shared
                                // BillCustomerInfo before the bundle is built, so the reception
                                // screen sees the chosen card; sticky EventBus events are cleared
                                // before that screen starts.
                                billCustomerInfo.mSelectPosition = position;
                                dismiss();
                                EventBus.getDefault().removeAllStickyEvents();
                                LaunchUtil.launchActivityWithFlag(
                                        CustomerShowInfoActivity.this,
                                        ReceptionActivity.class,
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP,
                                        ReceptionActivity.buildBundle(billCustomerInfo));
                            });
                        }
                    };
                }
            };
            dialog.show();
        }
    }

    public void showLoadingPage() {
        // The null check makes calls that arrive before initView has created the manager do
        // nothing.
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingPage();
        }
    }

    public void closeLoadingPage() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingContent();
        }
    }

    public void showErrorPage(ErrorThrowable errorThrowable) {
        if (mLoadingAndRetryManager != null) {
            // The retry page shows the converted error's code and message.
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }
}
