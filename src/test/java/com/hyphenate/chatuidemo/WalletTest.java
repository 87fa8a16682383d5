package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.mine.bankcard.addcard.AddCardActivity;
import com.hyphenate.chatuidemo.ui.mine.burse.recharge.RechargeActivity;
import com.hyphenate.chatuidemo.ui.mine.burse.withdrawal.ChooseActivity;
import com.hyphenate.chatuidemo.ui.mine.burse.withdrawal.WithdrawalActivity;
import com.hyphenate.chatuidemo.ui.mine.setting.paypwd.PayPwdActivity;
import com.hyphenate.chatuidemo.ui.money.MoneyActivity;
import com.hyphenate.chatuidemo.utils.CashierInputFilter;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class WalletTest extends AppTest {

    /** Signs in, opens Mine in MainActivity, taps the entry and returns the screen it opens. */
    private Activity fromMine(String mobile, int entry) {
        Activity main = start(MainActivity.class, signIn(mobile));
        click(main, entry);
        return follow();
    }

    /** MainActivity → Mine → 我的钱包, with the balance shown. */
    private Activity wallet(String mobile, String balance) {
        Activity burse = fromMine(mobile, R.id.tv_burse);
        waitForText(burse, R.id.tv_count, balance);
        return burse;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForText(final Activity a, final int id, final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(a, id));
            }
        });
    }

    private static void waitForFinish(final Activity a) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Submits with the amount and answers the pay-password dialog with pwd. */
    private static void pay(Activity a, int submit, String amount, String pwd) {
        type(a, R.id.et_price, amount);
        click(a, submit);
        AlertDialog d = dialog();
        assertEquals("输入支付密码", ((TextView) d.findViewById(R.id.alertTitle)).getText().toString());
        ((EditText) d.findViewById(R.id.mEditText)).setText(pwd);
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    private String balance(String mobile) throws Exception {
        return call("/Api/UserApi/myWallet", "token", token(mobile)).getJSONObject("data").getString("user_balance");
    }

    private JSONArray accounts(String mobile) throws Exception {
        return call("/Api/UserApi/getUserAccount", "token", token(mobile)).getJSONArray("data");
    }

    private void transfer(String from, String to, String money) {
        assertEquals(1, call("/Api/Payment/transferAccounts", "token", token(from), "user_emchat_name", to, "money", money,
                "user_pay_pwd", "123456").optInt("status"));
    }

    private static <T extends Activity> T money(Class<T> cls, String key, String value) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value));
    }

    private static RecyclerView rows(Activity a) {
        return ((PullLoadMoreRecyclerView) a.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
    }

    private static void waitForRows(final Activity a, final int count) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a).getAdapter().getItemCount() == count;
            }
        });
    }

    /** The texts of row i as a person reads them: name, note, money, time left out. */
    private static String row(Activity a, int i) {
        RecyclerView rv = rows(a);
        RecyclerView.ViewHolder h = rv.getAdapter().onCreateViewHolder(rv, 0);
        rv.getAdapter().onBindViewHolder(h, i);
        TextView note = h.itemView.findViewById(R.id.tv_content);
        return ((TextView) h.itemView.findViewById(R.id.tv_name)).getText() + "|"
                + (note.getVisibility() == View.VISIBLE ? note.getText() + "|" : "")
                + ((TextView) h.itemView.findViewById(R.id.tv_money)).getText();
    }

    @Test
    public void walletShowsTheBalanceAndAsksForAnAccountBeforeRechargeOrWithdrawal() {
        Activity burse = wallet("13800000002", "200.00");
        assertEquals("我的钱包", text(burse, R.id.tv_title));
        click(burse, R.id.ll_withdrawal);
        assertEquals("提现需要先添加个人支付账户 要现在添加吗？", message(dialog()));
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(next());
        click(burse, R.id.ll_recharge);
        assertEquals("充值需要先添加个人支付账户 要现在添加吗？", message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(AddCardActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void rechargeListsGoodsAndPaysThroughAlipayOrWechat() throws Exception {
        Activity burse = wallet("13800000001", "500.00");
        click(burse, R.id.ll_recharge);
        final RechargeActivity recharge = (RechargeActivity) follow();
        final RadioGroup goods = recharge.findViewById(R.id.rg_money);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return goods.getChildCount() == 3;
            }
        });
        assertEquals("100.00", ((TextView) goods.getChildAt(2)).getText().toString());
        goods.getChildAt(1).performClick();
        assertEquals("50.00", text(recharge, R.id.et_price));
        click(recharge, R.id.btn_alipay);
        waitForToast("支付失败：请安装支付宝");
        assertEquals("500.00", balance("13800000001"));
        installWechat();
        click(recharge, R.id.btn_wechat);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent wechat = next();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        System.out.println("WX " + wechat.getExtras());
        assertEquals("500.00", balance("13800000001"));
    }

    /** WeChat on the phone: signed as the SDK checks, with its pay entry. */
    private static void installWechat() throws Exception {
        java.io.InputStream in = IWXAPI.class.getResourceAsStream("WXApiImplComm.class");
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(readAll(in), "ISO-8859-1"));
        cert.find();
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[]{new Signature(cert.group())};
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        p.applicationInfo.metaData = new Bundle();
        p.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        return in.readAllBytes();
    }

    @Test
    public void withdrawalLowersTheBalanceOrShowsTheServersRefusal() throws Exception {
        Activity burse = wallet("13800000001", "500.00");
        click(burse, R.id.ll_withdrawal);
        Activity w = follow();
        waitForText(w, R.id.tv_title1, "张三");
        assertEquals("¥500.00", text(w, R.id.tv_money));
        pay(w, R.id.submit, "20", "654321");
        waitForToast("支付密码错误");
        pay(w, R.id.submit, "20", "123456");
        waitForToast("提现申请已提交");
        assertTrue(w.isFinishing());
        assertEquals("480.00", balance("13800000001"));
    }

    @Test
    public void withdrawalChecksTheAmountAndThePayPassword() {
        signIn("13800000001");
        Activity w = money(WithdrawalActivity.class, "money", "500.00");
        waitForText(w, R.id.tv_cost, "zs@alipay.example");
        click(w, R.id.submit);
        assertEquals("请输入提现金额", getTextOfLatestToast());
        type(w, R.id.et_price, "0");
        click(w, R.id.submit);
        assertEquals("提现金额不能为0", getTextOfLatestToast());
        type(w, R.id.et_price, "500.01");
        assertEquals("大于可提现金额", text(w, R.id.tv_yue));
        click(w, R.id.submit);
        assertEquals("大于可提现金额", getTextOfLatestToast());
        pay(w, R.id.submit, "500", "");
        assertEquals("请输入支付密码", getTextOfLatestToast());
    }
}
