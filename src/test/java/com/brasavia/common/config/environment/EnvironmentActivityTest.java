/*
 * Tests the hidden environment screen, which a long press on the login screen's network icon
 * opens. A password gates the URL editor. Each test starts with the production URL saved. One test
 * types the local server's URL and closes the screen, then sends a real login there. Others cover
 * a wrong password, the radio button chosen for a known test address with the reset back to the
 * default, and the log upload to the object store served by the local server. The await helper
 * blocks on an RxJava Observable by idling the main looper until the observable delivers a value
 * or an error.
 */
package com.brasavia.common.config.environment;

import static com.brasavia.login.CommLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.user.session.AppSession;
import com.brasavia.common.config.ApiUrls;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.api.LoginApi;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.utils.LogUtils;
import com.jlwx.student.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import server.LocalServer;

/** The environment screen: long press on the login screen's network icon, its password, the custom URL. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentActivityTest {
    /**
     * The stub server is only a request target here. Setup saves the production URL, so most tests
     * start away from it.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        // the app starts on the production address
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(ServerEnvironment.INSTANCE.getUrl());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void customUrlSetOnTheScreenIsWhereTheAppsRequestsGo() {
        // The controller is kept, not just the activity, so the test can later drive the screen
        // through pause, stop and destroy.
        ActivityController<EnvironmentActivity> screen = openFromLoginScreen();
        EnvironmentActivity env = screen.get();
        ((EditText) env.findViewById(R.id.edt_password)).setText("zxcvbnm");
        env.findViewById(R.id.btn_password_sure).performClick();
        ShadowLooper.idleMainLooper();
        // The right password makes the URL editor visible.
        assertTrue(env.findViewById(R.id.ll_editor).isShown());

        ((EditText) env.findViewById(R.id.edt_url_input)).setText(server.url());
        // The typed URL counts only once the screen goes through its lifecycle end. The next
        // assertion shows it is the current base URL by then.
        screen.pause().stop().destroy();

        assertEquals(server.url(), ApiUrls.baseUrl());
        // A real login request to the local server. It must return the example data's student,
        // which proves requests follow the new base URL.
        UserInfoModel user = await(LoginApi.INSTANCE.login("stu1001", "123456"));
        assertEquals("林小雨", user.getData().getRealname());
    }

    @Test
    public void wrongPasswordIsRefusedAndTheEditorStaysHidden() {
        EnvironmentActivity env = openFromLoginScreen().get();
        ((EditText) env.findViewById(R.id.edt_password)).setText("123456");
        env.findViewById(R.id.btn_password_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, env.findViewById(R.id.ll_editor).getVisibility());
        // A refused password leaves the saved environment on the production URL.
        assertEquals(ServerEnvironment.INSTANCE.getUrl(), EnvironmentSwitcher.getCurrentUrl());
    }

    @Test
    public void aKnownAddressChecksItsEnvironmentAndResetRestoresTheDefault() {
        EnvironmentActivity env = openFromLoginScreen().get();
        ((EditText) env.findViewById(R.id.edt_url_input)).setText(TestEnvironment.INSTANCE.getUrl());
        ShadowLooper.idleMainLooper();
        assertTrue(((android.widget.RadioButton) env.findViewById(R.id.cb_test)).isChecked());
        assertTrue(EnvironmentSwitcher.isTestUrl());

        // Reset leaves the test address: the environment no longer counts as the test one.
        env.findViewById(R.id.btn_reset).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("数据已恢复", ShadowToast.getTextOfLatestToast());
        assertFalse(EnvironmentSwitcher.isTestUrl());
    }

    @Test
    public void uploadButtonPutsTheLogFilesInTheObjectStore() throws Exception {
        // the local server's environment, with its object store as the next start sets it up
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // The object store is set up from the session config, the way a fresh start would do it
        // for the saved environment.
        OssHelper.Companion.init(AppSession.getInstance().getConfig().getOssCredentials());
        // Writes a known line to the file log, so the uploaded archive can be searched for it.
        LogUtils.fileLog("dohomework", "onItemImageClick shwId=hw201");

        EnvironmentActivity env = openFromLoginScreen().get();
        ((EditText) env.findViewById(R.id.edt_password)).setText("zxcvbnm");
        env.findViewById(R.id.btn_password_sure).performClick();
        // Upload is clicked right after the password without idling the looper. The test then
        // polls for the success toast.
        env.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> "日志上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // The loop keeps overwriting key, so the last matching log line names the uploaded object.
        String key = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtils")) {
            if (item.msg.startsWith("日志上传成功 ")) key = item.msg.substring("日志上传成功 ".length());
        }
        // The object key sits under a log prefix followed by this app's package name.
        assertTrue(key, key.startsWith("log/com.jlwx.student/"));
        String logged = "";
        // The local server serves stored objects under /datedu/ plus the key. The object is read
        // as a zip stream.
        try (ZipInputStream zip = new ZipInputStream(new URL(server.url() + "/datedu/" + key).openStream())) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                // Each entry becomes "name: content", all joined into one string that the
                // assertion below can search.
                logged += e.getName() + ": " + new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        // The archive must hold a .log file with the line in "level/tag: message" form, such as
        // "I/dohomework: ...".
        assertTrue(logged, logged.contains(".log: ") && logged.contains("I/dohomework: onItemImageClick shwId=hw201"));
    }

    /** The login screen as LoginHelper opens it; a long press on its network icon starts the screen. */
    private ActivityController<EnvironmentActivity> openFromLoginScreen() {
        // setup() runs the login activity through create, start and resume, so its views exist
        // before the long press.
        CommLoginActivity login = Robolectric.buildActivity(CommLoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // performLongClick returns true only if a listener handled the press.
        assertTrue(login.findViewById(R.id.tv_network_setting).performLongClick());
        // The started intent is taken from the login activity's shadow. The screen is then built
        // with that same intent, so any extras it carries arrive.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(EnvironmentActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<EnvironmentActivity> screen = Robolectric.buildActivity(EnvironmentActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Blocks the calling test until the observable emits or fails, for at most 30 s. It returns
     * null if neither happens in time.
     */
    private static <T> T await(io.reactivex.Observable<T> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        // One reference takes the value or the error. RxJava 2 never emits null, so null in the
        // reference means nothing has arrived yet.
        observable.subscribe(result::set, result::set);
        long end = System.currentTimeMillis() + 30_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Idling the main looper on each round lets results scheduled on the main thread be
            // delivered. Without it the loop would spin until the deadline.
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        // A failure from the observable becomes a test failure that carries the original cause.
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }
}
