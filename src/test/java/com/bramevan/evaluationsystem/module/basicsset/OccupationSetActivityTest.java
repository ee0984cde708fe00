/*
 * Opens the job-role list and checks its four seeded roles. It opens the side filter with all
 * stores plus both seeded ones, then checks that a nameless new role is refused.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import com.bramevan.evaluationsystem.EvaluationTest;
import com.bramevan.evaluationsystem.R;

import org.junit.Test;

/** The job roles with the group's stores to filter by; a new role needs a name. */
public class OccupationSetActivityTest extends EvaluationTest {

    @Test
    public void rolesAndANamelessOne() throws Exception {
        BasicsSetActivity settings = openSettings();
        OccupationSetActivity roles = open(settings, R.id.rlAddProfession, OccupationSetActivity.class);
        waitForText(roles, "店长\n部长\n领班\n店员");
        // The filter's store entries are shown only after this click.
        roles.findViewById(R.id.ivBroadside).performClick();
        waitForText(roles, "全部门店\n" + OWN_STORE + "\n" + OTHER_STORE);
        AddOccupationActivity add = open(roles, R.id.btnAddOccupation, AddOccupationActivity.class);
        add.findViewById(R.id.tvSave).performClick();
        expectToast("请输入名称");
    }
}
