/*
 * Shows a QR code image loaded from a URL in an AlertDialog with a refresh button. show() stores
 * the URL and the caller's click listener. onCreate inflates the layout, lets initView load the
 * image and wire the button, then sets the content. Pressing refresh forwards the click to the
 * caller's listener and closes the dialog.
 */
package com.hg.housekeeper.module.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.utils.CommonUtil;
import com.zt.baseapp.utils.UiUtil;

/**
 * 二维码框
 */
public class QRcodeScanDialog extends AlertDialog {

    /**
     * Stored by show() and read once, when initView loads the image.
     */
    private String url;//图片地址
    private View.OnClickListener buttonClickListner;

    protected QRcodeScanDialog(Context context) {
        super(context);
    }

    /**
     * 展示二维码框
     * @param url 图片地址
     * @param buttonClickListner 按钮点击事件
     */
    public static QRcodeScanDialog show(Context context, String url, View.OnClickListener buttonClickListner) {
        QRcodeScanDialog dialog = new QRcodeScanDialog(context);
        dialog.url = url;
        dialog.buttonClickListner = buttonClickListner;
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_qr_code_scan, null);
        initView(rootView);
        setContentView(rootView);
    }

    private void initView(View rootView){

        ImageView ivScan = (ImageView) rootView.findViewById(R.id.iv_scan);
        Button buttonRefresh = (Button) rootView.findViewById(R.id.but_refresh);

        //设置图片
        UiUtil.setImage(ivScan, CommonUtil.getRealFileUrl(url));
        //刷新按钮
        buttonRefresh.setOnClickListener(v -> {
            // The caller's handler runs before dismiss(), so it receives the refresh button view
            // while the dialog is still showing.
            buttonClickListner.onClick(v);
            dismiss();
        });
    }

}
