/*
 * Exercises reception from the home grid against the test server. A customer is found through the
 * query screen and his open order declined for a new one. The form is filled in: mileage, fuel,
 * wash, a remark with a quick remark and a voice note, and a signature. The saved order is then
 * read back from the server with its two uploaded files. The Microphone shadow set in the config
 * lets recording run under Robolectric. The package-level helpers are shared: receptionWith leads
 * from the main screen to a reception screen with a customer chosen, dialog finds the newest
 * showing dialog of a kind, and grantCamera grants the media permissions.
 */
package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.dialog.SimpleListDialog;
import com.hg.housekeeper.module.dialog.PendingOrderDialog;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.chat.PhoneShadows;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.OrderCalls;
import standin.ShopServer;

/**
 * The home grid's 接车开单 opens reception; a customer is picked through the query (its
 * open order offered first), mileage, fuel, wash and old parts chosen, a remark typed, picked and
 * spoken, the customer signs, and saving opens the order in the store with its uploaded files.
 */
@Config(shadows = PhoneShadows.Microphone.class)
public class ReceptionActivityTest extends MainScreenTest {

    @Test
    public void receivesACarIntoANewOrder() throws Exception {
        // the customer: 赵六 by his plate; his car's open order is offered, a new one is chosen
        ReceptionActivity reception = receptionWith(openMain(MANAGER, MANAGER_PASSWORD), "陕A67890", "赵六");
        // The customer's car has an open order, so the pending-order dialog is offered right after
        // he is picked.
        RecyclerView pending = (RecyclerView) dialog(PendingOrderDialog.class).findViewById(R.id.rvOrder);
        rowWith(pending, "JS1007");
        // The row for a new order declines the open one.
        rowWith(pending, "新增").performClick();
        assertTrue(textOf(reception.findViewById(R.id.llCustomerHave)).contains("13772450002"));

        // check: no mileage yet
        reception.findViewById(R.id.tvCheck).performClick();
        // Mileage is checked before anything is saved.
        assertTrue(waitForToast("请输入里程"));
        ((EditText) reception.findViewById(R.id.edtMileage)).setText("54800");
        reception.findViewById(R.id.tvFull).performClick();
        // The full button sets the fuel bar to its maximum of 100.
        assertEquals(100, ((SeekBar) reception.findViewById(R.id.skOil)).getProgress());
        reception.findViewById(R.id.tvWashRequire).performClick();
        // The wash choices open as a popup window, which is awaited before its rows are read.
        assertTrue(waitFor(() -> Shadows.shadowOf(reception.getApplication()).getLatestPopupWindow() != null));
        PopupWindow washes = Shadows.shadowOf(reception.getApplication()).getLatestPopupWindow();
        rowWith((RecyclerView) washes.getContentView().findViewById(R.id.rvSelector), "精致洗车").findViewById(R.id.tvTitle).performClick();

        // the remark: a quick remark added (not an empty one) and picked, a voice note recorded
        Shadows.shadowOf(reception.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ((EditText) reception.findViewById(R.id.edtRemarkContent)).setText("右前轮胎压偏低；");
        reception.findViewById(R.id.tvRemark).performClick();
        ReceptionRemarkActivity remark = open(reception, ReceptionRemarkActivity.class);
        RecyclerView quick = (RecyclerView) remark.findViewById(R.id.rvRemarkView);
        addQuickRemark(remark, quick, "");
        // An empty quick remark is refused with a toast and adds no cell.
        assertTrue(waitForToast("内容不能为空"));
        addQuickRemark(remark, quick, "车身有划痕");
        // Picking a quick remark appends it to the text already typed, which the check after
        // returning relies on.
        rowWith(quick, "车身有划痕").performClick();
        View voice = remark.findViewById(R.id.voiceLayout);
        // The down and up events carry times 0 and 1500, and the looper is advanced by the same
        // 1500 ms between them, so the press lasts long enough to be kept as a recording.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        // The recording gets the first default name and shows in the voice list.
        rowWith((RecyclerView) remark.findViewById(R.id.rvVoiceView), "新录音1");
        remark.finish();
        // The remark screen is finished by hand and its result delivered, so reception updates its
        // remark field.
        returnResult(reception, remark);
        assertEquals("右前轮胎压偏低；车身有划痕", ((EditText) reception.findViewById(R.id.edtRemarkContent)).getText().toString());

        // the customer signs
        sign(reception, R.id.btnSign);
        // The signature image only shows once a signature has been captured.
        assertEquals(View.VISIBLE, reception.findViewById(R.id.ivSign).getVisibility());

        reception.findViewById(R.id.btnSave).performClick();
        assertTrue(waitForToast("保存成功"));
        assertNotNull(waitForStarted(reception, ReceptionPendingOrderActivity.class));
        OrderCalls.Order order = ShopServer.area(OrderCalls.class).ordersOf(3002).get(0);
        assertEquals(OrderCalls.OPEN, order.status);
        assertEquals(54800, order.mileage);
        assertEquals("100%", order.oil);
        assertEquals(3, order.carWash);
        assertEquals("右前轮胎压偏低；车身有划痕", order.remark);
        assertEquals("HG20180003", order.cardCode);
        assertEquals(2, order.files.size());
        // the voice note and the signature, in the order their uploads ended
        OrderCalls.OrderFile signature = order.files.get(order.files.get(0).sign == 1 ? 0 : 1);
        assertEquals(1, signature.sign);
        // The other file, at index 1 minus the signature's, must be the voice note.
        assertEquals("新录音1", order.files.get(1 - order.files.indexOf(signature)).name);
        for (OrderCalls.OrderFile file : order.files) {
            // Each file's url must resolve in the server's store, showing the upload itself took
            // place.
            assertNotNull(file.url, ShopServer.store().file(file.url));
        }
    }

    /**
     * Opens reception from the home grid and picks the customer of the plate through the query
     * (the first of its cards when it has several).
     */
    @Test
    public void theMenuAsksForACustomerBeforeHisRecords() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.RECEPTION);
        ReceptionActivity reception = open(main, ReceptionActivity.class);
        reception.findViewById(R.id.ivRight).performClick();
        // The popup's consume-record entry is tapped while no customer has been picked.
        Shadows.shadowOf(reception.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvConsumeRecord).performClick();
        // Instead of opening records, a dialog asks for a customer to be chosen.
        assertTrue(textOf(dialogWith(R.id.tvRight).getWindow().getDecorView()).contains("请选择客户"));
    }

    static ReceptionActivity receptionWith(MainActivity main, String plate, String name) throws Exception {
        clickModule(main, MenuEnum.RECEPTION);
        ReceptionActivity reception = open(main, ReceptionActivity.class);
        reception.findViewById(R.id.tvSearch).performClick();
        CustomerQueryActivity query = open(reception, CustomerQueryActivity.class);
        ((EditText) query.findViewById(R.id.edtCarCode)).setText(plate);
        query.findViewById(R.id.tvSearch).performClick();
        // The query's list exists only after the search runs, so it is awaited before rows are
        // read.
        assertTrue(waitFor(() -> query.getRecyclerView() != null));
        rowWith(query.getRecyclerView(), name).performClick();
        // A customer with one card finishes the query at once, while one with several shows a card
        // list dialog first.
        assertTrue(waitFor(() -> query.isFinishing() || shown(SimpleListDialog.class) != null));
        if (!query.isFinishing()) {
            RecyclerView cards = (RecyclerView) shown(SimpleListDialog.class).findViewById(R.id.rvList);
            // The dialog's list is measured and laid out at 480 by 800 by hand, so its rows exist
            // as child views that can be clicked.
            cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            cards.layout(0, 0, 480, 800);
            // The first child is the first card.
            cards.getChildAt(0).performClick();
        }
        // Hands the query's result back to reception, which fills in the chosen customer.
        returnResult(reception, query);
        return reception;
    }

    /** Lets the app use the camera, storage and microphone, as the user would when asked. */
    static void grantCamera(Activity screen) {
        Shadows.shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** The newest showing dialog of this kind, waited for. */
    static <D extends Dialog> D dialog(Class<D> kind) throws InterruptedException {
        // The failure message names the dialog class that never showed.
        assertTrue(kind.getSimpleName() + " not shown", waitFor(() -> shown(kind) != null));
        return shown(kind);
    }

    private static <D extends Dialog> D shown(Class<D> kind) {
        D found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last showing match in the shown-dialog list, so a later dialog of the same
            // kind wins over an earlier one.
            found = kind.isInstance(dialog) && dialog.isShowing() ? kind.cast(dialog) : found;
        }
        return found;
    }

    /** Adds a quick remark through the grid's add cell and its edit dialog. */
    private static void addQuickRemark(ReceptionRemarkActivity remark, RecyclerView quick, String text) throws Exception {
        // Lays out the grid by hand at 480 by 800 so its cells exist as child views.
        quick.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        quick.layout(0, 0, 480, 800);
        // The last cell is the add cell, after every existing quick remark.
        quick.getChildAt(quick.getChildCount() - 1).performClick();
        // The edit step is an activity despite its name, so it is opened, filled in and its result
        // returned like any other screen.
        Activity edit = open(remark, ReceptionEditDialog.class);
        ((EditText) edit.findViewById(R.id.edtRemark)).setText(text);
        edit.findViewById(R.id.tvRight).performClick();
        returnResult(remark, edit);
    }
}
