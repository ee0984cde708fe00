/*
 * Edits one customer record held by the presenter. Each form field is filled from that Customer,
 * and every later edit is written straight back into the same object through text-change streams,
 * so saving needs no separate read-back step except for the dynamic columns (see getColumns).
 * Pickers for birthday, sex, source, type, the driving-licence photo and up to ten other photos
 * also write into the Customer. The presenter's numbered restartable tasks are started from here
 * (1 on load, then 2, 4, 5 and 8 on taps). A LicenseEvent posted on EventBus refills the
 * recognised fields and the licence image.
 */
package com.hg.housekeeper.module.ui.customer;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.hg.housekeeper.data.model.CustomerWeChat;
import com.hg.housekeeper.data.model.MustInput;
import com.hg.housekeeper.data.model.Sex;
import com.hg.housekeeper.data.model.UserPermission;
import com.hg.housekeeper.module.adapter.PicturesAdapter;
import com.hg.housekeeper.module.dialog.BottomChoiceDialog;
import com.hg.housekeeper.module.dialog.QRcodeScanDialog;
import com.hg.housekeeper.module.dialog.WheelDialog;
import com.hg.housekeeper.module.ui.identify.license.LicenseBaseInfo;
import com.hg.housekeeper.module.ui.identify.license.LicenseVideoActivity;
import com.hg.housekeeper.module.widge.CustomerColumnView;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.hg.housekeeper.utils.CommonUtil;
import com.hg.housekeeper.utils.DialogUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.InputFilterCashier;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能: 编辑客户界面
 */
@RequiresPresenter(CustomerEditCustomerPresenter.class)
public class CustomerEditCustomerFragment extends BaseFragment<CustomerEditCustomerPresenter> {
    /**
     * Argument key: newInstance writes it and getExtra reads it back.
     */
    private static final String KEY_CUSTOMER_ID = "customerId";

    private TextView tvManager;
    private RelativeLayout rlManager;
    private EditText edtName;
    private EditText edtPhone;
    private TextView tvSex;
    private TextView tvBirthDay;
    private ImageView ivWeiXin;
    private TextView tvWeiXin;
    private EditText edtRemark;
    private EditText edtIdCard;
    private EditText edtAddr;
    private EditText edtMoney;
    private ImageView ivPreDriving;
    private EditText edtCompany;
    private CustomerColumnView mCustomerColumnView;
    /**
     * EditTexts created by CustomerColumnView for the dynamic columns. The field stays null until
     * showEditView gets a non-null customer. getColumns expects each one to carry an Integer tag.
     */
    private List<EditText> mEditTexts;
    private TextView tvResource;
    private TextView tvCustomerType;

    private ScrollView sv;

    private TextView tvUploadPhoto;
    /**
     * One picker subscription is shared by the three photo pickers. Each new picker unsubscribes
     * the previous one first, so only the most recently opened picker can deliver a result.
     */
    private Subscription mSubscription;

    private RecyclerView rvAddImage;
    /**
     * Cap on the other photos. The multi-picker is asked for MAX_PICTURE_SIZE minus the current
     * count; for example, with 3 photos already present the user may pick up to 7.
     */
    private final int MAX_PICTURE_SIZE = 10;
    /**
     * Backing list of the photo adapter, mutated in place so the adapter sees every change. It
     * mixes local file paths chosen on the device with server paths split from mOtherImage.
     */
    private List<String> imagePaths = new ArrayList<>();

    /**
     * Stores the id in the fragment arguments rather than a field, so it survives the fragment
     * being recreated from its arguments.
     */
    public static CustomerEditCustomerFragment newInstance(int customerId) {
        CustomerEditCustomerFragment fragment = new CustomerEditCustomerFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CUSTOMER_ID, customerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens here and is undone in onDestroy. Between the two, onLicenseResult
        // receives LicenseEvent posts.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getExtra() {
        // getInt yields 0 when the key is absent, so a fragment built without newInstance hands
        // customer id 0 to the presenter.
        int customerId = getArguments().getInt(KEY_CUSTOMER_ID);
        getPresenter().setCustomerId(customerId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_editcustomer;
    }

    @Override
    protected void initView() {
        rlManager = (RelativeLayout) findViewById(R.id.rlManager);
        tvManager = (TextView) findViewById(R.id.tvManager);
        edtName = (EditText) findViewById(R.id.edtName);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvBirthDay = (TextView) findViewById(R.id.tvBirthDay);
        tvWeiXin = (TextView) findViewById(R.id.tv_wei_xin);
        ivWeiXin = (ImageView) findViewById(R.id.iv_wei_xin);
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

        //上传图片标题
        tvUploadPhoto.setText("");
        //横向图片列表
        rvAddImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        //金额输入过滤
        edtMoney.setFilters(new InputFilter[]{new InputFilterCashier()});

    }

    @Override
    protected void initData() {
        // Starts presenter restartable task 1. The tap handlers below start tasks 2, 4, 5 and,
        // from the QR dialog, 8.
        getPresenter().start(1);
    }

    /**
     * Fills the form only when customer is non-null. The item decoration and photo adapter are
     * installed in either case, so with a null customer the list shows just the add tile. Setting
     * view text here also fires the streams from setListener, which write the same values back
     * into the presenter's Customer.
     */
    public void showEditView(Customer customer, List<Column> tempColumnList) {
        if (customer != null) {
            rlManager.setVisibility(View.VISIBLE);
            //客户名称
            edtName.setText(customer.mName);
            //客户性别
            tvSex.setText(Sex.toSex(customer.mSex).describe);
            //出生日期
            tvBirthDay.setText(customer.getBrithday());
            //电话
            edtPhone.setText(customer.mMobile);
            //微信（二维码）
            if (TextUtils.isEmpty(customer.mOpenID)) {
                // With no OpenID the customer's WeChat is shown as a QR image. Tapping it opens
                // QRcodeScanDialog, whose callback starts presenter task 8; otherwise the WeChat
                // name text is shown and the image hidden.
                UiUtil.setImage(ivWeiXin, CommonUtil.getRealFileUrl(customer.mWeiXinImage));
                ClickView(ivWeiXin).subscribe(aVoid -> QRcodeScanDialog.show(getActivity(), customer.mWeiXinImage, v
                        -> getPresenter().start(8)));
                tvWeiXin.setVisibility(View.GONE);
            } else {
                tvWeiXin.setText(customer.mWeiXin);
                ivWeiXin.setVisibility(View.GONE);
            }
            //备注
            edtRemark.setText(customer.mRemark);
            //身份证号码
            edtIdCard.setText(customer.mNameCode);
            //地址
            edtAddr.setText(customer.mCustomerAddress);
            //金额
            edtMoney.setText(NumberUtils.priceFormat(customer.mMaxAmount));
            //公司
            edtCompany.setText(customer.mCompany);
            //客户来源
            tvResource.setText(customer.mSourceName);
            //客户类型
            tvCustomerType.setText(customer.mCustomerTypeName);
            //初始化行驶证图片
            UiUtil.setImage(ivPreDriving, CommonUtil.getRealFileUrl(customer.mDrivingLicenseImage));
            //初始化其他图片
            String[] otherImagePaths = TextUtils.isEmpty(customer.mOtherImage) ? new String[]{} : customer.mOtherImage.split(",");
            // The empty check matters: splitting an empty string would give one empty element and
            // so a blank photo tile. "a.jpg,b.jpg" becomes two entries.
            imagePaths.addAll(Arrays.asList(otherImagePaths));


            //动态显示控件
            mEditTexts = mCustomerColumnView.setEditInfo(customer.mColumns, tempColumnList);
        }


        // Adds a bottom gap of 20 design units under every photo item, scaled to the screen by
        // AutoUtils.
        rvAddImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(20);
            }
        });
        //图片列表
        rvAddImage.setAdapter(new PicturesAdapter<String>(getActivity(), R.layout.item_image, imagePaths) {
            @Override
            protected void convert(ViewHolder holder, String path, int position) {
                ImageView ivImg = (ImageView) holder.getView(R.id.ivImage);
                if (position > imagePaths.size() - 1) {
                    //显示添加按钮
                    ivImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    ivImg.setImageResource(R.drawable.ic_add_image);
                    holder.setVisible(R.id.ivDelete, false);
                    //点击添加图片
                    ivImg.setOnClickListener(v ->
                            new RxPermissions(getActivity())
                                    .request(Constant.CAMERA_STORAGE)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aBoolean -> {
                                        // Permission granted: open the multi-picker. Denied:
                                        // explain with the permission dialog instead.
                                        if (aBoolean) {
                                            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                                                mSubscription.unsubscribe();
                                            }
                                            // After picking, the new paths are appended,
                                            // mOtherImage is rebuilt by the presenter from the
                                            // whole list, and the list scrolls to index
                                            // imagePaths.size(), which is the add tile after the
                                            // new photos.
                                            mSubscription = DialogUtil.showMultiplePictureDialog((RxAppCompatActivity) getActivity(), 1, MAX_PICTURE_SIZE - imagePaths.size())
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(list -> {
                                                        //选择后的返回来的路径 添加至数据源
                                                        imagePaths.addAll(list);
                                                        //设置图片路径到联系人里面
                                                        getCustomer().mOtherImage = getPresenter().getOtherImagePaths(imagePaths);
                                                        //刷新列表
                                                        rvAddImage.getAdapter().notifyDataSetChanged();
                                                        //定位到最后一个item
                                                        rvAddImage.scrollToPosition(imagePaths.size());
                                                    });
                                        } else {
                                            DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                                        }
                                    }));
                } else {
                    //显示图片
                    ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.setVisible(R.id.ivDelete, true);
                    //用户选择的和网络上的
                    UiUtil.setImage(ivImg, FileUtils.isFileExists(path) ? path : CommonUtil.getRealFileUrl(path));
                    // Also clears any add-tile click listener left on a recycled view, because the
                    // same holder can show the add tile at one time and a photo at another.
                    ivImg.setOnClickListener(null);//不能查看大图
                    //删除图片
                    holder.setOnClickListener(R.id.ivDelete, v -> {
                        // remove(Object) drops only the first equal string, so with a duplicated
                        // path one tap removes one copy. mOtherImage is then rebuilt from what
                        // remains.
                        imagePaths.remove(path);
                        //设置图片路径到联系人里面
                        getCustomer().mOtherImage = getPresenter().getOtherImagePaths(imagePaths);
                        //刷新列表
                        rvAddImage.getAdapter().notifyDataSetChanged();
                    });
                }
            }

            @Override
            protected boolean isShowExtraItem() {
                // Requests the trailing add tile that convert draws past the last path.
                return true;
            }

            @Override
            protected int getMaxSize() {
                // Passes the ten-photo cap to the adapter.
                return MAX_PICTURE_SIZE;
            }
        });
    }

    /**
     * Shows the WeChat nickname in place of the QR image. Because tvWeiXin has a text stream, this
     * also stores the nickname in Customer.mWeiXin.
     */
    public void showNickname(CustomerWeChat customerWeChat) {
        tvWeiXin.setText(customerWeChat.nickname);
        tvWeiXin.setVisibility(View.VISIBLE);
        ivWeiXin.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        // Each stream mirrors one view's text into a Customer field. The filter drops emissions
        // while the presenter has no customer yet. Text set from code (showEditView,
        // onLicenseResult, pickers) passes through these streams just like typing.
        RxTextView.textChanges(edtName).filter(o -> getCustomer() != null).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> getCustomer().mName = o.toString());
        RxTextView.textChanges(edtPhone).filter(o -> getCustomer() != null).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> getCustomer().mMobile = o.toString());
        // The displayed description is stored as its code by mapping it through
        // Sex.toSex(...).value.
        RxTextView.textChanges(tvSex).filter(o -> getCustomer() != null).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> getCustomer().mSex = Sex.toSex(o.toString()).value);
        RxTextView.textChanges(tvBirthDay).filter(o -> getCustomer() != null).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> getCustomer().mBrithday = o.toString());
        RxTextView.textChanges(tvWeiXin).filter(o -> getCustomer() != null).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> getCustomer().mWeiXin = o.toString());
        RxTextView.textChanges(edtRemark).filter(o -> getCustomer() != null).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> getCustomer().mRemark = o.toString());
        RxTextView.textChanges(edtIdCard).filter(o -> getCustomer() != null).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> getCustomer().mNameCode = o.toString());
        RxTextView.textChanges(edtAddr).filter(o -> getCustomer() != null).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> getCustomer().mCustomerAddress = o.toString());
        RxTextView.textChanges(edtCompany).filter(o -> getCustomer() != null).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> getCustomer().mCompany = o.toString());
        // The amount is stored as the raw text, which the InputFilterCashier set in initView
        // constrains while typing.
        RxTextView.textChanges(edtMoney).filter(o -> getCustomer() != null).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> getCustomer().mMaxAmount = o.toString());

        // Taps only arrive while tvManager is enabled; showManagerText and
        // refreshCustomerManagerData decide that.
        ClickView(tvManager).subscribe(aVoid -> getPresenter().start(2));

        // The chosen time in milliseconds is formatted as yyyy-MM-dd. The text stream on
        // tvBirthDay then copies it into mBrithday.
        ClickView(tvBirthDay).subscribe(aVoid -> TimePickerDialogBuild
                .create(getActivity())
                .setOnTimeSelectListener(o -> tvBirthDay.setText(TimeUtils.millis2String(o, "yyyy-MM-dd")))
                .buildLimitDatePicker().show());
        // Offers three fixed choices from string resources. The chosen text reaches mSex through
        // the tvSex stream and Sex.toSex.
        ClickView(tvSex).subscribe(aVoid -> BottomChoiceDialog.show(getActivity())
                .setData(Arrays.asList(getString(R.string.male), getString(R.string.female), getString(R.string.secret)), o -> o)
                .setOnItemSelectListener(o -> tvSex.setText(o.toString())));
        //上传图片提示
        ClickView(tvUploadPhoto).doOnNext(aVoid -> KeyboardUtils.hideSoftInput(getActivity()))
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    // ensure requests the camera and storage permissions on every click and emits
                    // whether all were granted.
                    if (aBoolean) {
                        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                            mSubscription.unsubscribe();
                        }
                        // A single chosen path replaces the driving-licence image and is stored in
                        // mDrivingLicenseImage as given, without URL resolution.
                        mSubscription = DialogUtil.showSinglePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(path -> {
                                    UiUtil.setImage(ivPreDriving, path);
                                    getCustomer().mDrivingLicenseImage = path;
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });
        // Tapping the licence image itself runs the same permission and single-picker flow as the
        // upload prompt above.
        ClickView(ivPreDriving).doOnNext(aVoid -> KeyboardUtils.hideSoftInput(getActivity()))
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                            mSubscription.unsubscribe();
                        }
                        mSubscription = DialogUtil.showSinglePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(path -> {
                                    UiUtil.setImage(ivPreDriving, path);
                                    getCustomer().mDrivingLicenseImage = path;
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        // Starts presenter task 4. showCustomerSourceDialog below turns a source list into a
        // picker.
        ClickView(tvResource).subscribe(o -> getPresenter().start(4));
        // Starts presenter task 5. showCustomerTypeDialog below turns a type list into a picker.
        ClickView(tvCustomerType).subscribe(o -> getPresenter().start(5));

        //扫一扫
        ClickView(R.id.ivScan).compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE)).subscribe(aBoolean -> {
            // Only opens the licence capture screen once permissions are granted. onLicenseResult
            // is this fragment's handler for LicenseEvent posts.
            if (aBoolean) {
                LaunchUtil.launchActivity(getContext(), LicenseVideoActivity.class);
            } else {
                DialogUtil.showPermissionDialog(getContext(), "相册或存储");
            }
        });
    }


    /**
     * 行驶证回调
     */
    @Subscribe
    public void onLicenseResult(LicenseEvent event) {
        // Name, address, sex, birthday and ID number are set as view text, so the text streams
        // copy them into the Customer. The licence image has no stream, so its path is assigned
        // directly.
        LicenseBaseInfo baseInfo = event.data;

        //填充识别结果
        edtName.setText(baseInfo.mName);
        edtAddr.setText(baseInfo.mAddr);
        tvSex.setText(baseInfo.mSex);
        tvBirthDay.setText(baseInfo.getBirtConvert());
        edtIdCard.setText(baseInfo.mNum);

        UiUtil.setLocalImage(ivPreDriving, baseInfo.getImagePath());
        getCustomer().mDrivingLicenseImage = baseInfo.getImagePath();
        tvUploadPhoto.setText("");
    }

    /**
     * The presenter owns the Customer being edited; this fragment only mutates it. It can be null
     * before loading, which is why every text stream filters on it.
     */
    private Customer getCustomer() {
        return getPresenter().getCustomer();
    }

    /**
     * Builds a fresh list on each call: one entry per dynamic EditText, pairing its Integer tag as
     * column id with its current text. It is empty when showEditView never received a customer.
     */
    public List<CustomerDetail.Column> getColumns() {
        List<CustomerDetail.Column> columnList = new ArrayList<>();
        if (mEditTexts != null) {
            for (EditText editText : mEditTexts) {
                CustomerDetail.Column editInfo = new CustomerDetail.Column();
                editInfo.mColumnID = (Integer) editText.getTag();
                editInfo.mColumnValue = editText.getText().toString();
                columnList.add(editInfo);
            }
        }
        return columnList;
    }

    /**
     * Once a manager is set, the label turns grey and is disabled, so the manager tap task cannot
     * be started again.
     */
    public void refreshCustomerManagerData(Customer customer) {
        tvManager.setText(customer.mManageName);
        tvManager.setTextColor(getResources().getColor(R.color.TextColor_919191));
        tvManager.setEnabled(false);
    }

    /**
     * Marks required fields by turning their labels red. A built-in label is found in the
     * fragment's root view by a tag equal to the field name. A dynamic one is found by "label"
     * plus the field name in the column view; for field name X the tag searched is "labelX". Names
     * matching neither are skipped.
     */
    public void showInputSetting(List<MustInput> mustInputList) {
        for (MustInput mustInput : mustInputList) {
            TextView label_right = (TextView) superView.findViewWithTag(mustInput.mFieldName);//自带控件
            if (label_right == null) {
                label_right = (TextView) mCustomerColumnView.findViewWithTag("label" + mustInput.mFieldName);//动态控件
            }
            if (label_right != null) {
                label_right.setTextColor(getResources().getColor(R.color.TextColor_EB5959));
            }
        }
    }

    /**
     * 显示客户来源
     */
    public void showCustomerSourceDialog(List<CustomerSource> customerSources) {
        // Names are collected in list order, so a wheel position indexes the same element in
        // customerSources.
        List<String> datas = new ArrayList<>();
        for (CustomerSource customerSource : customerSources) {
            datas.add(customerSource.mSource);
        }
        // An empty source list shows a toast instead of an empty wheel.
        if (datas.size() == 0)
            ToastUtil.showToast("暂无数据");
        else
            WheelDialog.show(getActivity(), "请选择客户来源", datas, (position) -> {
                        tvResource.setText(customerSources.get(position).mSource);
                        // The source id, not its name, is stored on the Customer; the name is only
                        // displayed.
                        getPresenter().getCustomer().mSource = customerSources.get(position).mID;
                    }
            );
    }

    /**
     * 显示客户类型
     */
    public void showCustomerTypeDialog(List<CustomerType> customerType) {
        // Built in list order so the wheel position maps straight back into customerType.
        List<String> datas = new ArrayList<>();
        for (CustomerType type : customerType) {
            datas.add(type.mName);
        }
        // An empty type list shows a toast instead of an empty wheel.
        if (datas.size() == 0)
            ToastUtil.showToast("暂无数据");
        else
            WheelDialog.show(getActivity(), "请选择客户类型", datas, (position) -> {
                        tvCustomerType.setText(customerType.get(position).mName);
                        // The type id is what the Customer keeps; the name is only displayed.
                        getPresenter().getCustomer().mCustomerType = customerType.get(position).mID;
                    }
            );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no LicenseEvent reaches a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Three cases. With a manager name set, the name is shown grey and disabled. With no name and
     * mIsDividend true, a blue claim label is shown and enabled, so tapping starts task 2. With no
     * name and mIsDividend false, a grey "no dividend employee assigned" label is shown and
     * disabled.
     */
    public void showManagerText(Customer customer, UserPermission userPermission) {
        tvManager.setText(TextUtils.isEmpty(customer.mManageName) ? (userPermission.mIsDividend ? "领用" : "未分配分红员工") : customer.mManageName);
        tvManager.setTextColor(getResources().getColor(TextUtils.isEmpty(customer.mManageName) ? (userPermission.mIsDividend ? R.color.Color_2D77EC : R.color.TextColor_919191) : R.color.TextColor_919191));
        tvManager.setEnabled(TextUtils.isEmpty(customer.mManageName) && userPermission.mIsDividend);
    }
}
