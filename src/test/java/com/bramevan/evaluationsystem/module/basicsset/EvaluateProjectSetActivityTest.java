/*
 * Opens the bad-rating project list from basic settings and checks that a nameless project is
 * refused. It then adds 报价太高 and, once the add screen's result is handed back, expects it after
 * the two seeded projects.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.widget.EditText;

import com.bramevan.evaluationsystem.EvaluationTest;
import com.bramevan.evaluationsystem.R;

import org.junit.Test;

/** The bad-rating projects in use and a new one, which needs a name. */
public class EvaluateProjectSetActivityTest extends EvaluationTest {

    @Test
    public void addBadProject() throws Exception {
        BasicsSetActivity settings = openSettings();
        EvaluateProjectSetActivity kinds = open(settings, R.id.rlEvaluateProjectSet, EvaluateProjectSetActivity.class);
        ProjectListActivity projects = open(kinds, R.id.rlBadProject, ProjectListActivity.class);
        waitForText(projects, "态度冷淡\n收费不清");
        AddProjectActivity add = open(projects, R.id.ivAddProject, AddProjectActivity.class);
        add.findViewById(R.id.tvSave).performClick();
        expectToast("请输入项目名称");
        ((EditText) add.findViewById(R.id.etName)).setText("报价太高");
        add.findViewById(R.id.tvSave).performClick();
        expectToast("保存成功");
        // The list shows the new project only after the add screen's result has been handed to it.
        returnResult(projects, add);
        waitForText(projects, "态度冷淡\n收费不清\n报价太高");
    }
}
