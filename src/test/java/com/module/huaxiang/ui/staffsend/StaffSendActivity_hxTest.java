/*
 * Hands activities to a staff member: the hand-out list, then a staff picker filtered by store,
 * then an activity choice. With no activity chosen the hand-out is refused, and with both chosen
 * it is submitted. The staff detail that follows saves a QR code picture through a drag on its
 * code and a popup; the saved picture is checked against the app's own encoder through reflection.
 * Last, a hand-out is deleted from the list opened first, which updates in place.
 */
package com.module.huaxiang.ui.staffsend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.hg.housekeeper.module.ui.chat.PhoneShadows;
import com.module.huaxiang.HuaxiangTest;
import com.module.huaxiang.R;
import com.module.huaxiang.ui.MainActivity_hx;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Handing activities to a staff member (none chosen is refused), the staff member's QR code of their link saved, a hand-out taken back. */
@Config(shadows = PhoneShadows.Gallery.class)
public class StaffSendActivity_hxTest extends HuaxiangTest {

    @Test
    public void activitiesAreHandedToStaffWithTheirQrCode() throws Exception {
        MainActivity_hx hx = openDashboard();
        StaffSendActivity_hx sends = tap(hx, R.id.ll_staffSend, StaffSendActivity_hx.class);
        // Each hand-out row is a delete label, staff name, count of activities and store.
        assertEquals(Arrays.asList("删除 张三 活动 2 个 华光汽修长安路店", "删除 李四 活动 1 个 华光汽修长安路店"),
                rows(sends.getRecyclerView(), 2));

        SelectStaffActivity_hx staff = tap(sends, R.id.iv_add, SelectStaffActivity_hx.class);
        rows(staff.getRecyclerView(), 2);
        staff.findViewById(com.zt.baseapp.R.id.ivRight).performClick();
        // The staff list is filtered by store; the second row is then 李四.
        pick("华光汽修长安路店");
        assertTrue(rows(staff.getRecyclerView(), 2).get(1).startsWith("李四"));
        staff.getRecyclerView().getChildAt(1).performClick();
        // The second staff row is selected before moving on to the activity choice.
        staff.findViewById(R.id.bt_next).performClick();

        SelectActivityActivity_hx choice = follow(staff, SelectActivityActivity_hx.class);
        rows(choice.getRecyclerView(), 2);
        // 李四 already has one activity, so its row is checked when the choice opens; the checked
        // state is waited for because it comes with a reply.
        assertTrue("李四's activity not checked", waitFor(() -> checked(choice, 1)));
        // Unchecking the one checked activity leaves none chosen, which the next step refuses with
        // a toast.
        choice.getRecyclerView().getChildAt(1).performClick();
        choice.findViewById(R.id.bt_next).performClick();
        assertTrue(waitForToast("请至少选择一个活动"));
        // Checking both rows chooses the two activities for the submit.
        choice.getRecyclerView().getChildAt(0).performClick();
        choice.getRecyclerView().getChildAt(1).performClick();
        choice.findViewById(R.id.bt_next).performClick();
        assertTrue(waitForToast("提交成功"));

        // The submit then opens the staff detail from the choice screen.
        StaffDetailActivity_hx detail = follow(choice, StaffDetailActivity_hx.class);
        rows(detail.getRecyclerView(), 2);
        // Storage is reported as mounted so the picture can be written to the public DCIM
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View qr = detail.findViewById(R.id.iv_qr_bottom);
        long now = SystemClock.uptimeMillis();
        // Three events at x 240 with one timestamp: down at y 700, move and up at y 500, an upward
        // drag of 200 px on the code. That drag is what brings up the popup window read next.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 700}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            qr.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], 240, touch[1], 0));
        }
        // The save entry is taken from the latest popup window the application showed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_saveQr).performClick();
        assertTrue(waitForToast("已保存至相册"));
        // The picture saved as UserQr.png in DCIM must hold the QR code of this text, the staff
        // member's link for the activity.
        assertQrCode("http://huaxiang.api-host.example/wx/act?activityId=1&staffId=2002",
                ImageIO.read(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "UserQr.png")));

        // The first hand-out in the list opened first is deleted, confirmed through the alert's
        // positive button.
        sends.getRecyclerView().getChildAt(0).findViewById(R.id.tv_delete_hx).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitForToast("删除成功"));
        // One hand-out is left: 李四 with the two activities just handed out.
        assertEquals(Arrays.asList("删除 李四 活动 2 个 华光汽修长安路店"), rows(sends.getRecyclerView(), 1));
    }

    /** The picture is the QR code of the text, as the app's encoder makes it, in modules of equal size inside a quiet zone of four. */
    private static void assertQrCode(String text, BufferedImage picture) throws Exception {
        // The app's QR encoder class and its static encode(byte[], int) are reached by reflection
        // and called with a null receiver.
        Method encode = Class.forName("com.bramevan.evaluationsystem.utils.ScanCodeUtil$QrEncoder").getDeclaredMethod("encode", byte[].class, int.class);
        encode.setAccessible(true);
        boolean[][] modules = (boolean[][]) encode.invoke(null, text.getBytes(StandardCharsets.UTF_8), 40);
        // Module size in pixels: the picture width over the module count plus eight, four quiet
        // modules on each side. Example: 25 modules in a 330 px picture give a scale of 10.
        int scale = picture.getWidth() / (modules.length + 8);
        for (int y = 0; y < modules.length; y++) {
            for (int x = 0; x < modules.length; x++) {
                // Samples the centre pixel of each module after the four-module margin and takes
                // its lowest byte, the blue channel. Below 128 counts as dark, and dark must match
                // a set module: with scale 10, module (0,0) is read at pixel (45,45).
                assertEquals(modules[y][x], (picture.getRGB((x + 4) * scale + scale / 2, (y + 4) * scale + scale / 2) & 0xFF) < 128);
            }
        }
    }

    private static boolean checked(SelectActivityActivity_hx choice, int row) {
        // shown lays out the list first, so the row child exists before its check box is read.
        shown(choice.getRecyclerView());
        return ((CheckBox) choice.getRecyclerView().getChildAt(row).findViewById(R.id.cb_check_hx)).isChecked();
    }
}
