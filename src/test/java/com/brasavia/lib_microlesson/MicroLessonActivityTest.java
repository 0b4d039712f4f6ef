/*
 * Runs the micro-lesson feature end to end under Robolectric against a local server loaded from a
 * JSON data file. Before each test the server starts and the app's environment URL is switched to
 * it. The test then logs a student in through the login helper, launches the home screen from the
 * launcher intent, and attaches a MicroLessonView for a question id. From there it follows the
 * intents that views start and builds each next activity from them. The static helpers are shared
 * by other tests; they all wait by polling while idling the main looper, because app requests
 * deliver their results there.
 */
package com.brasavia.lib_microlesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.lib_microlesson.fragment.MicroLessonListFragment;
import com.brasavia.lib_microlesson.view.MicroLessonView;
import app.user.session.UserSession;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.common.user.tchuser.LoginUserBean;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.api.LoginAPI;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.video.SimpleVideoPlayActivity;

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

/** A question's micro lessons: the entry, the two tabs (classmates', school's) and a lesson that opens the player. */
@RunWith(RobolectricTestRunner.class)
public class MicroLessonActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // The real address is always read back through server.url(), so nothing here depends on
        // which port the server ends up on.
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        // Runs before any login, so that every request the app makes in the test goes to this
        // server.
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
    }

    @After
    public void stopServer() {
        // Each test starts its own server from the data file, so state changed by one test does
        // not carry over to the next.
        server.stop();
    }

    @Test
    public void entryOpensBothTabsAndALessonPlays() throws Exception {
        HomeActivity home = startAsStudent("stu1001", "123456");
        MicroLessonView entry = showEntry(home, "q501");

        // Robolectric records started activities instead of launching them, so the test takes the
        // intent and builds MicroLessonActivity from it, extras included.
        entry.findViewById(MicroLessonIds.stv_add_micro_course).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MicroLessonActivity.class.getName(), open.getComponent().getClassName());
        MicroLessonActivity lessons = Robolectric.buildActivity(MicroLessonActivity.class, open).setup().get();

        // tab 0: classmates' lessons open to this student (the one kept for another student is not listed)
        RecyclerView mine = list(lessons, 0);
        assertEquals(1, rows(mine));
        // tab 1: the school's lessons of the question
        ViewPager pager = lessons.findViewById(MicroLessonIds.view_pager);
        // Moving to page 1 makes the pager attach the second tab's fragment; idling the looper
        // runs those pending transactions before list() searches for it.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        RecyclerView school = list(lessons, 1);
        assertEquals(1, rows(school));

        // Works only because list() already laid the recycler out; otherwise the view holder would
        // be null.
        school.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(lessons).getNextStartedActivity();
        assertEquals(SimpleVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("分数的加法", play.getStringExtra("VIDEO_TITLE"));
        // The expected video path is built from the live server URL, since the lesson's address is
        // served relative to it.
        assertEquals(server.url() + "/datedu/microcourse/q501-fractions.mp4", play.getStringExtra("VIDEO_PATH"));
    }

    @Test
    public void entryStaysHiddenForAQuestionWithoutLessons() throws Exception {
        HomeActivity home = startAsStudent("stu1001", "123456");
        MicroLessonView entry = showEntry(home, "q999");
        // waitFor fails with "timed out" if the entry is still visible after 30 seconds.
        waitFor(() -> entry.getVisibility() == View.GONE);
    }

    /**
     * Adds the entry to the home screen's content root at match_parent width (-1) and wrap_content
     * height (-2), then starts its lookup as the logged-in user. One looper pass may not finish
     * the request, so callers wait for its outcome themselves.
     */
    public static MicroLessonView showEntry(HomeActivity home, String quesId) {
        MicroLessonView entry = new MicroLessonView(home);
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(entry, new ViewGroup.MarginLayoutParams(-1, -2));
        entry.initMicroLesson(quesId, UserInfoHelper.getId(), true);
        ShadowLooper.idleMainLooper();
        return entry;
    }

    public static RecyclerView list(MicroLessonActivity activity, int tab) {
        // Tab 0 maps to the student type and any other value to the common type, so passing 2
        // would also return the school tab.
        String type = tab == 0 ? "FRAGMENT_STUDENT" : "FRAGMENT_COMMON";
        Fragment page = activity.findFragment(com.brasavia.lib_microlesson.fragment.MicroLessonMainFragment.class)
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MicroLessonListFragment && type.equals(f.getArguments().getString("KEY_FRAGMENT_TYPE"))).findFirst().orElse(null);
        assertNotNull("tab " + tab, page);
        RecyclerView list = page.getView().findViewById(MicroLessonIds.mRecyclerView);
        // Waits for at least one row, so an empty tab cannot be checked through this helper: it
        // would time out.
        waitFor(() -> rows(list) > 0);
        list.measure(0, 0);
        // The explicit layout creates view holders, so callers can use
        // findViewHolderForAdapterPosition.
        list.layout(0, 0, 800, 1200);
        return list;
    }

    /**
     * Counts the adapter's data, not laid-out children, so header views are not counted and the
     * result does not depend on layout.
     */
    private static int rows(RecyclerView list) {
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        return adapter.getData().size();
    }

    /** Logs in the way the login form does (DateduLoginFragment.doLogin), then taps the launcher icon. */
    public static HomeActivity startAsStudent(String name, String password) {
        // The activity is built only so that onLoginSucceeded has a host to run against.
        CommLoginActivity login = Robolectric.buildActivity(CommLoginActivity.class).setup().get();
        // The login result supplies the user id for the user-info request; first() makes both
        // calls block the test until their items arrive on the main looper.
        UserInfoModel user = first(LoginAPI.INSTANCE.baselogin(name, password));
        user.setUserDetailModel(first(LoginAPI.INSTANCE.getUserInfo(user.getData().getId())));
        user.setLoginUserInfoBean(new UserInfoModel.LoginUserInfoBean(name, password));
        user.isLogin = true;
        UserSession.INSTANCE.saveLoginUser(new LoginUserBean(name, password, true));
        // Once the looper has run the helper's posted work, the session holds a token; the
        // assertion below checks that it is not empty.
        LoginHelper.INSTANCE.onLoginSucceeded(login, user, false, true, "", false);
        ShadowLooper.idleMainLooper();
        assertTrue(!UserInfoHelper.getToken().isEmpty());

        // Uses the package's launch intent, as the launcher icon would, so HomeActivity starts
        // with the same intent a real tap gives.
        Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The first item of an app request, which delivers on the main looper. */
    static <T> T first(io.reactivex.Observable<T> request) {
        // The subscriber stores the item in the reference. Errors are only printed, so a failed
        // request surfaces as waitFor's 30-second timeout rather than as the original exception.
        java.util.concurrent.atomic.AtomicReference<T> item = new java.util.concurrent.atomic.AtomicReference<>();
        request.firstOrError().subscribe(item::set, Throwable::printStackTrace);
        waitFor(() -> item.get() != null);
        return item.get();
    }

    /**
     * Re-checks the condition about every 50 ms, idling the main looper before each sleep so
     * posted callbacks run. It fails once 30 seconds of wall-clock time have passed; for example,
     * a condition that turns true on the third check returns after roughly 100 ms of sleeping. The
     * last idle flushes work posted by the callback that made the condition true.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Wrapped unchecked because waitFor declares no checked exceptions and is called
                // from lambdas and from methods without throws clauses.
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
