/*
 * Feeds push payloads through the push SDK, runs the intent service it starts and checks the
 * notification posted and the activity its tap starts. push and tap are used in pairs: push
 * returns the newest notification, and tap returns the first activity started after it is sent.
 * The test also registers itself on the default EventBus to count the refresh events a push and a
 * tap post.
 */
package com.hg.housekeeper.receiver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.data.event.RefreshEvent;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.PerformanceNotify;
import com.hg.housekeeper.module.ui.LaunchActivity;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.chat.ChatActivity;
import com.hg.housekeeper.module.ui.performance.PerformanceActivity;
import com.hg.housekeeper.module.ui.personal.PersonalNotifyEmpActivity;
import com.igexin.sdk.PushManager;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.MainActivity_hx;
import com.module.huaxiang.ui.staffranking.WithdrawDetailActivity_hx;
import com.zt.baseapp.utils.ActivityPageManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A push message shows a notification; tapping it opens the screen of the message's code. */
public class GTReceiverServiceTest extends MainScreenTest {

    /**
     * Filled by onRefresh while this test is registered; the first test counts it after each push
     * and tap.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * With EventBus's default thread mode it runs on the posting thread, so the count is current
     * when push returns.
     */
    @Subscribe
    public void onRefresh(RefreshEvent event) {
        events.add(event);
    }

    @After
    public void stopListening() {
        // Keeps this test from getting events after it ends; the base class's @Before also drops
        // any subscriber left registered.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void messagesOpenTheScreensOfTheirCodes() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        // Registering only after the main screen is open limits the count to events from the
        // pushes and taps below.
        EventBus.getDefault().register(this);

        Notification dividend = push("{\"code\":3,\"msg\":\"本月分红已到账\"}");
        assertEquals("员工分红提醒", dividend.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("本月分红已到账", dividend.extras.getString(Notification.EXTRA_TEXT));
        // The dividend push posts one refresh event when shown, and its tap posts a second.
        assertEquals("the home screen was not told", 1, events.size());
        Intent open = tap(dividend);
        assertEquals(PersonalNotifyEmpActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, events.size());
        // Starting the activity from the tapped intent checks that the extras it was given are
        // enough for it to start.
        assertNotNull(Robolectric.buildActivity(PersonalNotifyEmpActivity.class, open).setup().get());

        // Code 2 takes its title from the payload's data rather than a fixed text.
        Notification wage = push("{\"code\":2,\"msg\":\"工资已发放\",\"data\":{\"title\":\"九月工资\","
                + "\"tichengType\":\"1\",\"supperName\":\"张三\",\"supperId\":2001}}");
        assertEquals("九月工资", wage.extras.getString(Notification.EXTRA_TITLE));
        open = tap(wage);
        assertEquals(PerformanceActivity.class.getName(), open.getComponent().getClassName());
        // The payload's supperId reaches the activity inside a PerformanceNotify extra.
        assertEquals(2001, ((PerformanceNotify) open.getSerializableExtra("supperId")).mSupperId);
        assertNotNull(Robolectric.buildActivity(PerformanceActivity.class, open).setup().get());

        Notification chat = push("{\"code\":0,\"msg\":\"新消息\",\"data\":{\"CustomerId\":3001,\"MsgType\":0,"
                + "\"Content\":\"车什么时候能修好？\",\"MsgSource\":0,\"UserName\":\"王五\",\"UserCarNO\":\"陕A12345\"}}");
        // Chat pushes have a fixed title, and the message content as their text.
        assertEquals("你收到了一条消息", chat.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("车什么时候能修好？", chat.extras.getString(Notification.EXTRA_TEXT));
        open = tap(chat);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3001, ((Conversation) open.getSerializableExtra("data")).mCustomerId);

        // 赵六 writes while 王五's chat is open: the chat shows the notification, whose tap opens 赵六's chat
        Robolectric.buildActivity(ChatActivity.class, open).setup();
        // The push arrives while 王五's chat (3001) is open; its tap must carry 3002, not the open
        // conversation.
        open = tap(push("{\"code\":0,\"msg\":\"新消息\",\"data\":{\"CustomerId\":3002,\"MsgType\":0,"
                + "\"Content\":\"下午来取车\",\"MsgSource\":0,\"UserName\":\"赵六\",\"UserCarNO\":\"陕A67890\"}}"));
        assertEquals(3002, ((Conversation) open.getSerializableExtra("data")).mCustomerId);

        // 华翔营销 opened before the app was restarted (its server client made afresh): a commission push
        // opens the commissions
        clickModule(main, MenuEnum.HX);
        MainActivity_hx hx = open(main, MainActivity_hx.class);
        // An adapter on the menu list shows the module's screen has finished setting up.
        assertTrue(waitFor(() -> ((RecyclerView) hx.findViewById(com.module.huaxiang.R.id.rv_menu2)).getAdapter() != null));
        Constructor<RetrofitDao_hx> fresh = RetrofitDao_hx.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        Field client = RetrofitDao_hx.class.getDeclaredField("mApiService");
        client.setAccessible(true);
        // Copies a newly made instance's API client into the singleton through its private
        // constructor and field, as if the app had started again.
        client.set(RetrofitDao_hx.getInstance(), client.get(fresh.newInstance()));
        open = tap(push("{\"code\":6,\"msg\":\"佣金\",\"data\":{\"Title\":\"新的佣金\",\"Content\":\"张三获得佣金6.80元\"}}"));
        WithdrawDetailActivity_hx commissions = Robolectric.buildActivity(WithdrawDetailActivity_hx.class, open).setup().get();
        // textOf lays the window out first, so the commission line can be read once it has loaded.
        assertTrue(waitFor(() -> textOf(commissions.getWindow().getDecorView()).contains("佣金：￥6.80")));
    }

    @Test
    public void withoutTheMainScreenTheAppStartsAgainAndUnknownCodesOpenNothing() throws Exception {
        openMain(MANAGER, MANAGER_PASSWORD);
        // With no main screen open, the code 5 tap starts LaunchActivity and passes the raw
        // payload on under KEY_JSON.
        ActivityPageManager.getInstance().finishActivity(MainActivity.class);

        String visit = "{\"code\":5,\"msg\":\"您有新的客户回访任务\"}";
        Intent open = tap(push(visit));
        assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(visit, open.getStringExtra(NotificationReceiver.KEY_JSON));

        // Code 7 has no screen of its own, so its tap starts no activity.
        assertNull(tap(push("{\"code\":7,\"msg\":\"新版本\"}")));
    }

    /** Hands the payload to the push SDK, runs the service it starts and returns the notification shown. */
    private static Notification push(String json) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // GTReceiverService.id serves as the notification id; the wait below needs it to rise
        // above this value to know a new notification was posted.
        int before = GTReceiverService.id;
        assertTrue(PushManager.getInstance().deliver(json.getBytes(UTF_8)));
        Intent started = null;
        // Drains every started service and keeps the last, the one this delivery started.
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            started = next;
        }
        // Runs the service's work on the test thread instead of a background one.
        Robolectric.buildIntentService(GTReceiverService.class, started).create().handleIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits as well as handling the intent, since the notification can be posted later on the
        // loopers waitFor runs.
        assertTrue("no notification", waitFor(() -> GTReceiverService.id > before
                && Shadows.shadowOf(manager).getNotification(GTReceiverService.id) != null));
        return Shadows.shadowOf(manager).getNotification(GTReceiverService.id);
    }

    /** Taps the notification and returns the activity it starts, or null. */
    private static Intent tap(Notification notification) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drops activities started earlier, so the one returned can only come from this tap.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
        }
        notification.contentIntent.send();
        // Runs what the send queued on the main looper, so an activity started from there is
        // recorded before it is read.
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }
}
