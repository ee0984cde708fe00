/*
 * Provides a full-screen host for a licence-scanning fragment. The activity's own hooks only set
 * up the window and add the fragment to the container. The nested LicenseFragment receives each
 * recognized licence, opens the result screen with it and then closes this host.
 */
package com.hg.housekeeper.module.ui.identify.license;

import android.view.Window;
import android.view.WindowManager;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;

public class LicenseVideoActivity extends BaseActivity {

  @Override
  protected void initActivityInfo() {
    super.initActivityInfo();
    // requestWindowFeature takes effect only before the content view is set, so this hook has to
    // run before the layout is inflated.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_container;
  }

  @Override
  protected void initView() {
    // The fragment is added into rlContent of the shared container layout. It is a public static
    // nested class so the framework can recreate it through its no-argument constructor.
    getSupportFragmentManager().beginTransaction().add(R.id.rlContent, new LicenseFragment()).commit();
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void setListener() {

  }

  @Override
  public StatusBarValue getStatusBar() {
    return new StatusBarValue()
        .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
  }

  public static class LicenseFragment extends LicenseVideoFragment {

    @Override
    protected void setRecognizeResult(LicenseBaseInfo licenseBaseInfo) {
      // The licence info reaches the result activity as a Serializable inside the bundle. The host
      // is then finished, so pressing back skips the scanner.
      LaunchUtil.launchActivity(getContext(), LicenseVideoResultActivity.class,
          LicenseVideoResultActivity.buildBundle(licenseBaseInfo, true));
      getActivity().finish();
    }
  }


}
