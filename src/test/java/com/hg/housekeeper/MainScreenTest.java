package com.hg.housekeeper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.module.ui.LoginActivity;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Base of the tests that start on the main screen, reached as a user does: logging in on LoginActivity. */
public abstract class MainScreenTest extends ShopStandInTest {

    /** The seeded technician (stubs/standin/shop.json), whose role has fewer modules. */
    protected static final String TECHNICIAN = "lisi";
    protected static final String TECHNICIAN_PASSWORD = "hg654321";

    /** Logs in on the login screen with these words and opens the main screen it starts. */
    protected static MainActivity openMain(String userName, String password) throws InterruptedException {
        return openMain(Robolectric.buildActivity(LoginActivity.class).setup().get(), userName, password);
    }

    /** Logs in on this login screen and opens the main screen it starts. */
    protected static MainActivity openMain(LoginActivity login, String userName, String password)
            throws InterruptedException {
        ((EditText) login.findViewById(R.id.edtUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.tvLogin).performClick();
        Intent main = waitForStarted(login, MainActivity.class);
        assertNotNull("logging in did not open the main screen", main);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Waits for the screen to start the other one and opens it. */
    protected static <A extends Activity> A open(Activity from, Class<A> screen) throws InterruptedException {
        Intent started = waitForStarted(from, screen);
        assertNotNull(screen.getSimpleName() + " was not started", started);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the result that the finished screen set back to the screen that started it for a result. */
    protected static void returnResult(Activity caller, Activity finished) {
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
    }

    /** Clicks the home grid's cell of the module. */
    protected static void clickModule(MainActivity main, MenuEnum menu) throws InterruptedException {
        rowWith((RecyclerView) main.findViewById(R.id.rvMenu), menu.name).performClick();
    }

    /** Waits until the list, laid out on a tall screen, shows a row holding this text, and gives the row. */
    protected static View rowWith(RecyclerView list, String text) throws InterruptedException {
        View[] row = new View[1];
        assertTrue("no row with " + text, waitFor(() -> {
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
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
