package com.hg.housekeeper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.module.ui.LoginActivity;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;

import org.robolectric.Robolectric;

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

    /** Clicks the home grid's cell showing the module's name. */
    protected static void clickModule(MainActivity main, MenuEnum menu) throws InterruptedException {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rvMenu);
        View[] cell = new View[1];
        assertTrue("no cell for " + menu.name, waitFor(() -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 480, 2000);
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView label = (TextView) grid.getChildAt(i).findViewById(R.id.tvMenu);
                if (label != null && menu.name.contentEquals(label.getText())) {
                    cell[0] = grid.getChildAt(i);
                    return true;
                }
            }
            return false;
        }));
        cell[0].performClick();
    }
}
