/*
 * Logs in as the technician and edits a customer reached from the details screen. The customer's
 * manager fields are first cleared on the record ShopServer holds, so the edit screen offers to
 * claim him. The test sends the WeChat bind request itself, as the scanning phone would, then uses
 * the dialog's refresh button. It edits the car page, where a short VIN and a short plate are
 * refused before a valid save. The details activity is then paused and resumed, and the change is
 * checked on its pages and in ShopServer's record.
 */
package com.hg.housekeeper.module.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.dialog.QRcodeScanDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import standin.CustomerCalls;
import standin.ShopServer;

/**
 * A dividend employee edits 孙八 from the details: claims him, binds his WeChat after he
 * scanned the QR code, changes his car; the details show the change. A plate under two characters
 * and a VIN under 17 characters are refused.
 */
public class CustomerEditInfoActivityTest extends MainScreenTest {

    @Test
    public void editsClaimsAndBindsACustomer() throws Exception {
        // Customer 3004's manager id and name are set empty before any screen loads him.
        CustomerCalls.Customer sun = ShopServer.area(CustomerCalls.class).customer(3004);
        sun.manageId = ""; // 孙八 before anyone claimed him
        sun.manageName = "";
        ActivityController<CustomerShowInfoActivity> details =
                CustomerQueryActivityTest.openDetails(openMain(TECHNICIAN, TECHNICIAN_PASSWORD), "孙八");
        CustomerShowInfoActivity show = details.get();
        assertTrue(waitFor(() -> textOf(show.getWindow().getDecorView()).contains("陕西秦建工程公司")));
        show.findViewById(R.id.tvRight).performClick();
        Intent intent = waitForStarted(show, CustomerEditInfoActivity.class);
        assertNotNull("编辑 opened nothing", intent);
        CustomerEditInfoActivity edit = Robolectric.buildActivity(CustomerEditInfoActivity.class, intent).setup().get();

        // claiming
        TextView manager = (TextView) edit.findViewById(R.id.tvManager);
        // An unclaimed customer shows "领用". Clicking it claims him for the logged-in employee, and
        // the label then shows that employee's name.
        assertTrue(waitFor(() -> "领用".contentEquals(manager.getText())));
        manager.performClick();
        assertTrue(waitFor(() -> "李四".contentEquals(manager.getText())));

        // WeChat: the customer scans the QR code, then the dialog's button fetches who he is
        assertTrue("no QR code", waitFor(() -> ShopServer.called().stream().anyMatch(p -> p.endsWith("bind-3004.png"))));
        // The QR image for customer 3004 must already have been requested. After the dialog opens,
        // the test plays the phone's side of the bind, then asks the dialog to refresh.
        edit.findViewById(R.id.iv_wei_xin).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof QRcodeScanDialog));
        // The nickname is URL-encoded as UTF-8 so its non-ASCII characters survive the query
        // string. The openid sent here is the one checked on the stored record at the end.
        HttpURLConnection phone = (HttpURLConnection) new URL("http://test.api-host.example/wx/bind?shop=1001&customerId=3004"
                + "&openid=wx-open-3004&nickname=" + URLEncoder.encode("孙哥", "UTF-8")).openConnection();
        assertEquals(200, phone.getResponseCode());
        ShadowDialog.getLatestDialog().findViewById(R.id.but_refresh).performClick();
        assertTrue(waitFor(() -> "孙哥".contentEquals(((TextView) edit.findViewById(R.id.tv_wei_xin)).getText())));

        // the car: a short VIN isn't looked up, a short plate isn't saved
        ((ViewPager) edit.findViewById(R.id.vpContent)).setCurrentItem(1);
        // Waiting for the existing 17-character VIN to load means the later setText calls are not
        // overwritten when the car data arrives.
        assertTrue(waitFor(() -> edit.findViewById(R.id.edtCarFrame) != null
                && ((EditText) edit.findViewById(R.id.edtCarFrame)).length() == 17));
        EditText vin = (EditText) edit.findViewById(R.id.edtCarFrame);
        vin.setText("LSGPC54U6GF16");
        // A 13-character VIN makes the recognition icon refuse with a toast; only 17 characters
        // are looked up.
        edit.findViewById(R.id.ivEye).performClick();
        assertTrue(waitForToast("请输入17位车架号再识别"));
        vin.setText("LSGPC54U6GF160328");
        TextView plate = (TextView) edit.findViewById(R.id.tvCarNum);
        plate.setText("A");
        // Runs pending main-looper tasks so work posted by setText has run before the save click
        // reads the fields.
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.tvRight).performClick();
        assertTrue(waitForToast("车牌号请至少输入两位"));
        plate.setText("A5B789");
        ((EditText) edit.findViewById(R.id.edtCarColor)).setText("珍珠白");
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.tvRight).performClick();
        assertTrue(waitForToast(edit.getString(R.string.customer_edit_success)));
        assertTrue(edit.isFinishing());

        // back on the details
        details.pause().resume();
        assertTrue(waitFor(() -> textOf(show.getWindow().getDecorView()).contains("孙哥")));
        assertTrue(textOf(show.getWindow().getDecorView()).contains("李四"));
        ((ViewPager) show.findViewById(R.id.vpContent)).setCurrentItem(1);
        assertTrue(waitFor(() -> textOf(show.getWindow().getDecorView()).contains("珍珠白")));
        assertTrue(textOf(show.getWindow().getDecorView()).contains("LSGPC54U6GF160328"));
        // The bind is also checked on the server side: the openid sent by the bind request is now
        // on customer 3004.
        assertEquals("wx-open-3004", ShopServer.area(CustomerCalls.class).customer(3004).openId);
    }
}
