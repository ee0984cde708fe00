/*
 * Drives the new-customer form: it reads licence data passed in arguments or received as a
 * LicenseEvent on the default EventBus, and it fills the name, sex, birthday, ID and address
 * fields from it. It collects up to ten extra photos in a horizontal list and one licence photo,
 * and it opens pickers for sex, birthday, customer source and customer type. The presenter keeps
 * the licence image path and the chosen source and type ids, and it runs the server requests whose
 * results come back through the show methods. getCustomer and getColumns then read the current
 * form into model objects.
 */
package com.hg.housekeeper.module.ui.customer;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.event.LicenseEvent;
import com.hg.housekeeper.data.model.Column;
import com.hg.housekeeper.data.model.Customer;
import com.hg.housekeeper.data.model.CustomerDetail;
import com.hg.housekeeper.data.model.CustomerSource;
import com.hg.housekeeper.data.model.CustomerType;
import com.hg.housekeeper.data.model.MustInput;
import com.hg.housekeeper.data.model.Sex;
import com.hg.housekeeper.module.adapter.PicturesAdapter;
import com.hg.housekeeper.module.dialog.BottomChoiceDialog;
import com.hg.housekeeper.module.dialog.WheelDialog;
import com.hg.housekeeper.module.ui.identify.license.LicenseBaseInfo;
import com.hg.housekeeper.module.ui.identify.license.LicenseVideoActivity;
import com.hg.housekeeper.module.widge.CustomerColumnView;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.hg.housekeeper.utils.DialogUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.InputFilterCashier;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(CustomerCreateCustomerPresenter.class)
public class CustomerCreateCustomerFragment extends BaseFragment<CustomerCreateCustomerPresenter> {
    /**
     * Argument key under which newInstance stores the LicenseBaseInfo and getExtra reads it back.
     */
    private static final String KEY_LICENSE = "license";
    private EditText edtRemark;
    private EditText edtName;
    private EditText edtPhone;
    private EditText edtIdCard;
    private EditText edtMoney;
    private EditText edtAddr;
    private ImageView ivPreDriving;
    private ImageView ivWeiXin;
    private TextView tvSex;
    private TextView tvBirthDay;
    private TextView tvWeiXin;
    private TextView tvCustomerType;
    private TextView tvUploadPhoto;
    private TextView tvResource;
    private EditText edtCompany;
    private RecyclerView rvAddImage;
    private ScrollView sv;
    /**
     * Upper limit on extra photos; the picker is asked only for the slots still free.
     */
    private final int MAX_PICTURE_SIZE = 10;
    /**
     * Extra photo paths, shared by the adapter, the add and delete handlers and getCustomer.
     */
    private List<String> imagePaths = new ArrayList<>();
    private CustomerColumnView mCustomerColumnView;
    /**
     * Inputs built for the dynamic columns; null until showEditView runs.
     */
    private List<EditText> mEditTexts;

    public CustomerCreateCustomerFragment() {
    }

    public static CustomerCreateCustomerFragment newInstance(LicenseBaseInfo licenseBaseInfo) {
        CustomerCreateCustomerFragment fragment = new CustomerCreateCustomerFragment();
        Bundle bundle = new Bundle();
        // The licence info may be null; the presenter filters null out before anything is shown.
        bundle.putSerializable(KEY_LICENSE, licenseBaseInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /*register EventBus*/
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Passed to the presenter instead of being shown directly, so it is delivered once a view
        // is attached.
        LicenseBaseInfo licenseBaseInfo = (LicenseBaseInfo) getArguments()
                .getSerializable(KEY_LICENSE);
        getPresenter().setLicenseBaseInfo(licenseBaseInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_editcustomer;
    }

    @Override
    protected void initView() {
        edtName = (EditText) findViewById(R.id.edtName);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvBirthDay = (TextView) findViewById(R.id.tvBirthDay);

        tvWeiXin = (TextView) findViewById(R.id.tv_wei_xin);
        // WeChat cannot be bound on an unsaved customer, so the icon is hidden and getCustomer
        // sends no WeChat value.
        tvWeiXin.setText("保存后才能绑定微信");
        ivWeiXin = (ImageView) findViewById(R.id.iv_wei_xin);
        ivWeiXin.setVisibility(View.GONE);
        edtRemark = (EditText) findViewById(R.id.edtRemark);
        ivPreDriving = (ImageView) findViewById(R.id.ivPreDriving);
        tvUploadPhoto = (TextView) findViewById(R.id.tvUploadPhoto);
        rvAddImage = (RecyclerView) findViewById(R.id.rvAddImage);
        sv = (ScrollView) findViewById(R.id.sv);
        mCustomerColumnView = (CustomerColumnView) findViewById(R.id.customerColumnView);
        tvResource = (TextView) findViewById(R.id.tvResource);
        tvCustomerType = (TextView) findViewById(R.id.tvCustomerType);
        edtIdCard = (EditText) findViewById(R.id.edtIdCard);
        edtAddr = (EditText) findViewById(R.id.edtAddr);
        edtMoney = (EditText) findViewById(R.id.edtMoney);
        edtCompany = (EditText) findViewById(R.id.edtCompany);
        /*adapter for add photo*/
        rvAddImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        edtMoney.setFilters(new InputFilter[]{new InputFilterCashier()});
    }

    @Override
    protected void initData() {
        // This starts the column request; the presenter then starts the required-field request
        // once it finishes.
        getPresenter().start(CustomerCreateCustomerPresenter.REQUEST_CUSTOMER_COLUMN);
        rvAddImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a bottom gap under every photo tile, scaled as a percentage of screen
                // height.
                outRect.bottom = AutoUtils.getPercentHeightSize(20);
            }
        });
        rvAddImage.setAdapter(new PicturesAdapter<String>(getActivity(), R.layout.item_image,
                imagePaths) {
            @Override
            protected void convert(ViewHolder holder, String o, int position) {
                ImageView ivImg = holder.getView(R.id.ivImage);
                // Because isShowExtraItem is true, the adapter shows one more tile than there are
                // paths; a position past the last path is that add tile. With 3 paths, position 3
                // is the add tile.
                if (position > imagePaths.size() - 1) {
                    ivImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    ivImg.setImageResource(R.drawable.ic_add_image);
                    /*hide delete iv*/
                    holder.setVisible(R.id.ivDelete, false);
                    ivImg.setOnClickListener(v ->
                            new RxPermissions(getActivity()).request(Constant.CAMERA_STORAGE)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aBoolean -> {
                                        if (aBoolean) {
                                            // Asks for at least 1 and at most the free slots: with
                                            // 3 photos already added, up to 7 more.
                                            DialogUtil.showMultiplePictureDialog((RxAppCompatActivity) getActivity(),
                                                    1, MAX_PICTURE_SIZE - imagePaths.size())
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(pictures -> {
                                                        imagePaths.addAll(pictures);
                                                        rvAddImage.getAdapter().notifyDataSetChanged();
                                                        // Index imagePaths.size() is the add tile after the
                                                        // last photo, so this scrolls the list to its end.
                                                        rvAddImage.scrollToPosition(imagePaths.size());
                                                    });
                                        } else {
                                            DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                                        }
                                    }));
                } else {
                    ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.setVisible(R.id.ivDelete, true);
                    UiUtil.setImage(ivImg, o);
                    holder.setOnClickListener(R.id.ivDelete, view -> {
                        // Removes by value, so if the same path appears twice, the first copy is
                        // removed.
                        imagePaths.remove(o);
                        rvAddImage.getAdapter().notifyDataSetChanged();
                    });
                    // Replaces any add-photo listener left on a reused view, so tapping a photo
                    // does nothing.
                    ivImg.setOnClickListener(v -> {
                    });
                }
            }

            @Override
            protected int getMaxSize() {
                return MAX_PICTURE_SIZE;
            }

            @Override
            protected boolean isShowExtraItem() {
                return true;
            }
        });
    }

    public void showEditView(List<Column> columns) {
        // Keeps the returned inputs so getColumns can read their ids and values when the form is
        // collected.
        mEditTexts = mCustomerColumnView.setCreateInfo(columns, "0");
    }

    @Override
    protected void setListener() {
        /*bind birth*/
        ClickView(tvBirthDay)
                .doOnNext(aVoid -> KeyboardUtils.hideSoftInput(getActivity()))
                .subscribe(v1 -> {
                    TimePickerDialogBuild.create(getActivity())
                            .setOnTimeSelectListener(pickerDate -> {
                                // Stores the date as yyyy-MM-dd text; getCustomer later sends that
                                // text as the birthday.
                                tvBirthDay.setText(TimeUtils.millis2String(pickerDate, "yyyy-MM-dd"));
                            }).buildLimitDatePicker().show();
                });
        /*bind sex*/
        ClickView(tvSex)
                .doOnNext(aVoid -> KeyboardUtils.hideSoftInput(getActivity()))
                .subscribe(aVoid -> {
                    BottomChoiceDialog.show(getActivity())
                            .setData(Arrays.asList(getString(R.string.male), getString(R.string.female), getString(R.string.secret))
                                    , data -> data)
                            .setOnItemSelectListener(data -> {
                                // The chosen label is written as text and turned into a value only
                                // in getCustomer through Sex.toSex.
                                tvSex.setText(data.toString());
                            });
                });

        // The upload prompt and the preview image have the same handler: both ask for camera and
        // storage permission, pick one picture, preview it, store its path in the presenter and
        // clear the prompt text.
        ClickView(tvUploadPhoto)
                .doOnNext(aVoid -> KeyboardUtils.hideSoftInput(getActivity()))
                .compose(new RxPermissions(getActivity())
                        .ensure(Constant.CAMERA_STORAGE)).
                subscribe(aBoolean -> {
                    if (aBoolean) {
                        DialogUtil.showSinglePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(path -> {
                                    UiUtil.setImage(ivPreDriving, path);
                                    getPresenter().setDrivingLicenseImage(path);
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        ClickView(ivPreDriving)
                .doOnNext(aVoid -> KeyboardUtils.hideSoftInput(getActivity()))
                .compose(new RxPermissions(getActivity())
                        .ensure(Constant.CAMERA_STORAGE)).
                subscribe(aBoolean -> {
                    if (aBoolean) {
                        DialogUtil.showSinglePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(path -> {
                                    UiUtil.setImage(ivPreDriving, path);
                                    getPresenter().setDrivingLicenseImage(path);
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        // The source and type lists are fetched on each tap, and their results open the wheel
        // dialogs below.
        ClickView(tvResource).subscribe(aVoid -> getPresenter().start(CustomerCreateCustomerPresenter.REQUEST_CUSTOMER_SOURCE));

        ClickView(tvCustomerType).subscribe(aVoid -> getPresenter().start(CustomerCreateCustomerPresenter.REQUEST_CUSTOMER_TYPE));
        // Opens the licence scanner after the camera and storage permission is granted; scanned
        // data arrives as a LicenseEvent.
        ClickView(R.id.ivScan)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        LaunchUtil.launchActivity(getContext(), LicenseVideoActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });
    }

    @Subscribe
    public void onLicenseResult(LicenseEvent licenseEvent) {
        // Same filling path as licence data passed in through the arguments.
        LicenseBaseInfo licenseBaseInfo = licenseEvent.data;
        showLicenseBaseInfo(licenseBaseInfo);
    }

    public Customer getCustomer() {
        Customer customer = new Customer();
        customer.mName = edtName.getText().toString();
        customer.mMobile = edtPhone.getText().toString();
        customer.mSex = Sex.toSex(tvSex.getText().toString()).value;
        customer.mBrithday = tvBirthDay.getText().toString();
        // Always null here, as binding is possible only after saving.
        customer.mWeiXin = null;
        customer.mRemark = edtRemark.getText().toString();
        customer.mDrivingLicenseImage = getPresenter().getDrivingLicenseImage();
        // Joined with a trailing comma after each path, for example "a,b,", or "" when there are
        // no extra photos.
        customer.mOtherImage = getPresenter().getOtherImagePaths(imagePaths);
        customer.mNameCode = edtIdCard.getText().toString();
        customer.mCustomerAddress = edtAddr.getText().toString();
        customer.mMaxAmount = edtMoney.getText().toString();
        customer.mCompany = edtCompany.getText().toString();
        // Both ids are 0 if the user never picked a source or type.
        customer.mSource = getPresenter().getCustomerSourceId();
        customer.mCustomerType = getPresenter().getCustomerTypeId();
        return customer;
    }

    public List<CustomerDetail.Column> getColumns() {
        List<CustomerDetail.Column> columns = new ArrayList<>();
        // If the column request failed or has not returned, no inputs exist and an empty list is
        // returned.
        if (mEditTexts != null) {
            for (EditText mEditText : mEditTexts) {
                CustomerDetail.Column column = new CustomerDetail.Column();
                // Each input's tag must hold an Integer column id; a tag of another type throws
                // ClassCastException here.
                column.mColumnID = (Integer) mEditText.getTag();
                column.mColumnValue = mEditText.getText().toString();
                columns.add(column);
            }
        }
        return columns;
    }

    public void showLicenseBaseInfo(LicenseBaseInfo licenseBaseInfo) {
        edtName.setText(licenseBaseInfo.mName);
        tvSex.setText(licenseBaseInfo.mSex);
        tvBirthDay.setText(licenseBaseInfo.getBirtConvert());
        edtIdCard.setText(licenseBaseInfo.mNum);
        edtAddr.setText(licenseBaseInfo.mAddr);
        // The image is loaded with setLocalImage, unlike the picked photos, and its path is also
        // stored for getCustomer.
        UiUtil.setLocalImage(ivPreDriving, licenseBaseInfo.getImagePath());
        getPresenter().setDrivingLicenseImage(licenseBaseInfo.getImagePath());
        tvUploadPhoto.setText("");
    }

    public void showInputSetting(List<MustInput> mustInputs) {
        for (MustInput mustInput : mustInputs) {
            // Labels are first searched in the whole form by field name, then among the dynamic
            // columns under "label" plus the field name, so the column views must already exist.
            // Fields with no label in either place are skipped.
            TextView tvLable = (TextView) superView.findViewWithTag(mustInput.mFieldName);
            if (tvLable == null) {
                tvLable = (TextView) mCustomerColumnView.findViewWithTag("label" + mustInput.mFieldName);
            }
            if (tvLable != null) {
                tvLable.setTextColor(getResources().getColor(R.color.TextColor_EB5959));
            }
        }
    }

    public void showCustomerSourceDialog(List<CustomerSource> customerSources) {
        List<String> stringList = new ArrayList<>();
        for (CustomerSource customerSource : customerSources) {
            stringList.add(customerSource.mSource);
        }
        // Titles and source objects share one order, so the selected position indexes
        // customerSources directly.
        WheelDialog.show(getActivity(), "请选择客户来源", stringList, new WheelDialog
                .OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // An empty source list gives an empty wheel, so the selection is ignored.
                if (customerSources==null||customerSources.size() == 0) {
                    return;
                }
                tvResource.setText(customerSources.get(position).mSource);
                // Both the shown text and the stored id come from the same list entry, so they
                // stay in step.
                getPresenter().setCustomerSourceId(customerSources.get(position).mID);
            }
        });
    }

    public void showCustomerTypeDialog(List<CustomerType> customerTypes) {
        List<String> stringList = new ArrayList<>();
        for (CustomerType customerType : customerTypes) {
            stringList.add(customerType.mName);
        }
        // The selected position indexes customerTypes, which is built in the same order as the
        // titles.
        WheelDialog.show(getActivity(), "请选择客户类型", stringList, new WheelDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                tvCustomerType.setText(customerTypes.get(position).mName);
                getPresenter().setCustomerTypeId(customerTypes.get(position).mID);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, which matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
