/*
 * Home tab screen: a 16:9 banner, a four-column grid of menu entries, pull-to-refresh, and
 * loading, empty and retry pages. Data comes from `HomePresenter`, which starts the menu and
 * banner requests when the view is attached and calls back `showMenu`, `showBanner` or
 * `showErrorPage`. The grid adapter reads the presenter's `mMenuEnumList` directly, so the
 * presenter refills that list and `showMenu` only has to refresh the adapter. A banner tap runs a
 * chain: presenter fetches user detail, `showRecommendWeb` picks a province and city source,
 * possibly via a presenter geocode, and `showRecommendWeb2` opens the preview page. The fragment
 * also shows or removes an ongoing notification depending on whether the customer module is
 * granted, and sends the user to login when an `ExistEvent` arrives.
 */
package com.hg.housekeeper.module.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.HomePageAdvertising;
import com.hg.housekeeper.data.model.UserDetail;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.hg.housekeeper.module.ui.identify.RecognizeActivity;
import com.hg.housekeeper.module.ui.reception.ReceptionPendingOrderActivity;
import com.hg.housekeeper.module.ui.recommend.RecommendPreviewActivity;
import com.hg.housekeeper.module.widge.BannerLayout;
import com.hg.housekeeper.module.widge.header.ChatHeader;
import com.hg.housekeeper.utils.DeviceUtil;
import com.hg.housekeeper.utils.NotificationUtils;
import com.module.huaxiang.ui.MainActivity_hx;
import com.bramevan.evaluationsystem.module.MainActivity_evl;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.ExistEvent;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.AppUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LocationManagerUtil;
import com.zt.baseapp.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(HomePresenter.class)
public class HomeFragment extends BaseFragment<HomePresenter> {

    /**
     * Intent extra key marking that the host was opened to start a QR scan; also handed on to the
     * login screen.
     */
    public static final String KEY_IS_TOSCAN = "isToScan";
    /**
     * Extra key under which the current activity class is passed to the login screen.
     */
    public static final String KEY_CLASS = "class";

    public static HomeFragment newInstance() {return new HomeFragment();}

    /**
     * Column count of the menu grid; the presenter's padding to full rows uses the same count of
     * 4.
     */
    private final int SPAN_COUNT = 4;

    private PtrFrameLayout ptrLayout;
    private RecyclerView rvMenu;
    private BannerLayout bannerLayout;
    private LoadingAndRetryManager mLoadingAndRetryManager;

    /**
     * Static, so the record of whether the notification is up is shared by every instance and
     * survives re-creation of the fragment within the process.
     */
    private static boolean isShowNotification = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered in onCreate and removed in onDestroy, so `existToLogin` can receive events
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        bannerLayout = (BannerLayout) findViewById(R.id.bannerLayout);
        int width = getResources().getDisplayMetrics().widthPixels;// 屏幕宽度（像素）
        // Example: a 1080-pixel-wide screen gives 1080 / 16 * 9 = 607.5, truncated to 607 pixels.
        int height = (int) ((float) width / 16f * 9f);// 横幅高度（按16:9）
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
        params.height = height;
        bannerLayout.setLayoutParams(params);

        rvMenu = (RecyclerView) findViewById(R.id.rvMenu);
        ptrLayout = (PtrFrameLayout) findViewById(R.id.ptrLayout);

        ChatHeader mRefreshViewHeader = new ChatHeader(getContext());
        ptrLayout.setHeaderView(mRefreshViewHeader);
        ptrLayout.addPtrUIHandler(mRefreshViewHeader);
        ptrLayout.setEnabled(true);

        // Wraps the refresh layout so the whole content area can be swapped for loading, empty,
        // retry or content views; a retry tap shows the loading page and repeats the full page
        // request.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(
                ptrLayout,
                new SimpleLoadingAndRetryListener() {
                    @Override
                    public void onRetryClickListener() {
                        // 重试点击的事件
                        mLoadingAndRetryManager.showLoadingPage();
                        getPresenter().requestPageData();
                    }
                });

        rvMenu.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        rvMenu.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Returns -1 for a view not yet bound to the adapter, which also satisfies the
                // last-column test below.
                int itemPosition = parent.getChildAdapterPosition(view);

                outRect.bottom = AutoUtils.getPercentHeightSize(3);
                outRect.right = AutoUtils.getPercentWidthSize(3);
                // Example: positions 3, 7, 11 give 4, 8, 12, all divisible by 4, so the right-hand
                // column gets no right gap and rows end flush.
                if ((itemPosition + 1) % SPAN_COUNT == 0) {            // 一行第四个
                    outRect.right = 0;
                }

            }
        });
    }

    @Override
    protected void initData() {
        // Stays on the loading page until the presenter calls `showMenu` or `showErrorPage`.
        mLoadingAndRetryManager.showLoadingPage();


        // 处理二维码扫描过来的数据
        if (getActivity().getIntent().getBooleanExtra(KEY_IS_TOSCAN, false)) {
            // The flag is kept on the presenter so `existToLogin` can pass it on if the session
            // ends before the scan is done.
            getPresenter().setToScanFlag(true);
            // Removes the scan flag from the intent so it is not acted on again when initData runs later.
            getActivity().getIntent().removeExtra(KEY_IS_TOSCAN);
            LaunchUtil.launchActivity(getActivity(), RecognizeActivity.class);
        }

        // The adapter holds the presenter's list itself, not a copy, so changes made by the
        // presenter show up after `notifyDataSetChanged`.
        rvMenu.setAdapter(new CommonAdapter<MenuEnum>(
                getActivity(), R.layout.item_menu,
                getPresenter().mMenuEnumList) {
            @Override
            protected void convert(ViewHolder holder, MenuEnum menuEnum, int position) {
                // NONE entries are the padding cells that fill the last grid row; they show
                // nothing.
                if (menuEnum != MenuEnum.NONE) {
                    holder.setVisible(R.id.tvMenu, true);
                    TextView tvMenu = holder.getView(R.id.tvMenu);
                    holder.setText(R.id.tvMenu, menuEnum.name);
                    tvMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(menuEnum.resId), null, null);
                    holder.getConvertView().setOnClickListener(v -> {
                        // A menu entry without a target class does nothing when tapped.
                        if (menuEnum.cls != null) {
                            // These three targets need a bundle built from login data: the sign
                            // token, and for the evaluation screen also the site URL; every other
                            // class is launched with no extras.
                            if (menuEnum.cls.equals(ReceptionPendingOrderActivity.class)) {
                                LaunchUtil.launchActivity(getActivity(), ReceptionPendingOrderActivity.class, ReceptionPendingOrderActivity.buildBundle(false));
                            } else if (menuEnum.cls.equals(MainActivity_hx.class)){
                                LaunchUtil.launchActivity(getActivity(), MainActivity_hx.class, MainActivity_hx.buildBundle(UserManager.getInstance().getSimpleLoginInfo().mSignToken));
                            } else if (menuEnum.cls.equals(MainActivity_evl.class)){
                                LaunchUtil.launchActivity(getActivity(), MainActivity_evl.class, MainActivity_evl.buildBundle(UserManager.getInstance().getSimpleLoginInfo().mSignToken, UserManager.getInstance().getSimpleLoginInfo().mSiteUrl));
                            } else {
                                LaunchUtil.launchActivity(getActivity(), menuEnum.cls);
                            }
                        }
                    });
                } else {
                    holder.setVisible(R.id.tvMenu, false);
                    // Item views are recycled, so an empty listener replaces any click handler
                    // left by a real menu entry that used this view before.
                    holder.getConvertView().setOnClickListener(v -> {
                    });
                }
            }
        });
    }

    /**
     * `isRequestSucceed` false means the request failed, and only a fallback background is set. On
     * success with a null or empty list, a default background is shown, a tap opens a fixed
     * details page, and the method returns before the banner gets any items. Otherwise each ad
     * adds one entry. Example: two ads, the first with an empty URL, give the list [drawable id as
     * text, second URL].
     */
    public void showBanner(boolean isRequestSucceed, List<HomePageAdvertising> listData) {
        List<String> listUrl = new ArrayList<>();
        if (isRequestSucceed) {
            if (listData == null || listData.size() < 1) {
                bannerLayout.setBackgroundResource(R.drawable.bg_login_home_default_advertisin);
                bannerLayout.setOnClickListener(view -> {
                    RecommendPreviewActivity.actionStart(getActivity(), "详情", "www.company.example");
                });
                return;
            }
            for (HomePageAdvertising model : listData) {
                if (TextUtils.isEmpty(model.mHomePageUrl)) {
                    listUrl.add(R.drawable.img_bg_default_homepage_banner + "");
                } else {
                    listUrl.add(model.mHomePageUrl);
                }
            }
            bannerLayout.setViewResAndUrl(listUrl);
            // The tap position indexes the same list the banner was built from, so the ad's `mID`
            // starts the user-detail request that ends in `showRecommendWeb`.
            bannerLayout.setOnBannerItemClickListener(position -> {
                getPresenter().requestUserDetail(listData.get(position).mID);
            });
        } else {
            bannerLayout.setBackgroundResource(R.drawable.bg_load_not_4_3);
        }
    }

    /**
     * Chooses where province and city come from. Profile values are used when both are non-empty,
     * marked PorCState "1". Otherwise, with a current location, the presenter geocodes it and
     * later calls `showRecommendWeb2` itself. With no location, province and city are sent empty
     * with an empty state.
     */
    public void showRecommendWeb(UserDetail detailData, int recommendID) {
        String provinceName = detailData.ProvinceName;
        String cityName = detailData.CityName;
        if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
            showRecommendWeb2(detailData, "1", recommendID, provinceName, cityName);// 先到达数据然后在推荐相应的网页
        } else {
            Location location = LocationManagerUtil.getCurLocation(getActivity());
            if (location != null) {
                getPresenter().requestAddress(detailData, location.getLatitude(), location.getLongitude());// 跳到请求省市赋值和推荐相应的网页
            } else {
                showRecommendWeb2(detailData, "", recommendID, "", "");
            }
        }
    }

    /**
     * Builds the recommend page URL from the user's detail, device and app data and opens it.
     * Empty detail fields become empty parameters. VersionType is "3" in a debug build and "1"
     * otherwise. `PorCState` records the source of province and city: "1" from the profile, "2"
     * from geocoding, "" when unknown.
     */
    public void showRecommendWeb2(UserDetail detailData, String PorCState, int recommendID, String provinceName, String cityName) {
        String recommendUrl =
                "http://reg.company.example/Salon/Recommend/RecommendShow.html?" +
                        "CSID=" + (TextUtils.isEmpty(detailData.CSID) ? "" : detailData.CSID) +
                        "&StoresName=" + (TextUtils.isEmpty(detailData.StoresName) ? "" : detailData.StoresName) +
                        "&ProvinceName=" + provinceName +
                        "&CityName=" + cityName +
                        "&GroupName=" + (TextUtils.isEmpty(detailData.GroupName) ? "" : detailData.GroupName) +
                        "&RealName=" + (TextUtils.isEmpty(detailData.RealName) ? "" : detailData.RealName) +
                        "&Job=" + (TextUtils.isEmpty(detailData.Job) ? "" : detailData.Job) +
                        "&RoleName=" + (TextUtils.isEmpty(detailData.RoleName) ? "" : detailData.RoleName) +
                        "&PhoneNo=" + DeviceUtil.getUniquePsuedoID() +
                        "&SeeType=" + "1" +
                        "&VersionType=" + (AppUtils.isAppDebug(getActivity()) ? "3" : "1") +
                        "&APPNo=" + AppUtils.getAppVersionName(getActivity()) +
                        "&InType=" + "3" +
                        "&PorCState=" + PorCState +
                        "&RecommendID=" + recommendID +
                        "&LoginName=" + UserManager.getInstance().getSimpleUserInfo().loginName;

        RecommendPreviewActivity.actionStart(getActivity(), "详情", recommendUrl);
    }

    public void showNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(
                Context.NOTIFICATION_SERVICE);

        // The layout choice below is based on the title text color reported by
        // `NotificationUtils`.
        NotificationCompat.Builder mBuilder = NotificationUtils.getDefaultNotificationBuilder(getContext());

        int mContentResField = R.layout.notification_layout_black;
        // The white layout is used only when a title color is found (nonzero) and is not close to
        // black; otherwise the black one is kept. Example: a reported color of 0 leaves the black
        // layout.
        if (!NotificationUtils.isSimilarColor(NotificationUtils.getTitleColor(getContext()), Color.BLACK)
                && NotificationUtils.getTitleColor(getContext()) != 0) {
            mContentResField = R.layout.notification_layout_white;
        } else {
            mContentResField = R.layout.notification_layout_black;
        }

        RemoteViews remoteViews = new RemoteViews(getActivity().getPackageName(), mContentResField);

        // logo点击
        Intent logoIntent = new Intent(getContext(), MainActivity.class);
        // All three PendingIntents use request code 0, but each targets a different activity, so
        // Android keeps them as separate intents.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getContext(), 0, logoIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.ivLogo, pendingIntent);

        // 搜索点击
        Intent searchIntent = new Intent(getContext(), CustomerQueryActivity.class);
        PendingIntent searchPendingIntent = PendingIntent.getActivity(
                getContext(), 0, searchIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.rlSearch, searchPendingIntent);

        // 二维码扫描点击
        Intent qrScanIntent = new Intent(getContext(), RecognizeActivity.class);
        PendingIntent qrScanPendingIntent = PendingIntent.getActivity(
                getContext(), 0, qrScanIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.ivScan, qrScanPendingIntent);

        // Content View Make
        mBuilder.setCustomContentView(remoteViews)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher);

        // Id 200 must match the one used in `cancelNotification`; being ongoing, the notification
        // stays until cancelled in code.
        notificationManager.notify(200, mBuilder.build());

        isShowNotification = true;
    }

    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(
                Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(200);

        isShowNotification = false;
    }

    /**
     * Called by the presenter once the padded list is in `mMenuEnumList`; `modules` is the list
     * without padding. It ends a running pull-to-refresh and swaps in the content view. The
     * notification is posted or cancelled only when CUSTOMER presence differs from the current
     * state, so repeated refreshes do not post it again.
     */
    public void showMenu(List<MenuEnum> modules) {
        if (ptrLayout.isRefreshing()) {
            ptrLayout.refreshComplete();
        }
        mLoadingAndRetryManager.showLoadingContent();

        if (modules.contains(MenuEnum.CUSTOMER) && !isShowNotification){
            showNotification();
        }

        if (!modules.contains(MenuEnum.CUSTOMER) && isShowNotification){
            cancelNotification();
        }

        rvMenu.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        // Pulling down repeats both the menu and banner requests.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().requestPageData();
            }
        });
        ClickView(R.id.tvHomeSearch).subscribe(o -> LaunchUtil.launchActivity(getActivity(), CustomerQueryActivity.class));
    }

    /**
     * Code 1000 shows the empty page; any other code shows the retry page with that code and
     * message.
     */
    public void showErrorPage(ErrorThrowable errorThrowable) {
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(
                    errorThrowable.getCode(),
                    errorThrowable.getMessage());
        }
    }

    /**
     * Only the fragment whose activity is on top acts, so several live screens do not all start
     * login. It logs out, then passes the pending scan flag and the current activity class to the
     * login screen, and finishes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void existToLogin(ExistEvent existEvent) {
        if (AppUtils.isTopActivity(getActivity())) {
            ToastUtil.showToast(existEvent.message);
            UserManager.getInstance().logout();
            Intent intent = new Intent(getContext(), LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_IS_TOSCAN, getPresenter().getIsToScanFlag());
            bundle.putSerializable(KEY_CLASS, getActivity().getClass());
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
