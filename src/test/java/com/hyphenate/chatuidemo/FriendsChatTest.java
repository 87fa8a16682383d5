/*
 * Robolectric tests that drive the chat screens of the demo app end to end: the conversation list,
 * single and group chat sending, delivery to other accounts, lucky red packets claimed against the
 * server API, friend requests, remarks, sharing into a chat, and reporting. Row views are built by
 * calling the list adapters directly, so assertions do not depend on layout having run. answer()
 * is the common pattern for actions that open another screen: it checks which screen was started,
 * feeds a RESULT_OK intent back, and idles the main looper so the chat list updates. Tests that
 * switch users go through as(), which logs out and signs in again on the same device, so the order
 * of sends and sign-ins within a test decides what each account sees.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.SendCardActivity;
import com.hyphenate.chatuidemo.ui.UserInfoActivity;
import com.hyphenate.chatuidemo.ui.share.ShaerHiMouthActivity;
import com.hyphenate.chatuidemo.utils.MessageEvent;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsChatTest extends AppTest {

    /**
     * Image path handed to the share screen; the share test expects the chat's image viewer to
     * receive this same string back in its "imgs" list.
     */
    private static final String IMG = "/sdcard/Pictures/a.png";

    /**
     * Seeds a conversation through the SDK without any screen. When group is false the message
     * keeps the default chat type, so `to` is treated as a user id; when true, `to` is a group id.
     */
    private static void send(String to, boolean group) {
        EMMessage m = EMMessage.createTxtSendMessage("你好", to);
        if (group) m.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(m);
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * The tests pass 1 with a user id for a single chat and 2 with a group id for a group chat.
     */
    private static ChatActivity chat(int type, String id) {
        return start(ChatActivity.class, intent(ChatActivity.class).putExtra("chatType", type).putExtra("userId", id));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Passing a null convertView forces the adapter to inflate a fresh row, so the row reflects
     * the adapter's current data even if the ListView has never laid out.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    /**
     * Always asks the adapter for view type 0 and binds position i into a new holder, bypassing
     * RecyclerView layout.
     */
    private static View row(Activity main, int i) {
        RecyclerView rv = ((PullLoadMoreRecyclerView) main.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    private static int rows(Activity main) {
        return ((PullLoadMoreRecyclerView) main.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView().getAdapter().getItemCount();
    }

    /**
     * Passes i as both position and id, and builds the clicked view with row() so listeners that
     * read the view still find its children.
     */
    private static void tapItem(ListView lv, int i) {
        lv.performItemClick(row(lv, i), i, i);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling the main looper runs whatever the button click posted before the caller asserts on
     * its effects.
     */
    private static void press(int which) {
        dialog().getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks the button and hands back the given result to the screen that the click opened. */
    private static Intent answer(Activity a, int button, Class<?> expected, Intent data) {
        click(a, button);
        // The intent started by the click; its component must name the expected screen before a
        // result is sent back.
        Intent request = next();
        assertEquals(expected.getName(), request.getComponent().getClassName());
        // A null data argument skips delivering a result, for callers that only check the launch
        // extras.
        if (data != null) shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return request;
    }

    /**
     * Signs in as 13800000001 and waits until the recycler on the main screen holds two rows; the
     * new-friends tests below index rows 0 and 1 from this state.
     */
    private static Activity main() {
        Activity main = start(MainActivity.class, signIn("13800000001"));
        waitFor(() -> rows(main) == 2);
        return main;
    }

    private static UserInfoActivity profile(String userId, final String name) {
        UserInfoActivity p = start(UserInfoActivity.class, intent(UserInfoActivity.class).putExtra("user_id", userId));
        waitFor(() -> name.equals(text(p, R.id.tv_name)));
        return p;
    }

    /**
     * Reads friend_state for userId as seen with mobile's token. The tests below expect 0 after an
     * approval and 2 after a declined request.
     */
    private int friendState(String mobile, String userId) {
        return call("/Api/UserApi/getInfo", "token", token(mobile), "user_id", userId).optJSONObject("data").optInt("friend_state");
    }

    @Test
    public void conversationsTabListsNewestFirstOpensTheChatAndReloadsOnEvent() {
        Intent open = signIn("13800000001");
        send("wangwu", false);
        send("1001", true);
        Activity main = start(MainActivity.class, open);
        ListView lv = main.findViewById(R.id.mListView);
        assertEquals("普通一群", text(row(lv, 0), android.R.id.text1));
        assertEquals("王五", text(row(lv, 1), android.R.id.text1));
        send("1002", true);
        EventBus.getDefault().post(new MessageEvent("刷新群聊"));
        waitFor(() -> lv.getAdapter().getCount() == 3);
        assertEquals("红包一群", text(row(lv, 0), android.R.id.text1));
        tapItem(lv, 1);
        open = next();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("chatType", 0));
        assertEquals("1001", open.getStringExtra("userId"));
    }

    @Test
    public void singleChatSendsTextTransfersAndRedPacketsAsRows() {
        signIn("13800000001");
        ChatActivity chat = chat(1, "wangwu");
        ListView lv = chat.findViewById(R.id.list_view);
        assertEquals("王五", text(chat, R.id.tv_title));
        // The reward button is expected to be hidden in a single chat, as the transfer button is
        // in a group chat.
        assertEquals(View.GONE, chat.findViewById(R.id.btn_give).getVisibility());
        type(chat, R.id.et_message, "你好");
        click(chat, R.id.btn_send);
        assertEquals("你好", text(row(lv, 0), R.id.tv_content));
        assertEquals("张三", text(row(lv, 0), R.id.tv_nickname));
        assertEquals("", text(chat, R.id.et_message));
        Intent money = answer(chat, R.id.btn_transfer, com.hyphenate.chatuidemo.ui.money.MoneyActivity.class,
                new Intent().putExtra("price", "10.00"));
        assertEquals("wangwu", money.getStringExtra("toChatUsername"));
        assertEquals("[转账] ¥10.00", text(row(lv, 1), R.id.tv_content));
        Intent red = answer(chat, R.id.btn_red, com.hyphenate.chatuidemo.ui.RedActivity.class,
                new Intent().putExtra("red_id", "1").putExtra("redtitle", "恭喜发财"));
        assertEquals("wangwu", red.getStringExtra("toChatUsername"));
        assertEquals("1", red.getStringExtra("MemBerCount"));
        assertEquals("[红包] 恭喜发财", text(row(lv, 2), R.id.tv_content));
        tapItem(lv, 2);
        assertEquals("1", next().getStringExtra("redId"));
        // Null data: only the launch extras of the history screen are checked, which identify a
        // single chat by "type" and "user_id".
        Intent record = answer(chat, R.id.btn_record, com.hyphenate.chatuidemo.ui.groupdetails.ChatRecordActivity.class, null);
        assertEquals("single", record.getStringExtra("type"));
        assertEquals("wangwu", record.getStringExtra("user_id"));
    }

    @Test
    public void groupChatSendsRewardsAndCardsAsTheirRows() {
        signIn("13800000001");
        ChatActivity chat = chat(2, "1001");
        ListView lv = chat.findViewById(R.id.list_view);
        assertEquals("普通一群", text(chat, R.id.tv_title));
        assertEquals(View.GONE, chat.findViewById(R.id.btn_transfer).getVisibility());
        Intent give = answer(chat, R.id.btn_give, com.hyphenate.chatuidemo.ui.groupdetails.GiveActivity.class,
                new Intent().putExtra("name", "恭喜张三荣获助力奖杯"));
        assertEquals("1001", give.getStringExtra("toChatUsername"));
        assertEquals("恭喜张三荣获助力奖杯", text(row(lv, 0), R.id.tv_name));
        answer(chat, R.id.btn_card, com.hyphenate.chatuidemo.ui.SendCardActivity.class,
                new Intent().putExtra("name", "红包一群").putExtra("headuri", "").putExtra("id", "1002"));
        assertEquals("红包一群", text(row(lv, 1), R.id.tv_name));
        assertEquals("3", answer(chat, R.id.btn_red, com.hyphenate.chatuidemo.ui.RedActivity.class, null).getStringExtra("MemBerCount"));
        assertEquals("1001", answer(chat, R.id.btn_detail, com.hyphenate.chatuidemo.ui.groupdetails.GroupDetailActivity.class, null)
                .getStringExtra("groupId"));
        assertEquals("1001", answer(chat, R.id.btn_record, com.hyphenate.chatuidemo.ui.groupdetails.ChatRecordActivity.class, null)
                .getStringExtra("groupId"));
        assertEquals(EMMessage.ChatType.GroupChat, EMClient.getInstance().chatManager().getConversation("1001").getLastMessage().getChatType());
    }

    @Test
    public void cardScreenListsGroupsOnOpenAndReturnsTheTappedOne() {
        signIn("13800000001");
        SendCardActivity card = start(SendCardActivity.class);
        waitFor(() -> rows(card) > 0);
        row(card, 0).findViewById(R.id.btn_send).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertEquals("普通二群", shadowOf(card).getResultIntent().getStringExtra("name"));
        assertEquals("1004", shadowOf(card).getResultIntent().getStringExtra("id"));
    }

    /** Signs out and signs in as another user on the same device, then opens a chat. */
    private static ChatActivity as(String mobile, int type, String id) {
        DemoHelper.getInstance().logout();
        signIn(mobile);
        return chat(type, id);
    }

    /**
     * Concatenates, for every row, the text of whichever of the three text views that row has,
     * each followed by '|'; a row with none of them adds nothing. For example, a text row "你好"
     * then a card row "红包一群" give "你好|红包一群|".
     */
    private static String rows(ListView lv) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = row(lv, i);
            for (int id : new int[]{R.id.tv_content, R.id.tv_name, R.id.ease_tv_money_msg}) {
                if (v.findViewById(id) != null) s.append(text(v, id)).append('|');
            }
        }
        return s.toString();
    }

    @Test
    public void sentMessagesAreDeliveredToThePeerAndTheGroupAsReceivedRows() {
        signIn("13800000001");
        ChatActivity chat = chat(1, "wangwu");
        type(chat, R.id.et_message, "你好");
        click(chat, R.id.btn_send);
        answer(chat, R.id.btn_card, com.hyphenate.chatuidemo.ui.SendCardActivity.class,
                new Intent().putExtra("name", "红包一群").putExtra("headuri", "").putExtra("id", "1002"));
        answer(chat(2, "1001"), R.id.btn_give, com.hyphenate.chatuidemo.ui.groupdetails.GiveActivity.class,
                new Intent().putExtra("name", "恭喜张三荣获助力奖杯"));
        ListView lv = as("13800000003", 1, "zhangsan").findViewById(R.id.list_view);
        assertEquals("你好|红包一群|", rows(lv));
        // Masking with RELATIVE_HORIZONTAL_GRAVITY_MASK keeps only the start/end part, so a
        // received text row must be start-aligned; the card row's first child is checked for LEFT
        // with the absolute mask.
        assertEquals(Gravity.START, ((LinearLayout) row(lv, 0)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.LEFT, ((LinearLayout) ((ViewGroup) row(lv, 1)).getChildAt(0)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("张三", text(row(lv, 0), R.id.tv_nickname));
        assertEquals("恭喜张三荣获助力奖杯|", rows((ListView) as("13800000004", 2, "1001").findViewById(R.id.list_view)));
        assertEquals("", rows((ListView) as("13800000002", 1, "zhangsan").findViewById(R.id.list_view)));
        assertEquals("你好|红包一群|", rows((ListView) as("13800000001", 1, "wangwu").findViewById(R.id.list_view)));
    }

    /**
     * Parsed as BigDecimal, so equality in the test also compares scale: "10.00" plus "10.00"
     * equals "20.00", but not "20".
     */
    private BigDecimal claimedBy(String mobile) {
        return new BigDecimal(call("/Api/GiftApi/myGift", "token", token(mobile), "type", "1").optJSONObject("data").optString("total_money"));
    }

    /** Taps the red packet in row i; returns the redId of the screen it opened. */
    private static String tapRed(ListView lv, int i) {
        tapItem(lv, i);
        // Waits because the tap may start the details screen only after the claim request
        // completes.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next().getStringExtra("redId");
    }

    @Test
    public void twoMembersClaimALuckyPacketAndTheClaimedNoticesShowToEveryone() throws Exception {
        signIn("13800000001");
        // The gift id comes back as the "data" string and becomes the red_id of the chat message.
        String id = call("/Api/GiftApi/give_gift", "token", token("13800000001"), "pay_pwd", "123456", "type", "1",
                "money", "20", "quantity", "2", "order_sn", "").optString("data");
        answer(chat(2, "1001"), R.id.btn_red, com.hyphenate.chatuidemo.ui.RedActivity.class,
                new Intent().putExtra("red_id", id).putExtra("redtitle", "大吉"));
        ListView lv = as("13800000003", 2, "1001").findViewById(R.id.list_view);
        assertEquals(id, tapRed(lv, 0));
        assertEquals("[红包] 大吉|你领取了张三的红包|", rows(lv));
        assertEquals(id, tapRed(lv, 0)); // claimed already: only the details open
        lv = as("13800000004", 2, "1001").findViewById(R.id.list_view);
        assertEquals(id, tapRed(lv, 0));
        assertEquals("[红包] 大吉|王五领取了张三的红包|你领取了张三的红包|", rows(lv));
        assertEquals(new BigDecimal("20.00"), claimedBy("13800000003").add(claimedBy("13800000004")));
        assertEquals("你已领取过该红包", call("/Api/GiftApi/receive_gift", "token", token("13800000004"), "gift_id", id).optString("info"));
        lv = as("13800000001", 2, "1001").findViewById(R.id.list_view);
        assertEquals("[红包] 大吉|王五领取了你的红包|赵六领取了你的红包|", rows(lv));
        assertEquals(id, tapRed(lv, 0));
        assertEquals("红包已领完", call("/Api/GiftApi/receive_gift", "token", token("13800000002"), "gift_id", id).optString("info"));
    }

    @Test
    public void profileFromChatDetailsShowsTheUserAndSendMessageOpensTheChat() {
        signIn("13800000001");
        click(chat(1, "wangwu"), R.id.btn_detail);
        Activity p = follow();
        waitFor(() -> "王五".equals(text(p, R.id.tv_name)));
        assertEquals("男", text(p, R.id.tv_sex));
        assertEquals("发消息", text(p, R.id.btn_1));
        click(p, R.id.btn_1);
        Intent open = next();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("chatType", 0));
        assertEquals("wangwu", open.getStringExtra("userId"));
    }

    /**
     * Opens user 3's profile, presses its first button to reach the greeting screen, and submits
     * the text. Only when the greeting screen finishes is its result passed back to the profile,
     * so a rejected greeting leaves the profile untouched.
     */
    private static UserInfoActivity greet(String text) {
        UserInfoActivity p = profile("3", "王五");
        click(p, R.id.btn_1);
        Activity g = follow();
        type(g, R.id.et_content, text);
        click(g, R.id.tv_right_blue);
        if (g.isFinishing()) returnResult(p, shadowOf(p).peekNextStartedActivityForResult().intent, g);
        return p;
    }

    @Test
    public void addFriendSendsOneRequestWithTheGreeting() {
        signIn("13800000002");
        greet(" ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        UserInfoActivity p = greet("我是李四");
        waitForToast("申请已发送");
        assertTrue(p.isFinishing());
        p = greet("我是李四");
        waitForToast("已发送过申请，请等待对方同意");
        assertFalse(p.isFinishing());
        DemoHelper.getInstance().logout();
        Activity main = start(MainActivity.class, signIn("13800000003"));
        waitFor(() -> rows(main) == 1);
        assertEquals("李四", text(row(main, 0), R.id.tv_name));
        assertEquals("我是李四", text(row(main, 0), R.id.tv_content));
    }

    @Test
    public void approveFromTheProfileOpenedInNewFriends() {
        Activity main = main();
        row(main, 1).performClick();
        Activity p = follow();
        waitFor(() -> "李四".equals(text(p, R.id.tv_name)));
        assertEquals("同意添加", text(p, R.id.btn_1));
        click(p, R.id.btn_1);
        waitForToast("已添加为好友");
        assertTrue(p.isFinishing());
        assertEquals(0, friendState("13800000001", "2"));
    }

    @Test
    public void approveInNewFriendsSavesTheContact() throws Exception {
        Activity main = main();
        assertEquals("赵六", text(row(main, 0), R.id.tv_name));
        row(main, 0).findViewById(R.id.btn_consent).performClick();
        waitForToast("已添加为好友");
        waitFor(() -> rows(main) == 1);
        assertEquals("李四", text(row(main, 0), R.id.tv_name));
        assertEquals("赵六", DemoHelper.getInstance().getUserInfo("zhaoliu").getNickname());
        assertEquals("zhaoliu", call("/Api/FriendsApi/friendList", "token", token("13800000001")).getJSONArray("data")
                .getJSONObject(1).getString("user_emchat_name"));
    }

    @Test
    public void declineInNewFriendsAfterConfirming() throws Exception {
        Activity main = main();
        row(main, 0).performLongClick();
        assertEquals("确定删除好友申请吗？", text(dialog().getWindow().getDecorView(), android.R.id.message));
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast("已删除");
        waitFor(() -> rows(main) == 1);
        assertEquals("李四", text(row(main, 0), R.id.tv_name));
        assertEquals(2, friendState("13800000001", "4"));
    }

    @Test
    public void remarkFromTheProfileRefusesEmptyTextAndRenamesTheContact() {
        signIn("13800000001");
        UserInfoActivity p = profile("3", "王五");
        click(p, R.id.tv_remark);
        Activity g = follow();
        assertEquals("设置备注", text(g, R.id.tv_title));
        assertEquals("保存", text(g, R.id.tv_right_blue));
        type(g, R.id.et_content, "  ");
        click(g, R.id.tv_right_blue);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(g.isFinishing());
        type(g, R.id.et_content, "老王");
        click(g, R.id.tv_right_blue);
        assertTrue(g.isFinishing());
        returnResult(p, shadowOf(p).peekNextStartedActivityForResult().intent, g);
        assertEquals("老王", text(p, R.id.tv_name));
        assertEquals("老王", text(chat(1, "wangwu"), R.id.tv_title));
    }

    /**
     * A text/plain ACTION_SEND intent for the share screen; the "path" extra is added only when a
     * path is given.
     */
    private static Intent share(String path) {
        Intent i = intent(ShaerHiMouthActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain");
        return path == null ? i : i.putExtra("path", path);
    }

    @Test
    public void shareWhenSignedOutSignsInAndReloads() {
        Activity s = start(ShaerHiMouthActivity.class, share(IMG));
        assertEquals("你还没有登录，请去登陆", ShadowToast.getTextOfLatestToast());
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("three", request.getStringExtra("type"));
        Activity login = follow();
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertNull(next());
        send("wangwu", false);
        returnResult(s, request, login);
        ListView lv = s.findViewById(R.id.mListView);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("王五", text(row(lv, 0), android.R.id.text1));
    }

    @Test
    public void shareSendsTheImageAndTheChatShowsIt() {
        signIn("13800000001");
        send("wangwu", false);
        Activity s = start(ShaerHiMouthActivity.class, share(IMG));
        assertEquals("最近联系人", text(s, R.id.tv_title));
        tapItem((ListView) s.findViewById(R.id.mListView), 0);
        assertEquals("王五", text(dialog().getWindow().getDecorView(), android.R.id.message));
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(s.isFinishing());
        ListView lv = chat(1, "wangwu").findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.iv_image).getVisibility());
        tapItem(lv, 1);
        assertEquals(IMG, next().getStringArrayListExtra("imgs").get(0));
    }

    @Test
    public void shareWithoutAnImageReturnsTheChosenConversation() {
        signIn("13800000001");
        send("1001", true);
        Activity s = start(ShaerHiMouthActivity.class, intent(ShaerHiMouthActivity.class));
        tapItem((ListView) s.findViewById(R.id.mListView), 0);
        assertEquals("普通一群", text(dialog().getWindow().getDecorView(), android.R.id.message));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(20, shadowOf(s).getResultCode());
        assertEquals("1001", shadowOf(s).getResultIntent().getStringExtra("username"));
        assertEquals(2, shadowOf(s).getResultIntent().getIntExtra("chattype", 0));
        assertTrue(s.isFinishing());
        Activity back = start(ShaerHiMouthActivity.class, intent(ShaerHiMouthActivity.class));
        click(back, R.id.img_back);
        assertEquals(30, shadowOf(back).getResultCode());
    }

    @Test
    public void reportFromTheProfileNeedsContent() {
        signIn("13800000001");
        UserInfoActivity p = profile("2", "李四");
        click(p, R.id.tv_report);
        Activity t = follow();
        assertEquals("2", t.getIntent().getStringExtra("user_id"));
        click(t, R.id.btn_go);
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        type(t, R.id.et_content, "骚扰");
        click(t, R.id.btn_go);
        waitForToast("举报成功");
        assertTrue(t.isFinishing());
    }
}
