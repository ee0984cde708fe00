/*
 * Runs the login screen. A user who is already logged in is sent straight to MainActivity.
 * Otherwise the saved credentials are prefilled, the two text fields are mirrored into the
 * presenter, and tapping login starts REQUEST_LOGIN, which ends in loginSuccess. The presenter
 * also supplies an ad through showAdvertising, whose id tag feeds the recommendation URL built in
 * showRecommendWeb2. In debug builds, a long press on the login button lets the user switch the
 * server base URL.
 */
package com.hg.housekeeper.module.ui;

import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chenenyu.router.annotation.Route;
import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.LoginAdvertising;
import com.hg.housekeeper.data.model.LoginInfo;
import com.hg.housekeeper.module.dialog.BottomChoiceDialog;
import com.hg.housekeeper.module.ui.recommend.RecommendPreviewActivity;
import com.hg.housekeeper.receiver.GTReceiverService;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.hg.housekeeper.utils.DeviceUtil;
import com.hg.housekeeper.utils.MergeEditUtil;
import com.hg.housekeeper.utils.SoftKeyBoardListener;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.AppUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LocationManagerUtil;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.ScreenUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.Arrays;

import nucleus.factory.RequiresPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(LoginPresenter.class)
@Route("main.login")
public class LoginActivity extends BaseActivity<LoginPresenter> {
    private ImageView ivAdvertising;
    private TextView tvLogin;
    private EditText edtUserName;
    private EditText edtPassword;
    /**
     * True when the screen is opened to log in again. The user is logged out on entry, and
     * loginSuccess then only finishes instead of starting MainActivity.
     */
    private boolean mIsReLogin;
    private LinearLayout llMain;

    @Override
    public void getExtra() {
        super.getExtra();
        mIsReLogin = getIntent().getBooleanExtra("isReLogin", false);
        if (mIsReLogin) {
            UserManager.getInstance().logout();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    protected void initView() {
        ivAdvertising = (ImageView) findViewById(R.id.ivAdvertising);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        llMain = (LinearLayout) findViewById(R.id.llMain);

        // The ad area keeps a 4:3 shape: a 1080 px wide screen gives a height of 1080 / 4 × 3 =
        // 810 px.
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int imageH = (int) ((screenW / 4.0f) * 3);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivAdvertising.getLayoutParams();
        layoutParams.height = imageH;
        ivAdvertising.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        //请求定位权限
        new RxPermissions(this)
                .request(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aBoolean -> {
                }, throwable -> showError(throwable));
        //如果已经登录直接跳转，不显示登录页面
        UserManager.getInstance().hasLogin()
                .filter(aBoolean -> aBoolean).subscribe(aBoolean -> {
            LaunchUtil.launchActivity(this, MainActivity.class);
            ActivityAnimation.AnimNone(this);
            finish();
        });
        // Prefills the saved name and password and puts the cursor at the end of the name.
        UserManager.getInstance().getUserInfoObservable().compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(userInfo -> {
            edtUserName.setText(userInfo.loginName);
            edtPassword.setText(userInfo.loginPassword);
            if (!TextUtils.isEmpty(userInfo.loginName)) {
                edtUserName.setSelection(userInfo.loginName.length());
            }
        }, throwable -> showError(throwable));
        // Kept in a field so that onDestroy can unsubscribe it.
        subscription = MergeEditUtil.getEnableStateSubscription(tvLogin, edtUserName, edtPassword);
        //监听软件盘事件
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Scrolls the layout so the bottom of the login button sits just above the
                // keyboard plus navigation bar. For example, with the scaled 1920 height at 1920,
                // keyboard plus bar at 800 and the button bottom at 1300, the scroll is 1300 −
                // (1920 − 800) = 180.
                int navigationBarHeight = ScreenUtils.getNavigationBarHeight(LoginActivity.this);
                height += navigationBarHeight;
                llMain.scrollTo(0, tvLogin.getBottom() - (AutoUtils.getPercentHeightSize(1920) - height));
            }

            @Override
            public void keyBoardHide(int height) {
                llMain.scrollTo(0, 0);
            }
        });
    }

    /**
     * Follows the same rules as the launch screen, using 4:3 drawables. On failure the tag stays
     * unset, so taps on the ad are ignored.
     */
    public void showAdvertising(boolean isRequestSucceed, LoginAdvertising data) {
        if (isRequestSucceed) {
            if (data == null || (TextUtils.isEmpty(data.mChainingPath) && TextUtils.isEmpty(data.mLoginUrl) && data.mID == 0)) {
                ivAdvertising.setBackgroundResource(R.drawable.bg_login_home_default_advertisin);
                ivAdvertising.setTag(0);
            } else {
                if (TextUtils.isEmpty(data.mLoginUrl)) {
                    ivAdvertising.setBackgroundResource(R.drawable.bg_load_not_4_3);
                    ivAdvertising.setTag(data.mID);
                } else {
                    UiUtil.setImage(ivAdvertising, data.mLoginUrl, R.drawable.bg_loading_4_3, R.drawable.bg_load_not_4_3);
                    ivAdvertising.setTag(data.mID);
                }
            }
        } else {
            ivAdvertising.setBackgroundResource(R.drawable.bg_load_not_4_3);
        }
    }

    @Override
    protected void setListener() {
        ClickView(ivAdvertising).subscribe(o -> {
            if (ivAdvertising.getTag() != null) {
                // Tag 0, the default ad, opens a fixed page. Any other id geocodes the current
                // location through the presenter, or uses blanks when no location is known.
                if ((int) ivAdvertising.getTag() == 0) {
                    RecommendPreviewActivity.actionStart(this, "详情", "www.company.example");
                } else {
                    //获取经纬度
                    Location location = LocationManagerUtil.getCurLocation(this);
                    if (location != null) {
                        //请求地址信息
                        getPresenter().requestAddress(location.getLatitude(), location.getLongitude());
                    } else {
                        //没经纬度
                        showRecommendWeb2("", "", "");
                    }
                }
            }
        });
        ClickView(tvLogin)
                .filter(aVoid -> {
                    Boolean valid = true;
                    if (TextUtils.isEmpty(edtUserName.getText().toString())) {
                        ToastUtil.showToast(R.string.login_empty_username);
                        valid = false;
                    } else if (TextUtils.isEmpty(edtPassword.getText().toString())) {
                        ToastUtil.showToast(R.string.login_empty_password);
                        valid = false;
                    }
                    return valid;
                })
                .subscribe(o -> {
                    getPresenter().start(LoginPresenter.REQUEST_LOGIN);
                });
        ClickView(R.id.tvRegister).subscribe(o -> LaunchUtil.launchActivity(this, RegisterActivity.class));
        // The presenter keeps the credentials as they are typed, and REQUEST_LOGIN reads them from
        // there.
        RxTextView.textChanges(edtUserName)
                .subscribe(charSequence -> getPresenter().setUserName(charSequence.toString()));
        RxTextView.textChanges(edtPassword)
                .subscribe(charSequence -> getPresenter().setPassword(charSequence.toString()));
        // Only in debug builds. Choices that RegexUtils.isURL accepts are saved under SP_URL, set
        // into Constant.BASE_URL and applied to DataManager. Other choices are ignored.
        RxView.longClicks(tvLogin)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .filter(aVoid -> AppUtils.isAppDebug(this))
                .subscribe(aVoid -> {
                    String[] str = new String[]{
                            "当前Host:" + Constant.BASE_URL,
                            "http://192.168.1.80:1645/WebAPI/",
                            "http://test.company.example/WebAPI/",
                            "http://192.168.0.231/WebAPI/",
                            "http://test.company.example/WebAPI/",
                            "http://crm.company.example/WebAPI/",
                            "http://192.168.0.88:1645/WebAPI/"};
                    BottomChoiceDialog.show(this)
                            .setData(Arrays.asList(str), data -> data)
                            .setOnItemSelectListener(data -> {
                                if (RegexUtils.isURL(data.toString())) {
                                    SPHelp.setAppParam("SP_URL", data.toString());
                                    Constant.BASE_URL = data.toString();
                                    DataManager.getInstance().changeBaseUrl(data.toString());
                                }
                            });
                });

    }

    /**
     * Builds the login-page version of the recommendation URL, with profile fields left blank,
     * InType "2" and an empty LoginName. It does not finish, so the user returns to the login
     * screen.
     */
    public void showRecommendWeb2(String PorCState, String provinceName, String cityName) {
        //VersionType 1正式版本
        String VersionType = AppUtils.isAppDebug(this) ? "3" : "1";
        String APPNo = AppUtils.getAppVersionName(this);
        String recommendUrl = "http://reg.company.example/Salon/Recommend/RecommendShow.html?" +
                "CSID=" + "" + "&" +
                "StoresName=" + "" + "&" +
                "ProvinceName=" + provinceName + "&" +
                "CityName=" + cityName + "&" +
                "GroupName=" + "" + "&" +
                "RealName=" + "" + "&" +
                "Job=" + "" + "&" +
                "RoleName=" + "" + "&" +
                "PhoneNo=" + DeviceUtil.getUniquePsuedoID() + "&" +
                "SeeType=" + "1" + "&" +
                "VersionType=" + VersionType + "&" +
                "APPNo=" + APPNo + "&" +
                "InType=" + "2" + "&" +//2登录页
                "PorCState=" + PorCState + "&" +
                "RecommendID=" + ivAdvertising.getTag().toString() + "&" +
                "LoginName=" + "";
        RecommendPreviewActivity.actionStart(this, "详情", recommendUrl);
    }

    /**
     * Binds the push alias for the logged-in user before leaving the screen.
     */
    public void loginSuccess(LoginInfo loginInfo) {
        GTReceiverService.bindAlias(this, UserManager.getInstance().getSimpleAlias());
        if (!mIsReLogin) {
            LaunchUtil.launchActivity(this, MainActivity.class);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so the login screen stays
        // in its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private Subscription subscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the button-enable subscription set up in initData.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
