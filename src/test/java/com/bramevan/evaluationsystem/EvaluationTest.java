package com.bramevan.evaluationsystem;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramevan.evaluationsystem.module.MainActivity_evl;
import com.bramevan.evaluationsystem.module.basicsset.BasicsSetActivity;
import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * Base of the evaluation module's tests: they log in, tap the home grid's evaluation tile and go on from the
 * dashboard it opens, against the evaluation server's stand-in (standin.EvaluationCalls).
 */
public abstract class EvaluationTest extends MainScreenTest {

    /** The seeded stores (shop.json): the managers' own and the other store of the group. */
    protected static final String OWN_STORE = "华光汽修长安路店";
    protected static final String OTHER_STORE = "华光汽修雁塔店";

    private static final Bitmap SCREEN = Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888);

    /** Logs in, taps the evaluation tile and waits until the dashboard shows its figures. */
    protected static MainActivity_evl openDashboard(String userName, String password) throws InterruptedException {
        MainActivity main = openMain(userName, password);
        clickModule(main, MenuEnum.EVALUATION);
        MainActivity_evl dashboard = follow(main, MainActivity_evl.class);
        waitForText(dashboard, "个");
        return dashboard;
    }

    /** The store manager's dashboard, then its basic settings. */
    protected static BasicsSetActivity openSettings() throws InterruptedException {
        return open(openDashboard(MANAGER, MANAGER_PASSWORD), R.id.tvBasicsSet, BasicsSetActivity.class);
    }

    /** Clicks the view of this id and opens the screen it starts. */
    protected static <T extends Activity> T open(Activity from, int viewId, Class<T> target) throws InterruptedException {
        from.findViewById(viewId).performClick();
        return follow(from, target);
    }

    /** Opens the screen of this class that the activity has started. */
    protected static <T extends Activity> T follow(Activity from, Class<T> target) throws InterruptedException {
        Intent intent = waitForStarted(from, target);
        assertNotNull(from.getClass().getSimpleName() + " opened no " + target.getSimpleName(), intent);
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    /** Hands the result of a screen that has finished to the screen that started it for a result. */
    protected static void returnResult(Activity from, Activity finished) {
        ShadowActivity result = Shadows.shadowOf(finished);
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        Shadows.shadowOf(from).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
    }

    /** Clicks the row of a list (or any view) showing this text. */
    protected static void clickText(Activity activity, String text) throws InterruptedException {
        waitForText(activity, text);
        View[] found = new View[1];
        find(layOut(activity), text, found);
        assertNotNull("nothing to click shows \"" + text + "\"", found[0]);
        found[0].performClick();
    }

    /** Waits for a toast with this text; fails when none shows. */
    protected static void expectToast(String text) throws InterruptedException {
        assertTrue("no toast \"" + text + "\"", waitForToast(text));
    }

    /** Waits until the screen shows the text. */
    protected static void waitForText(Activity activity, String text) throws InterruptedException {
        assertTrue("\"" + text + "\" not shown: " + shown(activity), waitFor(() -> shown(activity).contains(text)));
    }

    /** The texts of the screen's visible views, laid out on a 480 x 1600 screen, one a line. */
    protected static String shown(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(layOut(activity), texts);
        return texts.toString();
    }

    /** Lays the screen out and draws it, which also moves drawers that are opening or closing. */
    private static View layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        root.draw(new Canvas(SCREEN));
        return root;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The innermost clickable view holding a text view with this text (the row, not the list). */
    private static boolean find(View view, String text, View[] found) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        boolean has = view instanceof TextView && text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && !has; i++) {
                has = find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
        if (has && found[0] == null && view.hasOnClickListeners()) {
            found[0] = view;
        }
        return has;
    }
}
