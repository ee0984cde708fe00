/*
 * Checks a new customer's mobile number, uploads the customer's and car's photos, and then creates
 * the customer with the uploaded values. The uploads run one group after another on the io
 * scheduler: customer other images, driving licence, vehicle licence, then car other images. Each
 * step writes its upload results back into the customer or car object, so createCustomer sends
 * those results in place of local file paths. The id it returns goes to the activity's
 * createCustomerSuccess. The presenter also holds recognition results and a car code for callers
 * through plain getters and setters.
 */
package com.hg.housekeeper.module.ui.customer;

import android.os.Bundle;
import android.text.TextUtils;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.CarModelInfo;
import com.hg.housekeeper.data.model.Customer;
import com.hg.housekeeper.data.model.CustomerCar;
import com.hg.housekeeper.data.model.CustomerDetail;
import com.hg.housekeeper.data.model.UpLoadFileType;
import com.hg.housekeeper.module.ui.identify.license.LicenseBaseInfo;
import com.hg.housekeeper.module.ui.identify.vehicle.VehicleBaseInfo;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerCreatePresenter extends BasePresenter<CustomerCreateActivity> {

    private LicenseBaseInfo mLicenseBaseInfo;//证件识别信息

    private VehicleBaseInfo mVehicleBaseInfo;//行驶证识别信息

    private CarModelInfo mVinBaseInfo;//车架号识别信息

    private String mCarCode;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

    }

    /**
     * 创建客户
     */
    public void saveCustomer(Customer customer, CustomerCar customerCar, final List<CustomerDetail.Column> columns) {
        // An empty mobile skips the check, so only a non-empty number must pass isMobileSimple.
        // For example, "1381234" has 7 characters and shows the 11-digit prompt, while an
        // 11-character string that fails the regex shows the invalid-number toast.
        if (!TextUtils.isEmpty(customer.mMobile) && !RegexUtils.isMobileSimple(customer.mMobile)) {
            if (customer.mMobile.length() < 11) {
                ToastUtil.showToast("请输入11位手机号码");
            } else
                ToastUtil.showToast("手机号码无效");
            // Nothing is uploaded on this path, but the activity's loading dialog still has to
            // close, so one dummy item goes through deliverFirst to reach the view on the main
            // thread.
            Observable.just(null).compose(deliverFirst()).observeOn(AndroidSchedulers.mainThread()).subscribe(split((customerCreateActivity, o) -> customerCreateActivity.closeLoadingDialog()));
        } else {
            // Each flatMap step ends by emitting the next field's local path, which is empty when
            // that photo is absent and skips its upload. For a comma list, flatMap uploads every
            // path and buffer(n) gathers the n results into one list. Those results come in
            // completion order, not input order. Any failed upload ends the chain in handleError,
            // so createCustomer is not called.
            add(Observable.just(customer.mOtherImage)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .flatMap(s -> !TextUtils.isEmpty(s) && s.split(",").length > 0
                            ? Observable.from(customer.mOtherImage.split(","))
                            .flatMap(s1 -> DataManager.getInstance().uploadPic(UpLoadFileType.OTHER, new File(s1)))
                            .buffer(customer.mOtherImage.split(",").length)
                            .doOnNext(stringList1 -> {
                                // Joins the uploaded values with a trailing comma, e.g.
                                // ["u1","u2"] becomes "u1,u2,".
                                StringBuilder stringBuilder = new StringBuilder();
                                for (String s1 : stringList1) {
                                    stringBuilder.append(s1).append(",");
                                }
                                // Overwrites the local paths so the customer that createCustomer
                                // sends carries the uploaded values.
                                customer.mOtherImage = stringBuilder.toString();
                            })
                            .map(stringList -> customer.mDrivingLicenseImage) : Observable.just(customer.mDrivingLicenseImage)).observeOn(Schedulers.io())
                    .flatMap(s -> !TextUtils.isEmpty(s) ?
                            DataManager.getInstance().uploadPic(UpLoadFileType.DRIVING_LICENCE, new File(s))
                                    .doOnNext(s1 -> customer.mDrivingLicenseImage = s1)
                                    .map(s1 -> customerCar.mVehicleLicenseImage) :
                            Observable.just(customerCar.mVehicleLicenseImage)).observeOn(Schedulers.io())
                    .flatMap(s -> !TextUtils.isEmpty(s) ?
                            DataManager.getInstance().uploadPic(UpLoadFileType.VEHICLE_LICENCE, new File(s))
                                    .doOnNext(s1 -> customerCar.mVehicleLicenseImage = s1)
                                    .map(s1 -> customerCar.mOtherImage) :
                            Observable.just(customerCar.mOtherImage)).observeOn(Schedulers.io())

                    .flatMap(s -> !TextUtils.isEmpty(s) && s.split(",").length > 0 ?
                            Observable.from(s.split(","))
                                    .flatMap(s1 -> DataManager.getInstance().uploadPic(UpLoadFileType.OTHER, new File(s1)))
                                    .buffer(s.split(",").length)
                                    .doOnNext(stringList -> {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        for (String s1 : stringList) {
                                            stringBuilder.append(s1).append(",");
                                        }
                                        // Same join as for the customer's images, stored on the
                                        // car so createCustomer sends the uploaded values.
                                        customerCar.mOtherImage = stringBuilder.toString();
                                    }) : Observable.just(null)).observeOn(Schedulers.io())
                    .flatMap(s -> DataManager.getInstance().createCustomer(customer, customerCar, columns))
                    .compose(deliverFirst())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(split(handleNext((customerCreateActivity, customerId) -> customerCreateActivity.createCustomerSuccess(customerId)), handleError()))
            );
        }
    }

    /**
     * These recognition values and the car code are only stored and returned here; saveCustomer
     * does not read them.
     */
    public void setLicenseBaseInfo(LicenseBaseInfo licenseBaseInfo) {
        mLicenseBaseInfo = licenseBaseInfo;
    }

    public LicenseBaseInfo getLicenseBaseInfo() {
        return mLicenseBaseInfo;
    }

    public void setVehicleBaseInfo(VehicleBaseInfo vehicleBaseInfo) {
        mVehicleBaseInfo = vehicleBaseInfo;
    }

    public VehicleBaseInfo getVehicleBaseInfo() {
        return mVehicleBaseInfo;
    }

    public void setVinBaseInfo(CarModelInfo vinBaseInfo) {
        mVinBaseInfo = vinBaseInfo;
    }

    public CarModelInfo getVinBaseInfo() {
        return mVinBaseInfo;
    }

    public void setCarCode(String carCode) {
        mCarCode = carCode;
    }

    public String getCarCode() {
        return mCarCode;
    }
}
