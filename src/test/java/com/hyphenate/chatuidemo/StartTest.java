/*
 * Robolectric tests for start-up and sign-in. They check that the launcher sends a visitor without
 * a session to the sign-in screen, and that signing in stores the user's preferences, signs the
 * chat SDK in and loads the groups. They also check that a wrong password leaves the user on the
 * sign-in screen with the server's message, and that the app's network security config allows
 * clear text only to the local machine.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.Context;
import android.security.NetworkSecurityPolicy;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ui.LoginActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.Security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensSignInWhenNobodyIsSignedIn() {
        Activity main = start(MainActivity.class);
        // No session is stored, so the main screen finishes at once and starts the sign-in screen.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void signInStoresTheUserAndOpensMain() {
        assertEquals(MainActivity.class.getName(), signIn("13800000001").getComponent().getClassName());
        assertTrue(PreferenceUtils.getBoolean("islogin", false));
        assertEquals("zhangsan", PreferenceUtils.getString("user_emchat_name"));
        // This user has a pay password set, and the flag is stored as 1.
        assertEquals(1, PreferenceUtils.getInt("User_pay_pwd"));
        assertEquals("1", PreferenceUtils.getString("user_account"));
        assertEquals("zhangsan", EMClient.getInstance().getCurrentUser());
        // Signing in also loads the user's groups into the chat SDK, so group 1001 can be looked
        // up by id.
        assertEquals("普通一群", EMClient.getInstance().groupManager().getGroup("1001").getGroupName());
    }

    @Test
    public void wrongPasswordStaysOnSignInWithTheServersMessage() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        // A failed sign-in starts no other screen.
        assertNull(next());
    }

    /** Tokens and pay passwords go in clear text to this machine alone: another server needs https. */
    @Test
    public void clearTextIsAllowedOnlyToThisMachine() throws Exception {
        Class.forName("android.security.net.config.NetworkSecurityConfigProvider") // as the system does when the app starts
                .getMethod("install", Context.class).invoke(null, RuntimeEnvironment.getApplication());
        Security.removeProvider("AndroidNSSP"); // its TLS provider is not needed here and would outlive this test
        assertFalse(NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted("app-server.example"));
        assertTrue(NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted("127.0.0.1"));
    }
}
