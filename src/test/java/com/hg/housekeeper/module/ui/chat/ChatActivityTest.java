/*
 * Drives ChatActivity from end to end under Robolectric, with PhoneShadows' microphone and camera
 * standing in for the phone's hardware. The first test opens 王五's chat through ChatScreenTest's
 * helpers and checks against ShopServer's ChatCalls area that the unread messages show and are
 * marked read. It then sends a text, a photo, a video and a voice note, and compares the files
 * stored on the phone with the media the server kept. The second test holds the voice button for
 * under a second and expects a toast and no upload. grantDevices runs before each test so the
 * camera and recorder screens have their permissions and a back camera.
 */
package com.hg.housekeeper.module.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Message;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import standin.ChatCalls;
import standin.ShopServer;

/**
 * Chatting with a customer: the unread messages show and are read; text, a voice note, a
 * photo and a video reach WeChat and the customer; a customer's answer shows on the next refresh.
 */
@Config(shadows = {PhoneShadows.Microphone.class, PhoneShadows.Lens.class})
public class ChatActivityTest extends ChatScreenTest {

    @Before
    public void grantDevices() {
        // Grants the four permissions on the application's shadow so the chat, camera and recorder
        // screens pass their permission checks without a dialog.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers camera 0 as back-facing with a 480p profile; the camera screen in shoot needs
        // a camera to open.
        PhoneShadows.backCamera();
    }

    @Test
    public void textVoicePhotoAndVideoReachTheCustomer() throws Exception {
        ChatActivity chat = openChat(WANG);
        // The server-side conversation of store "2001" with customer 3001; the lambdas below read
        // its messages list live, so each wait sees later changes.
        ChatCalls.Conversation wang = ShopServer.area(ChatCalls.class).conversation("2001", 3001);
        assertTrue("no unread messages", waitFor(() -> find(chat, "车什么时候能修好？") != null));
        // Opening the chat must clear the unread flag on every server message of the conversation,
        // not just show them.
        assertTrue("not read", waitFor(() -> wang.messages.stream().noneMatch(m -> m.unread)));

        ((EditText) chat.findViewById(R.id.edit_text)).setText("明天上午可以修好");
        // Sends the text first, so it is the first of the four self messages checked below.
        chat.findViewById(R.id.tvSend).performClick();
        // ivAdd opens the panel holding the photo and voice buttons that shoot and the voice step
        // click.
        chat.findViewById(R.id.ivAdd).performClick();
        // A 100 ms press is a tap and takes a photo; the 2500 ms hold on the next line records a
        // video.
        shoot(chat, 100);
        shoot(chat, 2500);
        chat.findViewById(R.id.tvVoice).performClick();
        // voiceLayout exists only after tvVoice switches the input to voice mode.
        assertTrue(waitFor(() -> chat.findViewById(R.id.voiceLayout) != null));
        // Held 2000 ms, over one second, so the note is kept and sent, unlike the 600 ms press in
        // the other test.
        press(chat.findViewById(R.id.voiceLayout), 2000);

        // text, photo, video and voice, each sent in the chat and kept by the stand-in
        assertTrue("not all sent", waitFor(() -> mine(chat).size() == 4 && mine(chat).stream().allMatch(m -> m.getStatus() == 1)));
        // A snapshot, so that indexes 1 to 3 below refer to the same messages as this list.
        List<Message> mine = mine(chat);
        // Types follow the send order: text 0, photo 1, video 3, voice 2.
        assertEquals(Arrays.asList(0, 1, 3, 2), mine.stream().map(Message::getMsgType).collect(Collectors.toList()));
        // The last four server messages are the ones just sent; only index 0, the text, is relied
        // on by position.
        List<ChatCalls.Message> sent = wang.messages.subList(wang.messages.size() - 4, wang.messages.size());
        assertEquals("明天上午可以修好", sent.get(0).text);
        // the uploads may finish in any order: the phone's files and the kept media are the same three
        List<String> phone = new ArrayList<>();
        List<String> kept = new ArrayList<>();
        // Indexes 1 to 3 are the three media messages. Base64 turns each byte array into a string
        // that equals can compare and sort can order.
        for (int i = 1; i < 4; i++) {
            phone.add(Base64.getEncoder().encodeToString(Files.readAllBytes(new File(mine.get(i).getMediaPath()).toPath())));
            kept.add(Base64.getEncoder().encodeToString(ShopServer.area(ChatCalls.class).media(sent.get(i).mediaId)));
        }
        // Sorting both lists removes the upload order. For example, if the video upload lands
        // before the photo's, sent.get(1) holds the video bytes, but the two sorted lists still
        // match.
        Collections.sort(phone);
        Collections.sort(kept);
        assertEquals(phone, kept);

        // the customer answers: the list shows it when the main screen comes back
        ShopServer.area(ChatCalls.class).customerWrites(3001, "好的，明天见");
        chat.finish();
        // A pause followed by a resume puts MainActivity back through onResume in a valid
        // lifecycle order; the list refresh asserted below depends on that resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue("the answer is not listed", waitFor(() -> find(main, "好的，明天见") != null));
        // rowOf climbs to the rlWrap row. The same row means the answer is shown as 王五's latest
        // message, not in another conversation.
        assertTrue(rowOf(find(main, "好的，明天见")) == rowOf(find(main, WANG)));
    }

    @Test
    public void voiceUnderOneSecondIsRefused() throws Exception {
        ChatActivity chat = openChat(WANG);
        chat.findViewById(R.id.ivAdd).performClick();
        chat.findViewById(R.id.tvVoice).performClick();
        assertTrue(waitFor(() -> chat.findViewById(R.id.voiceLayout) != null));
        // 600 ms is under one second, so the recording must be rejected.
        press(chat.findViewById(R.id.voiceLayout), 600);
        assertTrue(waitForToast("说话时间太短"));
        assertTrue(mine(chat).isEmpty());
        // ShopServer.called() lists request paths; no path ending in "/media/upload" proves
        // nothing was uploaded.
        assertTrue(ShopServer.called().stream().noneMatch(call -> call.endsWith("/media/upload")));
    }

    // The messages the manager sent, that is the presenter's messages for which isSelf holds, kept
    // in list order.
    private static List<Message> mine(ChatActivity chat) {
        return chat.getPresenter().getMessageList().stream().filter(Message::isSelf).collect(Collectors.toList());
    }

    /** Takes a photo (a tap) or a video (held this long) on the camera screen and sends it from the preview. */
    private static void shoot(ChatActivity chat, long holdMillis) throws InterruptedException {
        chat.findViewById(R.id.tvTakePhoto).performClick();
        ChatRecorderActivity camera = started(chat, ChatRecorderActivity.class);
        SurfaceView surface = (SurfaceView) camera.findViewById(R.id.videoRecord);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Robolectric's fake holder never fires surfaceCreated on its own, so each registered
            // callback is called by hand before the shutter is pressed.
            callback.surfaceCreated(holder);
        }
        ViewGroup bottom = (ViewGroup) camera.findViewById(R.id.rlBottom);
        // The last child of rlBottom is the shutter; holdMillis decides between a tap and a hold.
        press(bottom.getChildAt(bottom.getChildCount() - 1), holdMillis);
        ChatPreviewVideoActivity preview = started(camera, ChatPreviewVideoActivity.class);
        preview.findViewById(R.id.ivCorrect).performClick();
        // Results go back in reverse order of starting: the preview's reaches the camera before
        // the camera's reaches the chat.
        handBack(preview, camera);
        handBack(camera, chat);
    }
}
