/*
 * Follows one inspection report from creation, through its save to the order, to being opened
 * again. receptionWith makes an order for a plate and customer, and its id is kept so the saved
 * report can be read back from ShopServer. The test first shows that saving with nothing marked is
 * refused. It then marks one item fine and two unqualified, quotes each unqualified item through a
 * dialog (an empty price is refused first), and adds a remark with an album photo and a signature
 * before saving. The report's checks, quote, files and sent flag are then checked on the server,
 * against the reopened screen and in the customer's potential projects. item() lays the expandable
 * list out so its rows exist and can be matched by title.
 */
package com.hg.housekeeper.module.ui.reception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.hg.housekeeper.MainScreenTest;
import com.hg.housekeeper.R;
import com.hg.housekeeper.module.dialog.PhotoSelectDialog;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.potential.PotentialProjectActivityTest;
import com.hg.housekeeper.module.ui.potential.PotentialProjectDetailActivity;
import com.melrilor.simple.rxpicture.bean.ImageItem;
import com.melrilor.simple.rxpicture.ui.RxPickerActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import standin.OrderCalls;
import standin.ShopServer;

/**
 * Reception's 检查报告: the check type's items are marked fine or not, a problem item is
 * quoted, a remark with a photo from the album and the customer's signature added; the report is
 * saved to the order and sent to the customer, and opening it again shows what was saved.
 */
public class ReceptionReportActivityTest extends MainScreenTest {

    @Test
    public void checksTheCarAndReopensTheReport() throws Exception {
        MainActivity main = openMain(MANAGER, MANAGER_PASSWORD);
        ReceptionActivity reception = ReceptionActivityTest.receptionWith(main, "陕A12345", "王五");
        ReceptionActivityTest.grantCamera(reception);
        // The order id is read now because the report saved later is looked up on the server by
        // it.
        String orderId = ReceptionManager.getInstance().getBillInfo().mOrderid;
        reception.findViewById(R.id.tvReport).performClick();
        ReceptionReportActivity report = open(reception, ReceptionReportActivity.class);
        // Waits until a known item title appears in the window text, so the list rows exist before
        // item() searches them.
        assertTrue(waitFor(() -> textOf(report.getWindow().getDecorView()).contains("雨刮器")));
        assertEquals("常规检查", ((TextView) report.findViewById(R.id.tvCheckType)).getText().toString());

        // check: nothing marked yet
        report.findViewById(R.id.tvSave).performClick();
        assertTrue(waitForToast("请先选择！"));
        item(report, "车身漆面").findViewById(R.id.ivFine).performClick();
        item(report, "雨刮器").findViewById(R.id.ivUnQualified).performClick();
        // The unqualified counter reads 1 after the first unqualified mark; it is checked before
        // the second one is made.
        assertTrue(waitFor(() -> "1".contentEquals(((TextView) report.findViewById(R.id.tvUnQualifyCount)).getText())));
        item(report, "轮胎花纹深度").findViewById(R.id.ivUnQualified).performClick();

        // the problem items are quoted; check: not without a price
        for (String[] problem : new String[][]{{"雨刮器", "128"}, {"轮胎花纹深度", "1600"}}) {
            // Each problem row's llPotential opens the quote dialog. Pressing sure with no price
            // must raise the empty-price toast; the price is then typed, and returnResult passes
            // the dialog's result back to the report, where tvStatus turns visible.
            item(report, problem[0]).findViewById(R.id.llPotential).performClick();
            Activity quote = open(report, ProjectRegisterDialogActivity.class);
            quote.findViewById(R.id.btnSure).performClick();
            assertTrue(waitForToast("报价不能为空"));
            ((EditText) quote.findViewById(R.id.edtPrice)).setText(problem[1]);
            quote.findViewById(R.id.btnSure).performClick();
            returnResult(report, quote);
            assertEquals(View.VISIBLE, item(report, problem[0]).findViewById(R.id.tvStatus).getVisibility());
        }

        // a remark with a photo picked from the album
        report.findViewById(R.id.tvRemark).performClick();
        ReceptionReportRemarkActivity remark = open(report, ReceptionReportRemarkActivity.class);
        ((EditText) remark.findViewById(R.id.edtRemark)).setText("雨刮片老化，建议更换");
        remark.findViewById(R.id.tvAdd).performClick();
        ReceptionActivityTest.dialog(PhotoSelectDialog.class).findViewById(R.id.tvFromAlbum).performClick();
        // waitForStarted returns the intent sent to the picker. The picker's answer is fed back as
        // RESULT_OK with a one-item ArrayList of ImageItem under "rxp_result".
        Intent picker = waitForStarted(remark, RxPickerActivity.class);
        File photo = File.createTempFile("wiper", ".jpg");
        // A real 64x48 JPEG is written, so the picked path points at a decodable image file.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Shadows.shadowOf(remark).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("rxp_result", new ArrayList<>(Collections.singletonList(new ImageItem(photo.getAbsolutePath())))));
        // The remark presenter must hold exactly one file before the remark is confirmed.
        assertTrue(waitFor(() -> remark.getPresenter().getFileBeen().size() == 1));
        remark.findViewById(R.id.tvSure).performClick();
        returnResult(report, remark);

        // the customer signs; the report is saved and sent
        sign(report, R.id.tvSign);
        report.findViewById(R.id.tvNeed).performClick();
        report.findViewById(R.id.tvSave).performClick();
        assertTrue(waitForToast("保存成功，已发送至客户微信"));
        assertTrue(report.isFinishing());

        // The server's copy of the report is read for the order kept above.
        OrderCalls.Report saved = ShopServer.area(OrderCalls.class).reportOf(orderId, 1);
        assertTrue(saved.sent);
        assertEquals("雨刮片老化，建议更换", saved.remark);
        // There are three checks, one for each marked item. Index 1 is the second item marked, the
        // wiper, so its quote price is the typed 128, stored as "128.00".
        assertEquals(3, saved.checks.size());
        assertEquals("128.00", saved.checks.get(1).quote.get("price"));
        // Two files are stored, one more than the single photo picked, and each file's url must
        // resolve in the server's store.
        assertEquals(2, saved.files.size());
        for (OrderCalls.OrderFile file : saved.files) {
            assertNotNull(file.url, ShopServer.store().file(file.url));
        }

        // opening it again shows what was saved
        reception.findViewById(R.id.tvReport).performClick();
        ReceptionReportActivity again = open(reception, ReceptionReportActivity.class);
        // The reopened screen loads the saved report, and its remark line shows up once that load
        // is done.
        assertTrue(waitFor(() -> textOf(again.getWindow().getDecorView()).contains("备注:雨刮片老化，建议更换")));
        assertTrue(item(again, "车身漆面").findViewById(R.id.ivFine).isSelected());
        assertTrue(item(again, "雨刮器").findViewById(R.id.ivUnQualified).isSelected());
        assertEquals(View.VISIBLE, item(again, "雨刮器").findViewById(R.id.tvStatus).getVisibility());
        // The reopened report holds one photo file, although the server lists two files for it.
        assertEquals(1, again.getPresenter().getPhotoFiles().size());

        // each quoted problem is one of 王五's potential projects
        PotentialProjectDetailActivity projects = PotentialProjectActivityTest.projectsOf(main, "王五");
        // The customer's potential projects total 4, and both quoted item names must be among the
        // rows shown.
        waitForText(projects, "共4条");
        assertTrue(shown(projects), shown(projects).contains("雨刮器") && shown(projects).contains("轮胎花纹深度"));
    }

    /** The row of the check item with this name, the list laid out on a tall screen. */
    static View item(ReceptionReportActivity report, String name) {
        // Without a measure and layout the list creates no child rows, so getChildCount would be
        // 0. A 480x2000 exact size gives room for every row; a row that falls below 2000 px would
        // not be created and could not be found.
        ExpandableListView list = (ExpandableListView) report.findViewById(R.id.expReport);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tvTitle);
            // A match needs both the same title and an ivFine view, so a row that shows the title
            // without the fine/unqualified buttons is skipped; when no row matches, an
            // AssertionError names the item.
            if (title != null && name.contentEquals(title.getText()) && list.getChildAt(i).findViewById(R.id.ivFine) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + name);
    }
}
