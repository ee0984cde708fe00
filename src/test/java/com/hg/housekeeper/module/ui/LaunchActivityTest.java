/*
 * Drives LaunchActivity under Robolectric on the ShopStandInTest base. Each test builds the splash
 * and waits for the ad image view to get a tag. waitForStarted then checks which activity the
 * splash starts next. The ad tests also check ShopServer's call log and the ad page's extras. The
 * saved-login test clears the guide flag and logs in first, then feeds the splash's intent into a
 * fresh LoginActivity so the chain reaches MainActivity.
 */
package com.hg.housekeeper.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.hg.housekeeper.R;
import com.hg.housekeeper.ShopStandInTest;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.module.ui.recommend.RecommendPreviewActivity;
import com.zt.baseapp.utils.SPHelp;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.ShopServer;

/**
 * The splash screen shows the stand-in's welcome ad, then goes on to the first-run guide
 * (fresh install) or, with a saved login, through LoginActivity to MainActivity.
 */
public class LaunchActivityTest extends ShopStandInTest {

    /** The welcome ad's id in stubs/standin/shop.json. */
    private static final int WELCOME_AD = 7;

    @Test
    public void freshInstallShowsTheWelcomeAdThenTheGuide() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View ad = launch.findViewById(R.id.ivImage);
        // The ad arrives asynchronously, so the test polls until the image view carries a tag and
        // only then compares that tag with the ad's id.
        assertTrue("no welcome ad", waitFor(() -> ad.getTag() != null));
        assertEquals(WELCOME_AD, ad.getTag());
        assertTrue(ShopServer.called().contains("/WebAPI/Advertising/GetWelcome"));

        // With no saved login and the guide flag untouched, the splash's next start must be
        // GuideActivity.
        Intent next = waitForStarted(launch, GuideActivity.class);
        assertNotNull("the splash did not go to the guide", next);
    }

    @Test
    public void tappingTheAdOpensItsPage() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View ad = launch.findViewById(R.id.ivImage);
        assertTrue("no welcome ad", waitFor(() -> ad.getTag() != null));
        ad.performClick();
        Intent page = waitForStarted(launch, RecommendPreviewActivity.class);
        assertNotNull("the ad did not open its page", page);
        // The check only needs RecommendID=7 to appear in the bundle's text, whatever other extras
        // the intent carries.
        assertTrue(page.toString(), page.getExtras().toString().contains("RecommendID=" + WELCOME_AD));
    }

    @Test
    public void savedLoginGoesOnToMain() throws Exception {
        // Marking the guide as seen makes the splash skip GuideActivity, and logIn leaves a saved
        // login for the splash to find.
        SPHelp.setAppParam(Constant.SP_GUIDE, false);
        assertNotNull(logIn(MANAGER, MANAGER_PASSWORD));

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent login = waitForStarted(launch, LoginActivity.class);
        assertNotNull("the splash did not go to the login", login);

        // Robolectric records the started intent but does not launch it, so the test builds
        // LoginActivity from that intent to carry the chain on.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertNotNull("a saved login did not go on to the main screen", waitForStarted(loginActivity, MainActivity.class));
    }
}
