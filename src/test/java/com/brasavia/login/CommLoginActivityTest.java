/*
 * Drives student login end to end under Robolectric against a local stub server. Each test starts
 * Home from the launcher intent and waits for its login prompt. It builds the login activity from
 * the intent Home recorded, then works the fragment's real views. A fresh server is started before
 * each test and set as the environment's custom URL, and stored user info is cleared so Home finds
 * no student. Waiting polls a condition while draining the main looper, so answers from background
 * requests reach the UI thread. The public static steps are also imported by the other test
 * classes.
 */
package com.brasavia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasavia.common.config.ApiUrls;
import com.brasavia.common.config.AppConfig;
import com.brasavia.common.config.AppLoginChannel;
import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppPrefs;
import com.brasavia.login.fragment.DateduLoginFragment;
import com.brasavia.login.fragment.WebLoginFragment;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.login.view.InputView;
import com.brasavia.student.homepage.HomeActivity;
import com.drabelia.mkbase.http.RxHttpBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/** Login from the start: Home finds no student, the login screen opens over it, the student logs in. */
@RunWith(RobolectricTestRunner.class)
public class CommLoginActivityTest {
    /**
     * Replaced before each test; the stub data file is read anew each time, so no state carries
     * over between tests.
     */
    private LocalServer server;
    /**
     * Cleared by a test that stops the server itself, so stopServer does not stop it a second
     * time.
     */
    private boolean serverUp = true;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; the data path is relative to the working
        // directory of the test run.
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        // The custom URL goes into the switcher's model and the model is then saved, so the app's
        // requests in this run are addressed to this server.
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
    }

    @Before
    public void noStudentStored() {
        // app statics outlive a test's Application: start each test with no student stored
        UserInfoHelper.clearUserInfo(RuntimeEnvironment.getApplication());
        // The stored login user is cleared as well as the user info, so neither is left over from
        // an earlier test.
        AppPrefs.setLoginUser(null);
    }

    @After
    public void stopServer() {
        if (serverUp) {
            server.stop();
        }
    }

    @Test
    public void studentLogsInByPasswordAndHomeShowsTheName() throws Exception {
        // With this channel the login screen holds DateduLoginFragment, the form submit fills in.
        usePasswordLogin();
        HomeActivity home = startHome();
        CommLoginActivity login = openLoginFromHome(home);
        submit(login.findFragment(DateduLoginFragment.class), "stu1001", "123456");
        // The login activity finishing itself is the sign of success; Home then shows the greeting
        // with the student's name.
        waitFor(login::isFinishing);
        waitFor(() -> findText(home.getWindow().getDecorView(), "Hi，林小雨同学 ^_^") != null);
    }

    @Test
    public void refusalsShowTheServersMessage() throws Exception {
        usePasswordLogin();
        HomeActivity home = startHome();
        CommLoginActivity login = openLoginFromHome(home);
        DateduLoginFragment form = login.findFragment(DateduLoginFragment.class);
        // Three refusals on one form in turn: a wrong password, a teacher account and a disabled
        // student, each waiting for its own toast text.
        submit(form, "stu1001", "654321");
        waitFor(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        submit(form, "tea2001", "teach01");
        waitFor(() -> "请使用学生账号登录。".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        submit(form, "stu1003", "123456");
        waitFor(() -> "账号已被禁用，请联系管理员".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After all three refusals the login screen must still be open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void offlineLoginTakesTheStoredCredentials() throws Exception {
        usePasswordLogin();
        HomeActivity home = startHome();
        CommLoginActivity login = openLoginFromHome(home);
        submit(login.findFragment(DateduLoginFragment.class), "stu1001", "123456");
        waitFor(login::isFinishing);

        // With the server down the next login can only succeed offline, checked against what the
        // successful login above stored.
        server.stop();
        serverUp = false;
        // Logging out from Home starts the login activity again; its intent is taken from Home's
        // started activities below.
        LoginHelper.INSTANCE.logout(home);
        ShadowLooper.idleMainLooper();
        CommLoginActivity again = Robolectric.buildActivity(CommLoginActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        DateduLoginFragment form = again.findFragment(DateduLoginFragment.class);
        // A wrong password against the stored credentials gives the offline refusal toast; the
        // right one then closes the login.
        submit(form, "stu1001", "000000");
        waitFor(() -> "离线登陆账号或密码错误，请重新输入，或检查网络".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        submit(form, "stu1001", "123456");
        waitFor(again::isFinishing);
        waitFor(() -> findText(home.getWindow().getDecorView(), "Hi，林小雨同学 ^_^") != null);
    }

    @Test
    public void studentLogsInThroughTheSignOnPage() throws Exception {
        // The web sign-on channel, under which the login screen holds WebLoginFragment with a
        // WebView.
        AppConfig.setLoginChannel(AppLoginChannel.NjeduJlwx);  // the build's own channel
        HomeActivity home = startHome();
        CommLoginActivity login = openLoginFromHome(home);
        WebView page = findView(login.findFragment(WebLoginFragment.class).getView(), WebView.class);
        // The page the fragment loads is served by the local server under the same path (its named
        // host is never called); the user fills in its form.
        String path = Uri.parse(shadowOf(page).getLastLoadedUrl()).getPath();
        // A GET of the sign-on path returns the form, and a POST with a wrong password returns the
        // error text, both from the local server.
        assertTrue(fetch(server.url() + path, null).contains("<form"));
        assertTrue(fetch(server.url() + path, "account=stu1001&password=000000").contains("账号或密码错误"));
        // the page's script calls the bridge WebLoginFragment added as "sso"
        Object bridge = shadowOf(page).getJavascriptInterface("sso");
        // Looked up on the bridge's runtime class; setAccessible lets invoke reach the method even
        // when that class is not public.
        Method funCallback = bridge.getClass().getMethod("funCallback", String.class);
        funCallback.setAccessible(true);
        // Each form is posted and the answer holds a script call sso.funCallback('…'); its quoted
        // argument is the ticket handed to the bridge, as the page's own script would. The student
        // comes last, so both refusals are checked first and the successful login ends the loop.
        for (String form : new String[] {"account=stu1003&password=123456", "account=tea2001&password=teach01", "account=stu1001&password=123456"}) {
            // The group captures everything between the single quotes, at least one character and
            // no quote.
            Matcher handOver = Pattern.compile("sso\\.funCallback\\('([^']+)'\\)")
                    .matcher(fetch(server.url() + path, form));
            assertTrue(handOver.find());
            funCallback.invoke(bridge, handOver.group(1));
            if (!form.contains("stu1001")) {  // a disabled account's ticket is refused, and a teacher's
                String refusal = form.contains("stu1003") ? "账号已被禁用，请联系管理员" : "请使用学生账号登录。";
                waitFor(() -> refusal.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
                assertFalse(login.isFinishing());
            }
        }
        // Only the last, valid ticket closes the login screen.
        waitFor(login::isFinishing);
        waitFor(() -> findText(home.getWindow().getDecorView(), "Hi，林小雨同学 ^_^") != null);
    }

    @Test
    public void expiredSessionClosesAllButHomeAndOpensTheLogin() throws Exception {
        usePasswordLogin();
        HomeActivity home = startHome();
        CommLoginActivity login = openLoginFromHome(home);
        submit(login.findFragment(DateduLoginFragment.class), "stu1001", "123456");
        waitFor(login::isFinishing);

        // From here the server treats every issued token as expired.
        server.expireTokens();
        // any request of the app with the student's token now gets 402
        RxHttpBuilder.get(ApiUrls.subjectListUrl()).addParam("phase", "2").asResponse(Object.class)
                .subscribe(r -> { }, e -> { });
        // Drains the application's started activities until one names the login activity; other
        // intents started meanwhile are passed over.
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && CommLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
        // The expired session closes other screens but leaves Home open.
        assertFalse(home.isFinishing());
        // Advances the main looper clock by 300 ms, so tasks posted with a delay up to that long
        // run before the toast is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("用户信息已过期，退出登录", ShadowToast.getTextOfLatestToast());
    }

    // ---- the steps, as the user takes them ----

    /** The launcher tap; the system hands the new receiver the sticky connectivity state. */
    public static HomeActivity startHome() {
        // Sticky, so the broadcast is still delivered when Home registers its receiver later,
        // during setup.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The package manager's launch intent is the one the launcher would send, so the manifest
        // decides which activity opens.
        Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup takes the activity through create, start and resume.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** With no student stored, Home's silent login asks to log in: tap "去登录". */
    public static CommLoginActivity openLoginFromHome(HomeActivity home) throws Exception {
        // The prompt appears only after the silent login's answer, so it is waited for rather than
        // expected at once.
        waitFor(() -> findText(home.getWindow().getDecorView(), "去登录") != null);
        findText(home.getWindow().getDecorView(), "去登录").performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric records started activities instead of launching them; the login activity is
        // built by hand from the recorded intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CommLoginActivity.class.getName(), next.getComponent().getClassName());
        CommLoginActivity login = Robolectric.buildActivity(CommLoginActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return login;
    }

    /**
     * The password login as the stored login channel (what a password login, or the hidden
     * chooser, leaves behind; the chooser's own clock password is longer than its 50-character field).
     */
    public static void usePasswordLogin() {
        // Sets the channel directly, which the hidden chooser cannot, since its password does not
        // fit its field.
        AppConfig.setLoginChannel(AppLoginChannel.iClass30);
    }

    public static void submit(DateduLoginFragment form, String account, String password) {
        View root = form.getView();
        ((InputView) root.findViewById(LoginResIds.ll_NameInput)).setText(account);
        ((InputView) root.findViewById(LoginResIds.ll_PsdInput)).setText(password);
        // Both fields are set before the click, since the login button reads them when clicked.
        root.findViewById(LoginResIds.tv_login).performClick();
        // Draining the looper runs what the click posted; answers from the network still need
        // waitFor.
        ShadowLooper.idleMainLooper();
    }

    // ---- looking and waiting ----

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Thirty seconds of wall-clock time; past that the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping gives background request threads time to finish; idling then runs the
            // results they posted to the main thread.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    public static TextView findText(View view, String text) {
        // Matches the whole text exactly and only on a shown view; contentEquals also compares
        // styled CharSequence text. The search is depth-first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** GET, or POST of a form when form is given; the answer's text. */
    public static String fetch(String url, String form) throws Exception {
        // No timeout is set, so a hung server is caught only by the test runner.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Writing to the output stream turns the request into a POST, since HttpURLConnection
            // switches GET to POST once doOutput is set.
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so an error answer fails the test instead of
        // returning its body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static <T extends View> T findView(View view, Class<T> type) {
        // The view itself is checked first, then its children depth-first, and the first instance
        // found is returned.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
