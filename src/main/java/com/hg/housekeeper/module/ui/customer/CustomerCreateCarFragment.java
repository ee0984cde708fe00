/*
 * Collects a customer car's details in a form and assembles them into a CustomerCar for the
 * caller. Plate, VIN and model data passed in as arguments are handed to the presenter in
 * getExtra. The presenter also holds the plate area, the brand, series and model ids and the
 * licence photo path, and getCustomerCar reads those back from it. Event bus handlers, registered
 * in onCreate and removed in onDestroy, fill the form from scan results and from the car type
 * picker. The public show methods fill views from outside data, and getColumns reads the custom
 * column inputs.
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
import com.hg.housekeeper.utils.DialogUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.InputFilterCashier;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Nucleus creates the presenter from this annotation; it keeps the plate area, the type ids and
 * the licence image path that getCustomerCar reads back.
 */
@RequiresPresenter(CustomerCreateCarPresenter.class)
public class CustomerCreateCarFragment extends BaseFragment<CustomerCreateCarPresenter> {

    /**
     * Argument keys shared by newInstance and getExtra; the two must use the same strings or
     * getExtra reads null.
     */
    private static final String KEY_VEHICLE = "vehicle";
    private static final String KEY_VIN = "vin";
    private static final String KEY_CAR_CODE = "carCode";

    private TextView tvSelectCardType;//车型
    private TextView tvCarArea;//车牌区域
    private TextView tvCarNum;//车牌号
    private ScrollView sv;
    private EditText edtLastKM;//上次保养公里数
    private EditText edtNextKM;//预计下次保养公里数
    private EditText edtCarFrame;//车架号
    private EditText edtCarEngine;//车辆发动机
    private TextView tvPurchaseTime;//购车时间
    private TextView tvNianJianDate;//年检日期
    private TextView tvBaoXianGs;//保险公司
    private TextView tvInsuranceDate;//保险日期
    private TextView tvUploadPhoto;//行驶证图片
    private ImageView ivPreDriving;//行驶证图片
    /**
     * Builds the custom columns; the EditTexts it returns from setCreateInfo are kept in
     * mEditTexts.
     */
    private CustomerColumnView mCustomerColumnView;
    private EditText edtCarPrice;
    private EditText edtPaiLiang;
    private EditText edtFactoryCode;
    private EditText edtCarColor;
    private EditText edtCarEngineNo;
    private EditText edtUserName;
    private EditText edtAddr;
    /**
     * Stays null until showEditView runs; getColumns returns an empty list in that case.
     */
    private List<EditText> mEditTexts;
    private RecyclerView rvAddImage;

    /**
     * Caps both the adapter's size and how many pictures one pick may add.
     */
    private final int MAX_PICTURE_SIZE = 10;//最多上传10个
    /**
     * Backing list of the extra photos, shared by reference with the adapter; it is changed in
     * place and then notifyDataSetChanged is called.
     */
    private List<String> imagePaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the subscribe handlers below stop getting
        // events once the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Stores the inputs as fragment arguments, which Android keeps when the fragment is recreated;
     * getExtra reads them back under the same keys.
     */
    public static CustomerCreateCarFragment newInstance(VehicleBaseInfo vehicleBaseInfo,
                                                        CarModelInfo vinBaseInfo, String carCode) {
        CustomerCreateCarFragment fragment = new CustomerCreateCarFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_VEHICLE, vehicleBaseInfo);
        bundle.putSerializable(KEY_VIN, vinBaseInfo);
        bundle.putString(KEY_CAR_CODE, carCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        VehicleBaseInfo vehicleBaseInfo = (VehicleBaseInfo) getArguments().getSerializable(KEY_VEHICLE);
        CarModelInfo vinBaseInfo = (CarModelInfo) getArguments().getSerializable(KEY_VIN);
        String carCode = getArguments().getString(KEY_CAR_CODE);
        // The fragment only relays these values; the presenter keeps them.
        getPresenter().setCarCode(carCode);
        getPresenter().setVehicleBaseInfo(vehicleBaseInfo);
        getPresenter().setVinBaseInfo(vinBaseInfo);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_editcar;
    }

    @Override
    protected void initView() {
        tvSelectCardType = (TextView) findViewById(R.id.tvSelectCardType);
        tvCarArea = (TextView) findViewById(R.id.tvCarArea);
        tvCarNum = (TextView) findViewById(R.id.tvCarNum);
        edtLastKM = (EditText) findViewById(R.id.edtLastKM);
        edtNextKM = (EditText) findViewById(R.id.edtNextKM);
        edtCarFrame = (EditText) findViewById(R.id.edtCarFrame);
        // A TransformationMethod changes only what is displayed; getText still returns the
        // characters as typed.
        edtCarFrame.setTransformationMethod(new A2bigA());
        edtCarEngine = (EditText) findViewById(R.id.edtCarEngine);
        tvPurchaseTime = (TextView) findViewById(R.id.tvPurchaseTime);
        tvNianJianDate = (TextView) findViewById(R.id.tvNianJianDate);
        tvBaoXianGs = (TextView) findViewById(R.id.tvBaoXianGs);
        tvInsuranceDate = (TextView) findViewById(R.id.tvInsuranceDate);
        tvUploadPhoto = (TextView) findViewById(R.id.tvUploadPhoto);
        ivPreDriving = (ImageView) findViewById(R.id.ivPreDriving);
        mCustomerColumnView = (CustomerColumnView) findViewById(R.id.customerColumnView);
        edtCarPrice = (EditText) findViewById(R.id.edtCarPrice);
        edtPaiLiang = (EditText) findViewById(R.id.edtPaiLiang);
        edtFactoryCode = (EditText) findViewById(R.id.edtFactoryCode);
        edtCarColor = (EditText) findViewById(R.id.edtCarColor);
        edtCarEngineNo = (EditText) findViewById(R.id.edtCarEngineNo);
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtAddr = (EditText) findViewById(R.id.edtAddr);
        rvAddImage = (RecyclerView) findViewById(R.id.rvAddImage);
        sv = (ScrollView) findViewById(R.id.sv);
        // Uses the area saved under "CarArea", or "京" if none is saved yet.
        tvCarArea.setText(SPHelp.getAppParam("CarArea", "京").toString());
        rvAddImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // getCustomerCar later parses this field with Float.parseFloat.
        edtCarPrice.setFilters(new InputFilter[]{new InputFilterCashier()});
    }

    @Override
    protected void initData() {
        // Seeds the presenter with the area shown, so getCustomerCar has an area even if the
        // province dialog is never opened.
        getPresenter().setCarArea(tvCarArea.getText().toString());
        // Starts the presenter's request with id 3; id 2 is started from the insurer field.
        getPresenter().start(3);


        //添加间隔
        rvAddImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Bottom gap of 20 in AutoUtils percent-height units under each item.
                outRect.bottom = AutoUtils.getPercentHeightSize(20);
            }
        });

        rvAddImage.setAdapter(new PicturesAdapter<String>(getActivity(), R.layout.item_image, imagePaths) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                ImageView ivImg = (ImageView) holder.getView(R.id.ivImage);
                // Positions past the last path are the extra item that isShowExtraItem enables;
                // with 2 paths, positions 0 and 1 show images and position 2 is the add tile.
                if (position > imagePaths.size() - 1) {
                    ivImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    ivImg.setImageResource(R.drawable.ic_add_image);
                    holder.setVisible(R.id.ivDelete, false);
                    // Permission is asked on each tap of the add tile, and the picker opens only
                    // if it is granted.
                    ivImg.setOnClickListener(v -> new RxPermissions(getActivity())
                            .request(Constant.CAMERA_STORAGE)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    // The picker may return at most the remaining room: with 3
                                    // paths already, up to 10 - 3 = 7 more.
                                    DialogUtil.showMultiplePictureDialog((RxAppCompatActivity) getActivity(),
                                            1, MAX_PICTURE_SIZE - imagePaths.size())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(stringList -> {
                                                imagePaths.addAll(stringList);
                                                rvAddImage.getAdapter().notifyDataSetChanged();
                                                // Index imagePaths.size() is the add tile after the
                                                // last image, so the list scrolls to the end.
                                                rvAddImage.scrollToPosition(imagePaths.size());
                                            });
                                } else {
                                    DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                                }
                            }));
                } else {
                    ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.setVisible(R.id.ivDelete, true);
                    UiUtil.setImage(ivImg, s);
                    holder.setOnClickListener(R.id.ivDelete, v -> {
                        // Removes by value, so if the same path was added twice, only its first
                        // occurrence goes.
                        imagePaths.remove(s);
                        rvAddImage.getAdapter().notifyDataSetChanged();
                    });
                    // Holders are recycled, so this empty listener replaces the add-picture
                    // listener this ImageView may still hold from showing the add tile.
                    ivImg.setOnClickListener(v -> {
                    });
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
    }

    public void showEditView(List<Column> columns) {
        // Each returned EditText carries its column id as its tag, which getColumns reads back.
        mEditTexts = mCustomerColumnView.setCreateInfo(columns, "1");
    }


    @Override
    protected void setListener() {
        // Each date picker writes yyyy-MM-dd text, and getCustomerCar sends that text as it is.
        ClickView(tvPurchaseTime).subscribe(aVoid -> {
            TimePickerDialogBuild.create(getActivity())
                    .setOnTimeSelectListener(time ->
                            tvPurchaseTime.setText(TimeUtils.millis2String(time, "yyyy-MM-dd")))
                    .buildDatePicker()
                    .show();
        });
        ClickView(tvNianJianDate).subscribe(aVoid -> {
            TimePickerDialogBuild.create(getActivity())
                    .setOnTimeSelectListener(time ->
                            tvNianJianDate.setText(TimeUtils.millis2String(time, "yyyy-MM-dd")))
                    .buildDatePicker()
                    .show();
        });

        ClickView(tvInsuranceDate).subscribe(aVoid -> {
            TimePickerDialogBuild.create(getActivity())
                    .setOnTimeSelectListener(time ->
                            tvInsuranceDate.setText(TimeUtils.millis2String(time, "yyyy-MM-dd")))
                    .buildDatePicker()
                    .show();
        });
        // Requests the insurer list through the presenter; showInsuranceDialog shows a list and
        // writes the chosen name into this field.
        ClickView(tvBaoXianGs).subscribe(aVoid -> getPresenter().start(2));
        ClickView(tvSelectCardType).subscribe(aVoid -> {
            // The chosen type is not returned here; getCarType fills the type text and ids when a
            // CarTypeEvent arrives.
            LaunchUtil.launchActivity(getActivity(), CarBrandListActivity.class);
        });
        ClickView(tvCarArea).subscribe(aVoid -> {
            CarProvincesSelectDialog.show(getContext(), name -> {
                getPresenter().setCarArea(name);
                tvCarArea.setText(name);

                // If no plate number has been typed yet, picking a province goes straight on to
                // the number keypad.
                if (TextUtils.isEmpty(tvCarNum.getText().toString())) {
                    showCarNumberSelectDialog();
                }
            });
        });
        ClickView(tvCarNum).subscribe(aVoid -> {
            showCarNumberSelectDialog();
        });
        // ensure requests the permissions on each click and emits whether all were granted.
        ClickView(tvUploadPhoto)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        DialogUtil.showSinglePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(picturePath -> {
                                    UiUtil.setImage(ivPreDriving, picturePath);
                                    // The path goes to the presenter, which getCustomerCar reads
                                    // for mVehicleLicenseImage.
                                    getPresenter().setVehicleLicenseImage(picturePath);
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        // Tapping the preview photo runs the same flow as the upload text, so a photo can be
        // replaced.
        ClickView(ivPreDriving)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        DialogUtil.showSinglePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(picturePath -> {
                                    UiUtil.setImage(ivPreDriving, picturePath);
                                    getPresenter().setVehicleLicenseImage(picturePath);
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        // The scan screen's result comes back through onVehicleResult.
        ClickView(R.id.ivScan)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        LaunchUtil.launchActivity(getContext(),
                                VehicleVideoActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });
        // The VIN scan's result comes back through onVinResult.
        ClickView(R.id.ivVinScan)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        LaunchUtil.launchActivity(getContext(),
                                VinVideoActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        ClickView(R.id.ivEye)
                .filter(aVoid -> {
                    // The click passes only with at least 17 characters; with 16, the toast shows
                    // and the click is dropped.
                    boolean isFive = edtCarFrame.getText().length() >= 17;
                    if (!isFive) {
                        ToastUtil.showToast("请输入17位车架号再识别");
                    }
                    return isFive;
                })
                .subscribe(aVoid -> {
                    DataManager.getInstance()
                            .getPortPermission()
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .subscribe(portPermission -> {
                                // The VIN query screen opens only when the account's port
                                // permission has mVinQuery set.
                                if (portPermission.mVinQuery) {
                                    LaunchUtil.launchActivity(getContext(),
                                            VinResultFromCustomerActivity.class,
                                            VinResultActivity.buildBundle(edtCarFrame.getText().toString(), null));
                                } else {
                                    ToastUtil.showToast("请联系客户经理开通此功能");
                                }
                            }, throwable -> showError(throwable));
                });
    }

    private void showCarNumberSelectDialog() {
        // The keypad edits tvCarNum directly: select appends a character and backspace drops the
        // last one, doing nothing when empty.
        CarNumberSelectDialog.OnItemClickListener listener = new CarNumberSelectDialog.OnItemClickListener() {
            @Override
            public void select(String text) {
                String value = tvCarNum.getText().toString();
                tvCarNum.setText(value + text);
            }

            @Override
            public void backspace() {
                String value = tvCarNum.getText().toString();
                if (value.length() > 0) {
                    tvCarNum.setText(value.substring(0, value.length() - 1));
                }
            }

            @Override
            public void dismiss() {
                // Grey text when the keypad closes; it is set to black while the keypad is open.
                tvCarNum.setTextColor(Color.parseColor("#919191"));
            }
        };
        CarNumberSelectDialog.show(getContext(), listener);
        tvCarNum.setTextColor(Color.BLACK);
    }

    @Override
    public Observable<Void> ClickView(View view) {
        // Runs when the click stream is built in setListener, not on each later click.
        KeyboardUtils.hideSoftInput(getActivity());
        return super.ClickView(view);
    }

    /**
     * Main-thread delivery is needed because the handler writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVehicleResult(VehicleEvent vehicleEvent) {
        VehicleBaseInfo vehicleBaseInfo = vehicleEvent.data;
        showVehicleBaseInfo(vehicleBaseInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVinResult(VinEvent vinEvent) {
        CarModelInfo vinBaseInfo = vinEvent.data;
        showVinBaseInfo(vinBaseInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCarType(CarTypeEvent carTypeEvent) {
        StringBuilder stringBuilder = new StringBuilder();
        // Names are joined with no separator: brand "A", series "B", model "C" gives "ABC".
        stringBuilder
                .append(carTypeEvent.mCarBrand.text)
                .append(carTypeEvent.mCarSeries.text)
                .append(carTypeEvent.mCarMode.text);
        tvSelectCardType.setText(stringBuilder.toString());
        getPresenter().setCarBrandId(carTypeEvent.mCarBrand.id);
        getPresenter().setCarSeriesId(carTypeEvent.mCarSeries.id);
        getPresenter().setCarModeId(carTypeEvent.mCarMode.id);
    }


    /**
     * Plate area, type ids and licence image come from the presenter, the rest from the views as
     * text.
     */
    public CustomerCar getCustomerCar() {
        CustomerCar customerCar = new CustomerCar();
        customerCar.mCarCode_Area = getPresenter().getCarArea();
        customerCar.mCarBrand = getPresenter().getCarBrandId();
        customerCar.mCarType = getPresenter().getCarSeriesId();
        customerCar.mCarModel = getPresenter().getCarModeId();
        customerCar.mCarCode = tvCarNum.getText().toString();
        customerCar.mLastBaoYang = edtLastKM.getText().toString();
        customerCar.mFirstLiCheng = edtNextKM.getText().toString();
        customerCar.mCarFrame = edtCarFrame.getText().toString();
        customerCar.mCarEngine = edtCarEngine.getText().toString();
        customerCar.mBuyCarTime = tvPurchaseTime.getText().toString();
        customerCar.mNianJianDate = tvNianJianDate.getText().toString();
        customerCar.mBaoXianGs = tvBaoXianGs.getText().toString();
        customerCar.mInsuranceDate = tvInsuranceDate.getText().toString();
        customerCar.mVehicleLicenseImage = getPresenter().getVehicleLicenseImage();
        // An empty price becomes 0; other text goes to Float.parseFloat, which throws
        // NumberFormatException if the text is not a number.
        customerCar.mCarExactPrice = TextUtils.isEmpty(edtCarPrice.getText().toString()) ?
                0f : Float.parseFloat(edtCarPrice.getText().toString());
        customerCar.mCarPaiLiang = edtPaiLiang.getText().toString();
        customerCar.mFactoryCode = edtFactoryCode.getText().toString();
        customerCar.mCarColor = edtCarColor.getText().toString();
        customerCar.mCarEngineNo = edtCarEngineNo.getText().toString();
        customerCar.mOwner = edtUserName.getText().toString();
        customerCar.mOwnerAddress = edtAddr.getText().toString();
        // The presenter turns the local photo paths into the value stored in mOtherImage.
        customerCar.mOtherImage = getPresenter().getOtherImagePaths(imagePaths);
        return customerCar;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so events can still arrive until this line runs.
        EventBus.getDefault().unregister(this);
    }


    public void showInsuranceDialog(List<String> insuranceGkList) {
        WheelDialog.show(getActivity(),
                getString(R.string.customer_chose_insurance), insuranceGkList,
                position -> tvBaoXianGs.setText(insuranceGkList.get(position)));
    }

    /**
     * Pairs each custom column's id, taken from its EditText tag, with the text typed into it.
     */
    public List<CustomerDetail.Column> getColumns() {
        List<CustomerDetail.Column> columns = new ArrayList<>();
        if (mEditTexts != null) {
            for (EditText editText : mEditTexts) {
                CustomerDetail.Column column = new CustomerDetail.Column();
                // The cast unboxes the tag, so an EditText without an integer tag throws here.
                column.mColumnID = (int) editText.getTag();
                column.mColumnValue = editText.getText().toString();
                columns.add(column);
            }
        }
        return columns;
    }

    public void showVehicleBaseInfo(VehicleBaseInfo vehicleBaseInfo) {
        // The first character is the province area and the rest is the number: "京A12345" gives
        // area "京" and number "A12345". With 0 or 1 characters the plate fields are left as they
        // are.
        if (vehicleBaseInfo.mCardNo.length() > 1) {
            tvCarNum.setText(vehicleBaseInfo.mCardNo.substring(1));
            tvCarArea.setText(vehicleBaseInfo.mCardNo.substring(0, 1));
            getPresenter().setCarArea(vehicleBaseInfo.mCardNo.substring(0, 1));
        }
        edtCarFrame.setText(vehicleBaseInfo.mVin);
        edtCarEngineNo.setText(vehicleBaseInfo.mEnginePN);
        edtFactoryCode.setText(vehicleBaseInfo.mModel);
        tvPurchaseTime.setText(vehicleBaseInfo.getRegisterDateConvert());
        edtUserName.setText(vehicleBaseInfo.mName);
        edtAddr.setText(vehicleBaseInfo.mAddr);
        // The recognized licence photo is a local path; it is both shown and stored in the
        // presenter, as in the manual upload flow.
        UiUtil.setLocalImage(ivPreDriving, vehicleBaseInfo.getImagePath());
        getPresenter().setVehicleLicenseImage(vehicleBaseInfo.getImagePath());
        tvUploadPhoto.setText("");
    }

    /**
     * Overwrites the type ids and the matching fields with the VIN result, replacing any earlier
     * picker choice.
     */
    public void showVinBaseInfo(CarModelInfo vinBaseInfo) {
        getPresenter().setCarBrandId(vinBaseInfo.mBrandID);
        getPresenter().setCarSeriesId(vinBaseInfo.mSeriesID);
        getPresenter().setCarModeId(vinBaseInfo.mCarModelID);
        String brandName = vinBaseInfo.mBrandName;
        String serious = vinBaseInfo.mSeriesName;
        String model = vinBaseInfo.mCarModeName;
        tvSelectCardType.setText(brandName + serious + model);
        edtCarFrame.setText(vinBaseInfo.mVin);
        edtPaiLiang.setText(vinBaseInfo.mEmission);
        // The price is formatted by NumberUtils.priceFormat before it is shown.
        edtCarPrice.setText(NumberUtils.priceFormat(vinBaseInfo.mPrice));
        edtCarColor.setText(vinBaseInfo.mColor);
        edtCarEngine.setText(vinBaseInfo.mEngine);
        edtFactoryCode.setText(vinBaseInfo.mFactoryCode);
    }

    /**
     * Splits a plate code into area and number the same way showVehicleBaseInfo does; codes of
     * length 0 or 1 are ignored.
     */
    public void showCarCode(String carCode) {
        if (carCode.length() > 1) {
            tvCarNum.setText(carCode.substring(1));
            tvCarArea.setText(carCode.substring(0, 1));
            getPresenter().setCarArea(carCode.substring(0, 1));
        }
    }

    /**
     * Colors the label of each required field: it first looks for a view tagged with the field
     * name anywhere in the layout, then for one tagged "label" plus the name in the custom
     * columns, and skips the field if neither exists.
     */
    public void showInputSetting(List<MustInput> mustInputs) {
        for (MustInput mustInput : mustInputs) {
            TextView tvLabel = (TextView) superView.findViewWithTag(mustInput.mFieldName);
            if (tvLabel == null) {
                tvLabel = (TextView) mCustomerColumnView.findViewWithTag("label" + mustInput.mFieldName);
            }
            if (tvLabel != null) {
                tvLabel.setTextColor(getResources().getColor(R.color.TextColor_EB5959));
            }
        }
    }
}
