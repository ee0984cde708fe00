/*
 * Opens intention visits and the first visit's detail, then submits a record and checks it is
 * added to the list. It marks the customer as bought through "已购买" and checks the customer now
 * heads the list opened from tile ll_4. Last it taps the phone icon and checks the dial intent and
 * the phone text.
 */
package com.module.huaxiang.ui.activityreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.module.huaxiang.HuaxiangTest;
import com.module.huaxiang.R;
import com.module.huaxiang.ui.MainActivity_hx;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Intention visits, one visit's detail: a record added, the customer marked as bought (now a converted visit), dialled. */
public class ReturnVisitCustomerActivity_hxTest extends HuaxiangTest {

    @Test
    public void aVisitGetsARecordAndTurnsIntoAPurchase() throws Exception {
        MainActivity_hx hx = openDashboard();
        ReturnVisitCustomerActivity_hx visits = tap(hx, R.id.ll_return_visit, ReturnVisitCustomerActivity_hx.class);
        assertTrue(rows(visits.getRecyclerView(), 2).get(0).startsWith("王强 意向客户"));

        visits.getRecyclerView().getChildAt(0).performClick();
        ReturnVisitDetailActivity_hx detail = follow(visits, ReturnVisitDetailActivity_hx.class);
        RecyclerView records = (RecyclerView) detail.findViewById(R.id.rv_staffSend);
        // Waits for the one existing record first, so the count after submitting is exactly two.
        rows(records, 1);
        ((EditText) detail.findViewById(R.id.et_record)).setText("约好周六到店");
        detail.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitForToast("提交成功"));
        // The new record is added after the existing one, followed by the staff name shown with
        // it.
        assertTrue(rows(records, 2).get(1).startsWith("约好周六到店 张三"));

        detail.findViewById(R.id.tv_topbar_right).performClick();
        pick("已购买");
        // The submit's toast was the first; a second toast shows that the status change has had
        // its reply.
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == 2));
        // The dashboard still works after the detail screens are opened, so the list behind ll_4
        // is opened from it directly; it has four rows with the bought customer first.
        assertTrue(rows(tap(hx, R.id.ll_4, ReturnVisitCustomerActivity_hx.class).getRecyclerView(), 4).get(0).startsWith("王强 已购买"));

        detail.findViewById(R.id.iv_phone).performClick();
        // The phone icon starts ACTION_DIAL with a tel: uri of the number shown in tv_phone.
        Intent dial = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13991230001", dial.getAction() + " " + dial.getData());
        assertEquals("手机：13991230001", ((TextView) detail.findViewById(R.id.tv_phone)).getText().toString());
    }

}
