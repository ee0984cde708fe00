package com.hg.housekeeper.module.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;

import org.junit.Test;

import standin.ChatCalls;
import standin.ShopServer;

/**
 * The chat history loads the conversation's older messages from the server and pages
 * through them; a page number out of range is refused, and an empty fetch keeps what is stored.
 */
public class ChatHistoryActivityTest extends ChatScreenTest {

    @Test
    public void olderMessagesArePagedAndAPageOutOfRangeIsRefused() throws Exception {
        ChatActivity chat = openChat(WANG);
        assertTrue(waitFor(() -> find(chat, "车什么时候能修好？") != null));
        chat.findViewById(R.id.ivRight).performClick();
        ChatHistoryActivity history = started(chat, ChatHistoryActivity.class);
        TextView total = (TextView) history.findViewById(R.id.tvTotalPage);
        assertTrue("the unread messages are not kept", waitFor(() -> "1".contentEquals(total.getText())));

        // the 22 messages of the conversation: 2 pages of 20, the newest first
        history.findViewById(R.id.tvLoadMore).performClick();
        assertTrue("no older messages", waitFor(() -> "2".contentEquals(total.getText())));
        assertTrue(waitFor(() -> find(history, "车什么时候能修好？") != null));
        EditText page = (EditText) history.findViewById(R.id.edtCurIndex);
        page.setText("2");
        assertTrue(waitFor(() -> find(history, "你好，我的车该保养了吧？") != null && find(history, "车什么时候能修好？") == null));
        assertEquals(2, history.getPresenter().mDataList.size());

        page.setText("3");
        assertTrue(waitForToast("不符合页数范围，请重新输入！"));

        // a cleared page number is left as it is by the arrows
        page.setText("");
        history.findViewById(R.id.ivAdd).performClick();
        history.findViewById(R.id.ivReduce).performClick();
        assertEquals("", page.getText().toString());

        // the server has no older messages now: the ones kept here stay
        ShopServer.area(ChatCalls.class).conversation("2001", 3001).messages.clear();
        history.findViewById(R.id.tvLoadMore).performClick();
        assertTrue(waitForToast("已无更多数据!"));
        page.setText("1");
        assertTrue("the kept messages are lost", waitFor(() -> find(history, "车什么时候能修好？") != null));
    }
}
