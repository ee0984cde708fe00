/*
 * Checks the potential-project screens of the manager's store against the test server's data: the
 * dashboard's four figures for the store and for the whole group, the lists behind a figure and
 * behind a customer, the three analyses with their filter drawers set to all time, and a project
 * added, repriced and closed. Screens are reached by clicks and taken with open, read as whole
 * text with shown, and checked with waitForText. The add test's totals build on the store's eight
 * existing projects, which total 3888.
 */
package com.hg.housekeeper.module.ui.potential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * The potential projects of the manager's store (stubs/standin/potential.json and the check
 * reports' quotes): the dashboard and its lists, the analyses, adding, editing and closing a project.
 */
public class PotentialProjectActivityTest extends MainScreenTest {

    @Test
    public void dashboardOfTheStoreOrTheGroupAndItsLists() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        // openDashboard returns only once all four figures are filled in.
        PotentialProjectActivity dashboard = openDashboard(main);
        // amount, projects entered, different projects, high intentions of the store 1001
        assertEquals("3888 8 7 4", figures(dashboard));

        // every store of the group, projects under way only
        openDrawer(dashboard);
        // In the drawer, the all-stores choice and the under-way state are set first; nothing
        // reloads until confirm applies them.
        clickText(dashboard, "全部门店");
        dashboard.findViewById(R.id.butStateUnderway).performClick();
        dashboard.findViewById(R.id.butConfirm).performClick();
        // The figures reload after confirm, so they are polled until the group's values appear.
        assertTrue(waitFor(() -> figures(dashboard).equals("3438 9 8 5")));
        dashboard.findViewById(R.id.layoutTallIntention).performClick();
        PotentialProjectDetailActivity high = open(dashboard, PotentialProjectDetailActivity.class);
        waitForText(high, "共5条");
        // The high-intention list of the group holds 5 projects totalling 1158, and the failure
        // message prints the whole screen text.
        assertTrue(shown(high), shown(high).contains("合计:1158") && shown(high).contains("吴十  13909110006"));

        // a customer's own projects, from the customer's details
        PotentialProjectDetailActivity own = projectsOf(main, "王五");
        // The list holds the customer's own projects, labelled with his plate.
        waitForText(own, "陕A12345 商机");
        waitForText(own, "共2条");
    }

    /** The customer's own projects (商机), from the details of the customer the home search finds by name. */
    public static PotentialProjectDetailActivity projectsOf(MainActivity main, String name) throws InterruptedException {
        main.findViewById(R.id.tvHomeSearch).performClick();
        CustomerQueryActivity query = open(main, CustomerQueryActivity.class);
        ((EditText) query.findViewById(R.id.edtCarCode)).setText(name);
        query.findViewById(R.id.tvSearch).performClick();
        rowWith(query.getRecyclerView(), name).performClick();
        CustomerShowInfoActivity customer = open(query, CustomerShowInfoActivity.class);
        // The opportunities entry is clicked only after the customer's detail has loaded into the
        // presenter.
        assertTrue(waitFor(() -> customer.getPresenter().getCustomerDetail() != null));
        customer.findViewById(R.id.tvOpportunities).performClick();
        return open(customer, PotentialProjectDetailActivity.class);
    }

    @Test
    public void analysesByProjectEmployeeAndTime() throws Exception {
        PotentialProjectActivity dashboard = openDashboard(openMain(MANAGER, MANAGER_PASSWORD));
        dashboard.findViewById(R.id.layoutPotentialProjectAnalyze).performClick();
        PotentialProjectAnalyzeActivity projects = open(dashboard, PotentialProjectAnalyzeActivity.class);
        // Eight items totalling 3888.00 match the dashboard's store figures.
        waitForText(projects, "总项次：8    总金额：3888.00");
        String rows = shown(projects); // the highest amount first
        // Each row's name, count and amount appear on consecutive lines, so comparing positions
        // shows that the 1360 row is placed above the 350 row.
        assertTrue(rows, rows.indexOf("大保养套餐\n2\n1360") < rows.indexOf("前刹车片(一套)\n1\n350"));
        clickText(projects, "大保养套餐");
        waitForText(open(projects, PotentialProjectDetailActivity.class), "共2条");

        // entered by each employee, ever
        PotentialEmpRegisterAnalyzeActivity staff = openEver(dashboard, R.id.layoutIntentionCustomerAnalyze,
                PotentialEmpRegisterAnalyzeActivity.class);
        // The two employees each entered 4 projects, and 1660 plus 2228 gives the store's 3888.
        waitForText(staff, "张三\n4\n1660");
        waitForText(staff, "李四\n4\n2228");
        clickText(staff, "张三");
        // Clicking an employee lists only that employee's 4 projects.
        waitForText(open(staff, PotentialProjectDetailActivity.class), "共4条");

        // to be done, by year
        PotentialConsumeTimeAnalyzeActivity time = openEver(dashboard, R.id.layoutPredictConsumeTimeAnalyze,
                PotentialConsumeTimeAnalyzeActivity.class);
        waitForText(time, "历史潜在项目预计消费走势");
        waitForText(time, "总项次：8    总金额：3888.00");
        // The year label is built from the current date, so the test stays valid in any year.
        clickText(time, LocalDate.now().getYear() + "年");
        // Only the count's prefix is checked, since how many projects fall in the current year
        // depends on the day the test runs.
        waitForText(open(time, PotentialProjectDetailActivity.class), "共");
    }

    @Test
    public void addEditAndCloseAProject() throws Exception {
        PotentialProjectActivity dashboard = openDashboard(openMain(MANAGER, MANAGER_PASSWORD));
        dashboard.findViewById(R.id.ivAddPotentialProject).performClick();
        PotentialProjectAddActivity add = open(dashboard, PotentialProjectAddActivity.class);
        // Saving with no customer name is refused with a toast, and nothing is sent.
        add.findViewById(R.id.butAddSave).performClick();
        assertTrue(waitForToast("请输入客户姓名"));
        ((EditText) add.findViewById(R.id.etAddCustomerName)).setText("孙八");
        ((EditText) add.findViewById(R.id.etAddMobile)).setText("18691840004");

        // a project of the shop's own, picked from the catalogue
        add.findViewById(R.id.tvAddProject).performClick();
        PotentialProjectSelectActivity select = open(add, PotentialProjectSelectActivity.class);
        select.findViewById(R.id.ivAddCustomProject).performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        ((EditText) custom.findViewById(R.id.edtName)).setText("轮胎换位");
        ((EditText) custom.findViewById(R.id.edtPrice)).setText("60");
        // The shop's own project is saved to the catalogue before it can be picked.
        custom.findViewById(R.id.tvSave).performClick();
        assertTrue(waitForToast("保存成功"));
        clickText(select, "轮胎换位");
        // The picked project comes back to the add screen as the select screen's result.
        returnResult(add, select);
        // The price is filled in from the catalogue and shown with two decimals, so 60 becomes
        // "60.00".
        assertEquals("60.00", ((TextView) add.findViewById(R.id.etAddPrice)).getText().toString());
        add.findViewById(R.id.tvAddExecDate).performClick();
        LocalDate day = LocalDate.now().plusDays(3);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so a day in May passes 4.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView execDate = (TextView) add.findViewById(R.id.tvAddExecDate);
        // LocalDate.toString gives yyyy-MM-dd, the form the field shows.
        assertTrue(waitFor(() -> day.toString().contentEquals(execDate.getText())));
        add.findViewById(R.id.butAddSave).performClick();
        assertTrue(waitFor(add::isFinishing));

        // the store's list, newest first
        returnResult(dashboard, add);
        PotentialProjectDetailActivity list = open(dashboard, PotentialProjectDetailActivity.class);
        waitForText(list, "共9条");
        // Nine projects now: 3888 plus the new 60 gives 3948, and the new project comes first with
        // high intention as its default.
        assertTrue(shown(list), shown(list).contains("合计:3948\n轮胎换位\n进行中\n孙八  18691840004\n意向:高意向  价格:60  执行日期:" + day));

        // a new price
        PotentialProjectEditActivity edit = edit(list);
        ((EditText) edit.findViewById(R.id.etAddPrice)).setText("80");
        edit.findViewById(R.id.butAddSave).performClick();
        assertTrue(waitFor(edit::isFinishing));
        returnResult(list, edit);
        // Repricing from 60 to 80 moves the total from 3948 to 3968.
        waitForText(list, "合计:3968");

        // closed with its reason
        edit = edit(list);
        edit.findViewById(R.id.butAddClose).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.etCause)).setText("客户暂不需要");
        reason.findViewById(R.id.butSubmit).performClick();
        // The toast and the finishing edit screen are both required, so a close that fails on the
        // server does not pass.
        assertTrue(waitForToast("关闭成功") && edit.isFinishing());
        returnResult(list, edit);
        // A closed project stays in the list with its state changed.
        waitForText(list, "轮胎换位\n已关闭");
        clickText(list, "轮胎换位");
        PotentialCloseDetailActivity closed = open(list, PotentialCloseDetailActivity.class);
        assertTrue(shown(closed), shown(closed).contains("操作人\n张三\n状态\n已关闭\n关闭原因\n客户暂不需要"));
    }

    private static PotentialProjectActivity openDashboard(MainActivity main) throws InterruptedException {
        clickModule(main, MenuEnum.POTENTIAL);
        PotentialProjectActivity dashboard = open(main, PotentialProjectActivity.class);
        waitForText(dashboard, "潜在销售额");
        // The pattern needs four non-blank figures, so the wait lasts until every figure has
        // loaded.
        assertTrue(waitFor(() -> figures(dashboard).matches("\\S+ \\S+ \\S+ \\S+")));
        return dashboard;
    }

    private static String figures(Activity dashboard) {
        int[] ids = {R.id.tvPotentialSale, R.id.tvStatistics1, R.id.tvStatistics2, R.id.tvStatistics3};
        StringBuilder figures = new StringBuilder();
        for (int id : ids) {
            // Joins with a single space only after the first figure, giving "a b c d" with no
            // leading space.
            figures.append(figures.length() == 0 ? "" : " ").append(((TextView) dashboard.findViewById(id)).getText());
        }
        return figures.toString();
    }

    /** Opens an analysis of the dashboard and picks all time (历史) in its filter drawer. */
    private static <A extends Activity> A openEver(Activity dashboard, int entry, Class<A> screen) throws InterruptedException {
        dashboard.findViewById(entry).performClick();
        A analysis = open(dashboard, screen);
        openDrawer(analysis);
        // The history choice replaces the default period, and confirm applies it and closes the
        // drawer.
        analysis.findViewById(R.id.butHistory).performClick();
        analysis.findViewById(R.id.butConfirm).performClick();
        return analysis;
    }

    /** Opens the filter drawer and waits until it is open (opening resets its choices to those applied). */
    private static void openDrawer(Activity screen) throws InterruptedException {
        shown(screen); // the drawer slides to where it opens on the screen laid out as shown
        screen.findViewById(R.id.ivRight).performClick();
        DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawerLayout);
        // The drawer's open state is checked together with laid-out screen text, since the drawer
        // only counts as open after it has slid in.
        assertTrue(waitFor(() -> !shown(screen).isEmpty() && drawer.isDrawerOpen(Gravity.RIGHT)));
    }

    /** Opens the newly added project of the list for editing and waits for its data. */
    private static PotentialProjectEditActivity edit(PotentialProjectDetailActivity list) throws InterruptedException {
        clickText(list, "轮胎换位");
        PotentialProjectEditActivity edit = open(list, PotentialProjectEditActivity.class);
        // The customer's name in the form shows that the project's data has loaded, so later edits
        // are not overwritten.
        assertTrue(waitFor(() -> "孙八".contentEquals(((TextView) edit.findViewById(R.id.etAddCustomerName)).getText())));
        return edit;
    }
}
