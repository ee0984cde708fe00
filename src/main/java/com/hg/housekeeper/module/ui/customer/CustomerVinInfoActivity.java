/*
 * Shows the car model details for a VIN received in the launch bundle and lets the user apply them
 * elsewhere. getExtra passes the VIN to CustomerVinInfoPresenter, initData asks it to load the
 * model info, and showVinInfo fills eight text fields from a CarModelInfo. Confirming the cover
 * dialog posts that info as a VinEvent on EventBus and closes the screen.
 */
package com.hg.housekeeper.module.ui.customer;

import android.os.Bundle;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.VinEvent;
import com.hg.housekeeper.data.model.CarModelInfo;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(CustomerVinInfoPresenter.class)
public class CustomerVinInfoActivity extends BaseActivity<CustomerVinInfoPresenter> {
    private static final String KEY_VIN = "key_vin";

    private TextView tvBrandName;//品牌名称
    private TextView tvSeriesName;//车系名称
    private TextView tvModelName;//车型名称
    private TextView tvEmission;//排量
    private TextView tvPrice;//价格
    private TextView tvColor;//颜色
    private TextView tvEngine;//发动机
    private TextView tvFactoryCode;//厂商编码

    public static Bundle buildBundle(String vin) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_VIN, vin);
        return bundle;
    }

    @Override
    public void getExtra() {
        // A missing extra gives a null VIN, which is passed on to the presenter unchanged.
        String vin = getIntent().getStringExtra(KEY_VIN);
        getPresenter().setVin(vin);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("客户详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_vininfo;
    }

    @Override
    protected void initView() {
        // These lookups fill the fields that showVinInfo later writes to, so it must run before
        // any result is shown.
        tvBrandName = (TextView) findViewById(R.id.tvBrandName);
        tvSeriesName = (TextView) findViewById(R.id.tvSeriesName);
        tvModelName = (TextView) findViewById(R.id.tvModelName);
        tvEmission = (TextView) findViewById(R.id.tvEmission);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvColor = (TextView) findViewById(R.id.tvColor);
        tvEngine = (TextView) findViewById(R.id.tvEngine);
        tvFactoryCode = (TextView) findViewById(R.id.tvFactoryCode);
    }

    @Override
    protected void initData() {
        // Loading starts only after initView, so the text fields already exist.
        getPresenter().requestVinBaseInfo();
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvCover)
                .filter(aVoid->getPresenter().getCarModelInfo()!=null)
                .subscribe(aVoid -> {
            BaseDialog.DialogContent content = new BaseDialog.DialogContent().setContent("是否覆盖？");
            RemindDialog.show(CustomerVinInfoActivity.this, content)
                    .setOnDialogRightListener(() -> {
                        EventBus.getDefault().post(new VinEvent(getPresenter().getCarModelInfo()));
                        // Closing right after posting returns the user to the screen that receives
                        // the VinEvent.
                        finish();
                    });
        });
    }

    /**
     * Each field is set straight from the model; a null value shows as empty text.
     */
    public void showVinInfo(CarModelInfo vinBaseInfo) {
        tvBrandName.setText(vinBaseInfo.mBrandName);
        tvSeriesName.setText(vinBaseInfo.mSeriesName);
        tvModelName.setText(vinBaseInfo.mCarModeName);
        tvEmission.setText(vinBaseInfo.mEmission);
        tvPrice.setText(vinBaseInfo.mPrice);
        tvColor.setText(vinBaseInfo.mColor);
        tvEngine.setText(vinBaseInfo.mEngine);
        tvFactoryCode.setText(vinBaseInfo.mFactoryCode);
    }
}
