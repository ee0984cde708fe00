/*
 * Builds the add-role screen on its own, outside the login flow. It types a name made only of
 * spaces and checks that saving shows the empty-name toast while the screen stays open.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.bramevan.evaluationsystem.R;
import com.zt.baseapp.utils.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Adding a job role refuses an empty name and keeps the screen open. */
@RunWith(RobolectricTestRunner.class)
public class AddOccupationActivityTest {

    @Before
    public void setUp() {
        // Runs before each test so that the app context points at Robolectric's application before
        // the activity is built.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void emptyNameIsRefused() {
        ActivityController<AddOccupationActivity> controller =
                Robolectric.buildActivity(AddOccupationActivity.class).setup();
        AddOccupationActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.etName)).setText("  ");
        // The name is whitespace only, so this checks that a blank name is refused like an empty
        // one.
        activity.findViewById(R.id.tvSave).performClick();
        // Runs the queued main-thread work so that the toast is posted before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        // The refusal must leave the screen open rather than finish it.
        assertFalse(activity.isFinishing());
    }
}
