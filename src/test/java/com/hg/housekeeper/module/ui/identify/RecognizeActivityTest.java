/*
 * Drives the scan hub and its plate, VIN, driving-licence and vehicle-licence scanners under
 * Robolectric, then checks what each result screen finds, creates or updates. Before each test,
 * phone() grants permissions, registers a camera, binds both recognition services and clears their
 * static results. A test then sets the value the scanner is to read, clicks a hub row and calls
 * showFrame. showFrame fires the surface callbacks, finds the scanner's CameraManager by
 * reflection and delivers one blank preview frame. Results are checked through shown text, started
 * intents, toasts, the server's records and request counts from calls(). ShadowJpegYuvImage
 * applies to the whole class and encodes frames as JPEG.
 */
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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.customer.CarBrandListActivity;
import com.hg.housekeeper.module.ui.customer.CarModeListActivity;
import com.hg.housekeeper.module.ui.customer.CarSeriesListActivity;
import com.hg.housekeeper.module.ui.customer.CustomerCreateActivity;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.hg.housekeeper.data.model.CarModelInfo;
import com.hg.housekeeper.module.ui.card.CardCarCodeResultActivity;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodeActivity;
import com.hg.housekeeper.module.ui.identify.carcode.CarCodeResultActivity;
import com.hg.housekeeper.module.ui.identify.license.LicenseBaseInfo;
import com.hg.housekeeper.module.ui.identify.license.LicenseVideoResultActivity;
import com.hg.housekeeper.module.ui.identify.vehicle.VehicleVideoResultActivity;
import com.hg.housekeeper.module.ui.identify.vin.VinResultActivity;
import com.hg.housekeeper.module.ui.identify.vin.VinResultFromCustomerActivity;
import com.hg.housekeeper.module.ui.identify.vin.VinVideoActivity;
import com.hg.housekeeper.module.ui.reception.ReceptionActivity;
import com.hg.housekeeper.module.ui.reception.ReceptionCarCodeActivity;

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
import java.util.Map;

import standin.CustomerCalls;
import standin.ScanCalls;
import standin.ShopServer;

/**
 * The home grid's 扫一扫 opens the scan hub; each scanner shows Robolectric's camera, whose
 * frame holds what the run puts in front of it (the OCR stand-ins' fields), and its result screen finds,
 * adds or updates the customer.
 */
@Config(shadows = RecognizeActivityTest.ShadowJpegYuvImage.class)
public class RecognizeActivityTest extends MainScreenTest {

    /**
     * Both paths are counted by calls(), which matches the whole path exactly.
     */
    private static final String BY_PLATE = "/WebAPI/Customer/GetCustomerIdByCarCode";
    private static final String BY_KEY = "/WebAPI/Customer/GetCustomerListByKey";

    @Before
    public void phone() {
        // Permissions are granted on the application so that every scanner activity started from
        // it has them.
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Constant.CAMERA_STORAGE);
        // Camera 0 is registered with default info so that the scanners find a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // the OCR engines' services, bound as the phone binds them
        bindEngine(app, com.kernal.plateid.RecogService.class);
        bindEngine(app, com.kernal.smartvisionocr.RecogService.class);
        // The static results are reset so that values set by an earlier test do not carry into
        // this one.
        com.kernal.plateid.RecogService.plate = "";
        com.kernal.smartvisionocr.RecogService.vin = "";
        com.ym.cc.drivingl.controler.OcrManager.licence.clear();
        com.ym.cc.vehicle.controler.OcrManager.licence.clear();
    }

    @Test
    public void plateFindsTheCustomerOrAddsIt() throws Exception {
        // The hub is a live controller so that the test can pause and resume it between scans.
        ActivityController<RecognizeActivity> hub = openHub();

        // an unknown plate makes a customer for reception
        com.kernal.plateid.RecogService.plate = "陕A99999";
        CarCodeResultActivity result = scanPlate(hub);
        assertEquals("陕A99999", ((EditText) result.findViewById(R.id.edtCarCode)).getText().toString());
        // Exactly one plate lookup must have gone out for this scan.
        assertTrue(waitFor(() -> calls(BY_PLATE) == 1));
        result.findViewById(R.id.btnQuickBill).performClick();
        // The assert below fails the test if no reception screen was started.
        Intent reception = waitForStarted(result, ReceptionActivity.class);
        assertNotNull("quick billing opened no reception", reception);
        // Reception receives a new BillCustomerInfo under keyCustomerInfo, built from the scanned
        // plate.
        BillCustomerInfo created = (BillCustomerInfo) reception.getSerializableExtra("keyCustomerInfo");
        assertEquals("陕A99999", created.mCarCode);

        // that plate is known now; 王五's opens his details
        hub.pause().resume();
        com.kernal.plateid.RecogService.plate = "陕A12345";
        Intent details = waitForStarted(scanPlate(hub), CustomerShowInfoActivity.class);
        // The default of 0 makes a missing customerId extra fail the check.
        assertEquals(3001, details.getIntExtra("customerId", 0));

        // another goes to the new customer's form; an empty plate is refused
        hub.pause().resume();
        com.kernal.plateid.RecogService.plate = "陕A77777";
        CarCodeResultActivity other = scanPlate(hub);
        EditText plate = (EditText) other.findViewById(R.id.edtCarCode);
        // Clearing the plate makes quick billing refuse with a toast instead of starting
        // reception.
        plate.setText("");
        other.findViewById(R.id.btnQuickBill).performClick();
        assertTrue(waitForToast("车牌不能为空"));
        plate.setText("陕A77777");
        // Waits until the presenter reads the retyped plate, so that btnAdd passes the current
        // text on.
        assertTrue(waitFor(() -> "陕A77777".equals(other.getPresenter().getCarCode())));
        other.findViewById(R.id.btnAdd).performClick();
        Intent form = waitForStarted(other, CustomerCreateActivity.class);
        assertEquals("陕A77777", form.getStringExtra("carCode"));
    }

    @Test
    public void plateGoesBackToTheReceptionAndCardForms() throws Exception {
        // Logging in gives the screens built directly below a session for their requests.
        openMain(MANAGER, MANAGER_PASSWORD);
        // the forms' scan button: the scanner hands the plate back
        com.kernal.plateid.RecogService.plate = "陕A12345";
        // Built with buildBundle(true), the scanner finishes with a result once it reads a plate;
        // it opens no result screen.
        CarCodeActivity scanner = Robolectric.buildActivity(CarCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarCodeActivity.class).putExtras(CarCodeActivity.buildBundle(true)))
                .setup().get();
        showFrame(scanner.getSupportFragmentManager().findFragmentById(R.id.rlContent));
        assertTrue(waitFor(scanner::isFinishing));
        // The scanner returns the plate under the "code" extra.
        Intent scanned = Shadows.shadowOf(scanner).getResultIntent();
        assertEquals("陕A12345", scanned.getStringExtra("code"));

        // reception's result screen shows 王五 and hands him back
        ReceptionCarCodeActivity reception = Robolectric.buildActivity(ReceptionCarCodeActivity.class,
                new Intent(scanner, ReceptionCarCodeActivity.class).putExtras(scanned.getExtras())).setup().get();
        assertTrue(waitFor(() -> textOf(reception.getWindow().getDecorView()).contains("客户姓名:王五")));
        reception.findViewById(R.id.btnQuickBill).performClick();
        // The screen finishes right on the click, so no wait is needed before reading its result.
        assertTrue(reception.isFinishing());
        // The chosen customer comes back as a BillCustomerInfo under "data".
        BillCustomerInfo chosen = (BillCustomerInfo) Shadows.shadowOf(reception).getResultIntent().getSerializableExtra("data");
        assertEquals(3001, chosen.mCustomerID);

        // the card's opens his details, which hand him back to the card form when closed
        CardCarCodeResultActivity card = Robolectric.buildActivity(CardCarCodeResultActivity.class,
                new Intent(scanner, CardCarCodeResultActivity.class).putExtras(scanned.getExtras())).setup().get();
        // Given a known plate, the card's result screen goes straight to the customer's details.
        Intent details = waitForStarted(card, CustomerShowInfoActivity.class);
        assertNotNull("the card's scan opened no details", details);
        assertEquals(3001, details.getIntExtra("customerId", 0));
    }

    @Test
    public void vinShowsTheModelsItMayBe() throws Exception {
        ActivityController<RecognizeActivity> hub = openHub();
        com.kernal.smartvisionocr.RecogService.vin = "LSVAM4189F2011832";
        scan(hub.get(), R.id.tvScanVin);
        VinResultActivity result = open(hub.get(), VinResultActivity.class);
        // a car of no customer: its model and the other one of the same maker's code
        assertTrue(waitFor(() -> textOf(result.getWindow().getDecorView()).contains("5挡手动")));
        String shown = textOf(result.getWindow().getDecorView());
        // Every expected text is checked against one snapshot, and the snapshot is printed on
        // failure.
        for (String text : new String[]{"LSVAM4189F2011832", "vin匹配到2个车型结果", "大众朗逸 2015款 1.6L 手动风尚版", "2015款", "EA211"}) {
            assertTrue(text + " not in\n" + shown, shown.contains(text));
        }

        // its configuration
        result.findViewById(R.id.tvDetailConfig).performClick();
        CarConfigActivity config = open(result, CarConfigActivity.class);
        // The configuration screen shows the model's price once it has loaded.
        assertTrue(waitFor(() -> textOf(config.getWindow().getDecorView()).contains("109900.00元")));

        // a wrong result is reported with the right model, which must be chosen first
        result.findViewById(R.id.tvFeedback).performClick();
        // The started intent is kept so that the error screen can be built from it and its result
        // later fed back.
        Intent reporting = waitForStarted(result, VinErrorActivity.class);
        VinErrorActivity error = Robolectric.buildActivity(VinErrorActivity.class, reporting).setup().get();
        assertTrue(textOf(error.getWindow().getDecorView()).contains("LSVAM4189F2011832"));
        error.findViewById(R.id.tvErrorSubmit).performClick();
        // Submitting before a model is chosen is refused with a toast.
        assertTrue(waitForToast("请选择车型"));
        error.findViewById(R.id.llErrorCarType).performClick();
        CarBrandListActivity brands = open(error, CarBrandListActivity.class);
        // Brands, series and models are picked in turn; each pick opens the next list.
        rowWith((RecyclerView) brands.findViewById(R.id.rvCar), "大众").findViewById(R.id.tvTitle).performClick();
        CarSeriesListActivity series = open(brands, CarSeriesListActivity.class);
        rowWith(series.getRecyclerView(), "朗逸").performClick();
        CarModeListActivity models = open(series, CarModeListActivity.class);
        rowWith(models.getRecyclerView(), "2015款 1.6L 自动舒适版").performClick();
        // The chosen model shows on the error screen as brand and series joined to the model name.
        assertTrue(waitFor(() -> textOf(error.getWindow().getDecorView()).contains("大众朗逸2015款 1.6L 自动舒适版")));
        error.findViewById(R.id.tvErrorSubmit).performClick();
        assertTrue(waitFor(error::isFinishing));
        // The server recorded the report with the chosen model's id.
        assertEquals(10101, ShopServer.area(ScanCalls.class).vinErrors().get(0).modelId);
        // Handing the error screen's result back, as returning from it would, makes the result
        // screen show the chosen model.
        Shadows.shadowOf(result).receiveResult(reporting, Activity.RESULT_OK, Shadows.shadowOf(error).getResultIntent());
        assertTrue(textOf(result.getWindow().getDecorView()).contains("大众朗逸 2015款 1.6L 自动舒适版"));

        // the model makes a new customer's car
        result.findViewById(R.id.tvAddCar).performClick();
        Intent form = waitForStarted(result, CustomerCreateActivity.class);
        assertNotNull("新建客户 opened no form", form);
        // The new customer's form receives a CarModelInfo under "vin", carrying both the model id
        // and the scanned VIN.
        CarModelInfo model = (CarModelInfo) form.getSerializableExtra("vin");
        assertEquals(10101, model.mCarModelID);
        assertEquals("LSVAM4189F2011832", model.mVin);

        // the VIN of 王五's car opens his details
        ((EditText) result.findViewById(R.id.edtVin)).setText("LSVAM4187C2184756");
        Intent details = waitForStarted(result, CustomerShowInfoActivity.class);
        assertNotNull("a customer's VIN opened no details", details);
        assertEquals(3001, details.getIntExtra("customerId", 0));
        assertEquals("LSVAM4187C2184756", details.getStringExtra("vin"));
    }

    @Test
    public void vinOfTheNewCarFillsItsModel() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        // The home search view may be added later, so the test waits for it before clicking.
        assertTrue(waitFor(() -> main.findViewById(R.id.tvHomeSearch) != null));
        main.findViewById(R.id.tvHomeSearch).performClick();
        CustomerQueryActivity query = open(main, CustomerQueryActivity.class);
        query.findViewById(R.id.tvRight).performClick();
        CustomerCreateActivity create = open(query, CustomerCreateActivity.class);
        ((ViewPager) create.findViewById(R.id.vpContent)).setCurrentItem(1);
        assertTrue(waitFor(() -> create.findViewById(R.id.edtCarFrame) != null));
        EditText vin = (EditText) create.findViewById(R.id.edtCarFrame);

        // a typed VIN is looked up only with its 17 characters
        vin.setText("LFMAPE2C5H03");
        create.findViewById(R.id.ivEye).performClick();
        assertTrue(waitForToast("请输入17位车架号再识别"));

        // a scanned one: its model, confirmed, fills the car
        com.kernal.smartvisionocr.RecogService.vin = "LFMAPE2C5H0345210";
        create.findViewById(R.id.ivVinScan).performClick();
        VinVideoActivity scanner = open(create, VinVideoActivity.class);
        // The VIN scanner's fragment sits in rlContent, not in the hub's flScanner.
        showFrame(scanner.getSupportFragmentManager().findFragmentById(R.id.rlContent));
        VinResultFromCustomerActivity result = open(scanner, VinResultFromCustomerActivity.class);
        assertTrue(waitFor(() -> textOf(result.getWindow().getDecorView()).contains("丰田卡罗拉 2017款 1.6L 手动GL")));
        // The add button asks for confirmation before it fills the form's car.
        confirm(result.findViewById(R.id.tvAddCar));
        // contentEquals compares the Editable's text directly with the expected VIN.
        assertTrue(waitFor(() -> "LFMAPE2C5H0345210".contentEquals(vin.getText())));
        // The form writes the brand and series with no space before the model year.
        assertEquals("丰田卡罗拉2017款 1.6L 手动GL", ((TextView) create.findViewById(R.id.tvSelectCardType)).getText().toString());
    }

    @Test
    public void drivingLicenceUpdatesTheCustomerWithTheSameName() throws Exception {
        ActivityController<RecognizeActivity> hub = openHub();
        // The driving-licence scanner reads its fields from this map, keyed by field name.
        Map<String, String> licence = com.ym.cc.drivingl.controler.OcrManager.licence;
        licence.put("Name", "王五");
        licence.put("Num", "610113198503151234");
        licence.put("Sex", "男");
        licence.put("Birt", "1985年03月15日");
        licence.put("Addr", "西安市雁塔区电子正街6号");
        licence.put("Issue", "2008-06-20");
        licence.put("ValidPeriod", "10年");
        licence.put("DrivingType", "C1");
        // The screen shows reformatted dates. The birth date 1985年03月15日 becomes 1985-03-15. The
        // issue date 2008-06-20 plus the 10-year validity becomes the expiry 2018-06-20.
        LicenseVideoResultActivity result = scanFound(hub, R.id.tvScanLicense, LicenseVideoResultActivity.class,
                "610113198503151234", "1985-03-15", "C1", "2018-06-20");
        // llExist and llNone show whether a customer matches the name currently typed.
        View exist = result.findViewById(R.id.llExist);
        View none = result.findViewById(R.id.llNone);

        // nobody of another name: the licence fills a new customer's form; an empty name looks nothing up
        EditText name = (EditText) result.findViewById(R.id.edtName);
        name.setText("刘一");
        assertTrue(waitFor(() -> none.getVisibility() == View.VISIBLE));
        result.findViewById(R.id.tvAdd).performClick();
        Intent form = waitForStarted(result, CustomerCreateActivity.class);
        // The form receives the licence under "license", with the name as typed, not as scanned.
        assertEquals("刘一", ((LicenseBaseInfo) form.getSerializableExtra("license")).mName);
        name.setText("王五");
        assertTrue(waitFor(() -> exist.getVisibility() == View.VISIBLE));
        // Clearing the name must show no match without sending another key lookup.
        long lookups = calls(BY_KEY);
        name.setText("");
        assertTrue(waitFor(() -> none.getVisibility() == View.VISIBLE));
        assertEquals(lookups, calls(BY_KEY));

        // the licence replaces 王五's data, with its picture
        name.setText("王五");
        assertTrue(waitFor(() -> exist.getVisibility() == View.VISIBLE));
        // Covering asks for confirmation, then opens the matched customer's details.
        confirm(result.findViewById(R.id.tvCover));
        Intent details = waitForStarted(result, CustomerShowInfoActivity.class);
        assertNotNull("covering opened no details", details);
        assertEquals(3001, details.getIntExtra("customerId", 0));
        // The server's record of the customer now has the licence's address. Its picture path
        // starts with files/, showing that the picture was uploaded.
        CustomerCalls.Customer customer = ShopServer.area(CustomerCalls.class).customer(3001);
        assertEquals("西安市雁塔区电子正街6号", customer.address);
        assertTrue(customer.licenseImage, customer.licenseImage.startsWith("files/"));
    }

    @Test
    public void vehicleLicenceUpdatesTheCarWithTheSamePlate() throws Exception {
        ActivityController<RecognizeActivity> hub = openHub();
        Map<String, String> licence = com.ym.cc.vehicle.controler.OcrManager.licence;
        licence.put("CardNo", "陕A88D66"); // 周九's car has no price
        licence.put("Name", "周九");
        licence.put("Addr", "西安市雁塔区电子正街6号");
        licence.put("VehicleType", "小型轿车");
        licence.put("UseCharacte", "非营运");
        licence.put("Model", "宝马牌BMW7201MM");
        licence.put("Vin", "LBV8V3102HMD52716");
        licence.put("EnginePN", "CSS204518");
        // Compact dates such as 20150618 are shown as 2015-06-18.
        licence.put("RegisterDate", "20150618");
        licence.put("IssueDate", "20150618");
        VehicleVideoResultActivity result = scanFound(hub, R.id.tvScanVehicle, VehicleVideoResultActivity.class,
                "小型轿车", "非营运", "LBV8V3102HMD52716", "2015-06-18");
        View exist = result.findViewById(R.id.llExist);
        View none = result.findViewById(R.id.llNone);

        // an empty plate looks nothing up (the plate was looked up on opening and once typing settled)
        assertTrue(waitFor(() -> calls(BY_KEY) == 2));
        long lookups = calls(BY_KEY);
        EditText plate = (EditText) result.findViewById(R.id.edtCarCode);
        plate.setText("");
        assertTrue(waitFor(() -> none.getVisibility() == View.VISIBLE));
        assertEquals(lookups, calls(BY_KEY));

        // the licence replaces the car's data, with its picture
        plate.setText("陕A88D66");
        assertTrue(waitFor(() -> exist.getVisibility() == View.VISIBLE));
        confirm(result.findViewById(R.id.tvCover));
        Intent details = waitForStarted(result, CustomerShowInfoActivity.class);
        assertNotNull("covering opened no details", details);
        // The car is read from the server's records under "1001" and the plate; its owner address,
        // engine number and picture path were replaced.
        CustomerCalls.Car car = ShopServer.area(CustomerCalls.class).carByPlate("1001", "陕A88D66");
        assertEquals("西安市雁塔区电子正街6号", car.ownerAddress);
        assertEquals("CSS204518", car.engineNo);
        assertTrue(car.licenseImage, car.licenseImage.startsWith("files/"));
    }

    /** Scans the licence with the row's scanner; its result screen, showing the texts and the customer found. */
    private static <A extends Activity> A scanFound(ActivityController<RecognizeActivity> hub, int row, Class<A> screen,
            String... shown) throws InterruptedException {
        // Scans with the hub's row, then opens the matching result screen and waits until a
        // customer is found.
        scan(hub.get(), row);
        A result = open(hub.get(), screen);
        assertTrue("nobody found", waitFor(() -> result.findViewById(R.id.llExist).getVisibility() == View.VISIBLE));
        // All given texts are checked against one snapshot of the screen, and the snapshot is
        // printed on failure.
        String texts = textOf(result.getWindow().getDecorView());
        for (String text : shown) {
            assertTrue(text + " not in\n" + texts, texts.contains(text));
        }
        return result;
    }

    /**
     * Counts how many recorded server requests had exactly this path.
     */
    private static long calls(String path) {
        return ShopServer.called().stream().filter(path::equals).count();
    }

    private static void bindEngine(Application app, Class<? extends Service> engine) {
        // Registers the binder of a service instance set up by Robolectric, so that binding with
        // an intent for that class connects to it.
        Intent binding = new Intent(app, engine);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(binding, new ComponentName(app, engine),
                Robolectric.setupService(engine).onBind(binding));
    }

    private static ActivityController<RecognizeActivity> openHub() throws InterruptedException {
        // The hub is reached the way a user reaches it: log in, then click the module on the home
        // grid.
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.SCAN);
        Intent hub = waitForStarted(main, RecognizeActivity.class);
        assertNotNull("扫一扫 opened nothing", hub);
        // The hub is rebuilt from the started intent and set up, so that the test controls its
        // lifecycle.
        return Robolectric.buildActivity(RecognizeActivity.class, hub).setup();
    }

    private static CarCodeResultActivity scanPlate(ActivityController<RecognizeActivity> hub) throws InterruptedException {
        // The plate scanner's result screen opens as soon as the frame is read.
        scan(hub.get(), R.id.tvScanCarCode);
        return open(hub.get(), CarCodeResultActivity.class);
    }

    /** Opens the hub's scanner of the row and lets the camera show one frame. */
    private static void scan(Activity hub, int row) throws InterruptedException {
        // Waits until the scanner fragment's view is attached inside flScanner before looking the
        // fragment up.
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
        // The fake holder's callbacks are fired by hand, because Robolectric never creates the
        // surface itself.
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(surfaceOf(scanner.getView())).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = null;
        try {
            // Walks up the class hierarchy, because the CameraManager field may be declared in a
            // superclass; if several match, the last one read wins.
            for (Class<?> type = scanner.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getType() == CameraManager.class) {
                        field.setAccessible(true);
                        camera = ((CameraManager) field.get(scanner)).getCamera();
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // A reflection failure becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
        // A null camera means the surface callbacks never opened it.
        assertNotNull("the scanner opened no camera", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Running the tasks queued on the main looper lets the camera finish starting before the
        // frame is delivered.
        ShadowLooper.idleMainLooper();
        // An NV21 frame takes width × height × 3/2 bytes: a 640×480 preview needs 460800, all zero
        // here.
        Shadows.shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
    }

    private static SurfaceView surfaceOf(View view) {
        // Searches depth-first and returns the first SurfaceView found, or null if the tree has
        // none.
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
                    // Reads the Y plane in row-major order, offset by the rectangle; & 0xff makes
                    // the byte unsigned, so -1 becomes 255.
                    int luma = image.getYuvData()[(rect.top + y) * image.getWidth() + rect.left + x] & 0xff;
                    // Each pixel becomes opaque grey with luma in red, green and blue: luma 0x80
                    // gives 0xff808080.
                    pixels[y * rect.width() + x] = 0xff000000 | luma << 16 | luma << 8 | luma;
                }
            }
            // Reports whether Bitmap.compress succeeded, just as the real encoder reports its
            // result.
            return Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }
}
