/*
 * Drives a form for editing one customer car. The car object lives in the presenter. showEditView
 * copies its values into the views, and text-change streams set up in setListener write each
 * standard field back into that same object. Date pickers, a plate keyboard dialog, an insurance
 * wheel and picture pickers change the visible fields. Scan and car-type screens post EventBus
 * events, and the subscriber methods apply them to the fields and the car. The bus subscription
 * lasts from onCreate to onDestroy. Custom columns are built by CustomerColumnView, read back
 * through getColumns, and required labels are marked by showInputSetting.
 */
package com.hg.housekeeper.module.ui.customer;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.event.CarTypeEvent;
import com.hg.housekeeper.data.event.VehicleEvent;
import com.hg.housekeeper.data.event.VinEvent;
import com.hg.housekeeper.data.model.CarModelInfo;
import com.hg.housekeeper.data.model.Column;
import com.hg.housekeeper.data.model.CustomerCar;
import com.hg.housekeeper.data.model.CustomerDetail;
import com.hg.housekeeper.data.model.MustInput;
import com.hg.housekeeper.module.adapter.PicturesAdapter;
import com.hg.housekeeper.module.dialog.CarNumberSelectDialog;
import com.hg.housekeeper.module.dialog.CarProvincesSelectDialog;
import com.hg.housekeeper.module.dialog.WheelDialog;
import com.hg.housekeeper.module.ui.identify.vehicle.VehicleBaseInfo;
import com.hg.housekeeper.module.ui.identify.vehicle.VehicleVideoActivity;
import com.hg.housekeeper.module.ui.identify.vin.VinResultActivity;
import com.hg.housekeeper.module.ui.identify.vin.VinResultFromCustomerActivity;
import com.hg.housekeeper.module.ui.identify.vin.VinVideoActivity;
import com.hg.housekeeper.module.widge.CustomerColumnView;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.hg.housekeeper.utils.A2bigA;
import com.hg.housekeeper.utils.CommonUtil;
import com.hg.housekeeper.utils.DialogUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.InputFilterCashier;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(CustomerEditCarPresenter.class)
public class CustomerEditCarFragment extends BaseFragment<CustomerEditCarPresenter> {

    private TextView    tvSelectCardType,//选择车型
            tvCarArea,//车牌区域
            tvCarNum,//车牌号数值
            tvPurchaseTime,//购车时间
            tvNianJianDate,//年检时间
            tvBaoXianGs,//保险公司
            tvInsuranceDate,//保险到期时间
            tvUploadPhoto;//上传行驶证
    private ImageView ivPreDriving,//预览行驶证
            ivEye;//查看vin识别结果
    private CustomerColumnView mCustomerColumnView;//自定义列集合
    private EditText    edtLastKM,//上次保养里程
            edtNextKM,//下次保养里程
            edtCarFrame,//车辆识别码VIN
            edtCarEngine,//车辆发动机
            edtCarPrice,//购车价格
            edtPaiLiang,//购车排量
            edtFactoryCode,//产品代码
            edtCarColor,//车辆颜色
            edtCarEngineNo,//车辆发动机号
            edtUserName,//持有人姓名
            edtAddr;//持有人地址
    private RecyclerView rvAddImage;//添加其他图片
    private ScrollView sv;

    /**
     * Upper limit on extra pictures. It sizes the picker request and is also returned to the
     * adapter as its maximum.
     */
    private final int MAX_PICTURE_SIZE = 10;
    /**
     * Paths or stored names of the extra pictures. The adapter shows this same list. After each
     * add or delete it is joined by the presenter into the car's mOtherImage.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Holds the one picture-picker subscription that may be open. All three picker flows cancel
     * the previous subscription before storing a new one.
     */
    private Subscription mSubscription;
    /**
     * Inputs for the custom columns, returned by CustomerColumnView.setEditInfo. It stays null
     * until showEditView runs with a car, and getColumns then yields an empty list.
     */
    private List<EditText> mEditTexts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public static CustomerEditCarFragment newInstance() {
        CustomerEditCarFragment fragment = new CustomerEditCarFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_editcar;
    }

    @Override
    protected void initView() {
        tvSelectCardType = findViewById(R.id.tvSelectCardType);
        tvCarArea = findViewById(R.id.tvCarArea);
        tvCarNum = findViewById(R.id.tvCarNum);
        edtLastKM = findViewById(R.id.edtLastKM);
        edtNextKM = findViewById(R.id.edtNextKM);
        edtCarFrame = findViewById(R.id.edtCarFrame);
        edtCarFrame.setTransformationMethod(new A2bigA());//输入显示为大写
        edtCarEngine = findViewById(R.id.edtCarEngine);
        tvPurchaseTime = findViewById(R.id.tvPurchaseTime);
        tvNianJianDate = findViewById(R.id.tvNianJianDate);
        tvBaoXianGs = findViewById(R.id.tvBaoXianGs);
        tvInsuranceDate = findViewById(R.id.tvInsuranceDate);
        tvUploadPhoto = findViewById(R.id.tvUploadPhoto);
        ivPreDriving = findViewById(R.id.ivPreDriving);
        mCustomerColumnView = findViewById(R.id.customerColumnView);
        edtCarPrice = findViewById(R.id.edtCarPrice);
        edtPaiLiang = findViewById(R.id.edtPaiLiang);
        edtFactoryCode = findViewById(R.id.edtFactoryCode);
        edtCarColor = findViewById(R.id.edtCarColor);
        edtCarEngineNo = findViewById(R.id.edtCarEngineNo);
        edtUserName = findViewById(R.id.edtUserName);
        edtAddr = findViewById(R.id.edtAddr);
        ivEye = findViewById(R.id.ivEye);
        rvAddImage = findViewById(R.id.rvAddImage);
        sv = findViewById(R.id.sv);
        rvAddImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tvUploadPhoto.setText("");
        edtCarPrice.setFilters(new InputFilter[]{new InputFilterCashier()});
    }

    @Override
    protected void initData() {
        // Passes request ID 3 to the presenter. The data for the form is expected to come back
        // through showEditView.
        getPresenter().start(3);
    }

    /**
     * Fills the form from customerCar and builds the extra-picture list. With a null car, only the
     * plate area is set, from the saved CarArea app parameter with 京 as its default. In that case
     * no picture adapter and no custom column inputs are set up.
     */
    public void showEditView(CustomerCar customerCar, List<Column> columns) {
        //有车辆信息时回显数据，否则只设置默认车牌区域
        if (customerCar != null) {
            StringBuilder carTypeBuilder = new StringBuilder();
            carTypeBuilder.append(customerCar.mCarBrandName)
                    .append(customerCar.mCarTypeName)
                    .append(customerCar.mCarModelName);
            tvSelectCardType.setText(carTypeBuilder.toString());//选择汽车类型，显示数据
            String carArea = customerCar.mCarCode_Area;
            String carNum = customerCar.mCarCode;
            // The stored area holds the province plus the first plate letter, and the view splits
            // them. Example: mCarCode_Area "京A" with mCarCode "12345" shows area "京" and number
            // "A12345". A one-character area is shown as it is.
            if (carArea.length() > 1) {
                carArea = carArea.substring(0, carArea.length() - 1);
                carNum = customerCar.mCarCode_Area.substring(customerCar.mCarCode_Area.length() - 1) + carNum;
            }
            tvCarArea.setText(carArea);//车辆车牌区域
            tvCarNum.setText(carNum);//车牌号码
            edtLastKM.setText(customerCar.mLastBaoYang);//上次保养里程
            edtNextKM.setText(customerCar.mFirstLiCheng);//下次保养里程
            edtCarFrame.setText(customerCar.mCarFrame);
            edtCarEngine.setText(customerCar.mCarEngine);//车辆发动机
            tvPurchaseTime.setText(customerCar.getBuyCarTime());//车辆购买时间
            tvNianJianDate.setText(customerCar.getNianJianDate());//车辆年检日期
            tvBaoXianGs.setText(customerCar.mBaoXianGs);//车辆保险公司
            tvInsuranceDate.setText(customerCar.getInsuranceDate());//车辆保险到期时间
            // A null price gives an empty field. Otherwise the float is turned into a string and
            // formatted by NumberUtils.priceFormat.
            edtCarPrice.setText(customerCar.mCarExactPrice == null ? "" : NumberUtils.priceFormat(customerCar.mCarExactPrice + ""));//车辆购买价格
            edtPaiLiang.setText(customerCar.mCarPaiLiang);//车辆排量
            edtFactoryCode.setText(customerCar.mFactoryCode);//产品代码
            edtCarColor.setText(customerCar.mCarColor);//车辆颜色
            edtCarEngineNo.setText(customerCar.mCarEngineNo);//车辆发动机号
            edtUserName.setText(customerCar.mOwner);//使用人姓名
            edtAddr.setText(customerCar.mOwnerAddress);//使用人地址
            UiUtil.setImage(ivPreDriving, CommonUtil.getRealFileUrl(customerCar.mVehicleLicenseImage));
            mEditTexts = mCustomerColumnView.setEditInfo(customerCar.mColumns, columns);
            // mOtherImage is a comma-joined list. Empty or null gives no entries, and
            // "a.jpg,b.jpg" gives two.
            String[] otherImage = TextUtils.isEmpty(customerCar.mOtherImage) ? new String[0] :
                    customerCar.mOtherImage.split(",");
            imagePaths.addAll(Arrays.asList(otherImage));
            // Adds a bottom gap to each picture cell, sized by AutoUtils as a percentage-based
            // height of 20 units.
            rvAddImage.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = AutoUtils.getPercentHeightSize(20);
                }
            });

            rvAddImage.setAdapter(new PicturesAdapter<String>(getActivity(), R.layout.item_image, imagePaths) {
                @Override
                protected void convert(ViewHolder holder, String atom, final int position) {
                    ImageView ivImg = holder.getView(R.id.ivImage);
                    // A position past the last path is the extra "add" cell the adapter draws,
                    // because isShowExtraItem returns true. It shows the add icon and has no
                    // delete button.
                    if (position > imagePaths.size() - 1) {
                        ivImg.setScaleType(ImageView.ScaleType.FIT_XY);
                        ivImg.setImageResource(R.drawable.ic_add_image);
                        holder.setVisible(R.id.ivDelete, false);
                        ivImg.setOnClickListener(v -> {
                            // Asks for the camera and storage permissions in
                            // Constant.CAMERA_STORAGE before opening the picker. A refusal shows
                            // the permission dialog instead.
                            RxPermissions rxPermissions = new RxPermissions(getActivity());
                            rxPermissions
                                    .request(Constant.CAMERA_STORAGE)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(granted -> {
                                        if (granted) {
                                            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                                                mSubscription.unsubscribe();
                                            }
                                            // The picker may return only as many pictures as slots
                                            // remain. Example: with 3 paths already listed it asks
                                            // for at most 10 - 3 = 7.
                                            mSubscription = DialogUtil.showMultiplePictureDialog((RxAppCompatActivity) getActivity(), 1, MAX_PICTURE_SIZE - imagePaths.size())
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(pictureList -> {
                                                        imagePaths.addAll(pictureList);
                                                        // Rebuilds the car's mOtherImage from the whole
                                                        // list. The saved field then matches what the
                                                        // adapter shows.
                                                        getCustomerCar().mOtherImage = getPresenter().getOtherImagePaths(imagePaths);
                                                        rvAddImage.getAdapter().notifyDataSetChanged();
                                                        // Index imagePaths.size() is the add cell after the
                                                        // new pictures, so the row scrolls to its end.
                                                        rvAddImage.scrollToPosition(imagePaths.size());
                                                    });

                                        } else {
                                            DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                                        }
                                    });


                        });
                    } else {
                        ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.setVisible(R.id.ivDelete, true);
                        // A path that exists as a local file is loaded directly. Anything else is
                        // treated as a stored name and resolved through CommonUtil.getRealFileUrl.
                        UiUtil.setImage(ivImg, FileUtils.isFileExists(atom) ? atom : CommonUtil.getRealFileUrl(atom));
                        holder.setOnClickListener(R.id.ivDelete, v -> {
                            // Removes by value, so only the first path equal to atom is dropped
                            // when the list holds duplicates.
                            imagePaths.remove(atom);
                            getCustomerCar().mOtherImage = getPresenter().getOtherImagePaths(imagePaths);
                            rvAddImage.getAdapter().notifyDataSetChanged();
                        });
                        // Clears any add-cell click listener a recycled view may still carry from
                        // showing the add icon.
                        ivImg.setOnClickListener(null);
                    }
                }

                @Override
                protected boolean isShowExtraItem() {
                    return true;
                }

                @Override
                protected int getMaxSize() {
                    return MAX_PICTURE_SIZE;
                }
            });
        } else {
            tvCarArea.setText(SPHelp.getAppParam("CarArea", "京").toString());
        }
    }

    @Override
    protected void setListener() {
        //购车时间
        ClickView(tvPurchaseTime)
                .subscribe(aVoid -> {
                    TimePickerDialogBuild.create(getActivity())
                            .setOnTimeSelectListener(millis -> {
                                // All three date pickers write "yyyy-MM-dd" text into their view.
                                // The text-change streams below then copy that text into the car.
                                tvPurchaseTime.setText(TimeUtils.millis2String(millis, "yyyy-MM-dd"));
                            })
                            .buildDatePicker()
                            .show();
                });

        //年检时间
        ClickView(tvNianJianDate)
                .subscribe(aVoid -> {
                    TimePickerDialogBuild.create(getActivity())
                            .setOnTimeSelectListener(millis -> {
                                tvNianJianDate.setText(TimeUtils.millis2String(millis, "yyyy-MM-dd"));
                            })
                            .buildDatePicker()
                            .show();
                });


        //保险到期时间
        ClickView(tvInsuranceDate)
                .subscribe(aVoid -> {
                    TimePickerDialogBuild.create(getActivity())
                            .setOnTimeSelectListener(millis -> {
                                tvInsuranceDate.setText(TimeUtils.millis2String(millis, "yyyy-MM-dd"));
                            })
                            .buildDatePicker()
                            .show();
                });

        //保险公司
        ClickView(tvBaoXianGs).subscribe(aVoid -> getPresenter().start(2));

        //选择车型
        ClickView(tvSelectCardType).subscribe(aVoid -> LaunchUtil.launchActivity(getActivity(), CarBrandListActivity.class));

        //车牌区域
        ClickView(tvCarArea).subscribe(aVoid -> CarProvincesSelectDialog.show(getContext(), name -> {
            tvCarArea.setText(name);
            if (TextUtils.isEmpty(tvCarNum.getText().toString())) {
                showCarNumberSelectDialog();
            }
        }));

        //车牌数字
        ClickView(tvCarNum).subscribe(aVoid -> showCarNumberSelectDialog());

        //上传行驶证
        ClickView(tvUploadPhoto)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    if (granted) {
                        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                            mSubscription.unsubscribe();
                        }
                        mSubscription = DialogUtil.showSinglePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(filePath -> {
                                    UiUtil.setImage(ivPreDriving, filePath);
                                    // Stores the local file path as the car's licence image and
                                    // clears the upload label, the same as the initial state set
                                    // in initView.
                                    getCustomerCar().mVehicleLicenseImage = filePath;
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        //预览图
        ClickView(ivPreDriving)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    if (granted) {
                        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                            mSubscription.unsubscribe();
                        }
                        mSubscription = DialogUtil.showSinglePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(filePath -> {
                                    UiUtil.setImage(ivPreDriving, filePath);
                                    getCustomerCar().mVehicleLicenseImage = filePath;
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        //证件扫描
        ClickView(R.id.ivScan)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    if (granted) {
                        // The scan screen's result comes back as a VehicleEvent, handled by
                        // onVehicleResult.
                        LaunchUtil.launchActivity(getContext(), VehicleVideoActivity.class);

                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        //vin扫描
        ClickView(R.id.ivVinScan)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    if (granted) {
                        // The VIN scan result comes back as a VinEvent, handled by onVinResult.
                        LaunchUtil.launchActivity(getContext(), VinVideoActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        //查看vin识别结果
        ClickView(ivEye)
                .filter(aVoid -> {
                    // Blocks the lookup unless the frame field holds at least 17 characters.
                    // Shorter input only shows a toast.
                    if (edtCarFrame.getText().length() < 17) {
                        ToastUtil.showToast("请输入17位车架号再识别");
                        return false;
                    }
                    return true;
                })
                .subscribe(aVoid -> {
                    // Fetches the account's feature permissions and is bound to the fragment's
                    // DESTROY event. The VIN result screen opens only when mVinQuery is set, and
                    // fetch errors go to showError.
                    DataManager.getInstance()
                            .getPortPermission()
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .subscribe(permission -> {
                                if (permission.mVinQuery) {
                                    LaunchUtil.launchActivity(getContext(),
                                            VinResultFromCustomerActivity.class,
                                            VinResultActivity.buildBundle(edtCarFrame.getText().toString(), null));
                                } else {
                                    ToastUtil.showToast("请联系客户经理开通此功能");
                                }
                            }, throwable -> showError(throwable));
                });

        //车牌号码
        RxTextView.textChanges(tvCarNum)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {//charSequence为车牌号数值
                    if (!TextUtils.isEmpty(charSequence)) {
                        getCustomerCar().mCarCode_Area = tvCarArea.getText().toString() + charSequence.toString().substring(0, 1);//车牌区域
                    }
                    //车牌号码
                    getCustomerCar().mCarCode = charSequence.toString().length() >= 2 ? charSequence.toString().substring(1) : "";
                });
        //车牌区域
        RxTextView.textChanges(tvCarArea)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    // Rebuilds mCarCode_Area from the new area and the current first plate letter.
                    // The stored area therefore stays right whichever of the two views changes
                    // last. With no plate number, nothing is written.
                    if (!TextUtils.isEmpty(tvCarNum.getText())) {
                        getCustomerCar().mCarCode_Area = charSequence + tvCarNum.getText().toString().substring(0, 1);
                    }
                });

        //上次保养里程
        RxTextView.textChanges(edtLastKM)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> getCustomerCar().mLastBaoYang = charSequence.toString());
        //下次保养里程
        RxTextView.textChanges(edtNextKM)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getCustomerCar().mFirstLiCheng = charSequence.toString();
                });
        //车架号
        RxTextView.textChanges(edtCarFrame)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getCustomerCar().mCarFrame = charSequence.toString();
                });
        //发动机
        RxTextView.textChanges(edtCarEngine)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getCustomerCar().mCarEngine = charSequence.toString();
                });
        //购买时间
        RxTextView.textChanges(tvPurchaseTime)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getCustomerCar().mBuyCarTime = charSequence.toString();
                });
        //年检时间
        RxTextView.textChanges(tvNianJianDate)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getCustomerCar().mNianJianDate = charSequence.toString();
                });
        //保险公司
        RxTextView.textChanges(tvBaoXianGs)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getCustomerCar().mBaoXianGs = charSequence.toString();
                });
        //保险到期时间
        RxTextView.textChanges(tvInsuranceDate)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getCustomerCar().mInsuranceDate = charSequence.toString();
                });
        //购车价格
        RxTextView.textChanges(edtCarPrice)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    // Empty or non-numeric text, as judged by RegexUtils.isNumeric, stores 0.
                    // Otherwise the text is parsed as a float.
                    getCustomerCar().mCarExactPrice = TextUtils.isEmpty(charSequence.toString().trim()) || !RegexUtils.isNumeric(charSequence.toString().trim()) ? 0 : Float.parseFloat(charSequence.toString());
                });
        //排量
        RxTextView.textChanges(edtPaiLiang)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getCustomerCar().mCarPaiLiang = charSequence.toString();
                });
        //factory code
        RxTextView.textChanges(edtFactoryCode)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getCustomerCar().mFactoryCode = charSequence.toString();
                });
        //车辆颜色
        RxTextView.textChanges(edtCarColor)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getCustomerCar().mCarColor = charSequence.toString();
                });
        //车辆发动机号
        RxTextView.textChanges(edtCarEngineNo)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getCustomerCar().mCarEngineNo = charSequence.toString();
                });
        //车辆持有人姓名
        RxTextView.textChanges(edtUserName)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getCustomerCar().mOwner = charSequence.toString();
                });
        //持有人地址
        RxTextView.textChanges(edtAddr)
                .filter(textChangeEvent -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getCustomerCar().mOwnerAddress = charSequence.toString();
                });


    }

    //车牌号码输入键盘
    private void showCarNumberSelectDialog() {
        CarNumberSelectDialog.OnItemClickListener listener = new CarNumberSelectDialog.OnItemClickListener() {
            @Override
            public void select(String data) {
                String origin = tvCarNum.getText().toString();
                // Appends the pressed key to the current plate text.
                tvCarNum.setText(origin + data);
            }

            @Override
            public void backspace() {
                String origin = tvCarNum.getText().toString();
                // Backspace on an empty plate does nothing.
                if (origin.length() > 0)
                    tvCarNum.setText(origin.substring(0, origin.length() - 1));
            }

            @Override
            public void dismiss() {
                // Grey marks the plate as not being edited, and black, set below, marks it as
                // active while the dialog is open.
                tvCarNum.setTextColor(Color.parseColor("#919191"));
            }
        };
        CarNumberSelectDialog.show(getContext(), listener);
        tvCarNum.setTextColor(Color.BLACK);
    }

    @Override
    public Observable<Void> ClickView(View view) {
        KeyboardUtils.hideSoftInput(getActivity());
        return super.ClickView(view);
    }

    /**
     * Applies a vehicle-licence scan. The plate is split into area and number, and the other
     * fields are filled from the scan. Their text streams copy the values into the car, and the
     * licence image path is set on the car directly.
     */
    @Subscribe
    public void onVehicleResult(VehicleEvent event) {
        VehicleBaseInfo info = event.data;
        // Example: "沪B12345" gives number "B12345" and area "沪". The number is set first, and the
        // area listener then rebuilds mCarCode_Area as "沪B". A plate of one character or less is
        // ignored.
        if (info.mCardNo.length() > 1) {
            tvCarNum.setText(info.mCardNo.substring(1));//车牌号码
            tvCarArea.setText(info.mCardNo.substring(0, 1));//车牌区域
        }
        edtCarFrame.setText(info.mVin);//车架号
        edtCarEngineNo.setText(info.mEnginePN);//发动机号
        edtFactoryCode.setText(info.mModel);//产品代码
        tvPurchaseTime.setText(info.getRegisterDateConvert());//购买时间
        edtUserName.setText(info.mName);//使用人
        edtAddr.setText(info.mAddr);//使用人地址
        UiUtil.setLocalImage(ivPreDriving, info.getImagePath());//预览图
        getCustomerCar().mVehicleLicenseImage = info.getImagePath();
        tvUploadPhoto.setText("");
    }

    @Subscribe
    public void onVinResult(VinEvent event) {
        CarModelInfo info = event.data;
        getCustomerCar().mCarBrand = info.mBrandID;//车辆品牌
        getCustomerCar().mCarType = info.mSeriesID;//车系
        getCustomerCar().mCarModel = info.mCarModelID;//车辆型号
        String carBrandText = info.mBrandName;
        String carTypeText = info.mSeriesName;
        String carModelText = info.mCarModeName;
        tvSelectCardType.setText(carBrandText + carTypeText + carModelText);//显示车型

        edtCarFrame.setText(info.mVin);//车架号
        edtPaiLiang.setText(info.mEmission);//排量
        // The price is formatted for display. The car's mCarExactPrice is set by the edtCarPrice
        // stream when the new text is numeric and non-empty, and otherwise set to 0.
        edtCarPrice.setText(NumberUtils.priceFormat(info.mPrice));//购车价格
        edtCarColor.setText(info.mColor);//车辆颜色
        edtCarEngine.setText(info.mEngine);//发动机
        edtFactoryCode.setText(info.mFactoryCode);//产品代码
    }

    @Subscribe
    public void getCarType(CarTypeEvent event) {
        StringBuilder carTypeBuilder = new StringBuilder();
        carTypeBuilder.append(event.mCarBrand.text)
                .append(event.mCarSeries.text)
                .append(event.mCarMode.text);
        tvSelectCardType.setText(carTypeBuilder.toString());
        getCustomerCar().mCarBrand = event.mCarBrand.id;
        getCustomerCar().mCarType = event.mCarSeries.id;
        getCustomerCar().mCarModel = event.mCarMode.id;
    }

    /**
     * The presenter owns the car being edited. Every write in this fragment goes to that one
     * object.
     */
    private CustomerCar getCustomerCar() {
        return getPresenter().getCustomerCar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events are delivered after destruction.
        EventBus.getDefault().unregister(this);
    }

    public void showInsuranceDialog(List<String> data) {
        // Shows the names in a wheel. The picked entry goes into tvBaoXianGs, and its stream
        // copies it into the car.
        WheelDialog.show(getActivity(), getString(R.string.customer_chose_insurance), data, position -> {
            tvBaoXianGs.setText(data.get(position));
        });
    }

    /**
     * Reads the custom column inputs back as ID and value pairs. Each input's tag must be an
     * Integer holding its column ID for the cast to succeed.
     */
    public List<CustomerDetail.Column> getColumns() {
        List<CustomerDetail.Column> columnList = new ArrayList<>();
        if (mEditTexts != null) {
            for (EditText editText : mEditTexts) {
                CustomerDetail.Column column = new CustomerDetail.Column();
                column.mColumnID = (int) editText.getTag();
                column.mColumnValue = editText.getText().toString();
                columnList.add(column);
            }
        }
        return columnList;
    }

    //设置必需录入信息
    public void showInputSetting(List<MustInput> mustInputs) {
        // Marks each required field in the TextColor_EB5959 colour. A standard field is found by
        // the field name as a view tag. A custom column is found by "label" plus the field name
        // inside the column view. Names matching neither are skipped.
        for (MustInput mustInput : mustInputs) {
            TextView view = superView.findViewWithTag(mustInput.mFieldName);
            if (view == null) {
                view = mCustomerColumnView.findViewWithTag("label" + mustInput.mFieldName);
            }
            if (view != null) {
                view.setTextColor(getResources().getColor(R.color.TextColor_EB5959));
            }
        }
    }
}
