/*
 * Shows the basic details of one customer car, reading it from the CustomerViewModel shared by the
 * host activity rather than from fragment arguments. initView binds every field and gives the
 * other-images list a horizontal layout. initData subscribes to the view model's car stream on the
 * io scheduler and delivers on the main thread until the view is destroyed. Each delivered car
 * goes to showCustomerCarDetail, which fills the text fields, loads the vehicle licence image and
 * rebuilds the adapter for the extra images. That method writes into the views bound in initView,
 * so it depends on them being set; errors go to showError.
 */
package com.hg.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CustomerCar;
import com.hg.housekeeper.data.model.CustomerViewModel;
import com.hg.housekeeper.module.dialog.LargeImageDialog;
import com.hg.housekeeper.module.widge.CustomerColumnView;
import com.hg.housekeeper.utils.CommonUtil;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.UiUtil;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 客户资料=》车资料=》基本信息
 *
 */

public class CustomerCarBaseInfoFragment extends BaseFragment {
    private static final String KEY_CUSTOMER_CAR = "customerCar";
    private TextView tvCarType;
    private TextView tvCarNum;
    private TextView tvLastKM;
    private TextView tvNextKM;
    private TextView tvCarFrame;
    private TextView tvCarEngine;
    private TextView tvPurchaseTime;
    private TextView tvNianJianDate;
    private TextView tvBaoXianGs;
    private TextView tvInsuranceDate;
    private ImageView ivDriving;
    private CustomerColumnView mCustomerColumnView;
    private TextView tvCarPrice;
    private TextView tvPaiLiang;
    private TextView tvFactoryCode;
    private TextView tvCarColor;
    private TextView tvCarEngineNo;
    private TextView tvUserName;
    private TextView tvAddr;
    private RecyclerView rvOtherImage;
    /**
     * Backing list for the other-images adapter, cleared and refilled in place, so the list a
     * tapped image passes to LargeImageDialog is the same one the adapter shows.
     */
    private List<String> mStringList = new ArrayList<>();

    public CustomerCarBaseInfoFragment() {
    }

    /**
     * Takes no arguments because the car arrives through the activity-scoped view model.
     */
    public static CustomerCarBaseInfoFragment newInstance() {
        CustomerCarBaseInfoFragment fragment = new CustomerCarBaseInfoFragment();
        return fragment;
    }

    @Override
    public void getExtra() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_carbaseinfo;
    }

    @Override
    protected void initView() {
        tvCarType = (TextView) findViewById(R.id.tvCarType);
        tvCarNum = (TextView) findViewById(R.id.tvCarNum);
        tvLastKM = (TextView) findViewById(R.id.tvLastKM);
        tvNextKM = (TextView) findViewById(R.id.tvNextKM);
        tvCarFrame = (TextView) findViewById(R.id.tvCarFrame);
        tvCarEngine = (TextView) findViewById(R.id.tvCarEngine);
        tvPurchaseTime = (TextView) findViewById(R.id.tvPurchaseTime);
        tvNianJianDate = (TextView) findViewById(R.id.tvNianJianDate);
        tvBaoXianGs = (TextView) findViewById(R.id.tvBaoXianGs);
        tvInsuranceDate = (TextView) findViewById(R.id.tvInsuranceDate);
        ivDriving = (ImageView) findViewById(R.id.ivDriving);
        mCustomerColumnView = (CustomerColumnView) findViewById(R.id.customerColumnView);
        tvCarPrice = (TextView) findViewById(R.id.tvCarPrice);
        tvPaiLiang = (TextView) findViewById(R.id.tvPaiLiang);
        tvFactoryCode = (TextView) findViewById(R.id.tvFactoryCode);
        tvCarColor = (TextView) findViewById(R.id.tvCarColor);
        tvCarEngineNo = (TextView) findViewById(R.id.tvCarEngineNo);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvAddr = (TextView) findViewById(R.id.tvAddr);
        rvOtherImage = (RecyclerView) findViewById(R.id.rvOtherImage);
        // Horizontal and not reversed, so the extra images scroll sideways from the first one.
        rvOtherImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void initData() {
        // The view model is taken from the activity, so sibling tabs subscribing the same way read
        // the same car; bindUntilEvent(DESTROY_VIEW) stops delivery once the view is gone, so
        // callbacks do not write into released views.
        ViewModelProviders.of(getActivity()).get(CustomerViewModel.class)
                .getCustomerCarBehaviorSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(customerCar -> showCustomerCarDetail(customerCar), throwable -> showError(throwable));
    }

    @Override
    protected void setListener() {

    }

    /**
     * A null car is ignored and the fields keep whatever they showed before.
     */
    private void showCustomerCarDetail(CustomerCar customerCar) {
        if (customerCar != null) {
            StringBuilder builder = new StringBuilder();
            // Brand, type and model names are joined with no separator, for example "A", "B" and
            // "C" give "ABC".
            builder.append(customerCar.mCarBrandName)
                    .append(customerCar.mCarTypeName)
                    .append(customerCar.mCarModelName);
            tvCarType.setText(builder.toString());
            // The area prefix is placed directly before the plate code, for example "X" and
            // "12345" give "X12345".
            tvCarNum.setText(customerCar.mCarCode_Area + customerCar.mCarCode);
            // Both mileages get a " KM" suffix, for example 5000 shows "5000 KM"; the next-mileage
            // field shows mFirstLiCheng.
            tvLastKM.setText(customerCar.mLastBaoYang + " KM");
            tvNextKM.setText(customerCar.mFirstLiCheng + " KM");
            tvCarFrame.setText(customerCar.mCarFrame);
            tvCarEngine.setText(customerCar.mCarEngine);
            tvPurchaseTime.setText(customerCar.getBuyCarTime());
            tvNianJianDate.setText(customerCar.getNianJianDate());
            tvBaoXianGs.setText(customerCar.mBaoXianGs);
            tvInsuranceDate.setText(customerCar.getInsuranceDate());
            mCustomerColumnView.setInfoData(customerCar.mColumns);
            // A null price shows empty text; otherwise the value is turned into a string and
            // formatted by NumberUtils.priceFormat.
            tvCarPrice.setText(customerCar.mCarExactPrice == null ? "" : NumberUtils.priceFormat("" + customerCar.mCarExactPrice));
            tvPaiLiang.setText(customerCar.mCarPaiLiang);
            tvFactoryCode.setText(customerCar.mFactoryCode);
            tvCarColor.setText(customerCar.mCarColor);
            tvCarEngineNo.setText(customerCar.mCarEngineNo);
            tvUserName.setText(customerCar.mOwner);
            tvAddr.setText(customerCar.mOwnerAddress);

            // The image loads from the URL resolved by CommonUtil.getRealFileUrl, while a tap
            // passes the raw mVehicleLicenseImage value to LargeImageDialog.
            UiUtil.setImage(ivDriving, CommonUtil.getRealFileUrl(customerCar.mVehicleLicenseImage));
            ClickView(ivDriving).subscribe(o -> LargeImageDialog.show(getActivity(), customerCar.mVehicleLicenseImage));

            // A non-empty mOtherImage is treated as comma separated, so "a.jpg,b.jpg" fills two
            // entries and shows the list; otherwise the list is hidden and mStringList keeps its
            // earlier contents.
            if (!TextUtils.isEmpty(customerCar.mOtherImage) && customerCar.mOtherImage.split("").length != 0) {
                mStringList.clear();
                mStringList.addAll(Arrays.asList(customerCar.mOtherImage.split(",")));
                rvOtherImage.setVisibility(View.VISIBLE);
            }else{
                rvOtherImage.setVisibility(View.GONE);
            }
            // A new adapter is set on every delivered car and reads mStringList directly.
            rvOtherImage.setAdapter(new CommonAdapter<String>(getActivity(), R.layout.item_image, mStringList) {
                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                    ImageView ivImg = (ImageView) holder.getView(R.id.ivImage);
                    // Each thumbnail is center-cropped and its delete icon hidden, because this
                    // screen only displays images.
                    ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.setVisible(R.id.ivDelete, false);
                    UiUtil.setImage(ivImg, CommonUtil.getRealFileUrl(s));
                    // A tap opens the dialog over the whole list, starting at the tapped position.
                    holder.getConvertView().setOnClickListener(v -> LargeImageDialog.show(getActivity(),mStringList,position));
                }
            });
            rvOtherImage.getAdapter().notifyDataSetChanged();
        }
    }
}
