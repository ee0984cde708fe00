/*
 * Drives the store manager's basic settings. It switches the seeded evaluation option off and
 * expects the success toast. It then opens the reminder screen, changes the first time from 09:00
 * with the wheel dialog, saves, and reopens the screen from settings to check that the new time
 * was kept.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.bramevan.evaluationsystem.EvaluationTest;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.widget.wheel.WheelPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The evaluation option is switched off; the reminder moves from 09:00 to 10:00 and stays there. */
public class BasicsSetActivityTest extends EvaluationTest {

    @Test
    public void optionAndReminderTime() throws Exception {
        BasicsSetActivity settings = openSettings();
        Switch option = (Switch) settings.findViewById(R.id.sOnlyNewUserGet);
        // Polled, because the switch shows the seeded value only after the settings have loaded.
        assertTrue("the seeded option is on", waitFor(option::isChecked));
        option.performClick();
        expectToast("设置成功");

        NotificationSetActivity reminder = open(settings, R.id.rlNotificationSet, NotificationSetActivity.class);
        waitForText(reminder, "09:00\n18:00");
        reminder.findViewById(R.id.tvTime1).performClick();
        ((WheelPicker) ShadowDialog.getLatestDialog().findViewById(R.id.wpTime)).setSelectedItemPosition(10);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        reminder.findViewById(R.id.tvSave).performClick();
        expectToast("保存成功");
        // A freshly opened screen loads the times again, so seeing 10:00 here shows that the save
        // was kept.
        waitForText(open(settings, R.id.rlNotificationSet, NotificationSetActivity.class), "10:00\n18:00");
    }
}
