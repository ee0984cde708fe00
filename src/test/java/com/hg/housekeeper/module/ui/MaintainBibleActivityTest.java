/*
 * Opens the repair manual from the home grid and checks the URL its WebView loaded. It then
 * fetches that page directly to check its content. Finally it taps help and waits for the help
 * screen's WebView to load the manual's video page.
 */
package com.hg.housekeeper.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The repair manual from the home grid, and its help video. */
public class MaintainBibleActivityTest extends MainScreenTest {

    @Test
    public void manualShowsItsPageAndItsHelpPlaysTheManualsVideo() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        clickModule(main, MenuEnum.MAINTAIN_BIBLE);
        MaintainBibleActivity manual = open(main, MaintainBibleActivity.class);
        String url = Shadows.shadowOf((WebView) manual.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://repair-guide.example/", url);
        // The WebView shadow loads nothing, so the test fetches the URL itself to check what it
        // serves.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>发动机</h2>"));
        }

        manual.findViewById(R.id.tvRight).performClick();
        HelpVideoActivity help = open(manual, HelpVideoActivity.class);
        WebView video = (WebView) help.findViewById(R.id.webView);
        assertTrue(waitFor(() -> "http://video.example/Salon/videoManage/m/AppCar.html?id=2121"
                .equals(Shadows.shadowOf(video).getLastLoadedUrl())));
    }
}
