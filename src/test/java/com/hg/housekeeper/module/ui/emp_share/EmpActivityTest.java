/*
 * Walks the employee-share module under Robolectric, logging in as the manager, a technician or a
 * second shop's manager, and checks each screen it leads to. openShare clicks the module on the
 * home grid and waits for two labels, so that the data has loaded before any test reads the text.
 * The tests then click through to the ranking, seven-day profit, QR code and customer-list
 * screens. They check the shown text, the presenter's day list, the server paths requested, a
 * saved file and toasts.
 */
package com.hg.housekeeper.module.ui.emp_share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.EditText;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.module.ui.chat.PhoneShadows;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.EmpDay;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.hg.housekeeper.module.ui.personal.PersonalNotifyEmpRankingActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.LocalDate;

import standin.ShopServer;

/**
 * From the home grid's 员工分红: my dividends, rank and last seven days' profit, my QR code
 * for customers to bind (only with dividends), the customers I manage (the customers' ManageID); the
 * seven days' and the month's gross profit are those of the settled orders' sales.
 */
public class EmpActivityTest extends MainScreenTest {

    @Test
    public void myDividendsRankingAndLastSevenDays() throws Exception {
        // The header text is matched as one contiguous block, so the labels must keep this order:
        // month dividend, rank, then cumulative dividend.
        EmpActivity share = openShare(openMain(MANAGER, MANAGER_PASSWORD));
        assertTrue(shown(share), shown(share).contains("本月分红(元)\n排名:1\n120.00\n累计分红(元)：\n140.00"));
        share.findViewById(R.id.rlEmpRanking).performClick();
        // The ranking screen opened from the header must list its first entry as rank 1.
        waitForText(open(share, PersonalNotifyEmpRankingActivity.class), "1.张三");

        share.findViewById(R.id.rlContribution).performClick();
        Emp7DayProfitActivity days = open(share, Emp7DayProfitActivity.class);
        // his sales of JS1009, settled yesterday: 415.00 less the parts' average cost 196.00
        waitForText(days, String.format("%02d日\n219.00元", LocalDate.now().minusDays(1).getDayOfMonth()));
        // Summing mMaoLi over every day proves that only the one settled order contributes within
        // the window.
        double sum = 0;
        for (EmpDay day : days.getPresenter().mDataList) {
            sum += day.mMaoLi;
        }
        // The presenter keeps one entry per day for all seven days, including days without sales.
        assertEquals(7, days.getPresenter().mDataList.size());
        assertEquals(219.0, sum, 0.001); // not JS1004's, settled ten days ago
    }

    @Test
    public void theSecondShopsManagerHasHisFigures() throws Exception {
        // The second shop's manager has his own login, so the header shows his shop's figures.
        EmpActivity share = openShare(openMain("wangqiang", "hg112233"));
        // this month's gross profit: his sales of JS1013, settled today
        assertTrue(shown(share), shown(share).contains("本月毛利(元)：\n245.00"));
    }

    @Test
    @Config(shadows = PhoneShadows.Gallery.class)
    public void myQrCodeOnlyWithDividends() throws Exception {
        // For the manager the QR entry leads to the no-permission screen; the technician's click
        // below opens the QR screen itself.
        EmpActivity share = openShare(openMain(MANAGER, MANAGER_PASSWORD));
        share.findViewById(R.id.llMyQrcode).performClick();
        open(share, EmpNoPermissionActivity.class);

        // Logging out first keeps the manager's session from carrying over into the technician's
        // login.
        UserManager.getInstance().logout();
        share = openShare(openMain(TECHNICIAN, TECHNICIAN_PASSWORD));
        share.findViewById(R.id.llMyQrcode).performClick();
        EmpMyQrcodeActivity code = open(share, EmpMyQrcodeActivity.class);
        // Storage permissions are granted on the QR screen's application before saving, which
        // writes the picture to external storage.
        Shadows.shadowOf(code.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The code image counts as shown once any request path beginning with /files/ has reached
        // the server.
        assertTrue("no code shown", waitFor(() -> ShopServer.called().stream().anyMatch(path -> path.startsWith("/files/"))));
        code.findViewById(R.id.btnSavePic).performClick();
        // The picture lands under the screen's externalFile directory with this fixed name.
        File saved = new File(code.externalFile, "emp_myqrCode.jpg");
        // A non-zero length means the picture was written, not just the file created.
        assertTrue(waitFor(() -> saved.length() > 0));
        // The toast must carry the full absolute path of the saved file.
        assertTrue(waitForToast("图片已成功保存到" + saved.getAbsolutePath()));
    }

    @Test
    public void myCustomersByKindAndSearch() throws Exception {
        // The main activity is kept so that the personal tab can be reached from it at the end.
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        EmpActivity share = openShare(main);
        share.findViewById(R.id.rlCommonCustomer).performClick();
        EmpCustomerListActivity customers = open(share, EmpCustomerListActivity.class);
        waitForText(customers, "孙八");
        // The (?s) flag lets . cross newlines, so the pattern fixes the order: first customer,
        // 420.00, second customer, 0.00. The shareholder customer must not appear in the common
        // list.
        assertTrue(shown(customers), shown(customers).matches("(?s).*钱七.*420.00.*孙八.*0.00.*") && !shown(customers).contains("赵六"));

        // The shareholder tab swaps the lists: the shareholder appears and the common customer
        // disappears.
        customers.findViewById(R.id.rlGudong).performClick();
        assertTrue(waitFor(() -> shown(customers).contains("赵六") && !shown(customers).contains("钱七")));
        // The search runs in the common tab, and a partial plate narrows the list to the one
        // customer whose plate contains it.
        customers.findViewById(R.id.rlCommon).performClick();
        ((EditText) customers.findViewById(R.id.edtSearch)).setText("陕A5B");
        assertTrue(waitFor(() -> shown(customers).contains("孙八") && !shown(customers).contains("钱七")));
        clickText(customers, "孙八");
        // The row opens the customer's details, which show his phone number.
        waitForText(open(customers, CustomerShowInfoActivity.class), "18691840004");

        // the personal tab's 我的客户: the shareholders first
        main.findViewById(R.id.rlPersonal).performClick();
        // My customers on the personal tab opens the same list activity, with the shareholders
        // listed first.
        main.findViewById(R.id.rlMyCustomer).performClick();
        waitForText(open(main, EmpCustomerListActivity.class), "赵六");
    }

    /**
     * Opens the module from the home grid and waits for two labels that only appear once the
     * screen has loaded its data.
     */
    private static EmpActivity openShare(MainActivity main) throws InterruptedException {
        clickModule(main, MenuEnum.EMP_SHARE);
        EmpActivity share = open(main, EmpActivity.class);
        waitForText(share, "回访事项");
        waitForText(share, "负责客户数(");
        return share;
    }
}
