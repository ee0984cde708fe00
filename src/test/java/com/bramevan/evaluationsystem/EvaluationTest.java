package com.bramevan.evaluationsystem;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bramevan.evaluationsystem.module.MainActivity_evl;
import com.bramevan.evaluationsystem.module.basicsset.BasicsSetActivity;
import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.robolectric.Robolectric;

/**
 * Base of the evaluation module's tests: they log in, tap the home grid's evaluation tile and go on from the
 * dashboard it opens, against the evaluation server's stand-in (standin.EvaluationCalls).
 */
public abstract class EvaluationTest extends MainScreenTest {

    /** The seeded stores (shop.json): the managers' own and the other store of the group. */
    protected static final String OWN_STORE = "华光汽修长安路店";
    protected static final String OTHER_STORE = "华光汽修雁塔店";

    /** Logs in, taps the evaluation tile and waits until the dashboard shows its figures. */
    protected static MainActivity_evl openDashboard(String userName, String password) throws InterruptedException {
        MainActivity main = openMain(userName, password);
        clickModule(main, MenuEnum.EVALUATION);
        MainActivity_evl dashboard = follow(main, MainActivity_evl.class);
        // 个 shows only together with the figures (as in 3个), so it marks a loaded dashboard. The
        // refused-login test checks for its absence.
        waitForText(dashboard, "个");
        return dashboard;
    }

    /** The store manager's dashboard, then its basic settings. */
    protected static BasicsSetActivity openSettings() throws InterruptedException {
        return open(openDashboard(MANAGER, MANAGER_PASSWORD), R.id.tvBasicsSet, BasicsSetActivity.class);
    }

    /** Clicks the view of this id and opens the screen it starts. */
    protected static <T extends Activity> T open(Activity from, int viewId, Class<T> target) throws InterruptedException {
        // The click comes first; the screen it starts is then waited for, not assumed.
        from.findViewById(viewId).performClick();
        return follow(from, target);
    }

    /** Opens the screen of this class that the activity has started. */
    protected static <T extends Activity> T follow(Activity from, Class<T> target) throws InterruptedException {
        Intent intent = waitForStarted(from, target);
        // Null means nothing of that class was started within the wait. The message names both
        // screens.
        assertNotNull(from.getClass().getSimpleName() + " opened no " + target.getSimpleName(), intent);
        // setup() takes the screen through create, start and resume, so it can be clicked at once.
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    /** Waits for a toast with this text; fails when none shows. */
    protected static void expectToast(String text) throws InterruptedException {
        // A false answer fails the test, naming the missing text.
        assertTrue("no toast \"" + text + "\"", waitForToast(text));
    }
}
