package com.hg.housekeeper.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CourseSearch;
import com.hg.housekeeper.module.ui.course.CourseSearchActivity;
import com.hg.housekeeper.module.ui.course.JikeTutorialActivity;
import com.hg.housekeeper.module.ui.course.TutorialSearchActivity;
import com.hg.housekeeper.module.ui.video.FullScreenVideoActivity;
import com.hg.housekeeper.module.ui.video.MuduActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The Course tab's menus, a menu's tutorials, the searches and the player of the picked video. */
public class CourseFragmentTest extends MainScreenTest {

    @Test
    public void menuOpensTutorialsAndThePickedVideoPlays() throws Exception {
        JikeTutorialActivity tutorial = openTutorial(openMain(MANAGER, MANAGER_PASSWORD));
        RecyclerView sections = (RecyclerView) tutorial.findViewById(R.id.hgcoreRecyclerView);

        // This video opens MuduActivity. Its key_url must end with the video's id and the openid
        // the test expects for the manager.
        video(sections, "更换机油和机滤").performClick();
        String live = open(tutorial, MuduActivity.class).getIntent().getStringExtra("key_url");
        assertTrue(live, live.endsWith("AppCar.html?id=1101&openid=wx-emp-2001"));

        video(sections, "清洗节气门").performClick();
        // This video opens the full-screen player in sensor landscape. The player's WebView must
        // have loaded the URL with id 1103.
        FullScreenVideoActivity player = open(tutorial, FullScreenVideoActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        String played = Shadows.shadowOf((android.webkit.WebView) player.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(played, played.endsWith("AppCar.html?id=1103&openid=wx-emp-2001"));

        // a section the shop didn't buy
        video(sections, "自动变速箱换油").performClick();
        // No new activity is expected here; the latest dialog must be showing, and its text must
        // name 变速箱维修.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue("no refusal", refused != null && refused.isShowing());
        assertTrue(((TextView) refused.findViewById(R.id.tvContent)).getText().toString().contains("变速箱维修"));
    }

    @Test
    public void searchesFindByKeywordAndKeepNoBlankKeyword() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        main.findViewById(R.id.rlCourse).performClick();
        main.findViewById(R.id.ivSearch).performClick();
        CourseSearchActivity search = open(main, CourseSearchActivity.class);
        // Two spaces count as a blank keyword, so the CourseSearch table stays empty.
        enter(search, "  ");
        assertEquals(0, SQLite.select().from(CourseSearch.class).queryList().size());
        enter(search, "火花塞");
        rowWith((RecyclerView) search.findViewById(R.id.hgcoreRecyclerView), "检查火花塞");
        // Exactly one row after 火花塞, so that keyword has been stored once.
        assertEquals(1, SQLite.select().from(CourseSearch.class).queryList().size());

        JikeTutorialActivity tutorial = openTutorial(main);
        tutorial.findViewById(R.id.etSearch).performClick();
        TutorialSearchActivity within = open(tutorial, TutorialSearchActivity.class);
        // The count stays at 1 after an empty keyword in the tutorial search. This shows that an
        // empty keyword adds no row to the same table.
        enter(within, "");
        assertEquals(1, SQLite.select().from(CourseSearch.class).queryList().size());
        enter(within, "机滤");
        RecyclerView found = (RecyclerView) within.findViewById(R.id.hgcoreRecyclerView);
        // The results are waited for because they arrive asynchronously. Only the section
        // containing 机滤 may remain.
        assertTrue("the other section still shows", waitFor(() -> found.getAdapter().getItemCount() == 1));
        video(found, "更换机油和机滤");
    }

    @Test
    public void technicianHasNoCourseTab() throws Exception {
        MainActivity main = openMain(TECHNICIAN, TECHNICIAN_PASSWORD);
        // The tab is hidden only after the technician's permissions have loaded, so the test polls
        // instead of checking once.
        assertTrue(waitFor(() -> main.findViewById(R.id.rlCourse).getVisibility() == View.GONE));
    }

    /** Opens the tutorials of the Course tab's first course, 机修入门. */
    private static JikeTutorialActivity openTutorial(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.rlCourse).performClick();
        // The Course tab's view is taken from the CourseFragment in the fragment manager; get()
        // throws NoSuchElementException if there is none.
        View tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof CourseFragment).findFirst().get().getView();
        RecyclerView menus = (RecyclerView) tab.findViewById(R.id.recyclerView);
        rowWith(menus, "技能教程");
        // Exactly two menus are expected. A third would be a menu with no courses being shown.
        assertEquals("the menu without courses shows", 2, menus.getAdapter().getItemCount());
        RecyclerView tiles = (RecyclerView) rowWith(menus, "技能教程").findViewById(R.id.recyclerView);
        // The first tile in 技能教程's horizontal list is clicked, which is why the course is 机修入门.
        tiles.getChildAt(0).findViewById(R.id.ivCourse).performClick();
        JikeTutorialActivity tutorial = open(main, JikeTutorialActivity.class);
        assertEquals("机修入门", tutorial.getIntent().getStringExtra("key_title"));
        return tutorial;
    }

    /** The row of the video in its section's list. */
    private static View video(RecyclerView sections, String name) throws InterruptedException {
        // The name is looked up twice: first for the section row whose nested list contains it,
        // then for the video's own row inside that list.
        return rowWith((RecyclerView) rowWith(sections, name).findViewById(R.id.recyclerView), name);
    }

    /** Types the text and presses Enter. */
    private static void enter(Activity search, String text) throws InterruptedException {
        EditText box = (EditText) search.findViewById(R.id.etSearch);
        box.setText(text);
        // Only a key-down event is sent, so the search screens must react to ACTION_DOWN for
        // Enter.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
