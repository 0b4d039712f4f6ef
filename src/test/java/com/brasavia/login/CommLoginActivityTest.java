package com.brasavia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasavia.common.config.AppConfig;
import com.brasavia.common.config.AppLoginChannel;
import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.login.fragment.DateduLoginFragment;
import com.brasavia.login.view.InputView;
import com.brasavia.student.homepage.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/** Login from the start: Home finds no student, the login screen opens over it, the student logs in. */
@RunWith(RobolectricTestRunner.class)
public class CommLoginActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void studentLogsInByPasswordAndHomeShowsTheName() throws Exception {
        usePasswordLogin();
        HomeActivity home = startHome();
        CommLoginActivity login = openLoginFromHome(home);
        submit(login.findFragment(DateduLoginFragment.class), "stu1001", "123456");
        waitFor(login::isFinishing);
        waitFor(() -> findText(home.getWindow().getDecorView(), "Hi，林小雨同学 ^_^") != null);
    }

    // ---- the steps, as the user takes them ----

    /** The launcher tap; the system hands the new receiver the sticky connectivity state. */
    static HomeActivity startHome() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** With no student stored, Home's silent login asks to log in: tap "去登录". */
    static CommLoginActivity openLoginFromHome(HomeActivity home) throws Exception {
        waitFor(() -> findText(home.getWindow().getDecorView(), "去登录") != null);
        findText(home.getWindow().getDecorView(), "去登录").performClick();
        ShadowLooper.idleMainLooper();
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
    static void usePasswordLogin() {
        AppConfig.setLoginChannel(AppLoginChannel.iClass30);
    }

    static void submit(DateduLoginFragment form, String account, String password) {
        View root = form.getView();
        ((InputView) root.findViewById(LoginResIds.ll_NameInput)).setText(account);
        ((InputView) root.findViewById(LoginResIds.ll_PsdInput)).setText(password);
        root.findViewById(LoginResIds.tv_login).performClick();
        ShadowLooper.idleMainLooper();
    }

    // ---- looking and waiting ----

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static TextView findText(View view, String text) {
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
}
