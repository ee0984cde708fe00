/*
 * Drives a full logout and a fresh login for the manager. The test puts Rx computation work on a
 * virtual clock so the push alias bound after login can be awaited. It then opens the personal tab
 * and confirms the exit dialog. It checks that the login, the saved login preference and the alias
 * are all cleared, and that a login screen built from the exit intent opens no main screen before
 * the manager logs in again.
 */
package com.hg.housekeeper.module.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.ui.LoginActivity;
import com.hg.housekeeper.module.ui.MainActivity;
import com.igexin.sdk.PushManager;
import com.zt.baseapp.utils.SPHelp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Logging out from the personal tab, after confirming, and logging in again. */
public class LogoutTest extends MainScreenTest {

    /**
     * Runs after each test so the virtual clock installed below does not stay hooked in, where
     * later tests' timed Rx work would never fire.
     */
    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    @Test
    public void exitClearsTheLoginAndLogsInAgain() throws Exception {
        // Every later request for the computation scheduler gets this TestScheduler, so delayed
        // work runs only when the test advances it; it must be hooked in before login starts its
        // ten-second delay.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        MainActivity main = openMain(Robolectric.buildActivity(LoginActivity.class).setup().get(), MANAGER, MANAGER_PASSWORD);
        clock.advanceTimeBy(10, TimeUnit.SECONDS); // logging in binds the push alias after ten seconds
        assertTrue(waitFor(() -> PushManager.getInstance().aliases().contains("1001_2001")));
        main.findViewById(R.id.rlPersonal).performClick();
        // The click must have moved the content pager to index 4, the personal page, before that
        // page's exit view can appear.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.vpContent)).getCurrentItem());
        assertTrue("no personal page", waitFor(() -> main.findViewById(R.id.tvExit) != null));

        main.findViewById(R.id.tvExit).performClick();
        // getLatestDialog gives the most recently created dialog, so no other dialog may open
        // between the exit click and this line.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("no confirm dialog", confirm instanceof RemindDialog && confirm.isShowing());
        confirm.findViewById(R.id.tvRight).performClick();

        Intent login = waitForStarted(main, LoginActivity.class);
        assertNotNull("exit did not go to the login screen", login);
        // Tested as a bit, since the intent may carry other flags as well.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        assertNull(UserManager.getInstance().getSimpleLoginInfo());
        // The preference is checked apart from the in-memory user, because a saved login left
        // behind could sign the relaunched screen in again.
        assertEquals("", SPHelp.getUserParam(Constant.SP_LOGIN_INFO, ""));
        assertTrue("the push alias is still bound", waitFor(() -> PushManager.getInstance().aliases().isEmpty()));

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Real time and two seconds of main-looper time both pass, so any start the login screen
        // schedules for itself has run before the started intents are drained.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next;
        // Drains every intent the login screen started; an intent with no component is allowed,
        // but any aimed at the main screen fails.
        while ((next = Shadows.shadowOf(loginActivity).getNextStartedActivity()) != null) {
            assertTrue("the cleared login still opened the main screen", next.getComponent() == null
                    || !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        openMain(loginActivity, MANAGER, MANAGER_PASSWORD);
        assertEquals(MANAGER, UserManager.getInstance().getSimpleLoginInfo().mUserName);
    }
}
