/*
 * Drives a paid order through to a printed receipt. Pending order JS1007 is opened at its payment
 * screen, and its QR code is paid through ShopServer once the presenter has loaded it. From the
 * result screen, printing is first tried with Bluetooth off, and the enable request is answered as
 * cancelled. Bluetooth is then switched on and the search screen is given two found devices, the
 * first with an empty address. Only the second connects, and a second print confirmation sends the
 * receipt, whose text is searched for the order, line, amount and store fields.
 */
package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.widget.LinearLayout;

import com.hg.housekeeper.BluetoothPrinter;
import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.SearchBTActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.BillCalls;
import standin.ShopServer;

/**
 * The settled order's receipt is printed on a Bluetooth printer, which is first found
 * and paired (checks: Bluetooth refused; a found device without an address is ignored).
 */
public class ReceptionPrintAccountActivityTest extends MainScreenTest {

    @Test
    public void printsTheReceiptOnAPairedPrinter() throws Exception {
        ReceptionAccountActivity account = ReceptionPendingOrderActivityTest.fromPending("JS1007", R.id.btnAccount, ReceptionAccountActivity.class);
        // payQr reads mQRcode from the presenter's pay info, so the test waits until that info has
        // loaded; until then getOrderPayInfo() is null.
        assertTrue(waitFor(() -> account.getPresenter().getOrderPayInfo() != null));
        ShopServer.area(BillCalls.class).payQr(account.getPresenter().getOrderPayInfo().mQRcode);
        ReceptionAccountResultActivity result = open(account, ReceptionAccountResultActivity.class);

        // check: asked to switch Bluetooth on, the user refuses
        BluetoothPrinter.power(false);
        result.findViewById(R.id.btnPrintAccount).performClick();
        ReceptionPrintAccountActivity print = open(result, ReceptionPrintAccountActivity.class);
        // The print screen asks for Bluetooth to be enabled through startActivityForResult. The
        // shadow hands that request over, and answering it with RESULT_CANCELED is what should
        // raise the refusal toast.
        ShadowActivity.IntentForResult enable = Shadows.shadowOf(print).getNextStartedActivityForResult();
        Shadows.shadowOf(print).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
        assertTrue(waitForToast("放弃打开蓝牙！"));

        // no printer paired yet: the search finds one (check: a device without an address does nothing)
        BluetoothPrinter.power(true);
        // Bluetooth device discovery on Android needs location permission, so both location
        // permissions are granted on the application shadow before the print is confirmed.
        Shadows.shadowOf(print.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        confirm(print.findViewById(R.id.btnPrint));
        SearchBTActivity search = open(print, SearchBTActivity.class);
        // The empty address is reported first, so it becomes row 0 and the real printer becomes
        // row 1; the wait for two rows shows that both are listed.
        BluetoothPrinter.found(search, "");
        BluetoothPrinter.found(search, BluetoothPrinter.ADDRESS);
        LinearLayout devices = (LinearLayout) search.findViewById(R.id.llDevices);
        assertTrue(waitFor(() -> devices.getChildCount() == 2));
        devices.getChildAt(0).performClick();
        // Clicking the row without an address must not start a connection, so no connecting toast
        // may appear.
        assertFalse(ShadowToast.showedToast("正在连接..."));
        devices.getChildAt(1).performClick();
        assertTrue(waitForToast("连接成功"));

        // A printer is now connected, so the same confirmation prints instead of opening the
        // search.
        confirm(print.findViewById(R.id.btnPrint));
        String printed = BluetoothPrinter.printed("客户签字");
        // The printed text is the assertion message, so a failure shows what came out.
        assertTrue(printed, printed.contains("工单号:JS1007") && printed.contains("更换雨刮片")
                && printed.contains("博世雨刮片(对)") && printed.contains("实际金额:138.00")
                && printed.contains("门店电话:029-85261188") && printed.contains("门店地址:西安市雁塔区长安南路126号")); // as on the card receipt
    }
}
