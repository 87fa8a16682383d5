/*
 * Robolectric tests for the wallet: recharge, withdrawal, payment accounts, the pay password,
 * transfers, the cashier amount filter and the three record lists. The fixtures behind the
 * assertions are these: 13800000001 has 500.00, pay password 123456 and one account; 13800000002
 * has 200.00, no password and no account; 13800000003 has 50.00. Screens are reached through the
 * Mine entries of the main screen or opened directly. Forms are driven by submit and pay, and
 * balances are read from the server through token(mobile), whichever user is signed in. Lists
 * count as loaded only once waitForRows sees the row count with no refresh or next page running.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.chatuidemo.net.OkGoRequest;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.mine.bankcard.addcard.AddCardActivity;
import com.hyphenate.chatuidemo.ui.mine.burse.BurseActivity;
import com.hyphenate.chatuidemo.ui.mine.burse.recharge.RechargeActivity;
import com.hyphenate.chatuidemo.ui.mine.burse.withdrawal.ChooseActivity;
import com.hyphenate.chatuidemo.ui.mine.burse.withdrawal.WithdrawalActivity;
import com.hyphenate.chatuidemo.ui.mine.setting.paypwd.PayPwdActivity;
import com.hyphenate.chatuidemo.ui.money.MoneyActivity;
import com.hyphenate.chatuidemo.utils.CashierInputFilter;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class WalletTest extends AppTest {

    /** Signs in, taps an entry of Mine in MainActivity and returns the screen it opens. */
    private static Activity fromMine(String mobile, int entry) {
        // signIn returns the intent for the main screen, and the main screen is started with that
        // intent.
        click(start(MainActivity.class, signIn(mobile)), entry);
        return follow();
    }

    /** MainActivity → Mine → 我的钱包, the balance shown. */
    private static Activity wallet(String mobile, String balance) {
        Activity burse = fromMine(mobile, R.id.tv_burse);
        // Waiting for the balance makes sure the wallet request has finished before the caller
        // taps anything.
        waitForText(burse, R.id.tv_count, balance);
        return burse;
    }

    /** 张三's wallet → 提现, the first account chosen. */
    private static Activity withdrawal() {
        click(wallet("13800000001", "500.00"), R.id.ll_withdrawal);
        Activity w = follow();
        // The first account's name appears only after the withdrawal screen has loaded the
        // accounts.
        waitForText(w, R.id.tv_title1, "张三");
        return w;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForText(Activity a, int id, String text) {
        waitFor(() -> text.equals(text(a, id)));
    }

    private static AlertDialog dialog() {
        // Callers expect an AppCompat AlertDialog; any other kind of dialog fails the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        // Idling runs whatever the button's handler posted, such as a toast, the next request or
        // finishing the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submit(Activity a, int button, String amount) {
        type(a, R.id.et_price, amount);
        click(a, button);
    }

    /** Submits the amount and answers the pay-password dialog. */
    private static void pay(Activity a, int button, String amount, String pwd) {
        submit(a, button, amount);
        // Checking the title fails early when the form showed a toast instead of asking for the
        // password.
        assertEquals("输入支付密码", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        ((EditText) dialog().findViewById(R.id.mEditText)).setText(pwd);
        press(BUTTON_POSITIVE);
    }

    private String balance(String mobile) throws Exception {
        // The token is looked up by phone number, so any user's wallet can be read, not only the
        // signed-in one.
        return call("/Api/UserApi/myWallet", "token", token(mobile)).getJSONObject("data").getString("user_balance");
    }

    private JSONObject account(String mobile, String account, String name, String type) {
        return call("/Api/UserApi/editUserAccount", "token", token(mobile), "account", account, "name", name, "type", type);
    }

    private void transfer(String from, String to, String money) {
        // Transfers made straight through the server build the history that the list tests page
        // through; each has to succeed, with status 1.
        assertEquals(1, call("/Api/Payment/transferAccounts", "token", token(from), "user_emchat_name", to, "money", money,
                "user_pay_pwd", "123456").optInt("status"));
    }

    private static <T extends Activity> T open(Class<T> cls, String key, String value) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value));
    }

    private static PullLoadMoreRecyclerView list(Activity a) {
        return a.findViewById(R.id.pullLoadMoreRecyclerView);
    }

    /** Waits until the list shows count rows and no refresh or next page is loading. */
    private static void waitForRows(Activity a, int count) {
        // Child 0 is the swipe-refresh layout and child 1 is taken as the load-more footer; a load
        // is over only when both have stopped, not merely when the count matches.
        waitFor(() -> list(a).getRecyclerView().getAdapter().getItemCount() == count
                && !((SwipeRefreshLayout) list(a).getChildAt(0)).isRefreshing() && !list(a).getChildAt(1).isShown());
    }

    /** Row i as a person reads it: name, note (where shown), money. */
    private static String row(Activity a, int i) {
        RecyclerView rv = list(a).getRecyclerView();
        // A fresh holder is created and bound to row i, so any row can be read, even one that was
        // never laid out; view type 0 is used for every row.
        RecyclerView.ViewHolder h = rv.getAdapter().onCreateViewHolder(rv, 0);
        rv.getAdapter().onBindViewHolder(h, i);
        TextView note = h.itemView.findViewById(R.id.tv_content);
        // For example, "name|note|3.00" when the note is visible and "name|-1.00" when it is not.
        return ((TextView) h.itemView.findViewById(R.id.tv_name)).getText() + "|"
                + (note.getVisibility() == View.VISIBLE ? note.getText() + "|" : "")
                + ((TextView) h.itemView.findViewById(R.id.tv_money)).getText();
    }

    /** Picks a year in the title's year list; the list shows this year, then the two before. */
    private static void pickYear(Activity a, int which) {
        click(a, R.id.tv_right_blue);
        // With this year first, which = 1 picks last year and which = 2 picks the year before
        // that.
        dialog().getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat on the phone: signed as the SDK checks, with its pay entry. */
    private static void installWechat() throws Exception {
        byte[] sdk = IWXAPI.class.getResourceAsStream("WXApiImplComm.class").readAllBytes();
        // Read as ISO-8859-1, each byte becomes one character, so the hex text inside the SDK
        // class survives and the longest hex run starting with that prefix is found.
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(sdk, "ISO-8859-1"));
        assertTrue(cert.find());
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        // The installed package is signed with that hex text, so it passes the SDK's signature
        // check on WeChat.
        p.signatures = new Signature[]{new Signature(cert.group())};
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        p.applicationInfo.metaData = new Bundle();
        p.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayEntry");
        // The shadow package manager now reports WeChat as installed, with its pay entry class in
        // the metadata.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    @Test
    public void walletShowsTheBalanceAndAsksForAnAccountBeforeRechargeOrWithdrawal() {
        Activity burse = wallet("13800000002", "200.00");
        assertEquals("我的钱包", text(burse, R.id.tv_title));
        click(burse, R.id.ll_withdrawal);
        assertEquals("提现需要先添加个人支付账户 要现在添加吗？", message());
        press(BUTTON_NEGATIVE);
        // Declining the prompt starts nothing.
        assertNull(next());
        click(burse, R.id.ll_recharge);
        assertEquals("充值需要先添加个人支付账户 要现在添加吗？", message());
        press(BUTTON_POSITIVE);
        assertEquals(AddCardActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void rechargeListsGoodsAndPaysThroughAlipayOrWechat() throws Exception {
        click(wallet("13800000001", "500.00"), R.id.ll_recharge);
        RechargeActivity recharge = (RechargeActivity) follow();
        RadioGroup goods = recharge.findViewById(R.id.rg_money);
        // The goods arrive from the server, and three radio buttons appear once they have loaded.
        waitFor(() -> goods.getChildCount() == 3);
        assertEquals("100.00", ((TextView) goods.getChildAt(2)).getText().toString());
        goods.getChildAt(1).performClick();
        // Choosing a good copies its price into the amount field.
        assertEquals("50.00", text(recharge, R.id.et_price));
        click(recharge, R.id.btn_alipay);
        waitForToast("支付失败：请安装支付宝");
        assertEquals("500.00", balance("13800000001"));
        installWechat();
        click(recharge, R.id.btn_wechat);
        // The order request is asynchronous, and WeChat is started only after it answers.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent wechat = next();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals("wx0000000000000000", wechat.getStringExtra("_wxapi_payreq_appid"));
        // The prepay id comes from the order the server made, and the balance stays the same until
        // a payment is confirmed.
        assertTrue(wechat.getStringExtra("_wxapi_payreq_prepayid").startsWith("prepaySN"));
        assertEquals("500.00", balance("13800000001"));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidAlipayRechargeReachesTheBalance() {
        Activity burse = wallet("13800000001", "500.00");
        click(burse, R.id.ll_recharge);
        Activity recharge = follow();
        // With PaidPayTask the order is paid at once: 500 + 25 = 525.00.
        submit(recharge, R.id.btn_alipay, "25");
        waitForToast("支付成功");
        assertTrue(recharge.isFinishing());
        // A freshly started wallet screen reloads the balance, so it shows the new total.
        waitForText(start(BurseActivity.class), R.id.tv_count, "525.00");
        click(burse, R.id.tv_change);
        Activity change = follow();
        // The fixture history has three moves; the recharge adds a fourth and comes first.
        waitForRows(change, 4);
        assertEquals("充值|25.00", row(change, 0));
    }

    @Test
    public void withdrawalLowersTheBalanceOrShowsTheServersRefusal() throws Exception {
        Activity w = withdrawal();
        assertEquals("¥500.00", text(w, R.id.tv_money));
        // A wrong password leaves the balance alone; the correct one below takes 20 off: 500 − 20
        // = 480.00.
        pay(w, R.id.submit, "20", "654321");
        waitForToast("支付密码错误");
        pay(w, R.id.submit, "20", "123456");
        waitForToast("提现申请已提交");
        assertTrue(w.isFinishing());
        assertEquals("480.00", balance("13800000001"));
    }

    @Test
    public void withdrawalRefusesEmptyZeroTooLargeAmountsAndAnEmptyPayPassword() {
        Activity w = withdrawal();
        // The filter rejects a leading ".", so the field stays empty and the form asks for an
        // amount.
        submit(w, R.id.submit, ".");
        assertEquals("请输入提现金额", getTextOfLatestToast());
        type(w, R.id.et_price, "1.");
        ((EditText) w.findViewById(R.id.et_price)).getText().delete(0, 1);
        click(w, R.id.submit);
        assertEquals("请输入提现金额", getTextOfLatestToast());
        submit(w, R.id.submit, "0");
        assertEquals("提现金额不能为0", getTextOfLatestToast());
        // 500.01 is over the 500.00 balance; the warning goes both into tv_yue and into a toast.
        submit(w, R.id.submit, "500.01");
        assertEquals("大于可提现金额", text(w, R.id.tv_yue));
        assertEquals("大于可提现金额", getTextOfLatestToast());
        // 500 equals the balance, so the form gets as far as the password dialog, and the empty
        // password stops it there.
        pay(w, R.id.submit, "500", "");
        assertEquals("请输入支付密码", getTextOfLatestToast());
        assertTrue(!w.isFinishing());
    }

    @Test
    public void chosenAccountIsTheOneWithdrawnTo() throws Exception {
        // A second account is added on the server so that the chooser lists two.
        account("13800000001", "zs-wx", "张三微信", "2");
        Activity w = withdrawal();
        click(w, R.id.layout_choose);
        Intent request = next();
        ChooseActivity choose = start(ChooseActivity.class, request);
        ListView accounts = choose.findViewById(R.id.mListView);
        waitFor(() -> accounts.getAdapter().getCount() == 2);
        // Position 1 is the account added above, and choosing it finishes the chooser with a
        // result.
        accounts.performItemClick(null, 1, 1);
        assertTrue(choose.isFinishing());
        returnResult(w, request, choose);
        assertEquals("张三微信", text(w, R.id.tv_title1));
        assertEquals("zs-wx", text(w, R.id.tv_cost));
        // The first account is removed on the server before paying, and the withdrawal still goes
        // through to the chosen one: 500 − 10 = 490.00.
        call("/Api/UserApi/delAccount", "token", token("13800000001"), "id", "1");
        pay(w, R.id.submit, "10", "123456");
        waitForToast("提现申请已提交");
        assertEquals("490.00", balance("13800000001"));
    }

    @Test
    public void deletingTheLastAccountEmptiesTheListAndTheWalletAsksForOne() throws Exception {
        Activity burse = wallet("13800000001", "500.00");
        click(burse, R.id.tv_account);
        Activity cards = follow();
        ListView list = cards.findViewById(R.id.mListView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The adapter builds row 0 directly, so the row can be checked without a layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_card_name)).getText().toString());
        assertEquals("zs@alipay.example", ((TextView) row.findViewById(R.id.tv_card_num)).getText().toString());
        row.findViewById(R.id.iv_del).performClick();
        assertEquals("确定要删除账户吗?", message());
        press(BUTTON_POSITIVE);
        waitForToast("删除成功");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.layout_no_datas).getVisibility());
        // user_account holds the account count as a string: "1" before and "0" after the deletion.
        assertEquals("0", PreferenceUtils.getString("user_account"));
        assertEquals(0, call("/Api/UserApi/getUserAccount", "token", token("13800000001")).getJSONArray("data").length());
        // With no account left, the wallet asks for one again before a withdrawal.
        click(burse, R.id.ll_withdrawal);
        assertEquals("提现需要先添加个人支付账户 要现在添加吗？", message());
    }

    @Test
    public void addedAccountIsSavedAndWithdrawalOpensWithIt() throws Exception {
        Activity burse = wallet("13800000002", "200.00");
        click(burse, R.id.ll_withdrawal);
        // The positive button of the add-account prompt opens the add-account screen.
        press(BUTTON_POSITIVE);
        Activity add = follow();
        click(add, R.id.btn_go);
        assertEquals("请输入姓名", getTextOfLatestToast());
        type(add, R.id.et_name, "李四");
        click(add, R.id.btn_go);
        assertEquals("请输入账号", getTextOfLatestToast());
        type(add, R.id.et_account, "ls-wx");
        click(add, R.id.rb_wechat);
        click(add, R.id.btn_go);
        waitForToast("保存成功");
        assertTrue(add.isFinishing());
        // Saving the first account raises the stored count to "1", so the next withdrawal opens
        // the screen at once.
        assertEquals("1", PreferenceUtils.getString("user_account"));
        click(burse, R.id.ll_withdrawal);
        Activity w = follow();
        waitForText(w, R.id.tv_cost, "ls-wx");
        assertEquals("李四", text(w, R.id.tv_title1));
    }

    @Test
    public void payPasswordSetInTheWalletIsAskedForByTheNextPayment() throws Exception {
        click(wallet("13800000002", "200.00"), R.id.tv_pwd);
        Activity pwd = follow();
        click(pwd, R.id.btn_go);
        assertEquals("请输入支付密码", getTextOfLatestToast());
        type(pwd, R.id.et_pwd, "654321");
        // The second field differs by one digit, so the mismatch toast appears and nothing is
        // saved.
        type(pwd, R.id.et_pwd2, "654320");
        click(pwd, R.id.btn_go);
        assertEquals("两次输入的密码不一致", getTextOfLatestToast());
        type(pwd, R.id.et_pwd2, "654321");
        click(pwd, R.id.btn_go);
        waitForToast("设置成功");
        assertTrue(pwd.isFinishing());
        Activity money = open(MoneyActivity.class, "toChatUsername", "zhangsan");
        pay(money, R.id.btn_1, "10", "654321");
        waitFor(money::isFinishing);
        // Once a password is set, paying starts no setup screen: 200 − 10 = 190.00.
        assertNull(next());
        assertEquals("190.00", balance("13800000002"));
    }

    @Test
    public void payPasswordGateSendsToSetupWhenUnsetAndWithdrawalNeedsAnAccount() {
        signIn("13800000002");
        Activity money = open(MoneyActivity.class, "toChatUsername", "zhangsan");
        click(money, R.id.btn_1);
        assertEquals("请输入金额", getTextOfLatestToast());
        submit(money, R.id.btn_1, "10");
        assertEquals("支付密码未设置", getTextOfLatestToast());
        // An unset password sends the payer to the setup screen instead of showing the dialog.
        assertEquals(PayPwdActivity.class.getName(), next().getComponent().getClassName());
        Activity w = open(WithdrawalActivity.class, "money", "200.00");
        waitFor(() -> w.findViewById(R.id.tv_pwd).getVisibility() == View.VISIBLE);
        submit(w, R.id.submit, "10");
        // A withdrawal with no account is refused before the password is checked.
        assertEquals("提现账户不能为空", getTextOfLatestToast());
        account("13800000002", "ls@alipay.example", "李四", "1");
        Activity w2 = open(WithdrawalActivity.class, "money", "200.00");
        waitForText(w2, R.id.tv_title1, "李四");
        submit(w2, R.id.submit, "10");
        assertEquals("支付密码未设置", getTextOfLatestToast());
        assertEquals(PayPwdActivity.class.getName(), next().getComponent().getClassName());
        // Neither form showed the pay-password dialog while no password was set.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void transferMovesBothBalancesAndReturnsThePrice() throws Exception {
        signIn("13800000001");
        Activity money = open(MoneyActivity.class, "toChatUsername", "wangwu");
        waitForText(money, R.id.tv_name, "王五");
        // The fee is 0, so the payer loses exactly the amount: 500 − 12.5 = 487.50, and the
        // receiver gets 50 + 12.5 = 62.50.
        assertEquals("转账手续费0", text(money, R.id.tv_cost));
        pay(money, R.id.btn_1, "12.5", "123456");
        waitFor(money::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(money).getResultCode());
        // The price goes back to the caller as typed, "12.5", not formatted.
        assertEquals("12.5", shadowOf(money).getResultIntent().getStringExtra("price"));
        assertEquals("487.50", balance("13800000001"));
        assertEquals("62.50", balance("13800000003"));
    }

    @Test
    public void cashierFilterTakesOnlyAmountsWithTwoDecimals() {
        // Each case is {text before, text appended, text expected}. The filter blocks a second
        // leading zero digit, a second point and a third decimal. "214748364" + "7" is kept
        // because it is 2147483647, the largest int, while + "8" is dropped because 2147483648
        // overflows int.
        String[][] cases = {{"", "1", "1"}, {"", ".", ""}, {"1", "a", "1"}, {"0", "5", "0"}, {"0", ".", "0."},
                {"1.2", ".", "1.2"}, {"12.3", "4", "12.34"}, {"12.34", "5", "12.34"}, {"214748364", "7", "2147483647"},
                {"214748364", "8", "214748364"}};
        for (String[] c : cases) {
            EditText e = new EditText(RuntimeEnvironment.getApplication());
            e.setText(c[0]);
            // The filter is set after setText, so only the appended text goes through it.
            e.setFilters(new InputFilter[]{new CashierInputFilter()});
            e.append(c[1]);
            assertEquals(c[0] + "+" + c[1], c[2], e.getText().toString());
        }
    }

    @Test
    public void changeDetailsPageThroughTheBalanceMoves() {
        // Ten transfers of 1 leave 490.00 and fill exactly one page of ten moves.
        for (int i = 0; i < 10; i++) {
            transfer("13800000001", "wangwu", "1");
        }
        click(wallet("13800000001", "490.00"), R.id.tv_change);
        Activity change = follow();
        waitForRows(change, 10);
        assertEquals("零钱明细", text(change, R.id.tv_title));
        assertEquals("转账给王五|-1.00", row(change, 0));
        OkGoRequest.setServer("http://127.0.0.1:1");
        list(change).loadMore();
        // The next page fails while the server cannot be reached, and only a toast follows.
        waitForToast("网络错误");
        OkGoRequest.setServer(server.url());
        list(change).loadMore();
        // The retried next page adds the three fixture moves, 10 + 3 = 13, and the oldest is the
        // received packet of 6.00.
        waitForRows(change, 13);
        assertEquals("领取红包|6.00", row(change, 12));
        transfer("13800000001", "wangwu", "2");
        list(change).refresh();
        // A refresh goes back to the first ten rows, with the newest transfer of 2 on top.
        waitForRows(change, 10);
        assertEquals("转账给王五|-2.00", row(change, 0));
    }

    @Test
    public void transferRecordsShowBothDirectionsByYear() {
        // This transfer into user 13800000001 is listed before that user's fixture transfer out.
        transfer("13800000003", "zhangsan", "3");
        Activity record = fromMine("13800000001", R.id.tv_transfer_record);
        waitForRows(record, 2);
        assertEquals("王五|转入|3.00", row(record, 0));
        assertEquals("王五|转出|10.00", row(record, 1));
        list(record).loadMore();
        // There is no second page, so the next page leaves two rows.
        waitForRows(record, 2);
        pickYear(record, 1);
        // Last year has no transfers, and a refresh keeps the chosen year, showing the empty view.
        waitForRows(record, 0);
        list(record).refresh();
        waitForRows(record, 0);
        assertEquals(View.VISIBLE, record.findViewById(R.id.layout_no_datas).getVisibility());
    }

    @Test
    public void earningsRecordsShowTheRewardsGot() {
        // A group reward of 3 made through the server appears as the newest earning, ahead of the
        // fixture one of 5.00.
        assertEquals(1, call("/Api/Group/reward", "token", token("13800000003"), "group_emchat_id", "1001", "money", "3",
                "pay_pwd", "123456").optInt("status"));
        Activity earnings = fromMine("13800000001", R.id.tv_earnings);
        waitForRows(earnings, 2);
        assertEquals("收益记录", text(earnings, R.id.tv_title));
        assertEquals("王五|普通一群|3.00", row(earnings, 0));
        assertEquals("王五|普通一群|5.00", row(earnings, 1));
        // Two years back holds no earnings.
        pickYear(earnings, 2);
        waitForRows(earnings, 0);
        assertEquals(View.VISIBLE, earnings.findViewById(R.id.layout_no_datas).getVisibility());
    }
}
