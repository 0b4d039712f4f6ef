/*
 * Checks Home's timed notice against a local server seeded with the example data. stu1001 logs in,
 * then a new Home is started and its view tree is polled until a shown TipDialog appears. Tapping
 * the dialog's image must start the web view activity, with the notice's title and page address in
 * its JSON config. A third Home must then show no dialog. tip walks the view tree depth first and
 * returns the first visible TipDialog.
 */
package com.brasavia.student.homepage.tipdialog;

import static com.brasavia.login.CommLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppPrefs;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.CommLoginActivityTest;
import com.brasavia.login.fragment.DateduLoginFragment;
import com.brasavia.student.homepage.HomeActivity;
import com.drabelia.mkwebview.MKWebViewActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

/** The school's timed notice on Home: shown while in its time window, its image opens its page, then never again. */
@RunWith(RobolectricTestRunner.class)
public class TipDialogHelperTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose a free port; its address is saved as the custom
        // environment URL so every request from the app goes there.
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // Clearing the stored user and login user forces the login form to run, so the notice is
        // fetched for the freshly logged-in student.
        UserInfoHelper.clearUserInfo(RuntimeEnvironment.getApplication());
        AppPrefs.setLoginUser(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void noticeShowsAndItsImageOpensItsPageOnce() throws Exception {
        CommLoginActivityTest.usePasswordLogin();
        HomeActivity first = CommLoginActivityTest.startHome();
        CommLoginActivity login = CommLoginActivityTest.openLoginFromHome(first);
        CommLoginActivityTest.submit(login.findFragment(DateduLoginFragment.class), "stu1001", "123456");
        waitFor(login::isFinishing);

        // Home asks for the notice of the student's school when it comes to the front
        HomeActivity home = CommLoginActivityTest.startHome();
        waitFor(() -> tip(home.getWindow().getDecorView()) != null);
        tip(home.getWindow().getDecorView()).findViewById(com.jlwx.student.R.id.iv_image).performClick();
        // Advancing the looper 500 ms runs the work the tap posted, including any delayed work,
        // before the started intent is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(MKWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page config travels as a JSON string extra. It is parsed into a map to check its
        // title and URL.
        Map<?, ?> config = new Gson().fromJson(page.getStringExtra("config"), Map.class);
        assertEquals("开学通知", config.get("title"));
        assertEquals("http://127.0.0.1/notice/index.html", config.get("url"));

        HomeActivity again = CommLoginActivityTest.startHome();
        // After the notice has been opened once, a new Home gets a second of looper time plus half
        // a second of real time for background replies. It is then idled again and must show no
        // visible dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(tip(again.getWindow().getDecorView()));
    }

    private static TipDialog tip(View view) {
        // isShown is true only when the view and all its ancestors are visible, so a dialog that
        // is hidden but still in the tree does not count.
        if (view instanceof TipDialog && view.isShown()) return (TipDialog) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TipDialog found = tip(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
