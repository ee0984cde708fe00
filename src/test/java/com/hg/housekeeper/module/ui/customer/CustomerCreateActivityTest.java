/*
 * Creates a customer with the query screen's new button. It fills the customer page and a custom
 * column, answers the camera request with a generated photo, then sets the plate on the car page
 * and saves. The validation toasts are checked in the order they appear. The saved record is read
 * back from ShopServer by plate and then by customer id. Finally the query screen opened at the
 * start searches the new plate. takePhoto is public and static and needs only the activity that
 * asked for the camera.
 */
package com.hg.housekeeper.module.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.module.dialog.PhotoSelectDialog;
import com.hg.housekeeper.module.widge.CustomerColumnView;
import com.zt.baseapp.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.CustomerCalls;
import standin.ShopServer;

/**
 * "new" on the customer query creates a customer with its car, a custom column and a
 * photographed driving licence; its plate then finds it. A plate under two characters and a short
 * mobile number are refused.
 */
public class CustomerCreateActivityTest extends MainScreenTest {

    @Test
    public void createsACustomerWithItsCarThatItsPlateFinds() throws Exception {
        CustomerQueryActivity query = CustomerQueryActivityTest.openQuery(openMain(MANAGER, MANAGER_PASSWORD));
        query.findViewById(R.id.tvRight).performClick();
        Intent intent = waitForStarted(query, CustomerCreateActivity.class);
        assertNotNull("新增 opened nothing", intent);
        CustomerCreateActivity create = Robolectric.buildActivity(CustomerCreateActivity.class, intent).setup().get();

        CustomerColumnView customerColumns = (CustomerColumnView) create.findViewById(R.id.customerColumnView);
        // The custom-column view builds its rows after loading; the test waits for two and fills
        // only the first.
        assertTrue("no custom columns", waitFor(() -> customerColumns.getChildCount() == 2));
        ((EditText) create.findViewById(R.id.edtName)).setText("郑十一");
        ((EditText) create.findViewById(R.id.edtPhone)).setText("1399123");
        ((EditText) customerColumns.getChildAt(0).findViewById(R.id.edtColumnValue)).setText("出租车司机");

        // the driving licence, photographed
        Shadows.shadowOf(create.getApplication()).grantPermissions(Constant.CAMERA_STORAGE);
        // The camera and storage permissions are granted before the click so the photo dialog's
        // take-photo path can go on to start the camera.
        create.findViewById(R.id.tvUploadPhoto).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhotoSelectDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhoto).performClick();
        takePhoto(create);
        // Once the photo is accepted, the upload label's text becomes empty, which is the sign
        // waited for here.
        assertTrue(waitFor(() -> "".contentEquals(((TextView) create.findViewById(R.id.tvUploadPhoto)).getText())));

        ((ViewPager) create.findViewById(R.id.vpContent)).setCurrentItem(1);
        assertTrue(waitFor(() -> create.findViewById(R.id.tvCarNum) != null));
        TextView plate = (TextView) create.findViewById(R.id.tvCarNum);
        // The plate is checked before the phone. With a one-character plate and the seven-digit
        // phone above, only the plate toast shows. With a plate of "A2C468", the phone toast
        // appears next.
        plate.setText("A");
        create.findViewById(R.id.tvRight).performClick();
        assertTrue(waitForToast("车牌号请至少输入两位"));
        plate.setText("A2C468");
        create.findViewById(R.id.tvRight).performClick();
        assertTrue(waitForToast("请输入11位手机号码"));
        ((EditText) create.findViewById(R.id.edtPhone)).setText("13991234567");

        create.findViewById(R.id.tvRight).performClick();
        assertTrue(waitForToast(create.getString(R.string.customer_edit_success)));
        // A successful save starts the new customer's details screen.
        assertNotNull("no details of the new customer", waitForStarted(create, CustomerShowInfoActivity.class));
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        // The plate is typed as "A2C468" but stored as "京A2C468", so the saved plate carries a
        // prefix the test did not type. The lookup is scoped to shop "1001".
        CustomerCalls.Car car = customers.carByPlate("1001", "京A2C468");
        CustomerCalls.Customer customer = customers.customer(car.customerId);
        // The stored image path is used as the failure message, so a failed check shows what was
        // actually saved.
        assertTrue(customer.licenseImage, customer.licenseImage.startsWith("files/"));
        assertEquals("13991234567", customer.mobile);
        assertEquals("出租车司机", customer.columns.get(0).value);

        CustomerQueryActivityTest.search(query, "京A2C468");
        assertTrue(waitFor(() -> textOf(query.getRecyclerView()).contains("郑十一")));
    }

    /** Answers the camera the app opened with a photo the run makes. */
    public static void takePhoto(Activity activity) throws Exception {
        // Peeks without consuming, polling until the next for-result intent is an image capture.
        // The intent is consumed only afterwards.
        assertTrue("no camera", waitFor(() -> {
            Intent next = Shadows.shadowOf(activity).peekNextStartedActivityForResult() == null ? null
                    : Shadows.shadowOf(activity).peekNextStartedActivityForResult().intent;
            return next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction());
        }));
        Intent camera = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        android.net.Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written where the app told the camera to write: a file named after the
        // output Uri's last path segment, in the "camera" disk cache directory. The app's output
        // Uri must name a file in that directory.
        File shot = new File(FileUtils.getDiskCacheDir(activity, "camera"), output.getLastPathSegment());
        // A small 64×48 bitmap in one colour, compressed to JPEG at quality 90, gives a valid
        // image file.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK arrives with no data intent, as when the camera wrote to EXTRA_OUTPUT, so the
        // app must read the photo from that file.
        Shadows.shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
