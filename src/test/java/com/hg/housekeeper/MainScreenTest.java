package com.hg.housekeeper;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.hg.housekeeper.module.ui.LoginActivity;
import com.hg.housekeeper.module.ui.MainActivity;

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
}
