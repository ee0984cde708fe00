package com.hg.housekeeper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.module.dialog.VersionDialog;
import com.hg.housekeeper.module.ui.LoginActivity;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.reception.ReceptionSignActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Base of the tests that start on the main screen, reached as a user does: logging in on LoginActivity. */
public abstract class MainScreenTest extends ShopStandInTest {

    /** The seeded technician (stubs/standin/shop.json), whose role has fewer modules. */
    protected static final String TECHNICIAN = "lisi";
    protected static final String TECHNICIAN_PASSWORD = "hg654321";

    /**
     * Logs in on the login screen with these words and opens the main screen it starts, once that has
     * offered the seeded newer version (a second later), so that the offer covers no later dialog.
     */
    protected static MainActivity openMain(String userName, String password) throws InterruptedException {
        // Fails when no upgrade offer becomes the latest dialog within the wait.
        MainActivity main = openMain(Robolectric.buildActivity(LoginActivity.class).setup().get(), userName, password);
        assertTrue("no upgrade offer", waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog));
        return main;
    }

    /** Logs in on this login screen and opens the main screen it starts. */
    protected static MainActivity openMain(LoginActivity login, String userName, String password)
            throws InterruptedException {
        ((EditText) login.findViewById(R.id.edtUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.tvLogin).performClick();
        Intent main = waitForStarted(login, MainActivity.class);
        assertNotNull("logging in did not open the main screen", main);
        // Built from the intent the login sent, so its extras reach the main screen.
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Waits for the screen to start the other one and opens it. */
    protected static <A extends Activity> A open(Activity from, Class<A> screen) throws InterruptedException {
        Intent started = waitForStarted(from, screen);
        assertNotNull(screen.getSimpleName() + " was not started", started);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The customer signs on the signing screen that the button opens; the signature goes back to the screen. */
    protected static void sign(Activity screen, int button) throws InterruptedException {
        screen.findViewById(button).performClick();
        ReceptionSignActivity sign = open(screen, ReceptionSignActivity.class);
        View pad = sign.findViewById(R.id.linePath);
        textOf(sign.getWindow().getDecorView());
        // Down, one move and up, 50 ms apart, draw a single stroke across the pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 200, 120, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 90, 0));
        sign.findViewById(R.id.tvSure).performClick();
        // The signature reaches the screen as the signing screen's result.
        returnResult(screen, sign);
    }

    /** Logs in and opens the screen that the home grid's cell of the module starts. */
    protected static <A extends Activity> A openModule(String userName, String password, MenuEnum menu, Class<A> screen)
            throws InterruptedException {
        MainActivity main = openMain(userName, password);
        clickModule(main, menu);
        return open(main, screen);
    }

    /** Clicks the home grid's cell of the module. */
    protected static void clickModule(MainActivity main, MenuEnum menu) throws InterruptedException {
        // The cell is found by the module's name, not its position, so grids that differ by role
        // still work.
        rowWith((RecyclerView) main.findViewById(R.id.rvMenu), menu.name).performClick();
    }

    /** Waits until the list, laid out on a tall screen, shows a row holding this text, and gives the row. */
    protected static View rowWith(RecyclerView list, String text) throws InterruptedException {
        // A one-element array lets the lambda hand the row out.
        View[] row = new View[1];
        assertTrue("no row with " + text, waitFor(() -> {
            // The list is laid out anew on each poll, 2000 high, so it binds rows for the whole
            // grid. Until it is laid out, it has no children.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                row[0] = holds(list.getChildAt(i), text) ? list.getChildAt(i) : null;
            }
            return row[0] != null;
        }));
        return row[0];
    }

    private static boolean holds(View view, String text) {
        // contentEquals compares characters only, so styled text matches as plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Recurses into groups depth first; any other view ends that branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One shared bitmap the size of the layout screen. layOut draws into it, and its pixels are
     * never read.
     */
    private static final Bitmap SCREEN = Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888);

    /** The newest dialog that is still showing and holds the view, waited for. */
    protected static Dialog dialogWith(int id) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        assertTrue("no dialog holding the view", waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Later dialogs overwrite earlier matches, so the newest showing dialog wins.
                // Dismissed dialogs never match.
                found[0] = dialog.isShowing() && dialog.findViewById(id) != null ? dialog : found[0];
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** Taps the button and answers the question it then shows yes. */
    protected static void confirm(View button) throws InterruptedException {
        // Remembered so that a dialog already open before the tap is not taken for the question.
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        assertTrue("no question", waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tvRight) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
    }

    /** Hands the result of a screen that has finished to the screen that started it for a result. */
    protected static void returnResult(Activity from, Activity finished) {
        ShadowActivity result = Shadows.shadowOf(finished);
        // A screen that is still open has no result yet, so this check fails first.
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        // The finished screen's own intent identifies the request it answers; from receives its
        // result code and data.
        Shadows.shadowOf(from).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
    }

    /** Clicks the row of a list (or any view) showing this text. */
    protected static void clickText(Activity activity, String text) throws InterruptedException {
        // Waiting first means a missing click target is a real miss, not a screen still loading.
        waitForText(activity, text);
        View[] found = new View[1];
        find(layOut(activity), text, found);
        assertNotNull("nothing to click shows \"" + text + "\"", found[0]);
        found[0].performClick();
    }

    /** Waits until the screen shows the text. */
    protected static void waitForText(Activity activity, String text) throws InterruptedException {
        // The message carries everything shown, so a failure reveals what was there instead.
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
        // Exact specs fix the screen at 480 x 1600, whatever size the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        root.draw(new Canvas(SCREEN));
        return root;
    }

    private static void collect(View view, StringBuilder texts) {
        // Invisible or gone views hide their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // One line per text view, so tests match several texts in order, joined by \n.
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
            // Stops at the first child that holds the text. That child's walk has already taken
            // the deepest clickable view.
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && !has; i++) {
                has = find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
        // A view takes found only when nothing clickable below it did. This picks the row, not the
        // list.
        if (has && found[0] == null && view.hasOnClickListeners()) {
            found[0] = view;
        }
        // Reports the text even when nothing here is clickable, so an enclosing row can still be
        // chosen.
        return has;
    }
}
