/*
 * Shows a driving-licence recognition result held in a LicenseBaseInfo from the intent, lets the
 * user correct its fields, and writes every change straight back into that same object. When the
 * name is non-empty, it asks the presenter for matching customers, and the presenter calls back
 * getCustomerSuccess or getCustomerFailed to switch the existing/none panels. From the existing
 * panel the user can open a matched customer or overwrite it, which uploads the image and then
 * replaces the customer. From the none panel the user can create a new customer. When opened for
 * editing, the edited object is instead posted on the EventBus and the screen closes.
 */
package com.hg.housekeeper.module.ui.identify.license;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.event.LicenseEvent;
import com.hg.housekeeper.data.model.CustomerInfo;
import com.hg.housekeeper.module.dialog.BottomChoiceDialog;
import com.hg.housekeeper.module.dialog.ChooseCustomerDialog;
import com.hg.housekeeper.module.dialog.CoverRemindDialog;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.dialog.ToCustomerRemindDialog;
import com.hg.housekeeper.module.ui.BaseSoftActivity;
import com.hg.housekeeper.module.ui.customer.CustomerCreateActivity;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.hg.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(LicenseVideoResultPresenter.class)
public class LicenseVideoResultActivity extends BaseSoftActivity<LicenseVideoResultPresenter> {

    /**
     * The one model shared by all edits, the customer-create launch, the overwrite request and the
     * posted event, so each of them sees the latest user corrections.
     */
    private LicenseBaseInfo mLicenseBaseInfo;
    /**
     * When true, the fill panel is shown, and the existing/none panels are never toggled by lookup
     * results.
     */
    private boolean mIsFromEdit;
    private ImageView ivPreview;
    private EditText edtName;
    private EditText edtNum;
    private TextView tvSex;
    private EditText edtNation;
    private EditText edtAddr;
    private TextView tvBirthday;
    private TextView tvIssue;
    private EditText edtDrivingType;
    private TextView tvStart;
    private TextView tvEnd;
    private LinearLayout llExist;
    private LinearLayout llNone;

    /**
     * The keys must match the ones read in getExtra; the info object travels as a Serializable.
     */
    public static Bundle buildBundle(LicenseBaseInfo licenseBaseInfo, boolean isFromEdit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", licenseBaseInfo);
        bundle.putBoolean("isFromEdit", isFromEdit);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Callers must supply "data" through buildBundle, because initData and the listeners
        // dereference this field without a null check.
        mLicenseBaseInfo = (LicenseBaseInfo) getIntent().getSerializableExtra("data");
        mIsFromEdit = getIntent().getBooleanExtra("isFromEdit", false);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("识别结果");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_license_video_result;
    }

    @Override
    protected void initView() {
        ivPreview = (ImageView) findViewById(R.id.ivPreview);
        edtName = (EditText) findViewById(R.id.edtName);
        edtNum = (EditText) findViewById(R.id.edtNum);
        tvSex = (TextView) findViewById(R.id.tvSex);
        edtNation = (EditText) findViewById(R.id.edtNation);
        edtAddr = (EditText) findViewById(R.id.edtAddr);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        tvIssue = (TextView) findViewById(R.id.tvIssue);
        edtDrivingType = (EditText) findViewById(R.id.edtDrivingType);
        tvStart = (TextView) findViewById(R.id.tvStart);
        tvEnd = (TextView) findViewById(R.id.tvEnd);
        llExist = (LinearLayout) findViewById(R.id.llExist);
        llNone = (LinearLayout) findViewById(R.id.llNone);
        // The fill (overwrite-and-return) panel exists only for the edit entry path.
        findViewById(R.id.llFill).setVisibility(mIsFromEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        // Both disk and memory caching are off, so the preview is read from the image path on
        // every load rather than from a cached copy.
        Glide.with(this)
                .load(mLicenseBaseInfo.getImagePath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.defaut_image)
                .error(R.drawable.defaut_image)
                .into(ivPreview);
        edtName.setText(mLicenseBaseInfo.mName);
        edtNum.setText(mLicenseBaseInfo.mNum);
        tvSex.setText(mLicenseBaseInfo.mSex);
        edtNation.setText(mLicenseBaseInfo.mNation);
        edtAddr.setText(mLicenseBaseInfo.mAddr);
        // The birthday view shows getBirtConvert(), not the raw mBirt text, which the birthday
        // picker below stores in a different pattern.
        tvBirthday.setText(mLicenseBaseInfo.getBirtConvert());
        tvIssue.setText(mLicenseBaseInfo.mIssue);
        edtDrivingType.setText(mLicenseBaseInfo.mDrivingType);
        // The start date defaults to the issue date; the next lines derive the end date and copy
        // the issue date into startTime so the model matches what is displayed.
        tvStart.setText(mLicenseBaseInfo.mIssue);
        // getEndTime also stores its result in endTime as a side effect, but only when it
        // succeeds.
        tvEnd.setText(getEndTime(mLicenseBaseInfo.mIssue, mLicenseBaseInfo.mValidPeriod));
        mLicenseBaseInfo.startTime = mLicenseBaseInfo.mIssue;
        // The first lookup runs only for a non-empty recognized name; otherwise the panels keep
        // their layout visibility until the name is edited.
        if (!TextUtils.isEmpty(mLicenseBaseInfo.mName)) {
            getPresenter().getCustomer(mLicenseBaseInfo.mName);
        }
    }

    // End date = issue date plus the number of years found in the valid period text
    private String getEndTime(String issue, String validPeriod) {
        String s;
        try {
            // Every non-digit is removed and the remaining digits are read as a year count, so "06
            // yrs" becomes 6 and an issue date in year N gives the same month and day in year N+6.
            // Any exception, such as validPeriod with no digits (parseInt of "") or an unparsable
            // issue date, returns "" and leaves endTime untouched.
            String regEx = "[^0-9]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(validPeriod);
            Date lIssue = TimeUtils.string2Date(issue, "yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(lIssue);
            calendar.add(Calendar.YEAR, Integer.parseInt(m.replaceAll("")));
            s = TimeUtils.date2String(calendar.getTime(), "yyyy-MM-dd");
            mLicenseBaseInfo.endTime = s;
        } catch (Exception e) {
            s = "";
        }
        return s;
    }

    @Override
    protected void setListener() {
        // These fields mirror each keystroke into the model with no lookup. The name field is
        // handled separately below, with a debounce.
        RxTextView.textChanges(edtNum).subscribe(charSequence -> mLicenseBaseInfo.mNum = charSequence.toString());
        RxTextView.textChanges(edtNation).subscribe(charSequence -> mLicenseBaseInfo.mNation = charSequence.toString());
        RxTextView.textChanges(edtAddr).subscribe(charSequence -> mLicenseBaseInfo.mAddr = charSequence.toString());
        RxTextView.textChanges(edtDrivingType).subscribe(charSequence -> mLicenseBaseInfo.mDrivingType = charSequence.toString());

        // Clicks are dropped until a lookup has stored a list. With several matches the user picks
        // one first; otherwise get(0) relies on the presenter storing only non-empty lists.
        ClickView(R.id.tvGoDetail).filter(aVoid -> getPresenter().getCustomerInfos() != null)
                .doOnNext(aVoid -> KeyboardUtils.hideSoftInput(this)).subscribe(aVoid -> {

            if (getPresenter().getCustomerInfos().size() > 1) {
                ChooseCustomerDialog.show(this, getPresenter().getCustomerInfos()
                        , this::showGoDetailRemindDialog);
            } else {
                CustomerInfo customerInfo = getPresenter().getCustomerInfos().get(0);
                showGoDetailRemindDialog(customerInfo);
            }
        });

        // Same selection flow as the detail button, but the chosen customer goes to the overwrite
        // confirmation.
        ClickView(R.id.tvCover).filter(aVoid -> getPresenter().getCustomerInfos() != null)
                .doOnNext(aVoid -> KeyboardUtils.hideSoftInput(this)).subscribe(aVoid -> {
            if (getPresenter().getCustomerInfos().size() > 1) {
                ChooseCustomerDialog.show(this, getPresenter().getCustomerInfos()
                        , this::showCoverRemindDialog);
            } else {
                showCoverRemindDialog(getPresenter().getCustomerInfos().get(0));
            }
        });

        // Creating a new customer hands over the current, possibly edited, model.
        ClickView(R.id.tvAdd).doOnNext(aVoid -> KeyboardUtils.hideSoftInput(this))
                .subscribe(aVoid -> LaunchUtil.launchActivity(this, CustomerCreateActivity.class
                        , CustomerCreateActivity.buildBundle(mLicenseBaseInfo)));
        // A lookup fires only after typing pauses for 600 ms. Debounce emits off the main thread,
        // so observeOn brings the result back before views and the presenter are touched. An empty
        // name shows the none panel without querying.
        RxTextView.textChanges(edtName).debounce(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {

                    mLicenseBaseInfo.mName = charSequence.toString();

                    if (TextUtils.isEmpty(charSequence)) {

                        getCustomerFailed();
                    } else {

                        getPresenter().getCustomer(charSequence.toString());
                    }

                });

        // The two choices come from string resources, and the chosen text is stored as mSex. The
        // overwrite flow later compares it against "男".
        ClickView(tvSex).doOnNext(aVoid -> KeyboardUtils.hideSoftInput(this))
                .subscribe(aVoid -> BottomChoiceDialog.show(this)
                            .setData(Arrays.asList(getString(R.string.male),
                                    getString(R.string.female)), data -> data)
                            .setOnItemSelectListener(data -> {
                                mLicenseBaseInfo.mSex = data.toString();
                                tvSex.setText(data.toString());
                            }));


        ClickView(tvBirthday).doOnNext(aVoid -> KeyboardUtils.hideSoftInput(this))
                .subscribe(aVoid -> TimePickerDialogBuild.create(this)
                        .setOnTimeSelectListener(time -> {
                            // The birthday is stored in the "yyyy年MM月dd日" pattern, unlike the
                            // dashed pattern used for the other dates, and is displayed through
                            // getBirtConvert().
                            String s = TimeUtils.millis2String(time, "yyyy年MM月dd日");
                            mLicenseBaseInfo.mBirt = s;
                            tvBirthday.setText(mLicenseBaseInfo.getBirtConvert());
                        })
                        .buildDatePicker()
                        .show());

        ClickView(tvIssue).doOnNext(aVoid -> KeyboardUtils.hideSoftInput(this))
                .subscribe(aVoid -> TimePickerDialogBuild.create(this)
                        .setOnTimeSelectListener(time -> {
                            // Changing the issue date updates only mIssue; the start and end
                            // fields are not recomputed from it.
                            String s = TimeUtils.millis2String(time, "yyyy-MM-dd");
                            mLicenseBaseInfo.mIssue = s;
                            tvIssue.setText(s);
                        })
                        .buildDatePicker()
                        .show());

        ClickView(tvStart).doOnNext(aVoid -> KeyboardUtils.hideSoftInput(this))
                .subscribe(aVoid -> TimePickerDialogBuild.create(this)
                        .setOnTimeSelectListener(time -> {
                            String s = TimeUtils.millis2String(time, "yyyy-MM-dd");
                            // Start and end are picked independently; nothing here checks that the
                            // start is before the end.
                            mLicenseBaseInfo.startTime = s;
                            tvStart.setText(s);
                        })
                        .buildDatePicker()
                        .show());

        ClickView(tvEnd).doOnNext(aVoid -> KeyboardUtils.hideSoftInput(this))
                .subscribe(aVoid -> TimePickerDialogBuild.create(this)
                        .setOnTimeSelectListener(time -> {
                            String s = TimeUtils.millis2String(time, "yyyy-MM-dd");
                            mLicenseBaseInfo.endTime = s;
                            tvEnd.setText(s);
                        })
                        .buildDatePicker()
                        .show());
        ClickView(R.id.tvFill).subscribe(aVoid -> {
            // After confirmation, the edited model is posted on the default EventBus for any
            // LicenseEvent subscriber, and this screen closes.
            BaseDialog.DialogContent content = new BaseDialog.DialogContent().setContent("是否覆盖？");
            RemindDialog.show(this,content)
                    .setOnDialogRightListener(() -> {
                        EventBus.getDefault().post(new LicenseEvent(mLicenseBaseInfo));
                        finish();
                    });
        });
    }

    private void showGoDetailRemindDialog(CustomerInfo customerInfo) {
        // The confirmation lists the customer's name, car code and mobile. Confirming opens that
        // customer's detail screen by mId.
        ToCustomerRemindDialog.show(this, new BaseDialog.DialogContent("取消", "确定")
                .setContent("姓名:" + customerInfo.mName + "\n车牌:" + customerInfo.mCarCode +
                        "\n手机:" + customerInfo.mMobile))
                        .setOnDialogRightListener(() -> {
                            LaunchUtil.launchActivity(this, CustomerShowInfoActivity.class,
                                    CustomerShowInfoActivity.buildBundle(customerInfo.mId));
                        });
    }

    private void showCoverRemindDialog(CustomerInfo customerInfo) {
        BaseDialog.DialogContent content = new BaseDialog.DialogContent("取消", "确定")
                .setContent("姓名:" + customerInfo.mName + "\n车牌:" + customerInfo.mCarCode +
                        "\n手机:" + customerInfo.mMobile);
        // On confirmation, the loading dialog is shown first; the presenter closes it when the
        // replace result arrives.
        CoverRemindDialog.show(this, content)
                .setOnDialogRightListener(() -> {
                    showLoadingDialog();
                    // Sex is sent as 0 for "男" and 1 for any other text; mSex must be non-null
                    // here. The birthday is sent in its converted form, and the recognized image
                    // path is uploaded.
                    getPresenter().replaceCustomer(customerInfo.mId, mLicenseBaseInfo.mName, mLicenseBaseInfo.mAddr,
                            mLicenseBaseInfo.mSex.equals("男") ? 0 : 1, mLicenseBaseInfo.getBirtConvert(),
                            mLicenseBaseInfo.mNum, mLicenseBaseInfo.getImagePath());
                });
    }


    /**
     * Called by the presenter when the lookup returns a non-empty list.
     */
    public void getCustomerSuccess() {
        if (!mIsFromEdit) {
            llExist.setVisibility(View.VISIBLE);
            llNone.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the presenter for an empty lookup result, and by the name listener when the name
     * is cleared.
     */
    public void getCustomerFailed() {
        if (!mIsFromEdit) {
            llNone.setVisibility(View.VISIBLE);
            llExist.setVisibility(View.GONE);
        }
    }

    /**
     * The server message is always toasted; only a successful response opens the replaced
     * customer's detail and closes this screen.
     */
    public void replaceSuccess(Response response, int customerId) {
        ToastUtil.showToast(response.msg);
        if (response.isSuccess()) {
            LaunchUtil.launchActivity(this, CustomerShowInfoActivity.class,
                    CustomerShowInfoActivity.buildBundle(customerId));
            finish();
        }
    }
}
