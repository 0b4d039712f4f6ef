package com.drabelia.mkwebview;

import static com.brasavia.login.CommLoginActivityTest.findText;
import static com.brasavia.login.CommLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppPrefs;
import com.brasavia.login.CommLoginActivityTest;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.homepage.home.HomeFragmentTest;
import com.brasavia.student.themeapp.AppThemeHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.Map;

import server.LocalServer;

/** The hand-off to the other learning app from Home's 一起学生 tile, with that app absent. */
@Config(qualifiers = "h1600dp")    // every section of the school's theme on screen at once
@RunWith(RobolectricTestRunner.class)
public class MKWebViewActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.getModel().setUseCloudControl(true);
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        UserInfoHelper.clearUserInfo(RuntimeEnvironment.getApplication());
        AppPrefs.setLoginUser(null);
        AppThemeHelper.INSTANCE.cancelUpdate();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTileFetchesATokenAndWithoutTheAppOpensItsDownloadPage() throws Exception {
        HomeFragmentTest.loggedInHome();
        AppThemeHelper.INSTANCE.cancelUpdate();                 // an update of the first Home may still be in flight
        HomeActivity home = CommLoginActivityTest.startHome();   // the school's tiles come with this start
        waitFor(() -> findText(home.getWindow().getDecorView(), "一起学生") != null);
        // the other app is not installed: its URL scheme resolves to nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HomeFragmentTest.tap(home, "一起学生");
        Intent[] web = new Intent[1];
        waitFor(() -> (web[0] = HomeFragmentTest.lastStarted(home)) != null);
        assertEquals(MKWebViewActivity.class.getName(), web[0].getComponent().getClassName());
        Map<?, ?> config = new Gson().fromJson(web[0].getStringExtra("config"), Map.class);
        assertEquals("请安装一起中学学生", config.get("title"));      // phase 2: the middle-school app
        assertTrue(String.valueOf(config.get("url")).endsWith("app_download/index/home?app_key=17JuniorStu"));
        assertTrue(server.stateJson().contains("\"17s-30851-"));           // the token asked for the student's account
    }
}
