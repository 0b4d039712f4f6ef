/*
 * Checks the question-bank report for a submitted copy and holds the steps the other homework
 * tests import. The shared steps log a student in through the real login API and login helper,
 * build a homework list row as the list would parse it, and turn the next started intent into a
 * running activity. They also poll a condition while advancing the main looper, and find visible
 * text in a view tree. The report test compares the shown level, times, section sum and
 * per-question marks with the stub server's data. Every test needs the stub server running and set
 * as the base URL first.
 */
package com.brasavia.homework.dotikuhomework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.login.api.LoginAPI;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.student.homepage.HomeActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/** The question-bank report: the student's score and the class's figures, computed from the class's copies. */
@RunWith(RobolectricTestRunner.class)
public class TikuHomeWorkReportActivityTest {
    /**
     * Stub server for the current test, started before and stopped after it.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 leaves the choice of port to the server; url() gives the address actually used.
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void submittedWorkShowsScoreAndClassFigures() throws Exception {
        // stu1002 is a second student in the same class, with a copy already submitted.
        HomeActivity home = startLoggedIn("stu1002", "abc123");
        TikuHomeWorkReportActivity.start(home, listItem("sq3001b", 1));
        TikuHomeWorkReportActivity report = next(home, TikuHomeWorkReportActivity.class);
        View screen = report.getWindow().getDecorView();
        // this school shows levels: 5 of 10 is D; own time 5'00" against the class's average 6'00"
        waitFor(() -> findText(screen, "D级/10分") != null);
        assertNotNull(findText(screen, "05'00\"/06'00\""));
        // the section's sum; each question's mark: 1 right (C), 2 wrong (A)
        waitFor(() -> findText(screen, "一、选择题（满分：10分，得分：5分）") != null);
        // The question card grid; the digits searched in it are question numbers.
        View card = report.findViewById(com.jlwx.student.R.id.quesRecyclerView);
        // getCreatedFromResId names the drawable each number's background came from, which
        // separates a right mark from a wrong one.
        assertEquals(com.jlwx.student.R.drawable.item_choice_view_homeworkquestion_shape_right, shadowOf(findText(card, "1").getBackground()).getCreatedFromResId());
        assertEquals(com.jlwx.student.R.drawable.item_choice_view_homeworkquestion_shape_error, shadowOf(findText(card, "2").getBackground()).getCreatedFromResId());
    }

    // ---- the steps ----

    /** The launcher tap, then the student logs in with the password form's calls (DateduLoginFragment.doLogin). */
    public static HomeActivity startLoggedIn(String account, String password) throws Exception {
        // The broadcast is sticky, so receivers registered after this still see a connectivity
        // change.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The package's launch intent stands for the launcher tap; HomeActivity is then built from
        // that intent and brought up to resumed.
        Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        // One-slot array so the subscriber lambda can hand the result back out.
        UserInfoModel[] user = new UserInfoModel[1];
        // Logs in, then fetches the profile by the returned id and attaches it to the same model
        // before it reaches the subscriber.
        LoginAPI.INSTANCE.baselogin(account, password)
                .flatMap(u -> LoginAPI.INSTANCE.getUserInfo(u.getData().getId()).map(d -> {
                    u.setUserDetailModel(d);
                    return u;
                }))
                .subscribe(u -> user[0] = u, e -> { throw new AssertionError(e); });
        // The result may arrive after subscribe returns, so the step polls until the model is set.
        waitFor(() -> user[0] != null);
        // Credentials and the logged-in flag are set as the password form would set them, and the
        // model then goes to the login helper.
        user[0].setLoginUserInfoBean(new UserInfoModel.LoginUserInfoBean(account, password));
        user[0].isLogin = true;
        LoginHelper.INSTANCE.onLoginSucceeded(home, user[0], false, true, "", false);
        // A non-empty token shows the helper has stored the session the later requests use.
        waitFor(() -> !UserInfoHelper.getToken2().isEmpty());
        return home;
    }

    /** A row of the homework list for one of the student's copies, as the list parses it. */
    public static HomeWorkListBean listItem(String shwId, int isSubmit) {
        // Map.of rejects null values and duplicate keys, so every field here must be set;
        // hwTypeCode 101 is the question-bank type the screens expect.
        Map<String, Object> row = Map.of("shwId", shwId, "workId", "qw3001", "classId", "cls701",
                "workTitle", "有理数 题库练习", "hwType", 1, "hwTypeCode", "101", "bankId", "sub02",
                "teaId", "t2001", "firstType", 1, "isSubmit", isSubmit);
        // Round-tripping through JSON fills the bean with Gson's own field mapping and number
        // conversion, as when the list parses the server's reply.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(row), HomeWorkListBean.class);
    }

    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Idled first so a start posted by the caller has been issued; getNextStartedActivity then
        // takes that intent off the recorded list.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // Fails if a different screen was started, naming the expected class.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 30-second limit; past it the loop fails with a timeout message.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep lets background requests progress, and idling for 50 ms advances the
            // looper clock so delayed posts run.
            Thread.sleep(20);
            // the screen's own delays (the move to the next question) run as time passes
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    public static TextView findText(View view, String text) {
        // contentEquals compares styled text by its characters, and isShown skips hidden views, so
        // views that are laid out but not visible do not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        // Depth-first; the first visible match in child order is returned, or null if there is
        // none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
