/*
 * Shows an alert telling the user a named permission was refused. Its settings button opens this
 * app's system details page, and its cancel button runs an optional listener.
 */
package com.bramevan.evaluationsystem.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * Dialog工具类（统一管理Dialog）
 */

public class DialogUtil {

    /**
     * 提示授予权限Dialog
     *
     * @param permission 权限名称
     */
    public static void showPermissionDialog(Context context,String permission) {
        // Passes a null listener, so cancel only closes the dialog.
        showPermissionDialog(context,permission, null);
    }

    /**
     * 提示授予权限Dialog
     *
     * @param permission 权限名称
     * @param onClickListener Dialog关闭事件（可空）
     */
    public static void showPermissionDialog(Context context,String permission, DialogInterface.OnClickListener onClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(String.format("您拒绝了系统授权%s的权限，将不能正常使用，请到设置中开启！",permission))
                .setPositiveButton("设置", (dialogInterface, i) -> {
                    // An app-details settings intent with a package URI built from the context's
                    // package name takes the user straight to this app's page, where the
                    // permission can be granted.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                })
                .setNegativeButton("取消",onClickListener)
                .create();
        dialog.show();
    }

}
