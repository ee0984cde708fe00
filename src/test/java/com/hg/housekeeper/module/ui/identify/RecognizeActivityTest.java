package com.hg.housekeeper.module.ui.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.customer.CustomerCreateActivity;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodeResultActivity;
import com.hg.housekeeper.module.ui.reception.ReceptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.OutputStream;
import java.lang.reflect.Field;

import standin.ShopServer;

/**
 * Jobs 21-24: the home grid's 扫一扫 opens the scan hub; each scanner shows Robolectric's camera, whose
 * frame holds what the run puts in front of it (the OCR stand-ins' fields), and its result screen finds,
 * adds or updates the customer.
 */
@Config(shadows = RecognizeActivityTest.ShadowJpegYuvImage.class)
public class RecognizeActivityTest extends MainScreenTest {

    private static final String BY_PLATE = "/WebAPI/Customer/GetCustomerIdByCarCode";

    @Before
    public void phone() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Constant.CAMERA_STORAGE);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // the OCR engines' services, bound as the phone binds them
        bindEngine(app, com.kernal.plateid.RecogService.class);
        bindEngine(app, com.kernal.smartvisionocr.RecogService.class);
        com.kernal.plateid.RecogService.plate = "";
        com.kernal.smartvisionocr.RecogService.vin = "";
        com.ym.cc.drivingl.controler.OcrManager.licence.clear();
        com.ym.cc.vehicle.controler.OcrManager.licence.clear();
    }

    @Test
    public void plateFindsTheCustomerOrAddsIt() throws Exception {
        ActivityController<RecognizeActivity> hub = openHub();

        // an unknown plate makes a customer for reception
        com.kernal.plateid.RecogService.plate = "陕A99999";
        CarCodeResultActivity result = scanPlate(hub);
        assertEquals("陕A99999", ((EditText) result.findViewById(R.id.edtCarCode)).getText().toString());
        assertTrue(waitFor(() -> calls(BY_PLATE) == 1));
        result.findViewById(R.id.btnQuickBill).performClick();
        Intent reception = waitForStarted(result, ReceptionActivity.class);
        assertNotNull("quick billing opened no reception", reception);
        BillCustomerInfo created = (BillCustomerInfo) reception.getSerializableExtra("keyCustomerInfo");
        assertEquals("陕A99999", created.mCarCode);

        // that plate is known now; 王五's opens his details
        hub.pause().resume();
        com.kernal.plateid.RecogService.plate = "陕A12345";
        Intent details = waitForStarted(scanPlate(hub), CustomerShowInfoActivity.class);
        assertEquals(3001, details.getIntExtra("customerId", 0));

        // another goes to the new customer's form; an empty plate is refused
        hub.pause().resume();
        com.kernal.plateid.RecogService.plate = "陕A77777";
        CarCodeResultActivity other = scanPlate(hub);
        EditText plate = (EditText) other.findViewById(R.id.edtCarCode);
        plate.setText("");
        other.findViewById(R.id.btnQuickBill).performClick();
        assertTrue(waitForToast("车牌不能为空"));
        plate.setText("陕A77777");
        assertTrue(waitFor(() -> "陕A77777".equals(other.getPresenter().getCarCode())));
        other.findViewById(R.id.btnAdd).performClick();
        Intent form = waitForStarted(other, CustomerCreateActivity.class);
        assertEquals("陕A77777", form.getStringExtra("carCode"));
    }

    private static long calls(String path) {
        return ShopServer.called().stream().filter(path::equals).count();
    }

    private static void bindEngine(Application app, Class<? extends Service> engine) {
        Intent binding = new Intent(app, engine);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(binding, new ComponentName(app, engine),
                Robolectric.setupService(engine).onBind(binding));
    }

    private static ActivityController<RecognizeActivity> openHub() throws InterruptedException {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.SCAN);
        Intent hub = waitForStarted(main, RecognizeActivity.class);
        assertNotNull("扫一扫 opened nothing", hub);
        return Robolectric.buildActivity(RecognizeActivity.class, hub).setup();
    }

    private static CarCodeResultActivity scanPlate(ActivityController<RecognizeActivity> hub) throws InterruptedException {
        scan(hub.get(), R.id.tvScanCarCode);
        return open(hub.get(), CarCodeResultActivity.class);
    }

    /** Opens the hub's scanner of the row and lets the camera show one frame. */
    private static void scan(Activity hub, int row) throws InterruptedException {
        hub.findViewById(row).performClick();
        assertTrue(waitFor(() -> hub.findViewById(R.id.flScanner) != null
                && ((ViewGroup) hub.findViewById(R.id.flScanner)).getChildCount() > 0));
        Fragment scanner = ((android.support.v4.app.FragmentActivity) hub).getSupportFragmentManager().findFragmentById(R.id.flScanner);
        showFrame(scanner);
    }

    /**
     * The phone's part of a camera screen: its surface is made (the scanner then opens the camera) and the
     * camera hands over one preview frame.
     */
    static void showFrame(Fragment scanner) throws InterruptedException {
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(surfaceOf(scanner.getView())).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = null;
        try {
            for (Class<?> type = scanner.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getType() == CameraManager.class) {
                        field.setAccessible(true);
                        camera = ((CameraManager) field.get(scanner)).getCamera();
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        assertNotNull("the scanner opened no camera", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
    }

    private static SurfaceView surfaceOf(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SurfaceView surface = surfaceOf(((ViewGroup) view).getChildAt(i));
            if (surface != null) {
                return surface;
            }
        }
        return null;
    }

    /** The phone's JPEG encoder, which Robolectric's legacy graphics lack: the frame's brightness as a picture. */
    @Implements(YuvImage.class)
    public static class ShadowJpegYuvImage {
        @RealObject
        private YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            int[] pixels = new int[rect.width() * rect.height()];
            for (int y = 0; y < rect.height(); y++) {
                for (int x = 0; x < rect.width(); x++) {
                    int luma = image.getYuvData()[(rect.top + y) * image.getWidth() + rect.left + x] & 0xff;
                    pixels[y * rect.width() + x] = 0xff000000 | luma << 16 | luma << 8 | luma;
                }
            }
            return Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }
}
