package com.hg.housekeeper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.LoginInfo;
import com.hg.housekeeper.utils.BlueToothUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rx.schedulers.Schedulers;
import standin.ShopServer;

/**
 * Base of the tests that run the app against the shop stand-in: the server is started and its seed
 * reloaded before each test, and no login, printer connection or event subscriber is left over from an earlier one.
 */
@RunWith(ShopStandInRunner.class)
public abstract class ShopStandInTest {

    /** The seeded store manager (stubs/standin/shop.json). */
    protected static final String MANAGER = "zhangsan";
    protected static final String MANAGER_PASSWORD = "hg123456";

    private static final long WAIT_MILLIS = 10_000;

    @Before
    public void startStandIn() throws ReflectiveOperationException {
        // work an earlier test left waiting on RxJava's threads (the main screen's delayed upgrade check) is dropped
        Schedulers.reset();
        ShopServer.reset();
        UserManager.getInstance().logout();
        BlueToothUtil.getInstance().disconnect();
        // FileProvider keeps the folders of each authority in a static cache; each test has new folders
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        // the screens of earlier tests are still on the event bus, where this test's events would reach them
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Runs the main looper (advancing its clock a little each round) and lets the io threads work
     * until the condition holds; false when it still doesn't after ten seconds. A condition that
     * throws (a view or fragment not there yet) doesn't hold yet.
     */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (holds(condition)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    /** Waits for the activity to start one of the given class; null if it doesn't. */
    protected static Intent waitForStarted(Activity from, Class<? extends Activity> target) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until a toast with this text has been shown. */
    protected static boolean waitForToast(String text) throws InterruptedException {
        return waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Logs in through UserManager, as LoginActivity does, leaving the login saved; null if it fails. */
    protected static LoginInfo logIn(String userName, String password) throws InterruptedException {
        LoginInfo[] result = new LoginInfo[1];
        boolean[] done = new boolean[1];
        UserManager.getInstance().login(userName, password).subscribe(
                info -> {
                    result[0] = info;
                    done[0] = true;
                },
                error -> done[0] = true);
        waitFor(() -> done[0]);
        return result[0];
    }

    /** The texts of the shown text views under the view, one a line (lays the view out at 480x800 first). */
    protected static String textOf(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        StringBuilder text = new StringBuilder();
        collectText(view, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
