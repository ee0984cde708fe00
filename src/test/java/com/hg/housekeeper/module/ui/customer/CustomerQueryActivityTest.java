/*
 * Opens the customer query from the home search bar. It counts the search requests ShopServer
 * records to prove that a blank keyword sends none. It searches by plate prefix and then by phone
 * and opens the first row's details. Those details are read page by page, then the dial button and
 * the WeChat name are checked. openQuery, openDetails and search are static helpers that the other
 * customer tests use to reach these screens.
 */
package com.hg.housekeeper.module.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ShopServer;

/**
 * The home search bar opens the customer query; a plate, name or phone finds the shop's
 * customers, and a customer's details show its data, car, cards and statistics, with a dial button.
 */
public class CustomerQueryActivityTest extends MainScreenTest {

    /**
     * The path ShopServer records for each customer search; searches() counts how often it was
     * called.
     */
    private static final String SEARCH = "/WebAPI/Customer/GetCustomerListByKey";

    @Test
    public void findsTheShopsCustomersAndShowsOne() throws Exception {
        CustomerQueryActivity activity = openQuery(openMain(MANAGER, MANAGER_PASSWORD));

        // a blank keyword searches nothing
        assertTrue(waitFor(() -> searches() == 1));
        // Opening the query screen already sends one search, so the count starts at 1. A keyword
        // of only spaces must not add another.
        search(activity, "   ");
        // This wait expects nothing, so its result is ignored. It simply runs to its timeout,
        // giving a stray second search time to happen before the count is checked.
        waitFor(() -> searches() > 1);
        assertEquals(1, searches());

        // a plate finds the shop's cars of that prefix, not the other shop's 陕A12388
        search(activity, "陕A");
        // Waiting for one expected plate makes sure the prefix results have replaced the list
        // before the text is read.
        assertTrue(waitFor(() -> textOf(activity.getWindow().getDecorView()).contains("陕A5B789")));
        String rows = textOf(activity.getWindow().getDecorView());
        assertTrue(rows, rows.contains("王五") && rows.contains("赵六") && rows.contains("周九"));
        // Customers outside the expected set must not appear among the prefix results.
        assertFalse(rows, rows.contains("吴十") || rows.contains("钱七"));

        // a phone number; the row opens the customer's details
        search(activity, "13909110");
        RecyclerView list = activity.getRecyclerView();
        // The phone search replaces the previous results. Waiting for a plate-search-only name to
        // disappear avoids reading the old rows.
        assertTrue(waitFor(() -> !textOf(activity.getWindow().getDecorView()).contains("赵六")));
        assertTrue(textOf(list).contains("王五"));
        // Only one customer is expected to match the phone, so the first row is his.
        list.getChildAt(0).performClick();
        Intent details = waitForStarted(activity, CustomerShowInfoActivity.class);
        assertNotNull("the row opened nothing", details);

        CustomerShowInfoActivity show = Robolectric.buildActivity(CustomerShowInfoActivity.class, details).setup().get();
        // The statistics load after the screen opens; the total of 910.00 is the sign they have
        // arrived.
        assertTrue("no statistics", waitFor(() -> "910.00".contentEquals(
                ((TextView) show.findViewById(R.id.tvTotalAmount)).getText())));
        ViewPager tabs = (ViewPager) show.findViewById(R.id.vpContent);
        // The text of each pager page is added after a marker from that page appears, since a
        // page's views may only exist once it is selected.
        String screens = textOf(show.getWindow().getDecorView());
        tabs.setCurrentItem(1);
        assertTrue(waitFor(() -> textOf(show.getWindow().getDecorView()).contains("厂商指导价")));
        screens += textOf(show.getWindow().getDecorView());
        tabs.setCurrentItem(2);
        assertTrue(waitFor(() -> textOf(show.getWindow().getDecorView()).contains("HG20180002")));
        screens += textOf(show.getWindow().getDecorView());
        for (String shown : new String[]{"13909110001", "货车司机", "自然到店", "陕A12345", "大众朗逸2015款 1.6L 自动舒适版",
                "LSVAM4187C2184756", "机油机滤", "128000.00元", "6挡手自一体", "洗车计次卡", "2320.00"}) {
            assertTrue(shown + " not in\n" + screens, screens.contains(shown));
        }
        // Checked exactly on its own view, because a bare "2" would match almost anything in the
        // collected text.
        assertEquals("2", ((TextView) show.findViewById(R.id.tvComeStoreCount)).getText().toString());

        // the dial button calls the customer after confirming
        tabs.setCurrentItem(0);
        assertTrue(waitFor(() -> show.findViewById(R.id.tvPhone) != null
                && "13909110001".contentEquals(((TextView) show.findViewById(R.id.tvPhone)).getText())));
        // CALL_PHONE is granted so that confirming the dialog can start the call directly.
        Shadows.shadowOf(show.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The dialog shown before the click is remembered, so the wait below only accepts a new
        // RemindDialog.
        Dialog before = ShadowDialog.getLatestDialog();
        show.findViewById(R.id.tvPhone).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof RemindDialog));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvRight).performClick();
        // The call intent is consumed straight after the confirm click, with no wait, so the call
        // must start when the button is clicked.
        Intent call = Shadows.shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13909110001", call.getDataString());

        // the customer follows the shop on WeChat: the WeChat name opens the chat with them
        show.findViewById(R.id.tv_wei_xin).performClick();
        Intent chat = waitForStarted(show, ChatActivity.class);
        assertNotNull("the WeChat name opened no chat", chat);
        // The chat is opened for this customer's id, 3001, carried in the Conversation extra named
        // "data".
        assertEquals(3001, ((Conversation) chat.getSerializableExtra("data")).mCustomerId);
    }

    /** Opens the customer query from the home search bar. */
    static CustomerQueryActivity openQuery(MainActivity main) throws InterruptedException {
        // The home search bar may not exist right after the main screen opens, so the helper waits
        // for it.
        assertTrue(waitFor(() -> main.findViewById(R.id.tvHomeSearch) != null));
        main.findViewById(R.id.tvHomeSearch).performClick();
        Intent query = waitForStarted(main, CustomerQueryActivity.class);
        assertNotNull("the search bar opened nothing", query);
        return Robolectric.buildActivity(CustomerQueryActivity.class, query).setup().get();
    }

    /** Searches the customer from the home search bar and opens the details of the first row. */
    public static ActivityController<CustomerShowInfoActivity> openDetails(MainActivity main, String keyword) throws InterruptedException {
        // The keyword must appear in the list's text, and the first row is opened, so callers must
        // pick a keyword whose wanted customer lands on top. The controller is returned after
        // setup so callers can pause and resume the details.
        CustomerQueryActivity query = openQuery(main);
        search(query, keyword);
        assertTrue(waitFor(() -> textOf(query.getRecyclerView()).contains(keyword)));
        query.getRecyclerView().getChildAt(0).performClick();
        return Robolectric.buildActivity(CustomerShowInfoActivity.class, waitForStarted(query, CustomerShowInfoActivity.class)).setup();
    }

    private static long searches() {
        return ShopServer.called().stream().filter(SEARCH::equals).count();
    }

    /**
     * Sets the keyword and clicks search without waiting; callers wait for the result they expect.
     */
    static void search(CustomerQueryActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.edtCarCode)).setText(keyword);
        activity.findViewById(R.id.tvSearch).performClick();
    }
}
