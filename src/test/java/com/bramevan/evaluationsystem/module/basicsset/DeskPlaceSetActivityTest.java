/*
 * Opens the desk list from basic settings and checks that a nameless desk is refused. It adds one
 * named 洗车区 and hands the add screen's result back so the list shows it. Last, it saves a desk's
 * QR code and checks that the toast names the Pictures folder.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.widget.EditText;

import com.bramevan.evaluationsystem.EvaluationTest;
import com.bramevan.evaluationsystem.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** The desks in use, a new one (not without a name), and a desk's QR code saved to the pictures. */
public class DeskPlaceSetActivityTest extends EvaluationTest {

    @Test
    public void addDeskAndSaveItsCode() throws Exception {
        BasicsSetActivity settings = openSettings();
        DeskPlaceSetActivity desks = open(settings, R.id.rlDeskSet, DeskPlaceSetActivity.class);
        waitForText(desks, "接待台1号");
        AddDeskPlaceActivity add = open(desks, R.id.ivAddDeskPlace, AddDeskPlaceActivity.class);
        add.findViewById(R.id.tvSave).performClick();
        expectToast("请输入桌位名称");
        ((EditText) add.findViewById(R.id.etName)).setText("洗车区");
        add.findViewById(R.id.tvSave).performClick();
        expectToast("保存成功");
        // The add screen finished for a result; passing that result back is what lets the list
        // show the new desk.
        returnResult(desks, add);
        waitForText(desks, "洗车区");

        DownloadQRCodeActivity code = open(desks, R.id.tvDownloadQrCode, DownloadQRCodeActivity.class);
        code.findViewById(R.id.tvSave).performClick();
        // Only the start of the toast is checked, and the full toast text doubles as the failure
        // message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片已保存至“Pictures"));
    }
}
