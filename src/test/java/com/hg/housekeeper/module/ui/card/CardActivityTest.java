/*
 * Drives the card module's forms through to payment. Each test reaches a form from the card menu
 * or a customer's card tab, fills it, and checks the form's refusals by their toasts. pay then
 * opens the payment page and visits the order's QR address on ShopServer to count as the customer
 * paying, then waits for the result screen. The first test also pairs a Bluetooth printer through
 * SearchBTActivity and reads the receipt bytes from the socket's sink. Each test ends by opening
 * the customer's card tab through the home search and waiting for the new card, balance or package
 * to show.
 */
package com.hg.housekeeper.module.ui.card;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CardPayParams;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.SearchBTActivity;
import com.hg.housekeeper.module.ui.customer.CustomerCardInfoFragment;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import standin.CardCalls;
import standin.CustomerCalls;
import standin.ShopServer;

import static org.junit.Assert.assertTrue;

/**
 * The menu 会员办卡 (or a customer's card tab) opens a card form; the card is paid through
 * the payment QR code and its receipt printed on a Bluetooth printer; the customer's card tab then
 * shows the new card, balance or package.
 */
public class CardActivityTest extends MainScreenTest {

    @Test
    public void opensAStoredValueCardPaysAndPrintsIt() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        CardStoreHandleActivity form = fromMenu(main, R.id.tvCardStoreHandle, CardStoreHandleActivity.class);
        pickCustomer(form, "陕A88D66", "周九");
        // Picking the customer fills the card number field; the test overwrites it later.
        assertTrue(waitFor(() -> "13572160005".equals(text(form, R.id.edtCardCode))));
        form.findViewById(R.id.tvCardType).performClick();
        rowWith(dialogList(), "金卡").performClick();
        // Choosing the 金卡 type fills in that type's top-up and bonus amounts.
        assertTrue(waitFor(() -> "2000.00".equals(text(form, R.id.edtCZAmount)) && "300.00".equals(text(form, R.id.edtZSAmount))));
        form.findViewById(R.id.tvSupper).performClick();
        rowWith(dialogList(), "李四").performClick();

        // checks: an empty card number, then one that 王五's card has
        type(form, R.id.edtCardCode, "");
        form.findViewById(R.id.tvSure).performClick();
        assertTrue(waitForToast("请输入卡号"));
        // This number belongs to another customer's card, so the duplicate check must refuse it.
        type(form, R.id.edtCardCode, "HG20180001");
        form.findViewById(R.id.tvSure).performClick();
        assertTrue(waitForToast("已存在相同的卡号"));
        type(form, R.id.edtCardCode, "HG20180010");
        type(form, R.id.edtPwd, "123456");
        type(form, R.id.edtConfirmPwd, "123456");
        type(form, R.id.edtScore, "200");
        sign(form, R.id.tvSign);
        form.findViewById(R.id.tvSure).performClick();
        // The time is cut to whole seconds because the card's time is stored with seconds
        // precision. The card's time must not be earlier than this.
        LocalDateTime before = LocalDateTime.now().withNano(0);
        CardAccountResultActivity result = pay(form, "本次付款:￥2000.00");

        // the receipt, printed on the paired printer picked in the printer search
        result.findViewById(R.id.btnPrintAccount).performClick();
        CardPrintAccountActivity print = open(result, CardPrintAccountActivity.class);
        assertTrue(waitFor(() -> textOf(print.getWindow().getDecorView()).contains("卡号:HG20180010")));
        // The sink is taken before printing so every byte the app sends can be read.
        InputStream printed = pairPrinter(print);
        print.findViewById(R.id.btnPrint).performClick();
        // Printing asks for confirmation in a dialog before sending.
        dialogWith(R.id.tvRight).findViewById(R.id.tvRight).performClick();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Bytes are collected until 客户签字 appears, and the whole buffer is then decoded as GBK for
        // the line checks.
        assertTrue(waitFor(() -> read(printed, bytes).contains("客户签字")));
        String receipt = bytes.toString("GBK");
        for (String line : new String[]{"华光汽修连锁", "姓名:周九", "车牌:陕A88D66", "卡号:HG20180010", "卡类型:金卡",
                "充值金额:2000.00", "赠送金额:300.00", "赠送积分:200", "门店电话:029-85261188"}) {
            assertTrue(line + " not in\n" + receipt, receipt.contains(line));
        }
        String made = ShopServer.area(CustomerCalls.class).card("HG20180010").time; // when it was made, not a fixed time of day
        assertTrue(made, !LocalDateTime.parse(made, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).isBefore(before));
        // The card tab shows the card number with its creation time on the next line.
        assertTrue(shows(cardTab(main, "周九"), "HG20180010\n" + made));
    }

    @Test
    public void topsUpAStoredValueCard() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        CardStoreRenewalActivity form = fromMenu(main, R.id.tvCardStoreRenewal, CardStoreRenewalActivity.class);
        // check: no customer yet
        form.findViewById(R.id.tvSure).performClick();
        assertTrue(waitForToast("请选择客户"));
        pickCustomer(form, "陕A12345", "王五");
        rowWith(dialogList(), "HG20180001").performClick();
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        // The expected balance adds only the 500 top-up to the current balance, e.g. 1000.00
        // becomes 1500.00. The 50 bonus is not part of it.
        double balance = customers.balance(customers.card("HG20180001")) + 500;
        type(form, R.id.edtCZAmount, "500");
        type(form, R.id.edtZSAmount, "50");
        form.findViewById(R.id.tvSure).performClick();
        pay(form, "本次付款:￥500.00");
        // Locale.ROOT keeps a dot as the decimal mark whatever the default locale.
        assertTrue(shows(cardTab(main, "王五"), String.format(Locale.ROOT, "%.2f", balance)));
    }

    @Test
    public void opensACountCardWithAPackage() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        CustomerShowInfoActivity customer = cardTab(main, "孙八");
        customer.findViewById(R.id.tvHandleTimesCard).performClick();
        CardTimesHandleActivity form = open(customer, CardTimesHandleActivity.class);
        assertTrue(waitFor(() -> "18691840004".equals(text(form, R.id.edtCardCode))));
        form.findViewById(R.id.tvCardType).performClick();
        rowWith(dialogList(), "洗车计次卡").performClick();
        // check: no package chosen
        form.findViewById(R.id.tvSure).performClick();
        // The form refuses to submit until a package is picked.
        assertTrue(waitForToast("请选择计次套餐"));
        form.findViewById(R.id.tvPackage).performClick();
        rowWith(dialogList(), "精致洗车10次").performClick();
        assertTrue(waitFor(() -> "300.00".equals(text(form, R.id.edtPackagePrice))));
        form.findViewById(R.id.tvSure).performClick();
        pay(form, "本次付款:￥300.00");
        assertTrue(shows(cardTab(main, "孙八"), "精致洗车"));
    }

    @Test
    public void buysANewPackageOnACountCard() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        CustomerShowInfoActivity customer = cardTab(main, "陈静");
        assertTrue(shows(customer, "精致洗车\n10\n1")); // used once by her settled JS1009
        // The card list sits in CustomerCardInfoFragment, found among the activity's top-level
        // fragments.
        RecyclerView cards = ((CustomerCardInfoFragment) customer.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomerCardInfoFragment).findFirst().get()).getRecyclerView();
        rowWith(cards, "HG20180008").findViewById(R.id.tvBuyPackage).performClick();
        CardTimesRenewalActivity form = open(customer, CardTimesRenewalActivity.class);
        assertTrue(waitFor(() -> "HG20180008".equals(text(form, R.id.edtCardCode))));
        form.findViewById(R.id.tvPackage).performClick();
        rowWith(dialogList(), "小保养套餐").performClick();
        assertTrue(waitFor(() -> "680.00".equals(text(form, R.id.edtPackagePrice))));
        // check: a price below the package's
        type(form, R.id.edtPackagePrice, "600");
        form.findViewById(R.id.tvSure).performClick();
        assertTrue(waitForToast("套餐售价不能小于原套餐价"));
        type(form, R.id.edtPackagePrice, "680");
        // The 680 price less this 80 discount is the 600.00 the payment page must show.
        type(form, R.id.edtYHAmount, "80");
        form.findViewById(R.id.tvSure).performClick();
        pay(form, "本次付款:￥600.00");
        assertTrue(shows(cardTab(main, "陈静"), "机油机滤"));
    }

    /**
     * Opens the card menu from the home grid, taps the given entry and returns the form it starts.
     */
    private static <A extends Activity> A fromMenu(MainActivity main, int entry, Class<A> form) throws Exception {
        clickModule(main, MenuEnum.CARD);
        CardActivity card = open(main, CardActivity.class);
        card.findViewById(entry).performClick();
        return open(card, form);
    }

    /** Looks the customer up from the form's 请选择客户 and hands it back. */
    private static void pickCustomer(Activity form, String keyword, String name) throws Exception {
        CustomerQueryActivity query = query(form, R.id.tvSearch, keyword, name);
        // The query closes itself after the row tap, and only then is its result handed back to
        // the form.
        assertTrue(waitFor(query::isFinishing));
        returnResult(form, query);
    }

    /** Opens the customer query with the button, searches the keyword and clicks the customer's row. */
    private static CustomerQueryActivity query(Activity from, int button, String keyword, String name) throws Exception {
        from.findViewById(button).performClick();
        CustomerQueryActivity query = open(from, CustomerQueryActivity.class);
        ((EditText) query.findViewById(R.id.edtCarCode)).setText(keyword);
        query.findViewById(R.id.tvSearch).performClick();
        assertTrue(waitFor(() -> query.getRecyclerView() != null));
        // The row is matched by the customer's name among the search results.
        rowWith(query.getRecyclerView(), name).performClick();
        return query;
    }

    /**
     * The payment page shows the amount and the Alipay QR code; the customer's wallet pays the
     * address it holds and the page, polling, opens the result.
     */
    private static CardAccountResultActivity pay(Activity form, String amount) throws Exception {
        CardAccountActivity account = open(form, CardAccountActivity.class);
        assertTrue(waitFor(() -> textOf(account.getWindow().getDecorView()).contains(amount)));
        CardPayParams params = (CardPayParams) account.getIntent().getSerializableExtra("data");
        // Opening the order's QR address on ShopServer counts as the wallet paying; the page's
        // polling then opens the result.
        new URL(ShopServer.area(CardCalls.class).order(params.getOrderId()).qrCode).openStream().close();
        return open(account, CardAccountResultActivity.class);
    }

    /** The customer's details on the card tab, found from the home search bar. */
    private static CustomerShowInfoActivity cardTab(MainActivity main, String name) throws Exception {
        CustomerShowInfoActivity show = open(query(main, R.id.tvHomeSearch, name, name), CustomerShowInfoActivity.class);
        ((ViewPager) show.findViewById(R.id.vpContent)).setCurrentItem(2);
        assertTrue(waitFor(() -> show.findViewById(R.id.tvHandleTimesCard) != null));
        return show;
    }

    private static boolean shows(Activity screen, String text) throws InterruptedException {
        return waitFor(() -> textOf(screen.getWindow().getDecorView()).contains(text));
    }

    /** A paired printer found by the printer search and connected; the bytes it receives. */
    private static InputStream pairPrinter(Activity print) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // The printer is both paired and enabled so the app's search can list it.
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        Shadows.shadowOf(print.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        print.findViewById(R.id.btnPrint).performClick();
        dialogWith(R.id.tvRight).findViewById(R.id.tvRight).performClick();
        SearchBTActivity search = open(print, SearchBTActivity.class);
        // The search screen learns of the printer through a found broadcast, and exactly one row
        // must appear.
        search.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        LinearLayout devices = (LinearLayout) search.findViewById(R.id.llDevices);
        assertTrue(waitFor(() -> devices.getChildCount() == 1));
        devices.getChildAt(0).performClick();
        assertTrue(waitForToast("连接成功"));
        // Returns the output sink of the device's socket shadow, where the bytes the app writes
        // can be read.
        return Shadows.shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
    }

    /** Adds what the printer received so far; all of it, as the printer's GBK text. */
    private static String read(InputStream printed, ByteArrayOutputStream bytes) {
        try {
            byte[] buffer = new byte[8192];
            // Reads only what is available, in chunks of up to 8192 bytes, so it never blocks.
            // bytes keeps everything read across calls.
            while (printed.available() > 0) {
                bytes.write(buffer, 0, printed.read(buffer, 0, Math.min(buffer.length, printed.available())));
            }
            return bytes.toString("GBK");
        } catch (java.io.IOException e) {
            // An I/O failure fails the test rather than being declared by the caller.
            throw new AssertionError(e);
        }
    }

    /** The list of the shown list dialog. */
    private static RecyclerView dialogList() throws Exception {
        // The shown dialog is found by its list view, and its list is returned for rowWith.
        return (RecyclerView) dialogWith(R.id.rvList).findViewById(R.id.rvList);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
