/*
 * Checks sending a coupon from a chat and from the conversation list. pick waits for
 * CouponSearchActivity's three coupon sets, clicks the named one and hands the result back to the
 * screen that asked, which then sends it. Results are checked against ShopServer's ChatCalls area:
 * the sent coupons, the conversation's messages and each set's shared count. A conversation whose
 * openId is cleared must be refused.
 */
package com.hg.housekeeper.module.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hg.housekeeper.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.ChatCalls;
import standin.ShopServer;

/**
 * A coupon of the shop's sets is sent from a chat, or to several conversations picked in
 * the list; each customer gets it in the chat. A customer without WeChat is refused.
 */
public class CouponSearchActivityTest extends ChatScreenTest {

    @Test
    public void couponsGoToOneChatAndToSeveralConversations() throws Exception {
        ChatActivity chat = openChat(WANG);
        chat.findViewById(R.id.ivAdd).performClick();
        chat.findViewById(R.id.tvSendCoupon).performClick();
        pick(started(chat, CouponSearchActivity.class), "小保养立减券", chat);
        // The chat shows the coupon's ¥100 amount once the send succeeds.
        assertTrue("no coupon in the chat", waitFor(() -> find(chat, "¥100") != null));
        assertTrue(waitFor(() -> ShopServer.area(ChatCalls.class).sentCoupons().size() == 1));
        List<ChatCalls.Message> wang = ShopServer.area(ChatCalls.class).conversation("2001", 3001).messages;
        // The last server message of 王五's conversation carries the picked set's id, 62.
        assertEquals(62, wang.get(wang.size() - 1).couponSetId);

        // 赵六 and 钱七 picked in the list
        chat.finish();
        // With the chat finished, main is in front again, and ivEdit switches the list to
        // selection mode.
        main.findViewById(R.id.ivEdit).performClick();
        assertTrue(waitFor(() -> rowOf(find(main, ZHAO)).findViewById(R.id.checkbox).isShown()));
        rowOf(find(main, ZHAO)).findViewById(R.id.rlChatView).performClick();
        rowOf(find(main, QIAN)).findViewById(R.id.rlChatView).performClick();
        main.findViewById(R.id.llbottom).findViewById(R.id.tvSendCoupon).performClick();
        pick(started(main, CouponSearchActivity.class), "精致洗车券", main);
        assertTrue(waitForToast("积客券已发送!"));
        List<Integer> customers = ShopServer.area(ChatCalls.class).sentCoupons().stream()
                .filter(coupon -> coupon.couponSetId == 61).map(coupon -> coupon.customerId).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList(3002, 3003), customers);
        // The total of 3 over store "1001"'s sets equals one send from the chat plus two from the
        // list.
        assertEquals(3, ShopServer.area(ChatCalls.class).couponSets("1001").stream().mapToInt(set -> set.shared).sum());
    }

    @Test
    public void aCustomerWithoutWeChatIsRefused() throws Exception {
        // openId is cleared before the chat opens, so the chat loads 钱七 without a WeChat binding.
        ShopServer.area(ChatCalls.class).conversation("2001", 3003).openId = "";
        ChatActivity chat = openChat(QIAN);
        chat.findViewById(R.id.ivAdd).performClick();
        chat.findViewById(R.id.tvSendCoupon).performClick();
        pick(started(chat, CouponSearchActivity.class), "精致洗车券", chat);
        assertTrue(waitForToast("该用户没有绑定微信!"));
        assertTrue(ShopServer.area(ChatCalls.class).sentCoupons().isEmpty());
    }

    /** Picks the coupon set of this name from the list and hands it to the screen that asked. */
    private static void pick(CouponSearchActivity coupons, String name, android.app.Activity caller) throws InterruptedException {
        assertTrue("no coupon sets", waitFor(() -> find(coupons, name) != null));
        // The list must hold all three of the store's coupon sets before one is picked.
        assertEquals(3, coupons.getPresenter().mDataList.size());
        // findContainingItemView climbs from the name's TextView to its RecyclerView item, whose
        // click picks the set.
        coupons.getRecyclerView().findContainingItemView(find(coupons, name)).performClick();
        handBack(coupons, caller);
    }
}
