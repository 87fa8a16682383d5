/*
 * Robolectric tests that drive the red-packet, group-reward and packet-record screens against the
 * test server inherited from AppTest, and check both what the screens show and what the server
 * recorded. Most tests sign in a fixture user, open the chat of group 1002 through fromChat, fill
 * a form with send and answer the pay-password dialog with payPwd. They then read the result
 * intent through finished and the wallet balance or sent-packet totals straight from the server
 * with the stored token. The fields chat and red are shared by the helpers, so red must be set
 * before tab, send or finished is called. Text checks go through shown, which lays a view out at a
 * fixed size and joins its visible texts with "|".
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.chatrow.ChatRowRewardAck;
import com.hyphenate.chatuidemo.ui.mine.burse.BurseActivity;
import com.hyphenate.chatuidemo.ui.mine.setting.paypwd.PayPwdActivity;
import com.hyphenate.chatuidemo.ui.redinfo.RedInfoActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedPacketTest extends AppTest {
    /**
     * chat is the chat screen that returnResult hands red's result back to. red is the screen most
     * recently followed, and tab, send and finished all read it instead of taking a parameter.
     */
    private Activity chat, red;

    /** Signs in, opens the chat of group 1002 and taps one of its buttons; returns the screen it opened. */
    private Activity fromChat(String mobile, int button) {
        signIn(mobile);
        chat = start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("userId", "1002"));
        click(chat, button);
        // The opened screen is also stored in red, because every later helper in a test works on
        // that field.
        return red = follow();
    }

    private View tab(int i) {
        // Index i is the position among red's fragments; the tests use tab 0 for the lucky packet
        // and tab 1 for the common packet.
        return ((FragmentActivity) red).getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** Fills a red-packet tab, picks the pay way and taps 塞钱进红包. */
    private View send(int tab, String price, String count, String title, int way) {
        View v = tab(tab);
        // The balance line appears only once the wallet answer has arrived, so the fields are
        // filled after the balance the form checks against is known.
        waitFor(() -> shown(v).contains("余额(剩余¥"));
        ((EditText) v.findViewById(R.id.et_price)).setText(price);
        ((EditText) v.findViewById(R.id.et_count)).setText(count);
        ((EditText) v.findViewById(R.id.et_context)).setText(title);
        // way is the id of a pay-way row (rl_yu, rl_alipay or rl_wechat); it is tapped before
        // btn_1 so that submitting uses it.
        tap(v.findViewById(way));
        tap(v.findViewById(R.id.btn_1));
        return v;
    }

    private static void tap(View v) {
        v.performClick();
        // Idling the main looper runs the work the click posted, such as a dialog or a toast,
        // before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void payPwd(String pwd) {
        // The pay-password dialog has to be the newest dialog; the assert fails early when the
        // form showed a toast instead of asking for the password.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("输入支付密码"));
        ((EditText) dialog.findViewById(R.id.mEditText)).setText(pwd);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private Intent finished() {
        waitFor(() -> red.isFinishing());
        // Packets set redtitle and red_id on this intent, and rewards set name.
        return shadowOf(red).getResultIntent();
    }

    private JSONObject server(String path, String... kv) throws Exception {
        // The stored token goes in front of the caller's key/value pairs, so the request acts as
        // the signed-in user; for example server("/x", "type", "2") sends {"token", tok, "type",
        // "2"}.
        String[] all = new String[kv.length + 2];
        all[0] = "token";
        all[1] = PreferenceUtils.getString("token");
        System.arraycopy(kv, 0, all, 2, kv.length);
        return call(path, all);
    }

    private String balance() throws Exception {
        return server("/Api/UserApi/myWallet").getJSONObject("data").getString("user_balance");
    }

    private JSONObject sent() throws Exception {
        // This is the record the tests read for the signed-in user's sent packets: total_money,
        // total_count and gift_list with the newest first.
        return server("/Api/GiftApi/myGift", "type", "2").getJSONObject("data");
    }

    /** The texts a person sees in this view, after a layout. */
    private static String shown(View v) {
        // An exact 1000×2000 measure and layout makes a ListView create its row views; without it
        // getChildAt(0) would return nothing and the texts would be missing.
        v.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        v.layout(0, 0, 1000, 2000);
        return texts(v);
    }

    private static String texts(View v) {
        // A TextView adds its text plus "|" only while shown, so gone or hidden labels leave no
        // trace, and ViewGroups recurse depth first in child order; visible labels "a" and "b"
        // give "a|b|". EditTexts count too, since they are TextViews.
        StringBuilder s = new StringBuilder(v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private static <T> T find(View v, Class<T> cls) {
        // The search is depth first and stops at the first match; a view that already matches is
        // returned as it is, without searching inside it, and null is returned when nothing
        // matches.
        for (int i = 0; !cls.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), cls);
            if (t != null) {
                return t;
            }
        }
        return cls.isInstance(v) ? cls.cast(v) : null;
    }

    @Test
    public void luckyPacketFromTheBalanceIsSentInTheChatAndOpensItsDetails() throws Exception {
        fromChat("13800000001", R.id.btn_red);
        // User 13800000001 starts with 500.00 in the wallet.
        assertTrue(shown(tab(0)).contains("余额(剩余¥500.00)"));
        // A lucky packet's amount is the total, so 20 split into 2 costs 20: 500 − 20 = 480.00
        // below.
        send(0, "20", "2", "大吉", R.id.rl_yu);
        payPwd("123456");
        Intent result = finished();
        assertEquals("大吉", result.getStringExtra("redtitle"));
        assertEquals("480.00", balance());
        // The chat receives red's result as the answer to its request, and that is what puts the
        // packet message in the list.
        returnResult(chat, red.getIntent(), red);
        ListView list = chat.findViewById(R.id.list_view);
        assertTrue(shown(list).contains("[红包] 大吉"));
        // Row 0 is the packet just sent; tapping it requests the details screen for the red_id
        // returned above.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent info = next();
        assertEquals(RedInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(result.getStringExtra("red_id"), info.getStringExtra("redId"));
        Activity details = start(RedInfoActivity.class, info);
        waitFor(() -> shown(details.getWindow().getDecorView()).contains("张三的红包|大吉|已领取0/2个|剩余20.00元"));
    }

    @Test
    public void redPacketChecksAndThePayPasswordGate() throws Exception {
        // User 13800000002 has 200.00 and no pay password, so every valid form ends at the
        // password gate.
        fromChat("13800000002", R.id.btn_red);
        for (int t = 0; t < 2; t++) {
            send(t, "", "2", "", R.id.rl_yu);
            waitForToast("请输入红包金额");
            send(t, "10", "", "", R.id.rl_yu);
            waitForToast("请输入红包数量");
            send(t, "0", "2", "", R.id.rl_yu);
            waitForToast("金额不能为0");
            // The lucky tab charges the amount itself (201 > 200), while the common tab charges
            // amount × count (101 × 2 = 202 > 200); 200 and 100 would still pass on the two tabs.
            send(t, t == 0 ? "201" : "101", "2", "", R.id.rl_yu);
            waitForToast("余额不足");
            send(t, "10", "2", "", R.id.rl_yu);
            waitForToast("支付密码未设置");
            // With the password unset, the form requests the pay-password setup screen instead of
            // showing the dialog.
            assertEquals(PayPwdActivity.class.getName(), next().getComponent().getClassName());
        }
        assertFalse(red.isFinishing());
        assertEquals("200.00", balance());
    }

    @Test
    public void balancePaymentBeforeTheBalanceCameIsCheckedByTheServer() throws Exception {
        signIn("13800000001");
        chat = start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("userId", "1002"));
        click(chat, R.id.btn_red);
        // red is opened while requests go to an address where they fail, so its balance never
        // loads and the client cannot check it; the server is restored before paying.
        OkGoRequest.setServer("http://127.0.0.1:1");
        red = follow();
        OkGoRequest.setServer(server.url());
        for (int t = 0; t < 2; t++) {
            EditText price = tab(t).findViewById(R.id.et_price);
            ((EditText) tab(t).findViewById(R.id.et_count)).setText("1");
            price.setText("600.");
            // "600." with its first three characters deleted leaves ".", which the lucky tab
            // reports as a missing amount and the common tab as bad input.
            price.getText().delete(0, 3);
            tap(tab(t).findViewById(R.id.btn_1));
            waitForToast(t == 0 ? "请输入红包金额" : "输入错误");
            price.setText("600");
            tap(tab(t).findViewById(R.id.rl_yu));
            tap(tab(t).findViewById(R.id.btn_1));
            payPwd("123456");
            // 600 is over the 500.00 balance the client never saw, so the refusal comes from the
            // server after the password.
            waitForToast("余额不足");
        }
        assertEquals("500.00", balance());
    }

    @Test
    public void commonPacketFromTheBalanceChargesCountTimesTheAmount() throws Exception {
        fromChat("13800000001", R.id.btn_red);
        // A common packet charges count × amount: 3 × 5 = 15, so 500 − 15 = 485.00 below.
        send(1, "5", "3", "", R.id.rl_yu);
        payPwd("");
        waitForToast("请输入支付密码");
        send(1, "5", "3", "", R.id.rl_yu);
        payPwd("654321");
        waitForToast("支付密码错误");
        assertEquals("500.00", balance());
        send(1, "5", "3", "", R.id.rl_yu);
        payPwd("123456");
        // An empty title comes back as the default title shown here.
        assertEquals("恭喜发财", finished().getStringExtra("redtitle"));
        assertEquals("485.00", balance());
        assertEquals("15.00", sent().getString("total_money"));
    }

    @Test
    public void unpaidAlipayOrderMakesNoPacketAndTheBalancePaysAfterIt() throws Exception {
        fromChat("13800000001", R.id.btn_red);
        // Without PaidPayTask the Alipay call fails, so no packet is made (total_count 0) and the
        // form stays open.
        send(1, "5", "3", "", R.id.rl_alipay);
        waitForToast("支付失败：请安装支付宝");
        assertFalse(red.isFinishing());
        assertEquals(0, sent().getInt("total_count"));
        send(1, "5", "3", "", R.id.rl_yu);
        payPwd("000000");
        waitForToast("支付密码错误");
        assertEquals("500.00", balance());
        send(1, "5", "3", "", R.id.rl_yu);
        payPwd("123456");
        finished();
        assertEquals("485.00", balance());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidAlipayOrderMakesTheCommonPacket() throws Exception {
        fromChat("13800000001", R.id.btn_red);
        send(1, "5", "3", "好运", R.id.rl_alipay);
        Intent result = finished();
        assertEquals("好运", result.getStringExtra("redtitle"));
        // The red_id returned to the chat is the id of the newest sent packet on the server.
        assertEquals(sent().getJSONArray("gift_list").getJSONObject(0).getString("id"), result.getStringExtra("red_id"));
        assertEquals("15.00", sent().getString("total_money"));
        assertEquals("500.00", balance());
    }

    @Test
    public void paidWechatOrderMakesTheLuckyPacket() throws Exception {
        fromChat("13800000001", R.id.btn_red);
        send(0, "20", "2", "", R.id.rl_wechat);
        // loaded waits for the progress dialog that the order request showed, so the order exists
        // before it is marked paid.
        loaded();
        server.orderPaid(server.newestOrder());
        PayResp resp = new PayResp();
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The reply is delivered as WeChat returns one, with a PayResp bundle plus the message
        // extras, so WXPayEntryActivity handles it as the result of the order.
        start(WXPayEntryActivity.class, new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "pay").putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a("pay", 1, "com.tencent.mm")));
        loaded();
        assertEquals("恭喜发财", finished().getStringExtra("redtitle"));
        // A paid order finishes the form without any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // A lucky packet of 20 in 2 parts is recorded as 20.00 in total, not 40.00.
        assertEquals("20.00", sent().getString("total_money"));
        assertEquals("500.00", balance());
    }

    private static void loaded() {
        // This needs a dialog to have been shown already; with no dialog, getLatestDialog returns
        // null and the lambda throws.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void claimDetailsPageThroughTheClaims() {
        signIn("13800000001");
        Activity details = start(RedInfoActivity.class, new Intent().putExtra("redId", "1"));
        View root = details.getWindow().getDecorView();
        String head = "领取详情|王五的红包|恭喜发财|已领取1/2个|剩余4.00元|张三|";
        loaded();
        // The first page shows one claim of 6.00 by the single claimer.
        assertTrue(shown(root).contains(head) && shown(root).endsWith("|6.00|"));
        PullLoadMoreRecyclerView list = find(root, PullLoadMoreRecyclerView.class);
        list.loadMore();
        loaded();
        assertTrue(shown(root).contains(head));
        list.refresh();
        loaded();
        // After a refresh the claimer appears once, so the refresh replaced the page rather than
        // appending it again.
        assertTrue(shown(root).contains(head) && shown(root).indexOf("张三") == shown(root).lastIndexOf("张三"));
    }

    @Test
    public void recordsListThePacketJustSentByMonth() throws Exception {
        signIn("13800000001");
        // The packet is sent straight through the server API with the pay password, so the records
        // screen must show it without going through the form.
        server("/Api/GiftApi/give_gift", "pay_pwd", "123456", "type", "1", "money", "20", "quantity", "2",
                "title", "大吉", "order_sn", "");
        Activity burse = start(BurseActivity.class);
        click(burse, R.id.tv_redbag);
        red = follow();
        // Tab 1 lists sent packets and tab 0 lists received ones; both must load.
        waitFor(() -> shown(tab(1)).contains("共发出20.00元|共1个红包|大吉|已领取0/2个|")
                && shown(tab(0)).contains("共收到6.00元|共1个红包|王五|"));
        click(red, R.id.tv_right_blue);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picking last year in the picker must empty both tabs, and the title must show the chosen
        // year.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(year);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(((TextView) red.findViewById(R.id.tv_right_blue)).getText().toString().startsWith(year + "-"));
        waitFor(() -> shown(tab(1)).contains("共0个红包") && !shown(tab(0)).contains("王五"));
        assertFalse(shown(tab(1)).contains("大吉"));
    }

    @Test
    public void groupRewardFromTheBalanceIsSentToTheGroup() throws Exception {
        Activity give = fromChat("13800000001", R.id.btn_give);
        // The reward screen shows the balance without the ¥ sign that the red-packet tabs use.
        waitFor(() -> shown(give.getWindow().getDecorView()).contains("余额(剩余500.00)"));
        click(give, R.id.btn_1);
        waitForToast("请输入红包金额");
        type(give, R.id.et_price, "10");
        click(give, R.id.rl_yu);
        click(give, R.id.btn_1);
        payPwd("123456");
        assertEquals("恭喜王五荣获助力奖杯", finished().getStringExtra("name"));
        assertEquals("490.00", balance());
        returnResult(chat, give.getIntent(), give);
        shown(chat.findViewById(R.id.list_view));
        assertEquals("恭喜王五荣获助力奖杯|", texts(find(chat.findViewById(R.id.list_view), ChatRowRewardAck.class)));
        // The stored token is switched to user 13800000003 so that balance() reads the receiver's
        // wallet: 50.00 + 10 = 60.00.
        PreferenceUtils.putString("token", token("13800000003"));
        assertEquals("60.00", balance());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidAlipayOrderMakesTheReward() throws Exception {
        Activity give = fromChat("13800000001", R.id.btn_give);
        type(give, R.id.et_price, "6.66");
        click(give, R.id.rl_alipay);
        click(give, R.id.btn_1);
        assertEquals("恭喜王五荣获助力奖杯", finished().getStringExtra("name"));
        assertEquals("500.00", balance());
        PreferenceUtils.putString("token", token("13800000003"));
        // The payer keeps 500.00 because Alipay paid, and the receiver gets 50.00 + 6.66 = 56.66.
        assertEquals("56.66", balance());
    }
}
