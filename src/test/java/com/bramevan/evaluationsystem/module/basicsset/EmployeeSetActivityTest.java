/*
 * Walks from basic settings through the employee list and the new-employee form to the account
 * screen's store picker. The picker lists both seeded stores and refuses to save with none chosen.
 * Once the other store is tapped, it returns that store as its result.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import static org.junit.Assert.assertEquals;

import com.bramevan.evaluationsystem.EvaluationTest;
import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.model.ApplicationStore;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;

/** The employees, a new one's form, and an account's stores picked from the group's (at least one). */
public class EmployeeSetActivityTest extends EvaluationTest {

    @Test
    public void accountNeedsAStore() throws Exception {
        BasicsSetActivity settings = openSettings();
        EmployeeSetActivity employees = open(settings, R.id.rlAddEmp, EmployeeSetActivity.class);
        waitForText(employees, "陈某某");
        // The form opened here is not used again; the account screen is opened from the employee
        // list itself.
        open(employees, R.id.btnAddEmployee, AddEmployeeActivity.class);
        AddAccountNumberActivity account = open(employees, R.id.tvAddAccountNumber, AddAccountNumberActivity.class);
        LookUpStoreActivity stores = open(account, R.id.rlLookUpStore, LookUpStoreActivity.class);
        waitForText(stores, OWN_STORE + "\n" + OTHER_STORE);
        stores.findViewById(R.id.tvSave).performClick();
        expectToast("请选择门店");
        clickText(stores, OTHER_STORE);
        stores.findViewById(R.id.tvSave).performClick();
        // The picker returns the chosen stores under listData as a serializable list; 1002 is the
        // id expected for the other store, the one tapped above.
        List<ApplicationStore> chosen = (List<ApplicationStore>) Shadows.shadowOf(stores).getResultIntent()
                .getSerializableExtra("listData");
        assertEquals("1002", chosen.get(0).mId);
    }
}
