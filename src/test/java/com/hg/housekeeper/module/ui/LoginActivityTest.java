/*
 * Drives LoginActivity through its form. logInWith builds the screen, types both fields, taps
 * login and returns the activity, so callers can await a toast or a started activity. The tests
 * cover the empty-name check, the server's error text, and a successful login that stores the user
 * and lets PermissionManager list menu modules. The last test resets ShopServer after logging in,
 * so DataManager holds a token the server no longer knows and must log in again to succeed.
 */
package com.hg.housekeeper.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.hg.housekeeper.R;
import com.hg.housekeeper.ShopStandInTest;
import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.UserPermission;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import standin.ShopServer;

/** Logging in on LoginActivity against the stand-in. */
public class LoginActivityTest extends ShopStandInTest {

    /**
     * Returns right after the click; the login runs asynchronously, so callers must wait for its
     * outcome.
     */
    private LoginActivity logInWith(String userName, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtUserName)).setText(userName);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.tvLogin).performClick();
        return activity;
    }

    @Test
    public void emptyUserNameIsRefused() throws Exception {
        // An empty name with any password must be refused with the app's own string, before
        // anything reaches the server.
        LoginActivity activity = logInWith("", "x");
        assertTrue(waitForToast(activity.getString(R.string.login_empty_username)));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        logInWith(MANAGER, "wrong");
        // The toast must carry the error text from the server's reply to a wrong password.
        assertTrue(waitForToast("密码错误"));
    }

    @Test
    public void rightPasswordOpensMain() throws Exception {
        LoginActivity activity = logInWith(MANAGER, MANAGER_PASSWORD);
        assertNotNull("no main screen", waitForStarted(activity, MainActivity.class));
        assertEquals(MANAGER, UserManager.getInstance().getSimpleLoginInfo().mUserName);
        // The stored user id is read back through getDecryptUserID and must be the manager's 2001.
        assertEquals("2001", UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID());

        // What the home screen asks next: the menu modules of the manager's role.
        Object[] menus = new Object[1];
        // The one-element array lets the lambda hand its result out, and waitFor polls it because
        // the list may arrive later.
        PermissionManager.getInstance().getModulePermission().subscribe(list -> menus[0] = list);
        assertTrue(waitFor(() -> menus[0] != null));
        assertTrue(((List<?>) menus[0]).contains(MenuEnum.CUSTOMER));
    }

    @Test
    public void staleTokenLogsInAgain() throws Exception {
        assertNotNull(logIn(MANAGER, MANAGER_PASSWORD));
        String oldToken = UserManager.getInstance().getSimpleLoginInfo().mSignToken;
        // Resetting ShopServer after the login makes the saved sign token unknown to it, so the
        // next call must get a new one.
        ShopServer.reset();

        UserPermission[] permission = new UserPermission[1];
        // The empty error handler swallows a failure, so permission[0] stays null and the waitFor
        // assertion reports it.
        DataManager.getInstance().getUserPermissions().subscribe(p -> permission[0] = p, e -> { });
        assertTrue("no permissions after logging in again", waitFor(() -> permission[0] != null));
        assertTrue(permission[0].mIsEditKcPrice);
        // A changed token shows the permissions came through a fresh login rather than the old
        // token.
        assertTrue(!oldToken.equals(UserManager.getInstance().getSimpleLoginInfo().mSignToken));
    }
}
