package com.module.huaxiang;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.module.huaxiang.data.UserManager_hx;
import com.module.huaxiang.data.model.ShareData;
import com.module.huaxiang.ui.MainActivity_hx;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the huaxiang jobs' tests: the store manager logs in, taps the home grid's huaxiang tile and reaches the
 * module's dashboard, logged in to the huaxiang server stand-in (standin.HuaxiangCalls, seed huaxiang.json).
 */
public abstract class HuaxiangTest extends MainScreenTest {

    @Before
    public void freshModule() {
        // the module's process-wide state, which a new process starts without
        ShareData.status_main = 0;
        UserManager_hx.getInstance().setLoginData(null);
    }

    /** Lets replies still on their way (a screen refreshing another after a save) land in this test. */
    @After
    public void letRepliesLand() throws InterruptedException {
        // waitFor only passes time here: the condition turns true after 300 ms, and its result is
        // ignored.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static MainActivity_hx openDashboard() throws InterruptedException {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.HX);
        MainActivity_hx hx = follow(main, MainActivity_hx.class);
        RecyclerView menu = (RecyclerView) hx.findViewById(R.id.rv_menu2);
        // The second menu gets its adapter only once the huaxiang login has finished.
        assertTrue("no huaxiang login", waitFor(() -> menu.getAdapter() != null));
        return hx;
    }

    /** Opens the screen of this class that the activity started. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = waitForStarted(from, type);
        // A null intent means the screen never started this activity.
        assertNotNull(from.getClass().getSimpleName() + " opened no " + type.getSimpleName(), intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view and opens the screen of this class that the tap started. */
    protected static <T extends Activity> T tap(Activity from, int id, Class<T> type) throws InterruptedException {
        from.findViewById(id).performClick();
        return follow(from, type);
    }

    /** Waits until the list shows this many rows and gives each row's texts, joined by spaces. */
    protected static List<String> rows(RecyclerView list, int count) throws InterruptedException {
        // The waitFor result is ignored, so on a timeout the caller's assertions see the rows
        // actually shown.
        waitFor(() -> shown(list).size() == count);
        return shown(list);
    }

    /** The texts of each row the list shows, joined by spaces. */
    protected static List<String> shown(RecyclerView list) {
        // At 480 by 4000 exact, every row of these test lists gets bound and laid out; rows below
        // 4000 px would have no child view and would be missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every TextView adds a trailing space, so trim removes the last one: "王强 " plus "已中奖
            // " gives "王强 已中奖".
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // A CheckBox or EditText is a TextView too, so its text counts as well.
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Picks the entry with this text in the selection dialog, once it shows. */
    protected static void pick(String entry) throws InterruptedException {
        RecyclerView options = (RecyclerView) dialogWith(R.id.rv_dialog_select).findViewById(R.id.rv_dialog_select);
        // Waits until every option has a laid-out child, so shown's indexes match the child
        // indexes.
        List<String> shown = rows(options, options.getAdapter().getItemCount());
        assertTrue(entry + " not in " + shown, shown.contains(entry));
        options.getChildAt(shown.indexOf(entry)).performClick();
    }
}
