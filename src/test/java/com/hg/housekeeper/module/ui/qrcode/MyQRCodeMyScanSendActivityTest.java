/*
 * Follows the manager from the QR-code module to the list of scan-to-get coupon sets. It checks a
 * set's counts and that the code dialog shows the very bitmap the presenter built. It then opens a
 * set's detail, changes its cover by photographing and cropping, changes its video link, and
 * checks the detail after it resumes. The detail is built with its own ActivityController so it
 * can be paused while the modify screen runs and resumed afterwards.
 */
package com.hg.housekeeper.module.ui.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.module.dialog.PhotoSelectDialog;
import com.hg.housekeeper.module.dialog.QRCodeInfoDialog;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.customer.CustomerCreateActivityTest;
import com.melrilor.simple.rxpicture.ui.RxCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * My scan-to-get coupon sets with the QR code customers scan; a set's detail, whose cover
 * (photographed and cropped) and video are changed and then shown by the detail.
 */
public class MyQRCodeMyScanSendActivityTest extends MainScreenTest {

    @Test
    public void showsMyCodeAndChangesASetsCover() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.QR_CODE);
        MyQRCodeMyScanSendActivity sets = open(main, MyQRCodeMyScanSendActivity.class);
        // 精致洗车券: 100 to give, 1 got by scanning (阿梅)
        assertTrue(textOf(rowWith(sets.getRecyclerView(), "精致洗车券")).contains("可发送\n100\n剩余\n99\n"));
        // The code bitmap is built after the list loads, so it is awaited before the code dialog
        // is opened.
        assertTrue(waitFor(() -> sets.getPresenter().getQRCodeBitmap() != null));
        sets.findViewById(R.id.ivShowQRCode).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QRCodeInfoDialog);
        ImageView code = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.ivQRCode);
        // The dialog must show the presenter's own bitmap, compared with Bitmap.equals.
        assertEquals(sets.getPresenter().getQRCodeBitmap(), ((BitmapDrawable) code.getDrawable()).getBitmap());
        ShadowDialog.getLatestDialog().dismiss();

        rowWith(sets.getRecyclerView(), "精致洗车券").findViewById(R.id.rlModify).performClick();
        Intent opened = waitForStarted(sets, MyQRCodeDetailActivity.class);
        // The detail is built from the started intent instead of with open, so its controller is
        // kept for pausing and resuming.
        ActivityController<MyQRCodeDetailActivity> controller = Robolectric.buildActivity(MyQRCodeDetailActivity.class, opened).setup();
        MyQRCodeDetailActivity detail = controller.get();
        assertTrue(waitFor(() -> "有效天数:30".contentEquals(((TextView) detail.findViewById(R.id.tvValidTime)).getText())));
        assertEquals("联系电话：029-85261188", ((TextView) detail.findViewById(R.id.tvCall)).getText().toString());

        detail.findViewById(R.id.tvModify).performClick();
        MyQRCodeModifyActivity modify = open(detail, MyQRCodeModifyActivity.class);
        // Pauses the detail as it would be while the modify screen covers it.
        controller.pause();
        // Granted before the image is tapped, so choosing a photo meets no permission request.
        Shadows.shadowOf(modify.getApplication()).grantPermissions(Constant.CAMERA_STORAGE);
        modify.findViewById(R.id.ivImage).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhotoSelectDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhoto).performClick();
        // Hands the modify screen a captured photo, after which it starts the crop screen.
        CustomerCreateActivityTest.takePhoto(modify);
        Intent cropping = waitForStarted(modify, RxCropActivity.class);
        assertNotNull("nothing to crop", cropping);
        RxCropActivity crop = Robolectric.buildActivity(RxCropActivity.class, cropping).setup().get();
        // The crop's confirm button is clicked again on each poll until the crop screen finishes,
        // since a click before the image is ready has no effect.
        assertTrue(waitFor(() -> {
            crop.findViewById(R.id.tvRight).performClick();
            return crop.isFinishing();
        }));
        // Delivers the crop screen's result code and data to the modify screen, as the system
        // would when the crop returns.
        Shadows.shadowOf(modify).receiveResult(cropping, Shadows.shadowOf(crop).getResultCode(), Shadows.shadowOf(crop).getResultIntent());
        ((EditText) modify.findViewById(R.id.edtVideoUrl)).setText("http://video.example/AppCar.html?id=2122");
        modify.findViewById(R.id.tvRight).performClick();
        assertTrue(waitForToast("修改成功"));

        // Resuming the detail is what lets it read the set again; the cover is checked only after
        // this.
        controller.resume();
        // A cover under files/ is the newly uploaded image.
        assertTrue("the detail shows the old cover", waitFor(() -> detail.getPresenter().getCouponSetDetail().mImageUrl.startsWith("files/")));
        assertEquals("http://video.example/AppCar.html?id=2122", detail.getPresenter().getCouponSetDetail().mVideoUrl);
    }
}
