/*
 * Lists the settled orders of a date range picked on the calendar and previews one of them. The
 * range runs from 35 to 5 days ago and yields two orders, and a name search narrows the list to
 * one. The preview of JS1002 shows its lines, its card-and-cash payment split and the card that
 * paid. From the preview, the reception sheet, exterior preview and report preview are opened in
 * turn, and sending the report out must reach the server's SaveCheckItem call. tapDay turns a date
 * into a touch point on the calendar's month grid, using the month's position in the list, the
 * weekday the month starts on and fixed row heights.
 */
package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.maning.calendarlibrary.MNCalendarVertical;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import standin.ShopServer;

/**
 * The settled orders of a picked date range, one of them previewed with its lines and
 * payments, its reception sheet, exterior and check report, and the report sent again.
 */
public class ReceptionSettledActivityTest extends MainScreenTest {

    @Test
    public void previewsASettledOrderOfTheRange() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.RECEPTION);
        ReceptionActivity reception = open(main, ReceptionActivity.class);
        reception.findViewById(R.id.ivRight).performClick();
        // The settled-orders entry sits in a PopupWindow, which is reached through the application
        // shadow's latest popup.
        Shadows.shadowOf(reception.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvSettledOrder).performClick();
        ReceptionSettledActivity settled = open(reception, ReceptionSettledActivity.class);

        // from 35 to 5 days ago: the orders settled 10 and 30 days ago, not those of 60 days ago or of the last days
        settled.findViewById(R.id.tvTime).performClick();
        ReceptionCalendarActivity calendar = open(settled, ReceptionCalendarActivity.class);
        tapDay((MNCalendarVertical) calendar.findViewById(R.id.calendar), LocalDate.now().minusDays(35));
        tapDay((MNCalendarVertical) calendar.findViewById(R.id.calendar), LocalDate.now().minusDays(5));
        calendar.findViewById(R.id.tvRight).performClick();
        returnResult(settled, calendar);
        // Only the two orders inside the range load, and JS1004 is looked up to show it is among
        // the rows.
        assertTrue(waitFor(() -> settled.getPresenter().mDataList.size() == 2));
        rowWith(settled.getRecyclerView(), "工单号:JS1004");
        ((EditText) settled.findViewById(R.id.edtSearch)).setText("王五");
        assertTrue(waitFor(() -> settled.getPresenter().mDataList.size() == 1));

        // After the name search, JS1002 is the order left, and its row opens the bill preview.
        rowWith(settled.getRecyclerView(), "工单号:JS1002").performClick();
        ReceptionBillPreviewActivity bill = open(settled, ReceptionBillPreviewActivity.class);
        String shown = textOf(bill.getWindow().getDecorView());
        // The payment split adds up to the receivable: 300.00 by card plus 230.00 in cash is
        // 530.00.
        assertTrue(shown, shown.contains("前刹车片(一套)") && shown.contains("应收:￥530.00")
                && shown.contains("其中:储值卡:300.00 现金:230.00"));
        assertTrue(waitFor(() -> "储值卡".contentEquals(((TextView) bill.findViewById(R.id.tvCard)).getText()))); // the card that paid it

        bill.findViewById(R.id.ivCar).performClick();
        ReceptionPreviewActivity sheet = open(bill, ReceptionPreviewActivity.class);
        assertTrue(waitFor(() -> textOf(sheet.getWindow().getDecorView()).contains("前刹车异响，更换刹车片")));
        sheet.findViewById(R.id.tvAppearCheck).performClick();
        open(sheet, ReceptionSurfacePreviewActivity.class);
        sheet.findViewById(R.id.tvReport).performClick();
        ReceptionReportPreviewActivity report = open(sheet, ReceptionReportPreviewActivity.class);
        report.findViewById(R.id.tvSendOut).performClick();
        // The resend is confirmed by the server's log of called paths, not by anything shown on
        // screen.
        assertTrue(waitFor(() -> ShopServer.called().contains("/WebAPI/Billing/SaveCheckItem")));
    }

    /** Taps the day on the calendar's month list. */
    private static void tapDay(MNCalendarVertical calendar, LocalDate day) {
        // The calendar's month list is its second child (index 1).
        RecyclerView months = (RecyclerView) calendar.getChildAt(1);
        // The adapter's last item is the current month, so the target's position counts back by
        // whole months from there. For example, with today in June and the day in April, the two
        // months between give getItemCount() - 3.
        int position = months.getAdapter().getItemCount() - 1
                - (int) ChronoUnit.MONTHS.between(day.withDayOfMonth(1), LocalDate.now().withDayOfMonth(1));
        months.scrollToPosition(position);
        // textOf's result is dropped; it is called between the scroll and the lookup so that the
        // month view is laid out and can be found.
        textOf(calendar);
        View month = months.getLayoutManager().findViewByPosition(position);
        float density = month.getResources().getDisplayMetrics().density;
        // The cell index treats Sunday as column 0, because getValue() runs Monday=1 to Sunday=7
        // and %7 maps Sunday to 0. For a month starting on Wednesday (3), day 10 gives 3 + 9 = 12,
        // which is row 1, column 5.
        int index = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // x is the middle of the column, at one seventh of the month view's width per column.
        float x = (index % 7 + 0.5f) * month.getWidth() / 7f;
        // y skips a 40dp header, then steps 48dp per row to the middle of the row. Index 12 gives
        // 40 + 1.5 * 48 = 112dp, scaled to pixels by density.
        float y = 40 * density + (index / 7 + 0.5f) * 48 * density;
        // A down and an up at the same point, 10 ms apart, make the tap on the month view.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
