/*
 * Robolectric tests for the group-management side of the app: the group QR code, chat-history
 * search, the image gallery and pager, leaving and dissolving, the admin switches, copying a
 * group, handing over ownership, appointing admins, choosing the rewarded member, join requests,
 * and sending group cards. The `chat` field holds the last chat screen opened by chat(), so send()
 * and leaveOrDissolve() act on that screen and need chat(), usually through detail(), to run
 * first. Server state is checked through direct API calls with the signed-in user's token. A
 * static debounce timestamp is reset before each test so clicks are not swallowed as repeats.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.chatrow.ChatRowMingpianAck;
import com.hyphenate.chatuidemo.ui.groupdetails.ViewPagerDemoActivity;
import com.hyphenate.chatuidemo.ui.newfriends.NewGroupContext;
import com.hyphenate.chatuidemo.utils.FastClickUtil;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupAdminTest extends AppTest {
    /**
     * Set by chat(); send() and leaveOrDissolve() read it.
     */
    private Activity chat;

    /**
     * FastClickUtil keeps its last click time in a static field that outlives one test. The
     * history-search test shows a quick second click being ignored, so a stale value could swallow
     * early clicks here.
     */
    @Before
    public void resetClicks() {
        FastClickUtil.lastClickTime = 0;
    }

    private Activity chat(String mobile, int type, String id) {
        signIn(mobile);
        return chat = start(ChatActivity.class, new Intent().putExtra("chatType", type).putExtra("userId", id));
    }

    /**
     * Opens group 1001's detail screen from its chat as the given account and waits until the
     * title has its loaded "群聊信息(" form.
     */
    private Activity detail(String mobile) {
        click(chat(mobile, 2, "1001"), R.id.btn_detail);
        Activity d = follow();
        waitFor(() -> text(d, R.id.tv_title).startsWith("群聊信息("));
        return d;
    }

    /**
     * Always as 13800000001, which the admin tests treat as owner; the manage entry must lead to
     * the screen titled "群管理".
     */
    private Activity admin() {
        click(detail("13800000001"), R.id.tv_manage);
        Activity a = follow();
        assertEquals("群管理", text(a, R.id.tv_title));
        return a;
    }

    private static String text(Activity a, int id) {
        return text(v(a), id);
    }

    private static View v(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Checks the latest dialog's message, presses its positive button and idles the main looper so
     * the confirmed action starts before the caller waits on its toast.
     */
    private static void confirm(String message) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, text(d.getWindow().getDecorView(), android.R.id.message));
        d.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void pick(Activity a, int position) {
        ListView lv = a.findViewById(R.id.mListView);
        // A null view is passed, so the list's item listener must work from the position alone.
        lv.performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Joins each adapter item's toString with a trailing comma. It returns "" while the adapter is
     * still null, so waitFor can poll it before the list is filled.
     */
    private static String names(Activity a, int list) {
        AbsListView lv = a.findViewById(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) sb.append(lv.getAdapter().getItem(i)).append(',');
        return sb.toString();
    }

    private static RecyclerView list(View root) {
        return ((PullLoadMoreRecyclerView) root.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
    }

    /**
     * Calls onCreateViewHolder and onBindViewHolder directly on the raw adapter type, always with
     * view type 0; the raw type is what needs the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    private static View row(View root, int position) {
        RecyclerView.Adapter a = list(root).getAdapter();
        RecyclerView.ViewHolder h = a.onCreateViewHolder(list(root), 0);
        a.onBindViewHolder(h, position);
        return h.itemView;
    }

    private static int rows(View root) {
        return list(root).getAdapter().getItemCount();
    }

    /**
     * Uses the token stored in preferences, so it reads the group as the currently signed-in
     * account.
     */
    private JSONObject group() {
        return call("/Api/Group/get_group_info", "token", PreferenceUtils.getString("token"), "group_emchat_id", "1001");
    }

    private void send(String text) {
        type(chat, R.id.et_message, text);
        click(chat, R.id.btn_send);
    }

    @Test
    public void qrCodeShowsTheGroupsCode() throws Exception {
        Activity d = detail("13800000001");
        click(d, R.id.tv_qrcode);
        Activity qr = follow();
        assertEquals("普通一群", text(qr, R.id.tv_title));
        Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals(group().getJSONObject("data").getString("group_qr_code"), code);
    }

    @Test
    public void searchGroupChatHistory() {
        Activity d = detail("13800000001");
        send("明天开会");
        send("收到");
        click(d, R.id.tv_find);
        Activity r = follow();
        assertEquals("取消", text(r, R.id.search));
        type(r, R.id.add_list_friends, "开会");
        assertEquals("搜索", text(r, R.id.search));
        click(r, R.id.search);
        waitFor(() -> rows(v(r)) == 1);
        View row = row(v(r), 0);
        assertEquals("张三", text(row, R.id.tv_name));
        assertEquals("明天开会", text(row, R.id.tv_content));
    }

    @Test
    public void searchOneToOneHistoryRules() {
        chat("13800000001", 1, "wangwu");
        send("[红包] hello");
        send("hello 王五");
        click(chat, R.id.btn_record);
        Activity r = follow();
        View et = r.findViewById(R.id.add_list_friends);
        shadowOf(r).setCurrentFocus(et);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("输入框为空，请输入", ShadowToast.getTextOfLatestToast());
        type(r, R.id.add_list_friends, "再见");
        click(r, R.id.search);
        assertEquals("暂无记录", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        click(r, R.id.search);
        assertEquals(shown, ShadowToast.shownToastCount());
        FastClickUtil.lastClickTime = 0;
        type(r, R.id.add_list_friends, "hello");
        click(r, R.id.search);
        waitFor(() -> rows(v(r)) == 1);
        assertEquals("hello 王五", text(row(v(r), 0), R.id.tv_content));
        type(r, R.id.add_list_friends, "");
        click(r, R.id.search);
        assertTrue(r.isFinishing());
    }

    @Test
    public void viewChatImagesFullScreen() {
        chat("13800000001", 1, "wangwu");
        for (String path : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}) {
            EMClient.getInstance().chatManager().sendMessage(EMMessage.createImageSendMessage(path, false, "wangwu"));
        }
        click(chat, R.id.btn_record);
        Activity r = follow();
        click(r, R.id.tv_allimg);
        Activity p = follow();
        AbsListView grid = p.findViewById(R.id.mGridView);
        assertEquals("/sdcard/a.jpg,/sdcard/b.jpg,", names(p, R.id.mGridView));
        grid.performItemClick(null, 1, 1);
        Activity v = follow();
        ViewPager pager = v.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Pictures are told apart by bitmap width, since each test file is a square of a different
     * size.
     */
    private static int width(Object page) {
        return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void aReusedPageShowsItsOwnPicture() throws Exception {
        ArrayList<String> imgs = new ArrayList<>();
        for (int w = 10; w <= 30; w += 10) {
            File f = File.createTempFile("img", ".png");
            ImageIO.write(new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB), "png", f);
            imgs.add(f.getPath());
        }
        ViewPager pager = start(ViewPagerDemoActivity.class, new Intent().putStringArrayListExtra("imgs", imgs)).findViewById(R.id.viewPager);
        waitFor(() -> width(pager.getChildAt(0)) + width(pager.getChildAt(1)) == 30);
        PagerAdapter a = pager.getAdapter();
        Object page = a.instantiateItem(pager, 2); // swiped past before its picture came
        a.destroyItem(pager, 2, page);
        assertEquals(page, a.instantiateItem(pager, 1));
        Object again = a.instantiateItem(pager, 2);
        waitFor(() -> width(again) == 30);
        assertEquals(20, width(page));
    }

    /**
     * Shared by leave and dissolve. After the confirm and toast, the detail screen must finish,
     * and handing its result back to the chat must close the chat too.
     */
    private void leaveOrDissolve(String mobile, String label, String message, String toast) {
        Activity d = detail(mobile);
        assertEquals(label, text(d, R.id.btn_create));
        click(d, R.id.btn_create);
        confirm(message);
        waitForToast(toast);
        assertTrue(d.isFinishing());
        returnResult(chat, d.getIntent(), d);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void memberLeavesTheGroup() {
        leaveOrDissolve("13800000004", "退出该群", "退出该群", "已退出该群");
        assertFalse(call("/Api/Chat/joinedGroups", "user_emchat_name", "zhaoliu").toString().contains("1001"));
    }

    @Test
    public void aRefusedLeaveKeepsTheChat() {
        Activity d = detail("13800000004");
        send("再见");
        call("/Api/Group/transferGroup", "token", token("13800000001"), "group_emchat_id", "1001", "user_emchat_name", "zhaoliu");
        click(d, R.id.btn_create);
        confirm("退出该群");
        waitForToast("群主不能退群，请解散该群");
        assertFalse(d.isFinishing());
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("1001").getAllMessages().size());
    }

    @Test
    public void ownerDissolvesTheGroup() {
        leaveOrDissolve("13800000001", "解散该群", "解散该群", "已解散该群");
        assertEquals(0, group().optInt("status"));
    }

    @Test
    public void ownerFlipsTheTwoSwitches() throws Exception {
        Activity a = admin();
        click(a, R.id.rl_group_msg);
        assertEquals(R.drawable.group_btn_open, shadowOf(((ImageView) a.findViewById(R.id.iv_msg)).getDrawable()).getCreatedFromResId());
        waitForToast("修改成功");
        ShadowToast.reset();
        click(a, R.id.rl_group_mem);
        waitForToast("修改成功");
        JSONObject g = group().getJSONObject("data");
        assertEquals("2", g.getString("is_auther"));
        assertEquals("2", g.getString("is_protect"));
    }

    @Test
    public void ownerCopiesTheGroup() throws Exception {
        Activity a = admin();
        click(a, R.id.tv_copy);
        confirm("复制后的群成员保持不变，确定 要复制此群聊吗？");
        assertEquals("复制群", ShadowToast.getTextOfLatestToast());
        waitFor(() -> call("/Api/Chat/joinedGroups", "user_emchat_name", "zhaoliu").getJSONArray("data").length() == 2);
        JSONObject copy = call("/Api/Chat/joinedGroups", "user_emchat_name", "zhaoliu").getJSONArray("data").getJSONObject(1);
        assertEquals("普通一群[\"zhangsan\",\"wangwu\",\"zhaoliu\"]", copy.getString("group_name") + copy.getJSONArray("members"));
        assertEquals("zhangsan", EMClient.getInstance().groupManager().getGroup(copy.getString("group_emchat_id")).getOwner());
    }

    @Test
    public void aFailedCopyEndsTheWait() {
        Activity a = admin();
        EMClient.getInstance().logout(true);
        click(a, R.id.tv_copy);
        confirm("复制后的群成员保持不变，确定 要复制此群聊吗？");
        waitForToast("复制失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ownerHandsOverOwnership() throws Exception {
        Activity a = admin();
        click(a, R.id.tv_owner);
        Activity m = follow();
        waitFor(() -> names(m, R.id.mListView).equals("王五,赵六,"));
        pick(m, 0);
        confirm("确定将群主转让给王五吗?");
        waitForToast("转让成功");
        assertTrue(a.isFinishing());
        assertEquals("wangwu", group().getJSONObject("data").getString("user_emchat_name"));
    }

    @Test
    public void ownerAppointsAndRemovesAdmins() {
        Activity a = admin();
        click(a, R.id.tv_admin);
        Activity up = follow();
        assertEquals("设置管理员", text(up, R.id.tv_title));
        waitFor(() -> text(up, R.id.tv_admin).equals("管理员(1/5)") && text(up, R.id.tv_name).equals("张三"));
        click(up, R.id.ll_1);
        Activity m = follow();
        waitFor(() -> names(m, R.id.mListView).equals("赵六,"));
        pick(m, 0);
        waitForToast("已设为管理员");
        waitFor(() -> text(up, R.id.tv_admin).equals("管理员(2/5)"));
        click(up, R.id.tv_right_blue);
        ListView lv = up.findViewById(R.id.mListView);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("王五", text(row, R.id.tv_name));
        row.findViewById(R.id.iv_del).performClick();
        confirm("删除王五的管理员吗?");
        waitForToast("已取消管理员");
        waitFor(() -> text(up, R.id.tv_admin).equals("管理员(1/5)"));
        assertEquals("赵六", text(lv.getAdapter().getView(0, null, lv), R.id.tv_name));
    }

    @Test
    public void ownerChoosesTheRewardedMember() throws Exception {
        Activity a = admin();
        click(a, R.id.tv_specify);
        Activity r = follow();
        waitFor(() -> names(r, R.id.mListView).equals("张三,王五,赵六,"));
        click(r, R.id.btn_save);
        assertEquals("请选择成员", ShadowToast.getTextOfLatestToast());
        pick(r, 2);
        click(r, R.id.btn_save);
        waitForToast("修改成功");
        assertEquals("4", group().getJSONObject("data").getString("reward_user_id"));
    }

    /**
     * Signs in as the owner and searches MainActivity's fragments for the NewGroupContext tab. It
     * waits for its single request row from 李四 for 普通一群 and returns that fragment's view; it fails
     * if no such fragment exists.
     */
    private View joinRequests() {
        signIn("13800000001");
        Activity main = start(MainActivity.class);
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewGroupContext) {
                View v = f.getView();
                waitFor(() -> rows(v) == 1);
                View row = row(v, 0);
                assertEquals("李四", text(row, R.id.tv_name));
                assertEquals("申请加入 普通一群", text(row, R.id.tv_content));
                return v;
            }
        }
        throw new AssertionError("no group requests tab");
    }

    @Test
    public void ownerApprovesAJoinRequest() {
        View v = joinRequests();
        row(v, 0).findViewById(R.id.btn_consent).performClick();
        waitForToast("已同意入群");
        waitFor(() -> rows(v) == 0);
        assertEquals("李四", DemoHelper.getInstance().getUserInfo("lisi").getNickname());
        assertTrue(call("/Api/Chat/joinedGroups", "user_emchat_name", "lisi").toString().contains("1001"));
    }

    @Test
    public void joinRequestsPageAndReject() {
        View v = joinRequests();
        PullLoadMoreRecyclerView plm = v.findViewById(R.id.pullLoadMoreRecyclerView);
        plm.loadMore();
        waitFor(() -> plm.getChildAt(1).getVisibility() == View.GONE);
        assertEquals(1, rows(v));
        row(v, 0).performLongClick();
        confirm("确定删除申请吗？");
        waitForToast("已删除");
        waitFor(() -> v.findViewById(R.id.layout_no_datas).getVisibility() == View.VISIBLE);
        assertEquals(0, call("/Api/Group/groupMemberList", "token", PreferenceUtils.getString("token")).optJSONArray("data").length());
    }

    @Test
    public void sendAGroupCardIntoAChat() {
        click(chat("13800000001", 2, "1001"), R.id.btn_card);
        Activity c = follow();
        waitFor(() -> rows(v(c)) == 4);
        type(c, R.id.et_seach, "红包");
        waitFor(() -> rows(v(c)) == 2);
        View row = row(v(c), 1);
        assertEquals("红包一群", text(row, R.id.tv_name));
        row.findViewById(R.id.btn_send).performClick();
        assertEquals("1002", shadowOf(c).getResultIntent().getStringExtra("id"));
        returnResult(chat, c.getIntent(), c);
        ListView lv = chat.findViewById(R.id.list_view);
        View msg = lv.getAdapter().getView(0, null, lv);
        assertTrue(msg instanceof ChatRowMingpianAck);
        assertEquals("红包一群", text(msg, R.id.tv_name));
    }

    @Test
    public void cardFromMyGroupsList() {
        click(chat("13800000001", 1, "wangwu"), R.id.btn_card);
        Activity c = follow();
        click(c, R.id.tv_add);
        Activity g = follow();
        assertEquals("普通一群,红包一群,", names(g, R.id.mListView));
        pick(g, 1);
        returnResult(c, g.getIntent(), g);
        assertTrue(c.isFinishing());
        Intent card = shadowOf(c).getResultIntent();
        assertEquals("红包一群 1002", card.getStringExtra("name") + " " + card.getStringExtra("id"));
    }
}
