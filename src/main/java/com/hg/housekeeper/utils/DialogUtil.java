/*
 * Shows common dialogs: a call confirmation, photo pickers that report their result through a
 * PublishSubject, and a permission-denied prompt that links to this app's system details page. The
 * picture methods return the subject at once, and it emits one value and completes only after the
 * user picks a source in PhotoSelectDialog and the camera or picker delivers. A caller must
 * subscribe before then, since a PublishSubject does not replay. Camera or picker errors are shown
 * as a toast and never reach the subject.
 */
package com.hg.housekeeper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.dialog.PhotoSelectDialog;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.melrilor.simple.rxpicture.RxCamera;
import com.melrilor.simple.rxpicture.RxPicker;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.utils.PhoneUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

import rx.subjects.PublishSubject;

/**
 * @describe 对话框管理类
 */

public class DialogUtil {

  /**
   * 打电话对话框
   */
  public static void showCallPhoneDialog(Activity activity, final String phoneNum) {
    BaseDialog.DialogContent mContent = new BaseDialog.DialogContent("取消", "拨打")
        .setContent(phoneNum);
    // The empty check runs only when the right button is pressed, so the dialog still appears for
    // an empty number and the toast explains why nothing is dialed.
    RemindDialog.show(activity, mContent).setOnDialogRightListener(() -> {
      if (TextUtils.isEmpty(phoneNum)) {
        ToastUtil.showToast("电话号码为空");
      } else {
        PhoneUtils.call(activity, phoneNum);
      }
    });
  }

  /**
   * 单图片选择对话框.
   *
   * 返回地址字符串
   */
  public static PublishSubject<String> showSinglePictureDialog(
      RxAppCompatActivity activity) {
    PublishSubject<String> resultSubject = PublishSubject.create();
    PhotoSelectDialog.show(activity, fromType -> {
      if (fromType == PhotoSelectDialog.FromType.FROM_CAMERA) {
        // bindUntilEvent(DESTROY) unsubscribes when the activity is destroyed, so a result
        // arriving afterwards is dropped and the subject never completes.
        RxCamera.of().start(activity)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(imageItem -> {
              resultSubject.onNext(imageItem.getPath());
              resultSubject.onCompleted();
            }, throwable -> ToastUtil.showToast(throwable.toString()));
      } else {
        // single(true) limits the picker to one image, and map takes the first entry of the list
        // it returns.
        RxPicker.of().single(true).start(activity)
            .map(imageItems -> imageItems.get(0))
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(imageItem -> {
              resultSubject.onNext(imageItem.getPath());
              resultSubject.onCompleted();
            }, throwable -> ToastUtil.showToast(throwable.toString()));
      }
    });
    return resultSubject;
  }

  /**
   * 多图片选择对话框.
   *
   */
  public static PublishSubject<List<String>> showMultiplePictureDialog(RxAppCompatActivity activity, int minSelectCount, int maxSelectCount) {
    PublishSubject<List<String>> resultSubject = PublishSubject.create();
    PhotoSelectDialog.show(activity, fromType -> {
      if (fromType == PhotoSelectDialog.FromType.FROM_CAMERA) {
        RxCamera.of().start(activity)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(imageItem -> {
              // A camera shot is wrapped in a one-element list so both sources emit the same type;
              // the minimum and maximum counts apply only to the gallery picker.
              resultSubject.onNext(Arrays.asList(imageItem.getPath()));
              resultSubject.onCompleted();
            }, throwable -> ToastUtil.showToast(throwable.toString()));
      } else {
        // composeToString turns the picked items into the List<String> that is passed on to the
        // subject.
        RxPicker.of().single(false)
            .limit(minSelectCount, maxSelectCount).start(activity)
            .compose(RxPicker.composeToString())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(stringList -> {
              resultSubject.onNext(stringList);
              resultSubject.onCompleted();
            }, throwable -> ToastUtil.showToast(throwable.toString()));
      }
    });
    return resultSubject;
  }

  public static void showPermissionDialog(Context context, String permissionName) {
    // Same prompt with no cancel listener; with a null listener the negative button simply
    // dismisses the dialog.
    showPermissionDialog(context, permissionName, null);
  }

  public static void showPermissionDialog(Context context, String permissionName, DialogInterface.OnClickListener listener) {
    // The message fills the remind_reject_permission format string with permissionName, and the
    // positive button opens this package's details page in system settings through a package: URI.
    AlertDialog dialog = new AlertDialog.Builder(context)
        .setMessage(String.format(context.getString(R.string.remind_reject_permission), permissionName))
        .setPositiveButton("设置", (dialogInterface, i) -> {
          Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
          Uri uri = Uri.fromParts("package", context.getPackageName(), null);
          localIntent.setData(uri);
          context.startActivity(localIntent);
        })
        .setNegativeButton("取消", listener)
        .create();
    dialog.show();
  }
}
