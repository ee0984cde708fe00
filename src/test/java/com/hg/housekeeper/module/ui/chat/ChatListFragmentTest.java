/*
 * Exercises the Message tab's conversation list through ChatScreenTest's helpers. Row order is
 * read from screen positions and unread badges from each row's tvNum. In edit mode, clicking
 * rlChatView selects a row, and the bottom bar's delete and pin buttons are checked against
 * ShopServer's ChatCalls conversations and its recorded calls. The search test types into
 * ConversationSearchActivity and submits with Enter key events.
 */
package com.hg.housekeeper.module.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.ChatCalls;
import standin.ShopServer;

/**
 * The Message tab lists the conversations with their unread counts; selected ones are
 * deleted and pinned; an avatar opens the customer; the search finds by name or plate.
 */
public class ChatListFragmentTest extends ChatScreenTest {

    @Test
    public void conversationsAreListedDeletedAndPinned() throws Exception {
        openMessages();
        // top returns the row's screen y, so smaller means higher: 赵六's pinned conversation comes
        // first and 钱七's last.
        assertTrue("pinned first", top(ZHAO) < top(WANG) && top(WANG) < top(QIAN));
        assertEquals("3", unread(WANG));
        assertEquals("2", unread(ZHAO));
        // tvMessage previews the last message; 赵六's is a video.
        assertEquals("[视频]", ((TextView) rowOf(find(main, ZHAO)).findViewById(R.id.tvMessage)).getText().toString());

        // an avatar opens the customer's page
        rowOf(find(main, WANG)).findViewById(R.id.ivHead).performClick();
        Intent customer = waitForStarted(main, CustomerShowInfoActivity.class);
        // The bundle built for id 3001 is used only for its first key, so the test does not spell
        // out the extra's name.
        Bundle expected = CustomerShowInfoActivity.buildBundle(3001);
        // The default of 0 makes a missing extra fail the check.
        assertEquals(3001, customer.getIntExtra(expected.keySet().iterator().next(), 0));

        // nothing selected: pinning and deleting are refused
        main.findViewById(R.id.ivEdit).performClick();
        // In edit mode with no row selected, both pin and delete are tried; the toast and the
        // absent SetDialogStatus call show neither reached the server.
        main.findViewById(R.id.tvToTop).performClick();
        main.findViewById(R.id.llbottom).findViewById(R.id.tvDelete).performClick();
        assertTrue(waitForToast("请选择对话!"));
        assertFalse(ShopServer.called().contains("/WebAPI/WeiXin/SetDialogStatus"));

        // 钱七 deleted, after confirming
        rowOf(find(main, QIAN)).findViewById(R.id.rlChatView).performClick();
        main.findViewById(R.id.llbottom).findViewById(R.id.tvDelete).performClick();
        // Delete first asks through a RemindDialog, and tvRight confirms it.
        RemindDialog confirm = (RemindDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvRight).performClick();
        assertTrue("not deleted", waitFor(() -> find(main, QIAN) == null));
        // Removal from the screen is not enough; the server conversation 3003 must be flagged
        // deleted.
        assertTrue(ShopServer.area(ChatCalls.class).conversation("2001", 3003).deleted);

        // 王五 pinned: the newest of the pinned comes first
        main.findViewById(R.id.ivEdit).performClick();
        // Edit mode is entered again, and the checkboxes must show before a click on rlChatView
        // selects the row.
        assertTrue(waitFor(() -> rowOf(find(main, WANG)).findViewById(R.id.checkbox).isShown()));
        rowOf(find(main, WANG)).findViewById(R.id.rlChatView).performClick();
        main.findViewById(R.id.tvToTop).performClick();
        assertTrue("not pinned", waitFor(() -> ShopServer.area(ChatCalls.class).conversation("2001", 3001).top));
        // The bottom bar hides once pinning ends edit mode, and 王五, now the newest pin, sits above
        // 赵六.
        assertTrue(waitFor(() -> main.findViewById(R.id.llbottom).getVisibility() != View.VISIBLE && top(WANG) < top(ZHAO)));
    }

    @Test
    public void searchFindsByNameOrPlateAndBlankShowsTheHistory() throws Exception {
        openMessages();
        find(main, "搜索车牌号/客户").performClick();
        ConversationSearchActivity search = started(main, ConversationSearchActivity.class);
        EditText keyword = (EditText) search.findViewById(R.id.etSearch);
        keyword.setText("赵六");
        // A key-down of Enter submits the keyword.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue("no match by name", waitFor(() -> find(search, ZHAO) != null && find(search, WANG) == null));
        // "U246" matches only part of 钱七's plate, 陕U24680.
        keyword.setText("U246");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue("no match by plate", waitFor(() -> find(search, QIAN) != null && find(search, ZHAO) == null));

        // A single space counts as blank: the search panel falls back to its history, which holds
        // both earlier keywords.
        keyword.setText(" ");
        assertTrue("no history", waitFor(() -> search.findViewById(R.id.rlSearch).isShown()
                && find(search, "U246") != null && find(search, "赵六") != null));
    }

    /** Where the conversation's row is on the screen. */
    private int top(String name) {
        // location[1] is the vertical position that the order checks compare.
        int[] location = new int[2];
        rowOf(find(main, name)).getLocationOnScreen(location);
        return location[1];
    }

    private String unread(String name) {
        return ((TextView) rowOf(find(main, name)).findViewById(R.id.tvNum)).getText().toString();
    }
}
