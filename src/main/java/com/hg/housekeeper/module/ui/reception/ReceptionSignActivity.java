/*
 * Collects a signature in landscape, showing an optional hint and the sign time, with buttons to
 * clear, cancel or confirm. Confirm saves the drawn path, stamped with the time text, as a .jpg
 * file in the presenter's injected cache directory. It then returns the path as the "picturePath"
 * extra with RESULT_OK. If saving fails, a toast is shown and the screen stays open.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.widge.LinePathView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionSignPresenter.class)
public class ReceptionSignActivity extends BaseActivity<ReceptionSignPresenter>
{
    private LinePathView linePath;
    private TextView    tvSignTime;
    private TextView                    tvHint;
    private String                      mHint;
    private String                      timeStr;

    /**
     * The hint is stored under "hint", the same key getExtra reads.
     */
    public static Bundle buildBundle(String hint) {
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        return bundle;
    }

    @Override
    public void getExtra() {
        // super.getExtra is not called. The hint may be null when it was not passed, and initData
        // accepts that.
        mHint = getIntent().getStringExtra("hint");
    }

    @Override
    protected void initActivityInfo() {
        // Locks this screen to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                     .setTitle("签名");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_sign;
    }

    @Override
    protected void initView() {
        linePath = (LinePathView) findViewById(R.id.linePath);
        tvSignTime = (TextView) findViewById(R.id.tvSignTime);
        tvHint = (TextView) findViewById(R.id.tvHint);
    }

    @Override
    protected void initData() {
        // An empty or missing hint keeps the layout's own text.
        if (!TextUtils.isEmpty(mHint))
            tvHint.setText(mHint);

        // The time is captured once at init, and the same string is shown and stamped into the
        // saved image, so it records when the screen opened, not when the user confirmed.
        timeStr = "签字时间：" + TimeUtils.getNowTimeString();
        tvSignTime.setText(timeStr);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvRetry).subscribe(o -> linePath.clear());

        ClickView(R.id.tvCancel).subscribe(o -> finish());

        ClickView(R.id.tvSure).subscribe(aVoid -> {
            try {
                // The file name is the current epoch millis plus ".jpg", so each confirm creates a
                // new file in the cache directory. mCacheFile must already be injected, which the
                // presenter does in onCreate.
                String picturePath = new File(getPresenter().mCacheFile, new StringBuilder(Long.toString(System.currentTimeMillis())).append(
                        ".jpg")
                                                                                                                                  .toString()).getAbsolutePath();
                // A failed save throws IOException, which skips setResult and finish; the catch
                // shows a toast and leaves the screen open for another try.
                linePath.save(picturePath, timeStr);
                setResult(RESULT_OK, new Intent().putExtra("picturePath", picturePath));
                finish();
            } catch (IOException e) {
                ToastUtil.showToast("保存失败！");
            }
        });
    }
}
