package com.hg.housekeeper.module.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Message;
import com.hg.housekeeper.module.ui.chat.ChatActivity;
import com.hg.housekeeper.module.ui.chat.ChatScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.ChatCalls;
import standin.ShopServer;

/**
 * A customer's picture and video in a chat come from WeChat; the picture opens full
 * screen and the video in the player, and saving either writes the file.
 */
public class FullImageActivityTest extends ChatScreenTest {

    @Test
    public void aChatsPictureAndVideoAreShownAndSaved() throws Exception {
        ChatActivity chat = openChat(ZHAO);
        Message picture = waitForMessage(chat, 1);
        assertTrue("the picture was not downloaded", waitFor(() -> picture.getMediaPath() != null));
        assertArrayEquals(ShopServer.area(ChatCalls.class).media(picture.getMediaId()), bytes(picture.getMediaPath()));

        bodyOf(chat, picture).performClick();
        FullImageActivity full = started(chat, FullImageActivity.class);
        ImageView photo = (ImageView) full.findViewById(R.id.ivPhoto);
        assertTrue("no picture", waitFor(() -> photo.getDrawable() != null));
        press(photo, 800);
        save("图片已成功保存到", picture.getMediaPath());

        Message video = waitForMessage(chat, 3);
        bodyOf(chat, video).performClick();
        VideoPlayerActivity player = started(chat, VideoPlayerActivity.class);
        // A bundle is built with an empty path only to learn the extra's key name; its first key
        // is taken.
        String path = VideoPlayerActivity.buildBundle("").keySet().iterator().next();
        assertEquals(video.getMediaPath(), player.getIntent().getStringExtra(path));
        assertArrayEquals(ShopServer.area(ChatCalls.class).media(video.getMediaId()), bytes(video.getMediaPath()));
        // A long click on the video view opens the same kind of save dialog as the picture.
        player.findViewById(R.id.videoView).performLongClick();
        save("视频已成功保存到", video.getMediaPath());
    }

    /** The chat's message of this type, once it shows. */
    private static Message waitForMessage(ChatActivity chat, int type) throws InterruptedException {
        Message[] found = new Message[1];
        // All messages are scanned and the last one of the type is kept; the wait ends once any
        // such message exists.
        assertTrue("no message of type " + type, waitFor(() -> {
            for (Message message : chat.getPresenter().getMessageList()) {
                if (message.getMsgType() == type) {
                    found[0] = message;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** The picture of the message's row in the chat. */
    private static View bodyOf(ChatActivity chat, Message message) {
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.rvChat);
        // The row must be laid out, because findViewHolderForAdapterPosition returns null for a
        // position that has no view holder.
        View row = messages.findViewHolderForAdapterPosition(chat.getPresenter().getMessageList().indexOf(message)).itemView;
        // The body view is the first child of the row's rlContainer.
        return ((ViewGroup) row.findViewById(R.id.rlContainer)).getChildAt(0);
    }

    /** Chooses 保存 in the dialog the long press opened: a copy of the file is written where the toast says. */
    private static void save(String saved, String original) throws Exception {
        // The dialog is taken as soon as the long press is done, so it must be the latest dialog
        // shown.
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue("no save dialog", waitFor(() -> find(choice.getWindow().getDecorView(), "保存") != null));
        find(choice.getWindow().getDecorView(), "保存").performClick();
        assertTrue("not saved", waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(saved)));
        // The path is whatever the toast shows after the prefix. For example, for the toast
        // "图片已成功保存到/a/b.jpg", cutting saved.length() characters leaves "/a/b.jpg", and that copy
        // must match the original's bytes.
        assertArrayEquals(bytes(original), bytes(ShadowToast.getTextOfLatestToast().substring(saved.length())));
    }

    private static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }
}
