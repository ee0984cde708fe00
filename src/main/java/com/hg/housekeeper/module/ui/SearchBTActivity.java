/*
 * Lists nearby Bluetooth devices as buttons and connects to the one the user taps, saving its
 * address when the connection succeeds. initData registers a receiver for discovery broadcasts and
 * asks for location permission; once granted, it either asks the user to turn Bluetooth on or
 * calls discoveryPrinter, and onActivityResult resumes the search when that request returns
 * RESULT_OK. discoveryPrinter clears llDevices and restarts discovery, after which each
 * ACTION_FOUND broadcast appends one button. The receiver is unregistered in onDestroy, and the
 * presenter supplies the text copied when tvBuy is tapped.
 */
package com.hg.housekeeper.module.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.utils.BlueToothUtil;
import com.hg.housekeeper.utils.DialogUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(SearchBTPresenter.class)
public class SearchBTActivity extends BaseActivity<SearchBTPresenter> {
    /**
     * Request code passed to openBluetooth and matched in onActivityResult to pick out the answer
     * to that request.
     */
    private final int REQUEST_BLUETH = 1;
    private ProgressBar progressBarSearchStatus;
    private LinearLayout llDevices;
    private Button btnSearch;
    private TextView tvBuy;
    /**
     * Created and registered in initData; the null check in onDestroy covers the case where
     * initData never ran.
     */
    private BroadcastReceiver broadcastReceiver = null;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_searchbt;
    }

    @Override
    protected void initView() {
        progressBarSearchStatus = (ProgressBar) findViewById(R.id.progressBarSearchStatus);
        llDevices = (LinearLayout) findViewById(R.id.llDevices);
        tvBuy = (TextView) findViewById(R.id.tvBuy);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        // Hidden here, so the first search is started from initData's permission callback;
        // setListener still handles its clicks.
        btnSearch.setVisibility(View.GONE);
        // Underlines the tvBuy text so it reads like a link.
        tvBuy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initData() {
        // A receiver registered without a handler runs on the main thread, so it can change views
        // directly.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                String action = intent.getAction();
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {//查找到设备
                    if (device != null) {
                        String address = device.getAddress();
                        String name = device.getName();
                        // A missing name, or one that only repeats the address, is shown as "BT";
                        // a nameless device at address X gets the label "BT: X".
                        if (name == null) {
                            name = "BT";
                        } else if (name.equals(address)) {
                            name = "BT";
                        }
                        // One button per ACTION_FOUND broadcast; a device reported twice gets two
                        // buttons, because llDevices is not checked for an existing address.
                        Button btn = new Button(context);
                        btn.setText(name + ": " + address);
                        btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        btn.setOnClickListener(view -> {
                            if (!TextUtils.isEmpty(address)) {
                                ToastUtil.showLongToast(SearchBTActivity.this, "正在连接...");
                                // connectDevice blocks, so it runs on a new thread and its Boolean
                                // is delivered on the main thread; bindUntilEvent drops the result
                                // if the activity is destroyed first.
                                Observable.just(address)
                                        .map(s -> BlueToothUtil.getInstance().connectDevice(address))
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(aBoolean -> {
                                            ToastUtil.cancelToast();
                                            if (aBoolean) {
                                                // The address is stored under sp_bt_address only
                                                // after a successful connection, and then the screen
                                                // closes.
                                                SPHelp.setAppParam("sp_bt_address", address);
                                                ToastUtil.showToast("连接成功");
                                                finish();
                                            } else {
                                                ToastUtil.showToast("连接失败");
                                            }
                                        }, throwable -> showError(throwable));
                            }
                        });
                        // Alpha 100 out of 255 makes the default button background partly
                        // transparent.
                        btn.getBackground().setAlpha(100);
                        llDevices.addView(btn);
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {//搜索开始
                    // Indeterminate progress marks an active scan; it is cleared when
                    // ACTION_DISCOVERY_FINISHED arrives.
                    progressBarSearchStatus.setIndeterminate(true);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {//搜索结束
                    progressBarSearchStatus.setIndeterminate(false);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered before any search can start, so no broadcast from this screen's first scan is
        // missed.
        registerReceiver(broadcastReceiver, intentFilter);
        // Android needs location permission for Bluetooth discovery to report devices;
        // RxPermissions emits one Boolean that is true only if both permissions are granted.
        new RxPermissions(SearchBTActivity.this).request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (!BlueToothUtil.getInstance().isBluetoothOn())
                            BlueToothUtil.getInstance().openBluetooth(SearchBTActivity.this, REQUEST_BLUETH);
                        else
                            discoveryPrinter();
                    } else {
                        // On denial, a dialog explains that the location permission is required.
                        DialogUtil.showPermissionDialog(SearchBTActivity.this, "定位");
                    }
                });
    }

    @Override
    protected void setListener() {
        // Same choice as after the permission grant: ask for Bluetooth to be turned on, or search
        // right away if it already is.
        ClickView(btnSearch).subscribe(o -> {
            if (!BlueToothUtil.getInstance().isBluetoothOn())
                BlueToothUtil.getInstance().openBluetooth(SearchBTActivity.this, REQUEST_BLUETH);
            else
                discoveryPrinter();
        });
        // Taps are ignored until the presenter holds a non-empty buy URL; that URL is then copied
        // to the clipboard as plain text labelled "buy".
        ClickView(tvBuy).filter(aVoid -> !TextUtils.isEmpty(getPresenter().getBuyUrl())).subscribe(o -> {
            ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            mClipboardManager.setPrimaryClip(ClipData.newPlainText("buy", getPresenter().getBuyUrl()));
            ToastUtil.showToast("已复制淘口令，请打开淘宝购买");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK restarts the search, RESULT_CANCELED only shows a toast, and any other result
        // code does nothing.
        if (requestCode == REQUEST_BLUETH) {
            if (resultCode == Activity.RESULT_OK) {
                discoveryPrinter();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showToast("放弃打开蓝牙！");
            }
        }
    }

    private void discoveryPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // 设备不支持蓝牙
        if (adapter == null) {
            finish();
            return;
        }
        // 检查蓝牙是否已打开
        if (!adapter.isEnabled()) {
            // 强行打开蓝牙
            boolean enResult = adapter.enable();
            // enable() only starts switching the radio on, so this loop spins until isEnabled
            // reports true.
            if (enResult) {
                while (true) {
                    if (adapter.isEnabled()) break;
                }
                LogUtil.d("Enable BluetoothAdapter");
            } else {
                finish();
            }
        }
        // Cancelling first ends any scan already running so startDiscovery begins a fresh one; old
        // buttons are removed in between so the list shows only the new scan's results.
        adapter.cancelDiscovery();
        llDevices.removeAllViews();
        adapter.startDiscovery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation ids turn off the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public StatusBarValue getStatusBar() {
        // Fullscreen layout with a white status bar.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN).setStatusBarColor(R.color.white);
    }
}
