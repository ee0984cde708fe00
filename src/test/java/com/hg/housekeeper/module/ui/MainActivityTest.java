/*
 * Covers what MainActivity does on its own once openMain from MainScreenTest has logged in. The
 * upgrade test downloads the offered apk and compares it byte for byte with ShopStore's release,
 * then follows the install intent. A second test makes the latest release equal
 * BuildConfig.VERSION_NAME and checks that no dialog shows. The last two tests check lock release,
 * the unread badge, and the two-minute use-time report. The use-time test routes the computation
 * scheduler to a TestScheduler through RxJavaHooks, and resetSchedulers undoes that after every
 * test.
 */
package com.hg.housekeeper.module.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.BuildConfig;
import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.dialog.VersionDialog;
import com.zt.baseapp.utils.AppUtils;
import com.zt.baseapp.utils.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.ShopServer;
import standin.ShopStore;

/**
 * What the main screen does by itself: the upgrade check with its download, releasing the
 * user's locked orders, the unread badge and the use-time report every two minutes.
 */
public class MainActivityTest extends MainScreenTest {

    @After
    public void resetSchedulers() {
        // Without this reset, a TestScheduler installed by one test would stay in RxJavaHooks and
        // freeze the timers of later tests.
        RxJavaHooks.reset();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        assertTrue("no upgrade dialog", waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog));
        VersionDialog dialog = (VersionDialog) ShadowDialog.getLatestDialog();
        // The dialog's content must name the 1.3.0 release that ShopServer serves.
        assertTrue(((TextView) dialog.findViewById(R.id.tvContent)).getText().toString().contains("1.3.0"));

        // The first tap downloads. When the download finishes, the same button's label turns to
        // the install text, which the next waitFor polls.
        dialog.getTvRight().performClick();
        String install = main.getString(R.string.dialog_install);
        assertTrue("the package was not downloaded", waitFor(() -> install.contentEquals(dialog.getTvRight().getText())));
        assertTrue(ShopServer.called().contains("https://test.app.example/apk/Housekeeper-1.3.0.apk"));
        // The saved file name carries today's date in yyyy-MM-dd form, so the path is only right
        // on the day the download ran.
        File apk = new File(main.getPresenter().getDownLoadFileDir(),
                "Housekeeper" + TimeUtils.getNowTimeString("yyyy-MM-dd") + ".apk");
        ShopStore.Upgrade release = ShopServer.store().latestUpgrade(3);
        // The saved file must match the release's apk bytes exactly, not just exist.
        assertArrayEquals(ShopStore.apk(release), Files.readAllBytes(apk.toPath()));

        // The second tap on the same button now installs.
        dialog.getTvRight().performClick();
        Intent installer;
        // Earlier starts may still be queued, so intents are drained until an ACTION_VIEW one
        // turns up or the queue runs out.
        do {
            installer = Shadows.shadowOf(main).getNextStartedActivity();
        } while (installer != null && !Intent.ACTION_VIEW.equals(installer.getAction()));
        assertNotNull("install started nothing", installer);
        // The install intent must carry the Android package MIME type.
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void currentVersionIsNotOffered() throws Exception {
        // the newest release is the version the app runs
        ShopServer.store().latestUpgrade(3).ver = BuildConfig.VERSION_NAME;
        // Guards the premise: if the app reported another version name, the test could pass for
        // the wrong reason.
        assertEquals(BuildConfig.VERSION_NAME, AppUtils.getAppVersionName(RuntimeEnvironment.getApplication()));
        openMain(Robolectric.buildActivity(LoginActivity.class).setup().get(), MANAGER, MANAGER_PASSWORD);
        assertTrue(waitFor(() -> ShopServer.called().contains("/WebAPI/Files/Upgrade")));
        // The reply comes about a second late, so the test sleeps past it and runs the main
        // looper's queued work before asserting.
        Thread.sleep(1500); // the check's answer is held back one second
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue("the current version was offered", !(ShadowDialog.getLatestDialog() instanceof VersionDialog));
    }

    @Test
    public void locksAreReleasedAndUnreadCounted() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        TextView badge = (TextView) main.findViewById(R.id.tvNum);
        // 3 + 2 + 0 unread in the manager's seeded conversations
        assertTrue("no unread badge", waitFor(() -> badge.getVisibility() == View.VISIBLE && "5".contentEquals(badge.getText())));
        // Every lock of the manager (2001) must be released, while the other user's lock stays
        // untouched.
        assertTrue(waitFor(() -> ShopServer.store().lockedOrdersOf("2001").isEmpty()));
        assertEquals(Collections.singletonList("JC20180920002"), ShopServer.store().lockedOrdersOf("2002"));
    }

    @Test
    public void useTimeIsReportedEveryTwoMinutes() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler the app asks for becomes this virtual clock, so the interval
        // fires only when the test advances it.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        openMain(Robolectric.buildActivity(LoginActivity.class).setup().get(), TECHNICIAN, TECHNICIAN_PASSWORD);
        // At 119 seconds no report is due; the short sleep gives a wrongly early report time to
        // reach ShopServer before zero is asserted.
        clock.advanceTimeBy(119, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertEquals(0, ShopServer.store().useMinutes("2002"));
        // The 120th second fires the first report of 2 minutes, and another 120 seconds brings the
        // total to 4.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue("no use time after two minutes", waitFor(() -> ShopServer.store().useMinutes("2002") == 2));
        clock.advanceTimeBy(120, TimeUnit.SECONDS);
        assertTrue(waitFor(() -> ShopServer.store().useMinutes("2002") == 4));
        // Only the logged-in technician's minutes grow; the manager's stay at zero.
        assertEquals(0, ShopServer.store().useMinutes("2001"));
    }
}
