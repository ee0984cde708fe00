package com.hg.housekeeper.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 1: a fresh install starts on the splash screen, and after its countdown goes on to the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void freshInstallGoesFromTheSplashToTheGuide() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            next = Shadows.shadowOf(launch).getNextStartedActivity();
        }
        assertNotNull("the splash went nowhere", next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
