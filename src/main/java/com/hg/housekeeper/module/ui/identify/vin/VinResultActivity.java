/*
 * Shows the result of a VIN lookup and lets the user act on it. The VIN and an optional picture
 * path arrive as intent extras. The VIN is handed to VinResultPresenter, whose query result comes
 * back through showResultWarning and showVinInfo; failures go to showError and the retry page. The
 * presenter holds the shared state: the latest VinInfo, the config bean currently shown, and any
 * brand, series and model picked on the VinErrorActivity screen. Editing the VIN, retrying,
 * picking another config or returning from VinErrorActivity all re-render through showVinInfo, and
 * the import buttons turn the current config into a CarModelInfo for the customer screens.
 */
package com.hg.housekeeper.module.ui.identify.vin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CarBrand;
import com.hg.housekeeper.data.model.CarModel;
import com.hg.housekeeper.data.model.CarSeries;
import com.hg.housekeeper.data.model.VinInfo;
import com.hg.housekeeper.module.dialog.SimplePopWindowUtils;
import com.hg.housekeeper.module.ui.customer.CustomerCreateActivity;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.hg.housekeeper.module.ui.identify.CarConfigActivity;
import com.hg.housekeeper.module.ui.identify.VinErrorActivity;
import com.hg.housekeeper.utils.A2bigA;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

/**
 * Vin码识别结果
 */
@RequiresPresenter(VinResultPresenter.class)
public class VinResultActivity extends BaseActivity<VinResultPresenter> {

    /**
     * Request code for VinErrorActivity; onActivityResult reads the returned extras only when this
     * code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_ERROR = 1;
    /**
     * Extra keys written by buildBundle and read back in getExtra.
     */
    protected static final String KEY_VIN = "vin";
    protected static final String KEY_PICTURE = "picture";

    protected EditText edtVin;
    protected ImageView ivVin;
    protected TextView MDP_BM_Name;//编码-车型名称
    protected TextView MDP_SR_NAME;//编码-适用年款
    protected TextView BSX_BSX;//变速箱
    protected TextView JBXX_ZGGKYH;//车型配置-官方工况油耗（L/百公里）
    protected TextView FDJ_QGSG;//发动机-汽缸数
    protected TextView FDJ_RYBH;//发动机-燃油标号
    protected TextView FDJ_RLLX;//发动机-燃料类型
    protected TextView FDJ_RYXRJ;//发动机-燃油系容积(ml)
    protected TextView FDJ_FDJXH;//发动机-发动机型号
    protected TextView MARkYEAR;//上市年份
    protected TextView tvAddCar;//右下角的导入
    protected TextView tvResultWarning;
    protected TextView tvCustomerExistRemind;//客户存在的提示
    protected TextView tvInExist;
    protected TextView tvChooser;
    /**
     * Wraps llContainer so it can switch between loading, retry and content pages; its retry
     * button re-runs the VIN query.
     */
    protected LoadingAndRetryManager mLoadingAndRetryManager;
    protected LinearLayout llContainer;
    /**
     * Index into the current VinInfo.mCarModelConfig list that the chooser drop-down marks as
     * selected; it starts at 0 and changes only when the user picks in that drop-down.
     */
    protected int mSelectPosition;

    /**
     * Local path of the VIN picture, possibly null or empty, in which case ivVin is hidden; it is
     * also forwarded to CustomerShowInfoActivity.
     */
    protected String picturePath;

    /**
     * Builds the extras this activity and its subclass expect; VinVideoActivity passes the
     * recognized VIN and its picture path here.
     */
    public static Bundle buildBundle(String vin, String picturePath) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_VIN, vin);
        bundle.putString(KEY_PICTURE, picturePath);
        return bundle;
    }

    /**
     * The VIN goes straight into the presenter so queryVinInfo has something to look up, while the
     * picture path stays on the activity.
     */
    @Override
    public void getExtra() {
        super.getExtra();
        String vin = getIntent().getStringExtra(KEY_VIN);
        getPresenter().setVin(vin);
        picturePath = getIntent().getStringExtra(KEY_PICTURE);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("客户资料");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vin_result;
    }

    @Override
    protected void initView() {
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        edtVin = (EditText) findViewById(R.id.edtVin);
        // A transformation method changes only how the text is displayed, not what getText
        // returns, so the presenter still queries the VIN as typed.
        edtVin.setTransformationMethod(new A2bigA());
        ivVin = (ImageView) findViewById(R.id.ivVin);
        MDP_BM_Name = (TextView) findViewById(R.id.MDP_BM_Name);
        MDP_SR_NAME = (TextView) findViewById(R.id.MDP_SR_NAME);
        BSX_BSX = (TextView) findViewById(R.id.BSX_BSX);
        JBXX_ZGGKYH = (TextView) findViewById(R.id.JBXX_ZGGKYH);
        FDJ_QGSG = (TextView) findViewById(R.id.FDJ_QGSG);
        FDJ_RYBH = (TextView) findViewById(R.id.FDJ_RYBH);
        FDJ_RLLX = (TextView) findViewById(R.id.FDJ_RLLX);
        FDJ_RYXRJ = (TextView) findViewById(R.id.FDJ_RYXRJ);
        FDJ_FDJXH = (TextView) findViewById(R.id.FDJ_FDJXH);
        MARkYEAR = (TextView) findViewById(R.id.MARkYEAR);
        tvAddCar = (TextView) findViewById(R.id.tvAddCar);
        tvInExist = (TextView) findViewById(R.id.tvInExist);
        tvChooser = (TextView) findViewById(R.id.tvChooser);
        tvResultWarning = (TextView) findViewById(R.id.tvResultWarning);
        tvCustomerExistRemind = (TextView) findViewById(R.id.tvCustomerExistRemind);
        // Built after llContainer is looked up, since the manager takes over that view to show its
        // pages.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(llContainer, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                getPresenter().queryVinInfo();
            }
        });
    }

    @Override
    protected void initData() {
        edtVin.setText(getPresenter().getVin());
        // The loading page stays up until showVinInfo or showError replaces it with the content or
        // the retry page.
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().queryVinInfo();
        // An empty path only hides the image view; setLocalImage is still called with it.
        if (TextUtils.isEmpty(picturePath))
            ivVin.setVisibility(View.GONE);
        UiUtil.setLocalImage(ivVin, picturePath);

    }

    @Override
    protected void setListener() {
        //查看详情
        ClickView(R.id.tvDetailConfig)
                .filter(aVoid -> getPresenter().getCurCarModelConfigBean() != null)
                .subscribe(aVoid ->
                        LaunchUtil.launchActivity(this,
                                CarConfigActivity.class,
                                CarConfigActivity.buildBundle(getPresenter().getCurCarModelConfigBean().mCarModelId)));

        //添加到客户选项卡
        ClickView(tvAddCar)
                .filter(aVoid -> getPresenter().getVinInfo() != null)
                .subscribe(aVoid -> {
                    showLoadingDialog();
                    // getCarModelInfo works on the io scheduler and delivers on the main thread;
                    // binding until DESTROY drops the callback once the activity is destroyed, so
                    // the dialog is closed and the next screen launched only while it is alive.
                    getPresenter().getCarModelInfo()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(carModelInfo -> {
                                closeLoadingDialog();
                                LaunchUtil.launchActivity(this,
                                        CustomerCreateActivity.class,
                                        CustomerCreateActivity.buildBundle(carModelInfo));
                            }, throwable -> {
                                // The loading dialog is closed on both paths so it does not stay
                                // up after a failed lookup.
                                closeLoadingDialog();
                                ToastUtil.showToast(throwable.getMessage());
                            });
                });

        //添加到已有客户
        ClickView(tvInExist)
                .filter(aVoid -> getPresenter().getVinInfo() != null)
                .subscribe(aVoid -> {
                    showLoadingDialog();
                    // Same flow as the import button, but the CarModelInfo goes to
                    // CustomerQueryActivity instead of CustomerCreateActivity.
                    getPresenter().getCarModelInfo()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(carModelInfo -> {
                                closeLoadingDialog();
                                LaunchUtil.launchActivity(this,
                                        CustomerQueryActivity.class,
                                        CustomerQueryActivity.buildBundle(carModelInfo));
                            }, throwable -> {
                                closeLoadingDialog();
                                ToastUtil.showToast(throwable.getMessage());
                            });
                });


        // Re-queries whenever the VIN text settles: debounce waits until 600 ms pass without a
        // change, so typing a 17-character VIN quickly triggers one query instead of 17.
        RxTextView.textChanges(edtVin)
                .debounce(600, TimeUnit.MILLISECONDS)
                .subscribe(charSequence -> {
                    getPresenter().setVin(charSequence.toString());
                    getPresenter().queryVinInfo();
                });

        //提供选择的选项卡
        ClickView(tvChooser)
                .filter(aVoid ->
                        getPresenter().getVinInfo() != null &&
                                getPresenter().getVinInfo().mCarModelConfig != null &&
                                getPresenter().getVinInfo().mCarModelConfig.size() != 0)
                .subscribe(aVoid -> {
                    // Labels are taken from each config's mNAME in list order, so a picked
                    // position indexes mCarModelConfig directly.
                    List<String> stringList = new ArrayList<>();
                    for (VinInfo.CarModelConfigBean configBean : getPresenter().getVinInfo().mCarModelConfig)
                        stringList.add(configBean.mNAME);
                    // Width is 800 on the AutoUtils percent scale; the current mSelectPosition is
                    // passed so the drop-down marks the last pick.
                    SimplePopWindowUtils.getSimpleSelector(this,
                            AutoUtils.getPercentWidthSize(800),
                            stringList,
                            mSelectPosition,
                            position -> {
                                // Remembers the pick and re-renders with the stored customer id,
                                // so a non-zero id still leads to the customer screen.
                                mSelectPosition = position;
                                showVinInfo(getPresenter().getVinInfo().mCustomerID,
                                        getPresenter().getVinInfo().mCarModelConfig.get(position));
                            })
                            .showAsDropDown(tvChooser);
                });

        ClickView(R.id.tvFeedback)
                .subscribe(aVoid -> {
                    // Opens the feedback screen for the current VIN under REQUEST_CODE_ERROR; its
                    // result is handled in onActivityResult.
                    LaunchUtil.launchActivity(this, VinErrorActivity.class, VinErrorActivity.buildBundle(getPresenter().getVin()), REQUEST_CODE_ERROR);
                });

    }

    @Override
    public void showError(Throwable throwable) {
        // Converts any throwable into a code and a message for the retry page; the presenter also
        // routes an empty lookup result here with code -1.
        ErrorThrowable errorThrowable = ErrorThrowable.convertError(throwable);
        mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
    }

    /**
     * When customerID is 0, the remind text is shown, the config's fields fill the page, and the
     * bean becomes the presenter's current one used by the detail and import buttons. Any other id
     * replaces this activity with CustomerShowInfoActivity for that customer.
     */
    public void showVinInfo(int customerID, VinInfo.CarModelConfigBean configBean) {
        tvCustomerExistRemind.setVisibility(customerID == 0 ? View.VISIBLE : View.GONE);
        if (customerID == 0) {
            mLoadingAndRetryManager.showLoadingContent();
            getPresenter().setCurCarModelConfigBean(configBean);
            tvChooser.setText(configBean.mNAME);
            MDP_BM_Name.setText(configBean.mBSNAME);
            MDP_SR_NAME.setText(configBean.mSRNAME);
            BSX_BSX.setText(configBean.mBSXBSX);
            JBXX_ZGGKYH.setText(configBean.mJBXXZGGKYH);
            FDJ_QGSG.setText(configBean.mFDJQGSG);
            FDJ_RYBH.setText(configBean.mFDJRYBH);
            FDJ_RLLX.setText(configBean.mFDJRLLX);
            FDJ_RYXRJ.setText(configBean.mFDJRYXRJ);
            FDJ_FDJXH.setText(configBean.mFDJFDJXH);
            MARkYEAR.setText(configBean.mMARkYEAR);
        } else {
            LaunchUtil.launchActivity(this, CustomerShowInfoActivity.class, CustomerShowInfoActivity.buildVinBundle(customerID, getPresenter().getVin(), picturePath));
            // Finishing right after the launch removes this screen from the back stack, so going
            // back from the customer screen does not return here.
            finish();
            ActivityAnimation.AnimNone(this);
        }
    }

    public void showResultWarning(int size) {
        // The count is passed as the part to colour with colorPrimary; for example, size 3 gives
        // vin匹配到3个车型结果 with the 3 highlighted.
        tvResultWarning.setText(StringFormatUtil.fillColor(this, "vin匹配到" + size + "个车型结果", String.valueOf(size), R.color.colorPrimary));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from VinErrorActivity is handled, and data is read without a
        // null check, so RESULT_OK must come with an intent.
        if (requestCode == REQUEST_CODE_ERROR && resultCode == RESULT_OK) {
            ArrayList<VinInfo.CarModelConfigBean> carModelConfigBean = (ArrayList) data.getSerializableExtra("data");
            CarBrand carBrand = (CarBrand) data.getSerializableExtra("carBrand");
            CarSeries carSeries = (CarSeries) data.getSerializableExtra("carSeries");
            CarModel carModel = (CarModel) data.getSerializableExtra("carModel");

            VinInfo vinInfo = getPresenter().getVinInfo();
            // Reusing the earlier VinInfo keeps its customer id; if no query has succeeded, a new
            // one is created. Either way its config list is replaced by what came back, which may
            // be null.
            vinInfo = vinInfo == null ? new VinInfo() : vinInfo;
            vinInfo.mCarModelConfig = carModelConfigBean;

            getPresenter().setVinInfo(vinInfo);

            // With no returned configs, a minimal bean is built from the picked model's id and
            // text so the chooser label and detail screen still have a model; carModel must then
            // be non-null.
            if (carModelConfigBean == null || carModelConfigBean.size() == 0) {
                VinInfo.CarModelConfigBean configBean = new VinInfo.CarModelConfigBean();
                configBean.mCarModelId = carModel.id;
                configBean.mNAME = carModel.text;
                getPresenter().setCurCarModelConfigBean(configBean);
            } else {
                getPresenter().setCurCarModelConfigBean(carModelConfigBean.get(0));
            }

            // Storing brand, series and model lets getCarModelInfo build a fallback CarModelInfo
            // from them when the model lookup fails.
            getPresenter().setCarBrand(carBrand);
            getPresenter().setCarSeries(carSeries);
            getPresenter().setCarModel(carModel);
            // Renders through the normal path, so a stored non-zero customer id still leads to the
            // customer screen.
            showVinInfo(getPresenter().getVinInfo().mCustomerID, getPresenter().getCurCarModelConfigBean());
        }
    }
}
