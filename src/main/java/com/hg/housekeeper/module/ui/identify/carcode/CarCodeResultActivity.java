/*
 * Shows the outcome of a plate scan, with the captured picture and an editable plate number, and
 * looks up which customer owns that plate. The loading page set up in initView covers the content
 * until a lookup answers. Each change to the plate field waits 600 ms of quiet, then goes to the
 * presenter's getCustomer. The presenter answers through getCustomerSuccess, which opens the
 * customer page and closes this screen, or through getCustomerFailed, which reveals the content.
 * The two buttons then either open customer creation or run the presenter's quick-bill flow, which
 * ends in quickBillSuccess and the reception screen.
 */
package com.hg.housekeeper.module.ui.identify.carcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.customer.CustomerCreateActivity;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.hg.housekeeper.module.ui.reception.ReceptionActivity;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.AbstractBaseView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CarCodeResultPresenter.class)
public class CarCodeResultActivity extends BaseActivity<CarCodeResultPresenter> implements AbstractBaseView {
  protected ImageView ivCarCode;
  protected EditText edtCarCode;
  protected RelativeLayout rlContent;
  protected Button btnAdd;
  protected Button btnQuickBill;
  protected LoadingAndRetryManager mLoadingAndRetryManager;
  /**
   * Both values come from the launching intent in getExtra, under the keys written by buildBundle,
   * and stay null if the launcher did not supply them.
   */
  protected String mPicturePath;
  protected String mCarCode;

  private static final String KEY_PATH = "path";
  private static final String KEY_CODE = "code";

  /**
   * Held so onDestroy can recycle the decoded image. It stays null when there is no path or the
   * file cannot be decoded.
   */
  private Bitmap bitmap;

  /**
   * Callers must launch this activity with this bundle, because getExtra reads the same two keys
   * back.
   */
  public static Bundle buildBundle(String picturePath, String carCode) {
    Bundle bundle = new Bundle();
    bundle.putString(KEY_PATH, picturePath);
    bundle.putString(KEY_CODE, carCode);
    return bundle;
  }

  @Override
  public void getExtra() {
    super.getExtra();
    mPicturePath = getIntent().getStringExtra(KEY_PATH);
    mCarCode = getIntent().getStringExtra(KEY_CODE);
  }

  @Override
  protected void initTitleBar(TitleBarBuilder titleBarBuild) {
    titleBarBuild.config(SimpleTitleBar.class).setTitle("客户资料");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_carcode_result;
  }

  @Override
  protected void initView() {
    ivCarCode = findViewById(R.id.ivCarCode);
    edtCarCode = findViewById(R.id.edtCarCode);
    rlContent = findViewById(R.id.rlContent);
    btnAdd = findViewById(R.id.btnAdd);
    btnQuickBill = findViewById(R.id.btnQuickBill);
    // The quick-bill button is shown only when the user has the reception module permission.
    // Otherwise it is GONE and takes no layout space.
    btnQuickBill.setVisibility(PermissionManager.getInstance().hasModulePermission(MenuEnum.RECEPTION)
        ? View.VISIBLE : View.GONE);

    // The manager wraps rlContent, so showLoadingPage and showLoadingContent switch that region
    // between a loading view and the real form.
    mLoadingAndRetryManager = LoadingAndRetryManager.generate(rlContent, new SimpleLoadingAndRetryListener() {
      @Override
      public void onRetryClickListener() { }
    });
    mLoadingAndRetryManager.showLoadingPage();
  }

  @Override
  protected void initData() {
    edtCarCode.setText(mCarCode);
    // Decoding is skipped for a null or empty path. A path whose file is unreadable makes
    // decodeFile return null, which leaves the image view unchanged.
    if(mPicturePath != null && !mPicturePath.equals("")) {
      bitmap = BitmapFactory.decodeFile(mPicturePath);
      if(bitmap != null) {
        ivCarCode.setImageBitmap(bitmap);
      }
    }
  }

  @Override
  protected void setListener() {
    ClickView(btnAdd).subscribe(aVoid -> {
      // This uses the presenter's plate, the last text that got through the 600 ms debounce, not
      // the field's current text. An edit made in the last 600 ms is therefore not carried over.
      LaunchUtil.launchActivity(this, CustomerCreateActivity.class,
          CustomerCreateActivity.buildBundle(getPresenter().getCarCode()));
      finish();
    });

    ClickView(btnQuickBill).subscribe(aVoid -> {
      String carCode = edtCarCode.getText().toString();
      // A blank field stops here with a toast, so no customer is created with an empty plate.
      if (TextUtils.isEmpty(carCode)) {
        ToastUtil.showToast("车牌不能为空");
      } else {
        // The dialog is shown before the request starts. quickBillSuccess does not hide it and
        // instead closes the screen.
        showLoadingDialog();
        getPresenter().quickBill(carCode);
      }
    });

    // RxBinding's textChanges also emits the current text when subscribed, so the plate set in
    // initData is looked up without any typing. The binding ends at DESTROY, so a late debounce
    // does not reach a destroyed activity. Typing "A1", then "A12" within 600 ms sends only "A12".
    RxTextView.textChanges(edtCarCode)
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .debounce(600, TimeUnit.MILLISECONDS)
        .subscribe(charSequence -> getPresenter().getCustomer(charSequence.toString()));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (bitmap != null) {
      bitmap.recycle();
      bitmap = null;
    }
  }

  @Override
  public void showError(Throwable throwable) {
    // Besides the base error handling, the loading cover is removed so the form stays usable after
    // a failed request.
    super.showError(throwable);
    mLoadingAndRetryManager.showLoadingContent();
  }

  /**
   * Called by the presenter when the plate lookup returns a non-zero id. It passes the id, the
   * looked-up plate and the picture path to the customer page. Animation is disabled after finish
   * so the swap shows no transition.
   */
  public void getCustomerSuccess(int customerId) {
    LaunchUtil.launchActivity(this, CustomerShowInfoActivity.class,
        CustomerShowInfoActivity.buildBundle(customerId, getPresenter().getCarCode(), mPicturePath));
    finish();
    ActivityAnimation.AnimNone(this);
  }

  /**
   * Called for a zero id or a lookup error, so the user can edit the plate or choose an action.
   */
  public void getCustomerFailed() {
    mLoadingAndRetryManager.showLoadingContent();
  }

  public void requestBillCustomerInfoSuccess(BillCustomerInfo billCustomerInfo) {
  }

  public void quickBillSuccess(BillCustomerInfo billCustomerInfo) {
    // 去做接待
    LaunchUtil.launchActivity(this, ReceptionActivity.class, ReceptionActivity.buildBundle(billCustomerInfo));
    finish();
  }

  public void showLoadingPage() {
    mLoadingAndRetryManager.showLoadingPage();
  }
}
