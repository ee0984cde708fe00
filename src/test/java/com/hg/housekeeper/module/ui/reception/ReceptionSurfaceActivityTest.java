/*
 * Photographs a car into an order's exterior inspection, with the camera shadowed by the Lens
 * class. Saving with no photos is refused first. The grid's add cell then leads through
 * PhotoSelectDialog to the camera screen, where nine captures are counted and a tenth is refused.
 * The nine photos are uploaded back and saved, and the server's inspection for the order must hold
 * nine stored files. After returning to the exterior screen, one photo is chosen and deleted,
 * which both the presenter and the server record. Sending out the marked-up car picture then sets
 * the inspection's sent field and leaves one file with home == 1.
 */
package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.chat.PhoneShadows;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.dialog.PhotoSelectDialog;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.OrderCalls;
import standin.ShopServer;

/**
 * Reception's 外观检查: photos taken with the camera (no more than nine) are saved to the
 * order's inspection, one is deleted again, and the marked-up car picture is sent to the customer.
 */
@Config(shadows = PhoneShadows.Lens.class)
public class ReceptionSurfaceActivityTest extends MainScreenTest {

    @Test
    public void photographsTheCarIntoTheOrder() throws Exception {
        PhoneShadows.backCamera();
        ReceptionActivity reception = ReceptionActivityTest.receptionWith(openMain(MANAGER, MANAGER_PASSWORD), "陕A12345", "王五");
        ReceptionActivityTest.grantCamera(reception);
        // The order id is kept to fetch the inspection from the server after saving.
        String orderId = ReceptionManager.getInstance().getBillInfo().mOrderid;
        reception.findViewById(R.id.tvAppearCheck).performClick();
        ReceptionSurfaceActivity surface = open(reception, ReceptionSurfaceActivity.class);
        surface.findViewById(R.id.ivPicture).performClick();
        ReceptionSurfacePhotoActivity photos = open(surface, ReceptionSurfacePhotoActivity.class);

        // check: nothing to save yet
        photos.findViewById(R.id.tvSure).performClick();
        assertTrue(waitForToast("请先选择图片"));

        // the add cell offers the camera, which takes nine photos and no more
        RecyclerView grid = (RecyclerView) photos.findViewById(R.id.rvPhoto);
        // textOf's result is dropped; it is called before the grid's children are read, and child
        // 0 is the add cell.
        textOf(grid);
        grid.getChildAt(0).findViewById(R.id.ivImage).performClick();
        ReceptionActivityTest.dialog(PhotoSelectDialog.class).findViewById(R.id.tvTakePhoto).performClick();
        ReceptionCameraActivity camera = open(photos, ReceptionCameraActivity.class);
        SurfaceView preview = (SurfaceView) camera.findViewById(R.id.videoRecord);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric's fake holder does not fire its callbacks by itself, so surfaceCreated is
        // called on each registered one to let the camera screen act as if its preview surface had
        // appeared.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        ViewGroup bottom = (ViewGroup) camera.findViewById(R.id.rlBottom);
        // The capture control is the last child of the bottom bar.
        View capture = bottom.getChildAt(bottom.getChildCount() - 1);
        TextView count = (TextView) camera.findViewById(R.id.tvNum);
        // Each tap must move tvNum to the number taken, and the wait keeps the next tap from
        // starting before the last photo is counted. shown is a fresh local so the lambda can
        // capture it.
        for (int taken = 1; taken <= 9; taken++) {
            tap(capture);
            String shown = String.valueOf(taken);
            assertTrue(waitFor(() -> shown.contentEquals(count.getText())));
        }
        tap(capture);
        assertTrue(waitForToast("您最多只能添加9张照片"));
        camera.findViewById(R.id.tvUpload).performClick();
        returnResult(photos, camera);
        photos.findViewById(R.id.tvSure).performClick();
        assertTrue(waitForToast("保存成功"));
        assertTrue(photos.isFinishing());
        // The inspection is read once here and checked again after the deletion and the send.
        OrderCalls.Inspection inspection = ShopServer.area(OrderCalls.class).inspectionOf(orderId);
        assertEquals(9, inspection.files.size());
        for (OrderCalls.OrderFile file : inspection.files) {
            assertNotNull(file.url, ShopServer.store().file(file.url));
        }

        // the saved photos come back; one is deleted
        returnResult(surface, photos);
        // Waits until the bill info is set and the exterior presenter has reloaded all nine saved
        // files.
        assertTrue(waitFor(() -> ReceptionManager.getInstance().getBillInfo() != null
                && surface.getPresenter().getFileBeen().size() == 9));
        surface.findViewById(R.id.ivPicture).performClick();
        ReceptionSurfacePhotoActivity edit = open(surface, ReceptionSurfacePhotoActivity.class);
        // The title bar's right button is pressed before a row's ivChoose is used to pick a photo.
        edit.getBaseTitleBar().getTitleBarView().findViewById(R.id.tvRight).performClick();
        RecyclerView saved = (RecyclerView) edit.findViewById(R.id.rvPhoto);
        textOf(saved);
        saved.getChildAt(0).findViewById(R.id.ivChoose).performClick();
        edit.findViewById(R.id.tvDelete).performClick();
        ReceptionActivityTest.dialog(RemindDialog.class).findViewById(R.id.tvRight).performClick();
        assertTrue(waitFor(() -> edit.getPresenter().getFileBeen().size() == 8));
        // The same inspection object read earlier now lists 8 files, so the deletion reached the
        // server.
        assertEquals(8, inspection.files.size());

        // the marked-up car picture goes to the customer's WeChat
        surface.findViewById(R.id.tvSendOut).performClick();
        ReceptionActivityTest.dialog(RemindDialog.class).findViewById(R.id.tvRight).performClick();
        assertTrue(waitForToast("已发送至客户微信"));
        assertNotNull(inspection.sent);
        // After the send, exactly one file is flagged home == 1.
        assertEquals(1, inspection.files.stream().filter(file -> file.home == 1).count());
    }

    /**
     * A tap made from raw touch events, down then up at 10,10 and 50 ms apart, sent straight to
     * the view.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
