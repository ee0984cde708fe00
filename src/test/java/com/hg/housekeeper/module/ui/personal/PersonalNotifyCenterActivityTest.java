package com.hg.housekeeper.module.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.web.SimpleWebActivity;

import org.junit.Test;

/** Job 15: the notification center: this month's dividend notices and ranking, today's system notices. */
public class PersonalNotifyCenterActivityTest extends MainScreenTest {

    @Test
    public void technicianReadsDividendNoticesTheRankingAndSystemNotices() throws Exception {
        MainActivity main = openMain(TECHNICIAN, TECHNICIAN_PASSWORD);
        main.findViewById(R.id.rlPersonal).performClick();
        main.findViewById(R.id.rlNotification).performClick();
        PersonalNotifyCenterActivity center = open(main, PersonalNotifyCenterActivity.class);

        center.findViewById(R.id.rlEmp).performClick();
        PersonalNotifyEmpActivity dividends = open(center, PersonalNotifyEmpActivity.class);
        rowWith(list(dividends), "单号：JS1004");
        assertEquals(2, dividends.getPresenter().mDataList.size()); // last month's isn't listed
        TextView rank = (TextView) dividends.findViewById(R.id.tvRanking);
        assertTrue(waitFor(() -> "本月分红排名（个人排名：2）".contentEquals(rank.getText())));

        rank.performClick();
        PersonalNotifyEmpRankingActivity ranking = open(dividends, PersonalNotifyEmpRankingActivity.class);
        rowWith(list(ranking), "1.张三");
        assertEquals(View.VISIBLE, rowWith(list(ranking), "2.李四").findViewById(R.id.tvTag).getVisibility());

        center.findViewById(R.id.rlSystem).performClick();
        PersonalNotifySystemActivity system = open(center, PersonalNotifySystemActivity.class);
        rowWith(list(system), "系统升级通知").performClick();
        assertEquals(2, system.getPresenter().mDataList.size()); // yesterday's isn't listed
        Intent page = waitForStarted(system, SimpleWebActivity.class);
        assertEquals("http://test.api-host.example/Notice/Show.html?id=801", page.getStringExtra("key_url"));
    }

    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.hgcoreRecyclerView);
    }
}
