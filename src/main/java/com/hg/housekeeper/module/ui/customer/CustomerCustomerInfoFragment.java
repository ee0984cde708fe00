/*
 * Shows one customer read-only. initView binds the views and makes the other-image list
 * horizontal. showCustomerInfo fills the views from a customer the presenter pushes, and
 * setListener wires taps on the phone number and the WeChat field. The other-image adapter is
 * built on mStringList, so a refresh refills that same list and notifies the adapter rather than
 * replacing either. The WeChat tap reads the presenter's cached customer at tap time, not the one
 * last drawn.
 */
package com.hg.housekeeper.module.ui.customer;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.data.model.Customer;
import com.hg.housekeeper.data.model.Sex;
import com.hg.housekeeper.module.dialog.LargeImageDialog;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.chat.ChatActivity;
import com.hg.housekeeper.module.widge.CustomerColumnView;
import com.hg.housekeeper.utils.CommonUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CustomerCustomerInfoPresenter.class)
public class CustomerCustomerInfoFragment extends BaseFragment<CustomerCustomerInfoPresenter> {
    private TextView tvManager;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvBirthDay;
    private TextView tvPhone;
    private TextView tvWeiXin;
    private TextView tvAddr;
    private TextView tvMoney;
    private TextView tvCompany;
    private ImageView ivLicense;
    private RecyclerView rvOtherImage;
    private TextView tvIdCard;
    private TextView tvResource;
    private TextView tvCustomerType;

    private CustomerColumnView mCustomerColumnView;

    /**
     * Backing list shared with the other-image adapter and the large-image dialog; it is cleared
     * and refilled, never replaced, so the adapter keeps seeing it.
     */
    private List<String> mStringList = new ArrayList<>();

    private TextView tvRemark;

    public static CustomerCustomerInfoFragment newInstance() {
        CustomerCustomerInfoFragment fragment = new CustomerCustomerInfoFragment();

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_cinfo;
    }

    @Override
    protected void initView() {
        tvManager = (TextView) findViewById(R.id.tvManager);
        tvName = (TextView) findViewById(R.id.tvName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvBirthDay = (TextView) findViewById(R.id.tvBirthDay);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvWeiXin = (TextView) findViewById(R.id.tv_wei_xin);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        ivLicense = (ImageView) findViewById(R.id.ivLicense);
        rvOtherImage = (RecyclerView) findViewById(R.id.rvOtherImage);
        mCustomerColumnView = (CustomerColumnView) findViewById(R.id.customerColumnView);
        tvResource = (TextView) findViewById(R.id.tvResource);
        tvCustomerType = (TextView) findViewById(R.id.tvCustomerType);
        tvIdCard = (TextView) findViewById(R.id.tvIdCard);
        tvAddr = (TextView) findViewById(R.id.tvAddr);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvCompany = (TextView) findViewById(R.id.tvCompany);
        rvOtherImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void initData() {

    }

    /**
     * A null customer leaves the views as they were; the method may run again for each customer
     * the presenter delivers.
     */
    public void showCustomerInfo(Customer customer) {
        if (customer != null) {
            tvManager.setText(TextUtils.isEmpty(customer.mManageName) ? "未分配分红员工" : customer.mManageName);
            tvManager.setTextColor(getResources().getColor(R.color.TextColor_919191));
            // The manager field is enabled only when no manager name exists and the placeholder
            // text is shown.
            tvManager.setEnabled(TextUtils.isEmpty(customer.mManageName));
            tvName.setText(customer.mName);
            tvSex.setText(Sex.toSex(customer.mSex).describe);
            tvBirthDay.setText(customer.getBrithday());
            tvPhone.setText(customer.mMobile);
            tvWeiXin.setText(customer.mWeiXin);
            // The chat icon appears only when all three hold: the CHAT module permission, a
            // non-zero mFollowed and a non-empty mWeiXin. These are the same conditions the WeChat
            // click filters check in setListener, so the icon shows exactly when a tap opens chat.
            tvWeiXin.setCompoundDrawablesWithIntrinsicBounds(null, null, !PermissionManager.getInstance().hasModulePermission(MenuEnum.CHAT) ? null : customer.mFollowed == 0 ? null : !TextUtils.isEmpty(customer.mWeiXin) ? getResources().getDrawable(R.drawable.ic_customer_chat) : null, null);
            tvRemark.setText(customer.mRemark);
            tvIdCard.setText(customer.mNameCode);
            tvAddr.setText(customer.mCustomerAddress);
            tvMoney.setText(NumberUtils.priceFormat(customer.mMaxAmount));
            tvCompany.setText(customer.mCompany);
            tvResource.setText(customer.mSourceName);
            tvCustomerType.setText(customer.mCustomerTypeName);
            UiUtil.setImage(ivLicense, CommonUtil.getRealFileUrl(customer.mDrivingLicenseImage));
            // The dialog opens the driving licence image of the customer passed to this call.
            ClickView(ivLicense).subscribe(o -> LargeImageDialog.show(getActivity(), customer.mDrivingLicenseImage));
            mCustomerColumnView.setInfoData(customer.mColumns);
            if (TextUtils.isEmpty(customer.mOtherImage) || customer.mOtherImage.split("").length == 0) {
                rvOtherImage.setVisibility(View.GONE);
            } else {
                mStringList.clear();
                // String.split drops trailing empty strings, so an uploaded value such as "u1,u2,"
                // becomes two items, not three.
                mStringList.addAll(Arrays.asList(customer.mOtherImage.split(",")));
                rvOtherImage.setVisibility(View.VISIBLE);
            }
            // The adapter is created on the first call only; later calls change mStringList and
            // just notify it.
            if (rvOtherImage.getAdapter() == null) {
                rvOtherImage.setAdapter(new CommonAdapter<String>(getActivity(), R.layout.item_image, mStringList) {
                    @Override
                    protected void convert(ViewHolder holder, String s, int position) {
                        ImageView ivImg = holder.getView(R.id.ivImage);
                        ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.setVisible(R.id.ivDelete, false);
                        UiUtil.setImage(ivImg, CommonUtil.getRealFileUrl(s));
                        // A tap opens the viewer on the whole list, starting at the tapped
                        // position.
                        holder.getConvertView().setOnClickListener(v -> LargeImageDialog.show(getActivity(), mStringList, position));
                    }
                });
            } else {
                rvOtherImage.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void setListener() {
        // ensure emits whether CALL_PHONE was granted, and denials are filtered out. ACTION_CALL
        // dials directly and needs that permission. The dialog and the tel: URI both use the
        // number currently shown in tvPhone.
        ClickView(tvPhone).compose(new RxPermissions(getActivity()).ensure(Manifest.permission.CALL_PHONE))//申请调用拨打电话权限
                .filter(granted -> granted)
                .subscribe(o -> RemindDialog.show(getActivity(), new BaseDialog.DialogContent("取消", "拨打").setContent(tvPhone.getText().toString()))
                        .setOnDialogRightListener(() -> {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + tvPhone.getText().toString());
                            intent.setData(data);
                            startActivity(intent);
                        }));
        // The null check must come before the filters that read mFollowed and mWeiXin, and
        // getConversation also needs a loaded customer.
        ClickView(tvWeiXin)
                .filter(o -> PermissionManager.getInstance().hasModulePermission(MenuEnum.CHAT))
                .filter(aVoid -> getPresenter().getCustomer() != null)
                .filter(o -> getPresenter().getCustomer().mFollowed != 0)
                .filter(o -> !TextUtils.isEmpty(getPresenter().getCustomer().mWeiXin))
                .subscribe(o -> LaunchUtil.launchActivity(getContext(), ChatActivity.class, ChatActivity.buildBundle(0, getPresenter().getConversation())));
    }
}
