/*
 * Shows a help video page for one menu module in the full-screen video screen it extends. The
 * caller passes a `MenuEnum` through `start`, and `getExtra` restores it. `initData` turns that
 * enum into a short business code and asks the server for the page address. It then loads the
 * returned address into the inherited web view and exposes a JavaScript bridge on it.
 */
package com.hg.housekeeper.module.ui;

import android.content.Context;
import android.content.Intent;

import com.chenenyu.router.annotation.Route;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.module.ui.video.FullScreenVideoActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route(value = {"main.help"})
public class HelpVideoActivity extends FullScreenVideoActivity {

    // Read from the launch intent in `getExtra`; null when the activity was started without the
    // "menuEnum" extra.
    private MenuEnum mMenuEnum;

    // The enum travels as a Serializable extra under "menuEnum", the same key `getExtra` reads
    // back.
    public static void start(Context context, MenuEnum menuEnum){
        Intent intent = new Intent(context,HelpVideoActivity.class);
        intent.putExtra("menuEnum",menuEnum);
        context.startActivity(intent);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Runs after the parent's extra handling so the inherited setup finishes first.
        mMenuEnum = (MenuEnum) getIntent().getSerializableExtra("menuEnum");
    }

    @Override
    protected void initData() {

        // Default code, kept when no enum was passed or the enum has no case below.
        String businessType = "yhhx";

        if (mMenuEnum != null){
            switch (mMenuEnum){
                case BUSINESS_REPORT: businessType = "yybb"; break;
                case FINANCIAL_REPORT: businessType = "cwbb"; break;
                case VIP_REPORT: businessType = "hybb"; break;
                case INVENTORY: businessType = "kcgl"; break;
                case TRANSACTION: businessType = "hfsx"; break;
                case PERFORMANCE: businessType = "jx"; break;
                case CUSTOMER: businessType = "khcx"; break;
                case RECEPTION: businessType = "jckd"; break;
                case ACCOUNT: businessType = "smjs"; break;
                case POTENTIAL: businessType = "yxkh"; break;
                case MAINTAIN_BIBLE: businessType = "wxbd"; break;
                case COUPON: businessType = "jkms"; break;
                case HOLDER: businessType = "gdfh"; break;
                case EMP_SHARE: businessType = "ygfh"; break;
                case CHECK_REPORT_SINGLE: businessType = "dljc"; break;
                case CARD: businessType = "bkxf"; break;
                case QR_CODE: businessType = "smfs"; break;
            }
        }

        showLoadingDialog();

        // The subscription is cut when the activity is destroyed, so a late reply never touches a
        // dead web view; network work runs on the IO scheduler and the result is handled on the
        // main thread.
        DataManager.getInstance().getAppVideoApi(businessType)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    closeLoadingDialog();
                    try {
                        // The whole response body, decoded with the platform default charset, is
                        // taken as the URL to load.
                        homeUrl = new String(responseBody.bytes());
                    } catch (IOException e) {
                        homeUrl = "";
                    }
                    mWebView.loadUrl(homeUrl);
                    // Pages can call the bridge through the JavaScript name "onClick".
                    mWebView.addJavascriptInterface(new JsObject(), "onClick");
                },throwable -> {
                    // The loading dialog is closed on failure too, so it never stays on screen
                    // after an error.
                    closeLoadingDialog();
                    showError(throwable);
                });
    }
}
