/*
 * Saves the edited customer and car. The mobile number is checked first; an invalid one shows a
 * toast and only closes the loading dialog. Otherwise one chain runs four upload stages in order:
 * customer other images, driving licence, vehicle licence, then car other images. Each uploaded
 * local file has its path replaced on the customer or car object with the returned name. Each
 * stage emits the input value for the next stage. The final call updates the customer, and on
 * success the view finishes.
 */
package com.hg.housekeeper.module.ui.customer;

import android.text.TextUtils;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.Customer;
import com.hg.housekeeper.data.model.CustomerCar;
import com.hg.housekeeper.data.model.CustomerDetail;
import com.hg.housekeeper.data.model.UpLoadFileType;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerEditInfoPresenter extends BasePresenter<CustomerEditInfoActivity> {


    /**
     * A plain field, not saved with state; the activity sets it again from its intent in getExtra.
     */
    private int mCustomerId;

    public void saveCustomer(Customer customer, CustomerCar customerCar, List<CustomerDetail.Column> columns) {
        // An empty mobile is accepted; a non-empty one must pass isMobileSimple.
        if (!TextUtils.isEmpty(customer.mMobile) && !RegexUtils.isMobileSimple(customer.mMobile)) {
            if (customer.mMobile.length() < 11) {
                ToastUtil.showToast("请输入11位手机号码");
            } else {
                ToastUtil.showToast("手机号码无效");
            }
            // Routed through deliverFirst so the loading dialog is closed only once a view is
            // attached.
            Observable.just(null)
                    .compose(this.deliverFirst())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(split((customerEditInfoActivity, o) -> customerEditInfoActivity.closeLoadingDialog()));
        } else {
            add(Observable.just(customer.mOtherImage)

                    .subscribeOn(Schedulers.io()) // indicates that the task should be executed on the IO Scheduler

                    // uploads customer other image first
                    .observeOn(Schedulers.io())
                    .flatMap((otherImages) -> {
                        //上传多图
                        return otherImages != null && otherImages.split(",").length > 0
                                ? Observable.from(otherImages.split(","))
                                .flatMap(imagePath -> {
                                    // Only paths that exist as local files are uploaded; other
                                    // entries are kept as they are.
                                    if (FileUtils.isFileExists(imagePath)) {
                                        return DataManager.getInstance().uploadPic(UpLoadFileType.OTHER, new File(imagePath));
                                    } else {
                                        return Observable.just(imagePath);
                                    }
                                }).buffer(otherImages.split(",").length)
                                .doOnNext((changeOtherImages) -> {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (String imagePath : changeOtherImages) {
                                        stringBuilder.append(imagePath).append(",");
                                    }
                                    customer.mOtherImage = stringBuilder.toString();

                                }).map(x -> customer.mDrivingLicenseImage)
                                : Observable.just(customer.mDrivingLicenseImage);

                    })
                    // uploads customer driving licence image
                    .observeOn(Schedulers.io())
                    .flatMap((mDrivingLicenseImage) -> {
                        // The upload result replaces the local path, then the vehicle licence path
                        // is passed on.
                        if (!TextUtils.isEmpty(mDrivingLicenseImage) && FileUtils.isFileExists(mDrivingLicenseImage))
                            return DataManager.getInstance()
                                    .uploadPic(UpLoadFileType.DRIVING_LICENCE, new File(mDrivingLicenseImage))
                                    .doOnNext((fileName) -> customer.mDrivingLicenseImage = fileName)
                                    .map(fileName -> customerCar.mVehicleLicenseImage);
                        else
                            return Observable.just(customerCar.mVehicleLicenseImage);
                    })

                    // uploads car vehicle licence image
                    .observeOn(Schedulers.io())
                    .flatMap((mVehicleLicenseImage) -> {
                        if (!TextUtils.isEmpty(mVehicleLicenseImage) && FileUtils.isFileExists(mVehicleLicenseImage))
                            return DataManager.getInstance()
                                    .uploadPic(UpLoadFileType.VEHICLE_LICENCE, new File(mVehicleLicenseImage))
                                    .doOnNext((fileName) -> customerCar.mVehicleLicenseImage = fileName)
                                    .map(fileName -> customerCar.mOtherImage);
                        else
                            return Observable.just(customerCar.mOtherImage);
                    })

                    // uploads car other image
                    .observeOn(Schedulers.io())
                    .flatMap(otherImages -> {
                        // Same rule as the customer images: existing local files are uploaded,
                        // other entries are kept.
                        if (otherImages != null && otherImages.split(",").length > 0)
                            return Observable.from(otherImages.split(","))
                                    .flatMap((imagePath) -> {
                                        if (FileUtils.isFileExists(imagePath))
                                            return DataManager.getInstance().uploadPic(UpLoadFileType.OTHER, new File(imagePath));
                                        else
                                            return Observable.just(imagePath);
                                    }).buffer(otherImages.split(",").length)
                                    .doOnNext((changeImages) -> {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        for (String changeImage : changeImages)
                                            stringBuilder.append(changeImage).append(",");
                                        customerCar.mOtherImage = stringBuilder.toString();
                                    });
                        else
                            return Observable.just(null);
                    })

                    .observeOn(Schedulers.io())
                    .flatMap(result -> DataManager.getInstance().updateCustomer(customer, customerCar, columns))
                    .compose(this.deliverFirst())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(split((customerEditInfoActivity, response) -> {
                        // On success the activity closes; errors go to handleError.
                        ToastUtil.showToast(R.string.customer_edit_success);
                        customerEditInfoActivity.finish();
                    }, this.handleError()))
            );
        }

    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    public int getCustomerId() {
        return mCustomerId;
    }
}
