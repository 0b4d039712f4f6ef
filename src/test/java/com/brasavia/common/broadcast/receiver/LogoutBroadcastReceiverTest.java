/*
 * Tests the launcher's logout and clear-cache broadcasts end to end under Robolectric. The tests
 * run against a local stub server that the app's saved custom URL points at. Each broadcast is
 * sent twice: first with the app's own package as "from", then with another package. Only the
 * second is expected to act. The logout test then checks that the me tab's own logout still
 * reaches the login screen after a launcher logout.
 */
package com.brasavia.common.broadcast.receiver;

import static com.brasavia.login.CommLoginActivityTest.openLoginFromHome;
import static com.brasavia.login.CommLoginActivityTest.startHome;
import static com.brasavia.login.CommLoginActivityTest.submit;
import static com.brasavia.login.CommLoginActivityTest.usePasswordLogin;
import static com.brasavia.login.CommLoginActivityTest.waitFor;
import static com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest.started;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppPrefs;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.fragment.DateduLoginFragment;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.homepage.me.UserFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.LocalServer;

/** The launcher's logout and clear-cache broadcasts: from another app they log out (the app's own logout works after) / empty the cache, from this app they are ignored. */
@RunWith(RobolectricTestRunner.class)
public class LogoutBroadcastReceiverTest {
    /**
     * Started fresh before each test and stopped after it, so no request state leaks between
     * tests.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // The app's base URL is read back from the running server through url(), not built by
        // hand.
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        // Saving the model is needed as well as setting it, since the environment is read from
        // what was saved.
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // Clears the stored user in both places, so each test starts logged out whatever an
        // earlier test left behind.
        UserInfoHelper.clearUserInfo(RuntimeEnvironment.getApplication());
        AppPrefs.setLoginUser(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logoutFromAnotherAppClearsTheLoginOneFromThisAppIsIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        usePasswordLogin();
        CommLoginActivity login = openLoginFromHome(startHome());
        submit(login.findFragment(DateduLoginFragment.class), "stu1001", "123456");
        waitFor(login::isFinishing);
        assertNotNull(AppPrefs.getUserInfo(app));

        // A broadcast naming this app as its sender must change nothing: the user stays stored and
        // logged in.
        app.sendBroadcast(new Intent("com.brasavia.launcher.logout").putExtra("from", app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertNotNull(AppPrefs.getUserInfo(app));
        assertTrue(LoginHelper.INSTANCE.isLoggedIn());

        // From another package the logout ends the session but leaves the stored user info in
        // place, as the next two assertions show.
        app.sendBroadcast(new Intent("com.brasavia.launcher.logout").putExtra("from", "com.brasavia.launcher"));
        ShadowLooper.idleMainLooper();
        assertNotNull(AppPrefs.getUserInfo(app));
        assertFalse(LoginHelper.INSTANCE.isLoggedIn());

        // started again later that day (Home's daily auto-login has run), the me tab's 退出登录 leads to the login screen
        LoginHelper.INSTANCE.checkAndSaveToday(true);
        HomeActivity home = UserFragmentTest.meTab(startHome());
        // Nothing has opened the login screen yet, so the later assertion proves the logout tap is
        // what opens it.
        assertNull(started(home, CommLoginActivity.class));
        UserFragmentTest.tap(home, "logout");
        assertNotNull(started(home, CommLoginActivity.class));
    }

    @Test
    public void clearCacheFromAnotherAppEmptiesTheCacheOneFromThisAppIsIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "page.html");
        Files.writeString(cached.toPath(), "<html></html>");

        app.sendBroadcast(new Intent("com.brasavia.launcher.clearcache").putExtra("from", app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // Gives any clearing done off the main looper time to run before the test asserts that the
        // file survived.
        Thread.sleep(200);
        assertTrue(cached.exists());

        app.sendBroadcast(new Intent("com.brasavia.launcher.clearcache").putExtra("from", "com.brasavia.launcher"));
        ShadowLooper.idleMainLooper();
        // Polls rather than asserting once, because the cache may be emptied after the looper has
        // gone idle.
        waitFor(() -> !cached.exists());
    }
}
