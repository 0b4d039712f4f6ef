package com.brasavia.student.homepage.home;

import static com.brasavia.login.CommLoginActivityTest.findText;
import static com.brasavia.login.CommLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.browser.MKBrowserActivity;
import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppPrefs;
import com.brasavia.common.utils.AppUtils;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.CommLoginActivityTest;
import com.brasavia.login.fragment.DateduLoginFragment;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.themeapp.AppThemeHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;

import server.LocalServer;

/** The home tab after login: the theme's tiles, and a tile opening its module. */
@Config(qualifiers = "h1600dp")    // every section of the school's theme on screen at once
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        UserInfoHelper.clearUserInfo(RuntimeEnvironment.getApplication());
        AppPrefs.setLoginUser(null);
        AppThemeHelper.INSTANCE.cancelUpdate();          // a request of the last test's Home never delivered
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void afterLoginABuiltInTileOpensItsScreen() throws Exception {
        HomeActivity home = loggedInHome();
        waitFor(() -> findText(home.getWindow().getDecorView(), "学习应用") != null);
        tap(home, "考试");
        assertEquals(StuHomeWorkListActivity.class.getName(), lastStarted(home).getComponent().getClassName());
    }

    @Test
    public void withCloudControlTheSchoolsThemeComesFromTheServer() throws Exception {
        // the environment screen's switch
        EnvironmentSwitcher.INSTANCE.getModel().setUseCloudControl(true);
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        loggedInHome();
        AppThemeHelper.INSTANCE.cancelUpdate();  // an update of the first Home may still be in flight
        // later that day: Home's daily auto-login has run (its login event reloads the theme from the cache
        // that the cloud theme's answer is written to a moment after it shows)
        com.brasavia.login.helper.LoginHelper.INSTANCE.checkAndSaveToday(true);
        // the theme is asked when Home starts: the next start knows the student's school
        HomeActivity home = CommLoginActivityTest.startHome();
        waitFor(() -> findText(home.getWindow().getDecorView(), "城南学习中心") != null);
        // 单词听写 asks for version 13, its version 1.2 runs here; AI 口语 has none that does
        assertNotNull(findText(home.getWindow().getDecorView(), "单词听写"));
        assertNull(findText(home.getWindow().getDecorView(), "AI 口语"));

        tap(home, "校园新闻");
        Intent web = lastStarted(home);
        assertEquals(MKBrowserActivity.class.getName(), web.getComponent().getClassName());
        String url = (String) new Gson().fromJson(web.getStringExtra("config"), Map.class).get("url");
        assertTrue(url, url.startsWith("http://127.0.0.1/news/index.html?userid=u1001&"));

        tap(home, "直播课");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("未知应用:直播课"));
        assertNull(lastStarted(home));
    }

    // ---- steps ----

    /** stu1001 logs in from the prompt Home shows on the launcher start. */
    public static HomeActivity loggedInHome() throws Exception {
        CommLoginActivityTest.usePasswordLogin();
        HomeActivity home = CommLoginActivityTest.startHome();
        CommLoginActivity login = CommLoginActivityTest.openLoginFromHome(home);
        CommLoginActivityTest.submit(login.findFragment(DateduLoginFragment.class), "stu1001", "123456");
        waitFor(login::isFinishing);
        // the student's school arrives with the user info that the login fetches after it closes
        waitFor(() -> !android.text.TextUtils.isEmpty(UserInfoHelper.getSchoolId()));
        return home;
    }

    /** A finger on the tile (past the fragment's 500 ms repeat guard). */
    public static void tap(Activity activity, String text) throws Exception {
        Field last = AppUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        View item = findText(activity.getWindow().getDecorView(), text);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The last screen of the app started from there (the system's permission requests aside), all taken. */
    public static Intent lastStarted(Activity from) {
        Intent last = null;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) last = next;
        }
        return last;
    }
}
