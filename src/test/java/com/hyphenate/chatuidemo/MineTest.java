/*
 * Robolectric tests cover the Mine tab and the screens it opens: profile, QR code, about page,
 * feedback, system notices, settings and real-name verification. They also cover the image loader
 * and year-list helpers. Most tests call openMine first, which stores the tab's view in the mine
 * field and waits for the signed-in mobile to appear in preferences. open() then clicks a view
 * inside that field and follows the started activity. Checks cover rendered texts, server API
 * data, toasts and the intents started.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hyphenate.chatuidemo.ui.LoginActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.mine.MineFragment;
import com.hyphenate.chatuidemo.ui.mine.RealName2Activity;
import com.hyphenate.chatuidemo.ui.mine.RealNameActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;
import com.hyphenate.chatuidemo.utils.XImage;
import com.hyphenate.chatuidemo.utils.Years;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTest {

    /**
     * Root view of the MineFragment that openMine finds; stays null when no such fragment is
     * attached.
     */
    private View mine;

    /** Signs 张三 in, opens the main screen and waits for the Mine tab's profile. */
    private void openMine() {
        AppCompatActivity main = (AppCompatActivity) start(MainActivity.class, signIn("13800000001"));
        // If more than one MineFragment is attached, the last one in list order wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = f.getView();
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The saved mobile number is the signal that the profile request has completed for
                // this user.
                return "13800000001".equals(PreferenceUtils.getString("mobile"));
            }
        });
    }

    private Activity open(int id) {
        mine.findViewById(id).performClick();
        return follow();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the view shows a picture loaded by Glide instead of the default avatar. */
    private static void waitForImage(final ImageView view) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A Glide cross-fade leaves a TransitionDrawable in the view, so either type
                // counts as a loaded picture.
                return view.getDrawable() instanceof GlideDrawable || view.getDrawable() instanceof TransitionDrawable;
            }
        });
    }

    @Test
    public void mineTabShowsAndCachesMyProfile() {
        openMine();
        assertEquals("张三", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        waitForImage((ImageView) mine.findViewById(R.id.iv_head));
        // The profile is also cached in DemoHelper's user info under the username, with the avatar
        // kept as a relative path.
        assertEquals("张三", DemoHelper.getInstance().getUserInfo("zhangsan").getNickname());
        assertEquals("Uploads/logo/1.png", DemoHelper.getInstance().getUserInfo("zhangsan").getAvatar());
    }

    @Test
    public void headOpensMyProfilePage() {
        openMine();
        Activity users = open(R.id.iv_head);
        assertEquals("张三", text(users, R.id.tv_name));
        assertEquals("男", text(users, R.id.tv_sex));
        waitForImage((ImageView) users.findViewById(R.id.iv_head));
    }

    @Test
    public void qrButtonShowsMyQrCode() throws Exception {
        openMine();
        mine.findViewById(R.id.iv_ercode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("张三", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_ercode)).getDrawable()).getBitmap();
        // The array holds width times height pixels, read row by row with the width as stride,
        // which is the layout RGBLuminanceSource expects.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing decodes the rendered bitmap, proving the QR code encodes the username rather than
        // the display name.
        assertEquals("zhangsan", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
    }

    @Test
    public void aboutUsOpensTheServersPage() throws Exception {
        openMine();
        Activity web = open(R.id.tv_about_us);
        assertEquals("关于我们", text(web, R.id.tv_title));
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.url() + "/Home/Index/aboutUs", url);
        assertTrue(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string()
                .contains("<h1>关于我们</h1>"));
    }

    @Test
    public void feedbackChecksTextThenReachesTheServerAndCloses() {
        openMine();
        Activity feedback = open(R.id.tv_feedback);
        assertEquals("群意见箱", text(feedback, R.id.tv_title));
        click(feedback, R.id.btn_go);
        // An empty field and an all-space field get different toasts, while text with surrounding
        // spaces is accepted.
        waitForToast("请输入反馈内容");
        type(feedback, R.id.et_content, "   ");
        click(feedback, R.id.btn_go);
        waitForToast("意见不能为空");
        type(feedback, R.id.et_content, " 希望多些红包 ");
        click(feedback, R.id.btn_go);
        waitForToast("提交成功，感谢你的反馈");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void noticesListTheServersMessages() {
        openMine();
        final Activity sys = open(R.id.ll_announcement);
        assertEquals("系统消息", text(sys, R.id.tv_title));
        final ListView list = sys.findViewById(R.id.mListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        // Each item's toString starts with the title, a newline and then the content.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("安全提醒\n请勿向任何人透露你的支付密码。"));
        assertTrue(list.getAdapter().getItem(1).toString().startsWith("欢迎使用\n"));
        assertEquals(View.GONE, sys.findViewById(R.id.layout_no_datas).getVisibility());
    }

    /** Opens settings from the Mine tab and taps real-name verification; returns settings. */
    private Activity verifyFromSettings() {
        openMine();
        Activity setting = open(R.id.tv_seting);
        click(setting, R.id.tv_real_name);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The tap starts the verification screen only after an asynchronous check, so the
                // test waits until an activity start has been queued.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        return setting;
    }

    @Test
    public void settingsOpenVerificationAndSignOut() {
        Activity setting = verifyFromSettings();
        assertEquals("设置", text(setting, R.id.tv_title));
        // A user with no submission is sent to the entry form.
        assertEquals(RealNameActivity.class.getName(), next().getComponent().getClassName());
        click(setting, R.id.tv_logout);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // Signing out leaves the saved token as an empty string.
        assertEquals("", PreferenceUtils.getString("token"));
    }

    @Test
    public void submitVerificationReachesTheServer() throws Exception {
        verifyFromSettings();
        Activity real = follow();
        assertEquals("实名认证", text(real, R.id.tv_title));
        type(real, R.id.et_name, "张三");
        type(real, R.id.et_number, "110101199001011234");
        click(real, R.id.tv_save);
        waitForToast("提交成功，请等待审核");
        // Result code 30 is what the form sets on success before finishing.
        assertEquals(30, shadowOf(real).getResultCode());
        assertTrue(real.isFinishing());
        org.json.JSONObject data = call("/Api/UserVerifyApi/getVerifyInfo", "token", token("13800000001")).getJSONObject("data");
        // After submission, the server reports the name, the id number and state "1".
        assertEquals("张三 110101199001011234 1", data.getString("truename") + " " + data.getString("idcard") + " " + data.getString("state"));
    }

    @Test
    public void verificationStatusShowsEachStateAndRetries() {
        // Submitting first makes settings open the status screen instead of the form.
        call("/Api/UserVerifyApi/submitVerifyInfo", "token", token("13800000001"), "truename", "张三", "idcard", "110101199001011234");
        verifyFromSettings();
        final Activity status = follow();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "110101199001011234".equals(text(status, R.id.tv_number));
            }
        });
        assertEquals("张三", text(status, R.id.tv_name));
        assertEquals("审核中", text(status, R.id.tv_save));
        // The retry link is gone while a review is pending.
        assertEquals(View.GONE, status.findViewById(R.id.tv_auther).getVisibility());
        // Reusing the status intent with the type extra overridden to "2" or "3" renders the
        // approved and refused states without further server changes.
        assertEquals("审核通过", text(start(RealName2Activity.class, status.getIntent().putExtra("type", "2")), R.id.tv_save));
        Activity refused = start(RealName2Activity.class, status.getIntent().putExtra("type", "3"));
        assertEquals("审核未通过", text(refused, R.id.tv_save));
        assertEquals("身份信息与姓名不匹配，请核对身份信息后再次认证", text(refused, R.id.tv_auther));
        click(refused, R.id.tv_auther);
        assertEquals(RealNameActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void imageLoadersPrefixRelativePathsWithTheServer() {
        Activity a = start(LoginActivity.class);
        ImageView[] views = new ImageView[4];
        for (int i = 0; i < 4; i++) {
            views[i] = new ImageView(a);
            // Each view gets a 50 by 50 layout so Glide has a target size to load into.
            views[i].layout(0, 0, 50, 50);
        }
        // The four views cover a relative path, a full server URL, headImage with a relative group
        // path, and null.
        XImage.loadImage(views[0], "Uploads/logo/2.png");
        XImage.loadImage(views[1], server.url() + "/Uploads/logo/3.png");
        XImage.headImage(views[2], "Uploads/group/g1001.png");
        XImage.loadImage(views[3], null);
        for (int i = 0; i < 3; i++) waitForImage(views[i]);
        // A null path leaves the default avatar resource in place of a loaded image.
        assertEquals(R.drawable.defaultavatar, shadowOf(views[3].getDrawable()).getCreatedFromResId());
    }

    @Test
    public void yearsStartWithTheCurrentYear() {
        int y = Calendar.getInstance().get(Calendar.YEAR);
        // Expects three entries counting down from the current year as strings.
        assertArrayEquals(new String[]{"" + y, "" + (y - 1), "" + (y - 2)}, Years.getYears());
    }
}
