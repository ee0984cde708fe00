package com.hg.housekeeper.module.ui.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Base of the chat tests: the manager's Message tab, its conversations and the screens they start. */
public abstract class ChatScreenTest extends MainScreenTest {

    /** The name lines of the manager's seeded conversations (stubs/standin/chat.json). */
    protected static final String WANG = "陕A12345/王五/五哥";
    protected static final String ZHAO = "陕A67890/赵六/小赵";
    protected static final String QIAN = "陕U24680/钱七/七七";

    /**
     * Set by openMessages; the tests read it again after leaving the chat screens.
     */
    protected MainActivity main;

    /** Logs in as the manager and opens the Message tab, once its conversations show. */
    protected ChatListFragment openMessages() throws InterruptedException {
        main = openMain(MANAGER, MANAGER_PASSWORD);
        main.findViewById(R.id.rlMessage).performClick();
        ChatListFragment list = null;
        // The last ChatListFragment among the fragments is kept; none found fails the assert
        // below.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatListFragment) {
                list = (ChatListFragment) fragment;
            }
        }
        assertNotNull("no Message tab", list);
        // Returns only once 王五's row shows, so the seeded conversations have arrived.
        assertTrue("no conversations", waitFor(() -> find(main, WANG) != null));
        return list;
    }

    /** Opens the Message tab and the chat of the conversation with this name line. */
    protected ChatActivity openChat(String name) throws InterruptedException {
        openMessages();
        rowOf(find(main, name)).findViewById(R.id.rlChatView).performClick();
        return started(main, ChatActivity.class);
    }

    /** The conversation row (R.id.rlWrap) holding this view. */
    protected static View rowOf(View view) {
        // The view must sit inside a row; otherwise the walk leaves the view tree and fails.
        while (view.getId() != R.id.rlWrap) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view on the activity's screen showing exactly this text; null if there is none. */
    protected static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    protected static TextView find(View view, String text) {
        // Hidden views are skipped, so views on other tabs and hidden rows never match.
        // contentEquals compares styled text by its characters.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth first: the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the activity to start one of this class and sets that one up. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = waitForStarted(from, type);
        assertNotNull(type.getSimpleName() + " was not started", intent);
        // Robolectric records the start but does not launch it, so the activity is built from the
        // recorded intent and taken through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result of a finished activity to the one that started it. */
    protected static void handBack(Activity finished, Activity caller) {
        // The finished activity's own intent is the one the caller started, and Robolectric uses
        // it to find the request code to answer.
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
    }

    /** Holds a finger on the view for this long. */
    protected static void press(View view, long millis) {
        // Down and up both carry event time 0. The hold lasts only as long as the main looper is
        // advanced by millis, which runs the timers the view posted meanwhile.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
