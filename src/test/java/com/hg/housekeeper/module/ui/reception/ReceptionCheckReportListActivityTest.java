/*
 * Checks the hub's report list against ShopServer's reports. The first load covers the current
 * month only, and a start day and an end day tapped on the calendar widen it so an older report
 * appears. A customer's name either toasts a refusal or starts the chat screen with that
 * customer's Conversation, a row opens its saved report, and a typed phone number narrows the
 * presenter's list to one row. tapDay turns a date into a touch point on the calendar's month
 * grid.
 */
package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.chat.ChatActivity;

import org.junit.Test;

import java.util.Calendar;

/**
 * The hub's report list shows this month's reports of the shop; a wider range picked on
 * the calendar shows older ones; a row opens its report, a customer's name the chat with the
 * customer, refused for a customer without WeChat.
 */
public class ReceptionCheckReportListActivityTest extends MainScreenTest {

    @Test
    public void listsTheReportsOfTheRangeAndOpensOne() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.CHECK_REPORT_SINGLE);
        ReceptionCheckReportActivity hub = open(main, ReceptionCheckReportActivity.class);
        hub.findViewById(R.id.tvReportList).performClick();
        ReceptionCheckReportListActivity list = open(hub, ReceptionCheckReportListActivity.class);
        // Rows are only looked up once the list view exists; they come from the first,
        // current-month load.
        assertTrue(waitFor(() -> list.getRecyclerView() != null));
        rowWith(list.getRecyclerView(), "单号:BG1001");
        rowWith(list.getRecyclerView(), "单号:JS1008");
        assertFalse(textOf(list.getRecyclerView()).contains("BG1002"));

        // two months back on the calendar: the report of 45 days ago shows too
        list.findViewById(R.id.tvTime).performClick();
        // The range is two taps, start day first and today second, confirmed by the title bar's
        // right button before the result returns to the list.
        ReceptionCalendarActivity calendar = open(list, ReceptionCalendarActivity.class);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -60);
        tapDay(calendar, start);
        tapDay(calendar, Calendar.getInstance());
        calendar.getBaseTitleBar().getTitleBarView().findViewById(R.id.tvRight).performClick();
        returnResult(list, calendar);
        rowWith(list.getRecyclerView(), "单号:BG1002");

        // check: 孙八 has no WeChat; 钱七's name opens the chat with her
        rowWith(list.getRecyclerView(), "客户姓名:孙八").findViewById(R.id.tvName).performClick();
        assertTrue(waitForToast("暂未绑定微信"));
        rowWith(list.getRecyclerView(), "客户姓名:钱七").findViewById(R.id.tvName).performClick();
        Intent chat = waitForStarted(list, ChatActivity.class);
        assertNotNull(chat);
        Conversation conversation = null;
        // The Conversation is found by type among all the intent's extras, so the test does not
        // depend on the extra's key; if several matched, the last would win.
        for (String key : chat.getExtras().keySet()) {
            conversation = chat.getExtras().get(key) instanceof Conversation ? (Conversation) chat.getExtras().get(key) : conversation;
        }
        assertEquals(3003, conversation.mCustomerId);

        // a row opens its report
        rowWith(list.getRecyclerView(), "单号:BG1001").performClick();
        ReceptionReportSingleActivity report = open(list, ReceptionReportSingleActivity.class);
        assertTrue(waitFor(() -> textOf(report.getWindow().getDecorView()).contains("备注:公司车辆，轮胎磨损严重")));
        assertTrue(ReceptionReportActivityTest.item(report, "轮胎花纹深度").findViewById(R.id.ivUnQualified).isSelected());
        assertEquals(View.VISIBLE, ReceptionReportActivityTest.item(report, "轮胎花纹深度").findViewById(R.id.tvStatus).getVisibility());

        // 王五's phone typed: only his report stays
        ((EditText) list.findViewById(R.id.edtSearch)).setText("13909110001");
        assertTrue(waitFor(() -> list.getPresenter().mDataList.size() == 1));
        rowWith(list.getRecyclerView(), "单号:BG1002");
    }

    /** Taps the day on its month of the calendar, the months laid out on a tall screen. */
    private static void tapDay(ReceptionCalendarActivity calendar, Calendar day) {
        ViewGroup view = (ViewGroup) calendar.findViewById(R.id.calendar);
        RecyclerView months = (RecyclerView) view.getChildAt(1);
        Calendar now = Calendar.getInstance();
        // Whole months between now and the day. Example: now in March and the day in the previous
        // November gives 1 * 12 + 2 - 10 = 4.
        int back = (now.get(Calendar.YEAR) - day.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - day.get(Calendar.MONTH);
        // The adapter's last position is taken as the current month, so the target month sits that
        // many positions before it.
        int position = months.getAdapter().getItemCount() - 1 - back;
        months.scrollToPosition(position);
        // Measuring and laying out at 480 by 800 px makes the scrolled-to month bind a view
        // holder; without a layout pass findViewHolderForAdapterPosition has nothing to return.
        months.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        months.layout(0, 0, 480, 800);
        View month = months.findViewHolderForAdapterPosition(position).itemView;
        float density = calendar.getResources().getDisplayMetrics().density;
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Grid cell of the day, with Sunday as the first column. Example: a month starting on a
        // Tuesday (DAY_OF_WEEK 3) and day 10 give 3 - 1 + 10 - 1 = 11, which is row 1, column 4.
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        // Centre of the column, each column a seventh of the month view's width; column 4 lands at
        // 4.5 sevenths.
        float x = (index % 7 + 0.5f) * month.getWidth() / 7f;
        // The grid is taken to start 40 dp below the month's top with 48 dp rows, so row 1 is
        // tapped at 40 + 1.5 * 48 = 112 dp.
        float y = 40 * density + (index / 7 + 0.5f) * 48 * density;
        // A down and an up at the same point, 10 ms apart, form the tap the month view reacts to.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
