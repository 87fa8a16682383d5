/*
 * Robolectric tests drive the group screens of the app against a test server: listing, searching,
 * joining, the group details screen, membership changes and group settings. Each test signs in a
 * mobile number, starts or follows activities, waits for rendered text, then checks the outcome on
 * screen and through server API calls or the chat SDK's group manager. The static helpers lay out
 * a window on a fixed 1080 by 6000 canvas and flatten its visible texts into one bar-separated
 * string. Assertions can then match an ordered run of texts with contains.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.UserInfoActivity;
import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.addgroup.AddGroupActivity;
import com.hyphenate.chatuidemo.ui.addgroup.AddGroupBean;
import com.hyphenate.chatuidemo.ui.found.redgroup.RedGroupActivity;
import com.hyphenate.chatuidemo.ui.groupdetails.GroupDetailActivity;
import com.hyphenate.chatuidemo.ui.mine.burse.BurseActivity;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupTest extends AppTest {

    /** Visible texts under a view, each followed by "|". */
    static String texts(View v) {
        // A view that is invisible or gone adds nothing for itself or its whole subtree, so text
        // inside a hidden container never reaches an assertion.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Any TextView subclass, such as a button or edit field, ends the recursion. An empty text
        // still adds a lone bar, which is why expected strings contain runs like "||".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        // Children are visited depth-first in index order, so the output follows the view tree. A
        // view that is neither a TextView nor a ViewGroup fails the loop condition at once and
        // yields an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** What the screen shows, laid out on a tall display. */
    static String screen(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    static String shown(View root) {
        // ListView and RecyclerView create child views only for rows that fit. The fixed
        // 6000-pixel height therefore bounds how many rows can appear in the returned text.
        root.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(6000, EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return texts(root);
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    static void idle() {
        // Runs every task already queued on the paused main looper, so click handlers and posted
        // callbacks finish before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(Activity a) {
        // The pull-to-refresh wrapper holds the RecyclerView whose laid-out rows the tests click.
        // Its children exist only after a layout pass, such as the one screen() performs.
        return ((PullLoadMoreRecyclerView) a.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
    }

    static void tap(AdapterView<?> v, int position) {
        // No row view is passed, and the position doubles as the row id. The looper is then
        // drained, so anything the click starts is already recorded when the caller looks.
        v.performItemClick(null, position, position);
        idle();
    }

    static Activity main(String mobile) {
        return start(MainActivity.class, signIn(mobile));
    }

    /** The details screen of a group, as ChatActivity's details button opens it, once loaded. */
    static GroupDetailActivity detail(String mobile, String groupId) {
        signIn(mobile);
        final GroupDetailActivity d = start(GroupDetailActivity.class, intent(GroupDetailActivity.class).putExtra("groupId", groupId));
        // A non-null grid adapter marks that the group info has loaded; before that, grid
        // positions have no tiles to tap.
        waitFor(() -> grid(d).getAdapter() != null);
        return d;
    }

    static AdapterView<?> grid(Activity d) {
        return (AdapterView<?>) d.findViewById(R.id.mGridView);
    }

    static boolean open(Activity a, int id) {
        return ((EaseSwitchButton) a.findViewById(id)).isSwitchOpen();
    }

    JSONObject info(String mobile, String groupId) {
        // Queries the server's group-info API directly as the given user, so tests can check
        // server state apart from the UI. optJSONObject gives null when there is no data object.
        return call("/Api/Group/get_group_info", "token", token(mobile), "group_emchat_id", groupId).optJSONObject("data");
    }

    @Test
    public void groupListsAndSearchOpenTheJoinScreen() {
        Activity main = main("13800000001");
        click(main, R.id.tv_group);
        final Activity common = follow();
        // The expected strings fix both row order and row contents, including an empty text that
        // leaves a double bar.
        waitFor(() -> screen(common).contains("普通群|普通二群|1人||普通一群|3人||"));
        click(main, R.id.tv_red_group);
        final Activity red = follow();
        waitFor(() -> screen(red).contains("有红包群|红包二群|1人|最低余额1000|红包一群|2人|最低余额100|"));
        list(red).getChildAt(0).performClick();
        final Activity join = follow();
        waitFor(() -> screen(join).contains("红包二群"));
        assertTrue(screen(join).contains("加入有红包群"));
        // The first red-group row is group 1003, and its id reaches the join screen as the "id"
        // extra.
        assertEquals("1003", join.getIntent().getStringExtra("id"));
        click(red, R.id.iv_right);
        final Activity search = follow();
        // A single query matches names from both the common and the red lists.
        type(search, R.id.et_search, "二群");
        click(search, R.id.btn_search);
        waitFor(() -> screen(search).contains("普通二群"));
        assertTrue(screen(search).contains("红包二群"));
        ((RecyclerView) search.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        final Activity join2 = follow();
        waitFor(() -> screen(join2).contains("普通二群"));
        assertTrue(screen(join2).contains("加入普通群"));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        String t = token("13800000001");
        // Ten copies of group 1001 are made with ids "200" to "209". Together with the two
        // original common groups, that is 12 rows, of which the first page shows 10.
        for (int i = 0; i < 10; i++) call("/Api/Group/copyGroup", "token", t, "group_emchat_id", "1001", "copy_group_emchat_id", "20" + i);
        signIn("13800000001");
        final Activity common = start(RedGroupActivity.class, intent(RedGroupActivity.class).putExtra("type", "common"));
        waitFor(() -> list(common).getAdapter().getItemCount() == 10);
        PullLoadMoreRecyclerView more = common.findViewById(R.id.pullLoadMoreRecyclerView);
        // An unreachable local port makes the load-more request fail, and the test expects the
        // network-error toast.
        OkGoRequest.setServer("http://127.0.0.1:1");
        more.loadMore();
        waitForToast("网络错误");
        OkGoRequest.setServer(server.url());
        // Once the real server is restored, a second loadMore must still reach 12 rows. So the
        // failed attempt must not have advanced paging or left loading blocked.
        more.loadMore();
        waitFor(() -> list(common).getAdapter().getItemCount() == 12);
    }

    @Test
    public void vipListShowsTheGroupsIAmIn() {
        click(main("13800000001"), R.id.tv_vip);
        final Activity vip = follow();
        // Only groups the user belongs to are listed, so neither group whose name contains 二群
        // appears.
        waitFor(() -> screen(vip).contains("VIP群|红包一群|2人||普通一群|3人||"));
        assertFalse(screen(vip).contains("二群"));
        list(vip).getChildAt(0).performClick();
        final Activity join = follow();
        // A drawable in the head view shows that the join screen has loaded the group before its
        // text is checked.
        waitFor(() -> ((ImageView) join.findViewById(R.id.tv_group_head)).getDrawable() != null);
        assertTrue(screen(join).contains("加入有红包群|红包一群"));
    }

    @Test
    public void guideOpensTheServersPage() throws Exception {
        click(main("13800000001"), R.id.tv_state);
        Activity web = follow();
        assertTrue(screen(web).contains("玩法说明"));
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.url() + "/Home/Index/noviceGuidance", url);
        // The URL is fetched directly to confirm the server really serves the page the WebView was
        // pointed at.
        assertTrue(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string().contains("玩法说明"));
    }

    @Test
    public void joiningARedGroupOpensItsChat() throws Exception {
        signIn("13800000002");
        final Activity join = start(AddGroupActivity.class, intent(AddGroupActivity.class).putExtra("type", "2").putExtra("id", "1002"));
        waitFor(() -> screen(join).contains("红包一群"));
        click(join, R.id.btn_add);
        waitForToast("加入成功");
        // Advancing the looper clock by one second runs delayed work. The test expects that
        // afterwards the join screen is finishing and the chat has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(join.isFinishing());
        final Activity chat = follow();
        assertEquals(ChatActivity.class, chat.getClass());
        // chatType 2 is the value both chat-opening tests expect for a group chat.
        assertEquals(2, chat.getIntent().getIntExtra("chatType", 0));
        waitFor(() -> screen(chat).contains("红包一群"));
        assertTrue(EMClient.getInstance().groupManager().getGroup("1002").getMembers().contains("lisi"));
        // Group 1002 goes from 2 to 3 members on the server, as the refusal test's unchanged count
        // of 2 shows.
        assertEquals(3, info("13800000002", "1002").optInt("member_count"));
    }

    @Test
    public void joiningBelowTheMinimumOffersRechargeAndOtherRefusalsAreToasted() {
        signIn("13800000004");
        final Activity join = start(AddGroupActivity.class, intent(AddGroupActivity.class).putExtra("type", "2").putExtra("id", "1002"));
        waitFor(() -> screen(join).contains("红包一群"));
        click(join, R.id.btn_add);
        // This user's balance is below the group minimum, so an AlertDialog is shown instead of a
        // toast.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = shown(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("加入失败") && shown.contains("您当前的余额低于群主设置的最低余额"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts the wallet screen, and the member count stays at 2.
        assertEquals(BurseActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(2, info("13800000004", "1002").optInt("member_count"));
        // The same user is already in group 1001, so the server refuses with a toast and next()
        // shows that no screen was started.
        final Activity again = start(AddGroupActivity.class, intent(AddGroupActivity.class).putExtra("type", "1").putExtra("id", "1001"));
        waitFor(() -> screen(again).contains("普通一群"));
        click(again, R.id.btn_add);
        waitForToast("已在群中");
        assertNull(next());
    }

    @Test
    public void ownerOpensHisGroupFromTheMainScreen() {
        click(main("13800000001"), R.id.tv_groups);
        ListView groups = follow().findViewById(R.id.mListView);
        int i = 0;
        while (!"普通一群".equals(groups.getItemAtPosition(i))) i++;
        tap(groups, i);
        Activity chat = follow();
        assertEquals(2, chat.getIntent().getIntExtra("chatType", 0));
        assertEquals("1001", chat.getIntent().getStringExtra("userId"));
        click(chat, R.id.btn_detail);
        final Activity d = follow();
        waitFor(() -> screen(d).contains("群聊信息(3)"));
        String s = screen(d);
        // The two empty texts after the three members are the add and remove tiles, so an owner
        // sees member tiles at 0 to 2, add at 3 and remove at 4.
        assertTrue(s, s.contains("张三|王五|赵六|||查看全部群成员") && s.contains("普通一群") && s.contains("欢迎加入普通一群"));
        assertTrue(s, s.contains("群管理") && s.contains("解散该群") && s.contains("查找聊天记录"));
    }

    @Test
    public void rolesDecideTheTilesAndWhatCanBeChanged() {
        final GroupDetailActivity admin = detail("13800000003", "1001");
        waitFor(() -> screen(admin).contains("退出该群"));
        assertFalse(screen(admin).contains("群管理"));
        // An admin also gets both extra tiles, while the plain member below gets only one, the add
        // tile at position 3.
        assertTrue(screen(admin).contains("赵六|||查看全部群成员"));
        assertFalse(admin.findViewById(R.id.ll_name).isClickable());
        final GroupDetailActivity member = detail("13800000004", "1001");
        waitFor(() -> screen(member).contains("退出该群"));
        assertFalse(screen(member).contains("群管理"));
        assertTrue(screen(member).contains("赵六||查看全部群成员"));
        assertFalse(member.findViewById(R.id.ll_notice).isClickable());
        // Opening group 1003 for this user makes the details screen finish at once.
        assertTrue(start(GroupDetailActivity.class, intent(GroupDetailActivity.class).putExtra("groupId", "1003")).isFinishing());
    }

    @Test
    public void gridTilesOpenAProfileOnlyInProtectedGroupsAndThePickers() {
        GroupDetailActivity d = detail("13800000004", "1001");
        tap(grid(d), 0);
        Intent profile = next();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("zhangsan", profile.getStringExtra("username"));
        tap(grid(d), 3);
        assertEquals("addMembersToGroup", next().getStringExtra("type"));
        // With protection switched off by the owner, tapping the same member tile starts nothing.
        call("/Api/Group/post_update_group", "token", token("13800000001"), "group_emchat_id", "1001", "is_protect", "0");
        tap(grid(detail("13800000004", "1001")), 0);
        assertNull(next());
    }

    @Test
    public void aGroupOfMoreThan46ShowsTheButtonsAfter46Members() throws Exception {
        GroupDetailActivity d = detail("13800000001", "1001");
        JSONObject g = call("/Api/Group/get_group_info", "token", token("13800000001"), "group_emchat_id", "1001");
        JSONArray heads = g.getJSONObject("data").getJSONArray("head_sculpture");
        while (heads.length() < 47) heads.put(new JSONObject().put("user_emchat_name", "u" + heads.length()).put("nickname", "成员" + heads.length()));
        // Feeding the parsed bean straight into refreshData bypasses the network and renders the
        // padded list.
        d.refreshData(JSON.parseObject(g.toString(), AddGroupBean.class));
        assertTrue(screen(d).contains("成员45|||查看全部群成员"));
        tap(grid(d), 46);
        assertEquals("addMembersToGroup", next().getStringExtra("type"));
    }

    @Test
    public void doNotDisturbIsKeptByTheServer() {
        final GroupDetailActivity d = detail("13800000001", "1001");
        click(d, R.id.mswitch);
        waitFor(() -> open(d, R.id.mswitch));
        // The switch only counts as kept once the server's is_block flag changes with it.
        assertEquals("1", info("13800000001", "1001").optString("is_block"));
        click(d, R.id.mswitch);
        waitFor(() -> !open(d, R.id.mswitch));
        assertEquals("0", info("13800000001", "1001").optString("is_block"));
    }

    @Test
    public void blockingMessagesIsKeptByTheChatService() {
        final GroupDetailActivity d = detail("13800000001", "1001");
        click(d, R.id.pingbi_message);
        waitFor(() -> open(d, R.id.pingbi_message));
        final EMGroup group = EMClient.getInstance().groupManager().getGroup("1001");
        assertTrue(group.isMsgBlocked());
        // A fresh details screen started from the same intent reads the switch as open, so its
        // state comes from the SDK group rather than from the first screen.
        assertTrue(open(start(GroupDetailActivity.class, d.getIntent()), R.id.pingbi_message));
        click(d, R.id.pingbi_message);
        waitFor(() -> !open(d, R.id.pingbi_message));
        assertFalse(group.isMsgBlocked());
    }

    @Test
    public void invitingAFriendAddsThemOnServerAndChat() throws Exception {
        final GroupDetailActivity d = detail("13800000003", "1004");
        // Group 1004 has one member at tile 0, so tile 1 is the add tile.
        tap(grid(d), 1);
        final Activity pick = follow();
        final ListView names = pick.findViewById(R.id.mListView);
        waitFor(() -> screen(pick).contains("张三"));
        names.setItemChecked(0, true);
        click(pick, R.id.btn_ok);
        // returnResult hands the picker's result back to the details screen, which then performs
        // the invite.
        returnResult(d, pick.getIntent(), pick);
        waitForToast("邀请成功");
        waitFor(() -> screen(d).contains("群聊信息(2)"));
        assertTrue(screen(d).contains("王五|张三|"));
        assertEquals(2, info("13800000003", "1004").optInt("member_count"));
        signIn("13800000001");
        // After signing in as the owner, the test waits until the SDK knows group 1004 and then
        // checks its member list in order.
        waitFor(() -> EMClient.getInstance().groupManager().getGroup("1004") != null);
        assertEquals(Arrays.asList("wangwu", "zhangsan"), EMClient.getInstance().groupManager().getGroup("1004").getMembers());
    }

    @Test
    public void removingAMemberTakesThemOffServerAndChat() throws Exception {
        final GroupDetailActivity d = detail("13800000001", "1001");
        // In the three-member group, tile 4 is the remove tile.
        tap(grid(d), 4);
        final Activity pick = follow();
        waitFor(() -> screen(pick).contains("移除成员|王五|赵六|"));
        // The picker lists only the two non-owner members, so row 1 selects the third member.
        tap((ListView) pick.findViewById(R.id.mListView), 1);
        returnResult(d, pick.getIntent(), pick);
        waitForToast("移除成功");
        waitFor(() -> screen(d).contains("群聊信息(2)"));
        assertFalse(screen(d).contains("赵六"));
        assertEquals(2, info("13800000001", "1001").optInt("member_count"));
        waitFor(() -> EMClient.getInstance().groupManager().getGroup("1001").getMembers().equals(Arrays.asList("zhangsan", "wangwu")));
    }

    @Test
    public void membersListOpensAProfile() {
        GroupDetailActivity d = detail("13800000001", "1001");
        click(d, R.id.tv_look);
        final Activity members = follow();
        waitFor(() -> screen(members).contains("群成员(3)|张三|王五|赵六|"));
        tap((ListView) members.findViewById(R.id.mListView), 1);
        final Activity profile = follow();
        waitFor(() -> screen(profile).contains("王五"));
    }

    @Test
    public void ownerChangesTheAvatarFromPictures() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // An 8-byte file is written to public Pictures so the image picker has exactly one image
        // to offer.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "logo.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        GroupDetailActivity d = detail("13800000001", "1001");
        click(d, R.id.iv_group_head);
        Activity pick = follow();
        assertEquals(ImageGridActivity.class, pick.getClass());
        // The first child of the picker's content view is used as a list, and tapping position 0
        // picks the single image.
        tap((ListView) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0), 0);
        returnResult(d, pick.getIntent(), pick);
        waitForToast("修改成功");
        String logo = info("13800000001", "1001").optString("group_logo");
        assertFalse(logo.equals("Uploads/group/g1001.png"));
        // The group logo path must change, and the server must serve the uploaded file back at its
        // full 8-byte length.
        assertEquals(8, new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/" + logo).build()).execute().body().bytes().length);
    }

    @Test
    public void ownerRenamesTheGroup() {
        final GroupDetailActivity d = detail("13800000001", "1001");
        click(d, R.id.ll_name);
        Activity e = follow();
        type(e, R.id.et_content, "新群名");
        click(e, R.id.btn_save);
        returnResult(d, e.getIntent(), e);
        // The new name shows on screen as soon as the result returns, before the server's success
        // toast.
        assertTrue(screen(d).contains("新群名"));
        waitForToast("修改成功");
        assertEquals("新群名", info("13800000001", "1001").optString("group_name"));
        waitFor(() -> "新群名".equals(EMClient.getInstance().groupManager().getGroup("1001").getGroupName()));
    }

    @Test
    public void ownerEditsTheAnnouncement() {
        final GroupDetailActivity d = detail("13800000001", "1001");
        click(d, R.id.ll_notice);
        Activity e = follow();
        // The editor opens prefilled with the current announcement.
        assertTrue(screen(e).contains("欢迎加入普通一群"));
        type(e, R.id.et_content, "明天开会");
        click(e, R.id.btn_save);
        returnResult(d, e.getIntent(), e);
        assertTrue(screen(d).contains("明天开会"));
        waitForToast("修改成功");
        assertEquals("明天开会", info("13800000001", "1001").optString("group_about"));
    }

    @Test
    public void ownerSetsTheVisibility() {
        final GroupDetailActivity d = detail("13800000001", "1001");
        click(d, R.id.ll_permissions);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog.getWindow().getDecorView()).contains("对所有人可见|仅对好友可见|"));
        // Position 1 is the friends-only option, and the details row shows it at once.
        tap(dialog.getListView(), 1);
        assertTrue(screen(d).contains("可见范围|仅对好友可见|"));
        waitForToast("修改成功");
    }
}
