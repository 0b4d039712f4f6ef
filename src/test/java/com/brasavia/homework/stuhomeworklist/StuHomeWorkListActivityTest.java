/*
 * End-to-end tests of the homework list under Robolectric, plus the static steps the report tests
 * reuse. Each test starts a stub server on its data file, points the app's environment at it,
 * resets leftover statics and logs in through the app's own login calls. Screens are reached by
 * building each activity from the intent the previous one recorded as started. await pumps the
 * main looper until a condition holds, because server replies arrive on other threads and finish
 * there. Rows and pop-up rows are reached by laying RecyclerViews out at a fixed size and clicking
 * their view holders, and private fields by reflection.
 */
package com.brasavia.homework.stuhomeworklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.homework.dohomework.DoHomeWorkActivity;
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity;
import com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkRecyclerViewAdapter;
import com.brasavia.homework.stuhomeworklist.fragment.StuHomeWorkListFragment;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.login.api.LoginAPI;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.homepage.home.HomeFragment;
import com.brasavia.student.themeapp.ThemeAppId;
import com.brasavia.student.themeapp.model.ThemeAppModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jlwx.student.R;

import io.reactivex.Observable;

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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/** Homework list (from the home tile), its tabs and filters, taps on items, and the deep links. */
@RunWith(RobolectricTestRunner.class)
public class StuHomeWorkListActivityTest {
    /**
     * Started before and stopped after each test on a free port.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // Statics are reset before login so no throttle time or count-down instance from an
        // earlier test in the same sandbox affects this one.
        resetStatics();
        login();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void homeworkTileListsTheStudentsWorkByTabAndYear() throws Exception {
        StuHomeWorkListActivity list = openList(ThemeAppId.homework.getId());
        StuHomeWorkListFragment todo = tab(list, 0);
        // The to-do tab fills on its own; the done and history tabs are refreshed explicitly below
        // before their rows are awaited.
        await(() -> rows(todo).size() > 0);
        // The expected list fixes the order as well as the titles, in the order the adapter holds
        // them.
        assertEquals(List.of("古诗词选择题", "一元一次方程练习", "有理数 题库练习", "有理数 网页练习", "第一单元限时测", "期末复习卷（已关闭）", "第二单元练习"), titles(todo));

        StuHomeWorkListFragment done = tab(list, 1);
        done.refreshData();
        await(() -> rows(done).size() > 0);
        assertEquals(List.of("第一章 课后作业", "错题订正：分数运算", "上学年期末作业"), titles(done));

        // the subject filter as the subject pop-up applies it
        todo.setSubjectId("sub01");
        // onRefresh reloads with the subject set; the wait is for exactly 2 rows, since the
        // unfiltered rows stay until the reload lands.
        todo.onRefresh();
        await(() -> rows(todo).size() == 2);
        assertEquals(List.of("古诗词选择题", "期末复习卷（已关闭）"), titles(todo));

        // history: school years first, then the newest year's work; the other year from the year pop-up
        StuHomeWorkListFragment history = tab(list, 2);
        history.refreshData();
        await(() -> rows(history).size() > 0);
        // 9 counts the school-year rows and the newest year's work together.
        assertEquals(9, rows(history).size());
        // Clicking the year selector opens the year pop-up, which pickPopupRow reaches through the
        // fragment's private field.
        history.getView().findViewById(R.id.ll_year).performClick();
        ShadowLooper.idleMainLooper();
        // the pop-up's second row: 2025-2026学年
        pickPopupRow(history, 1);
        await(() -> rows(history).size() == 1);
        assertEquals(List.of("上学年期末作业"), titles(history));
    }

    @Test
    public void tappingItemsOpensDoOrReportOrRefuses() throws Exception {
        StuHomeWorkListActivity list = openList(ThemeAppId.homework.getId());
        StuHomeWorkListFragment todo = tab(list, 0);
        await(() -> rows(todo).size() > 0);
        // untimed work: open until its end, then made up
        assertEquals("做作业", label(todo, "古诗词选择题"));
        assertEquals("补做", label(todo, "第二单元练习"));

        // Draining the starts so far keeps an earlier do-screen start from being taken for the one
        // this tap makes.
        started(list, DoHomeWorkActivity.class);
        tap(todo, "古诗词选择题");
        Intent next = started(list, DoHomeWorkActivity.class);
        assertNotNull(next);
        // The tapped work reaches the do screen as a parcelable bean under this key.
        HomeWorkListBean bean = next.getParcelableExtra("KEY_HOMEWORK_LIST_BEAN");
        assertEquals("shw-w102-u1001", bean.getShwId());

        // closed work cannot be made up
        tap(todo, "期末复习卷（已关闭）");
        // A closed work is refused at once: a toast and no start.
        assertEquals("已过期作业，不支持作答", ShadowToast.getTextOfLatestToast());
        assertNull(started(list, DoHomeWorkActivity.class));

        // timed work past its end, by the server's time (checkPass)
        waitPastClickGuard();
        tap(todo, "第一单元限时测");
        await(() -> "作业已截止，不允许作答".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(list, DoHomeWorkActivity.class));

        StuHomeWorkListFragment done = tab(list, 1);
        done.refreshData();
        await(() -> rows(done).size() > 0);
        waitPastClickGuard();
        tap(done, "上学年期末作业");
        assertNotNull(started(list, HomeWorkReportActivity.class));
    }

    @Test
    public void examTileListsExamsWithoutHistory() throws Exception {
        StuHomeWorkListActivity list = openList(ThemeAppId.examination.getId());
        StuHomeWorkListFragment todo = tab(list, 0);
        await(() -> rows(todo).size() > 0);
        assertEquals(List.of("月考（数学）"), titles(todo));
        // Only 2 list fragments: the exam list has no history tab.
        assertEquals(2, list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StuHomeWorkListFragment).count());
    }

    @Test
    public void deepLinksOpenOneWork() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jlwxstudent://homework?type=studenthomework&workId=w102"));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The link must resolve, through the manifest's intent filters, to this activity.
        assertEquals(HomeWorkActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        HomeWorkActivity hw = Robolectric.buildActivity(HomeWorkActivity.class, link).setup().get();
        // The link screen finishes once it has started its screens, so its starts are read only
        // after that.
        await(hw::isFinishing);
        List<Intent> starts = new ArrayList<>();
        // The shadow hands out the most recent start first, so inserting each at index 0 puts the
        // list back in start order.
        for (Intent i = shadowOf(hw).getNextStartedActivity(); i != null; i = shadowOf(hw).getNextStartedActivity()) starts.add(0, i);
        List<String> names = new ArrayList<>();
        for (Intent i : starts) names.add(i.getComponent() == null ? "" : i.getComponent().getClassName());
        int listAt = names.indexOf(StuHomeWorkListActivity.class.getName());
        int doAt = names.indexOf(DoHomeWorkActivity.class.getName());
        // The list screen must be started before the do screen; the names serve as the failure
        // message.
        assertTrue(names.toString(), listAt >= 0 && doAt > listAt);
        Intent open = starts.get(doAt);
        assertEquals("shw-w102-u1001", ((HomeWorkListBean) open.getParcelableExtra("KEY_HOMEWORK_LIST_BEAN")).getShwId());

        // the exam link: timed work, opened after the server-time check
        Intent exam = new Intent(Intent.ACTION_VIEW, Uri.parse("jlwxstudent://examination?workId=w106"));
        exam.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ExaminationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(exam, 0).activityInfo.name);
        ExaminationActivity ex = Robolectric.buildActivity(ExaminationActivity.class, exam).setup().get();
        // the local server may answer both requests while the screen is still being set up: its starts are read at the end
        await(ex::isFinishing);
        List<String> exNames = new ArrayList<>();
        Intent doExam = null;
        for (Intent i = shadowOf(ex).getNextStartedActivity(); i != null; i = shadowOf(ex).getNextStartedActivity()) {
            exNames.add(0, i.getComponent() == null ? "" : i.getComponent().getClassName());
            // Each name is inserted at the front, so index 0 is the one just read; reading newest
            // first, doExam ends as the earliest do-screen start.
            if (exNames.get(0).equals(DoHomeWorkActivity.class.getName())) doExam = i;
        }
        assertTrue(exNames.toString(), exNames.indexOf(StuHomeWorkListActivity.class.getName()) >= 0
                && exNames.indexOf(DoHomeWorkActivity.class.getName()) > exNames.indexOf(StuHomeWorkListActivity.class.getName()));
        assertNotNull(doExam);
        // A positive remaining time shows the exam was opened with time left on it.
        assertTrue(((HomeWorkListBean) doExam.getParcelableExtra("KEY_HOMEWORK_LIST_BEAN")).getRemainingTime() > 0);

        // the timed work past its end is refused the same way as from the list
        Intent late = new Intent(Intent.ACTION_VIEW, Uri.parse("jlwxstudent://examination?workId=w103"));
        // No package is set here: the activity is built directly, so the link is never resolved.
        ExaminationActivity lateEx = Robolectric.buildActivity(ExaminationActivity.class, late).setup().get();
        await(lateEx::isFinishing);
        assertEquals("考试已截止，不允许作答", ShadowToast.getTextOfLatestToast());
        // started returns null when nothing matched, so the refusal also means no do screen was
        // started.
        assertNull(started(lateEx, DoHomeWorkActivity.class));
    }

    @Test
    public void headerPopupTogglesEyeProtectionAndLogsOut() throws Exception {
        StuHomeWorkListActivity list = openList(ThemeAppId.homework.getId());
        list.findViewById(R.id.layout_user).performClick();
        ShadowLooper.idleMainLooper();
        // The pop-up is read from the activity's private field after the header click.
        com.brasavia.homework.stuhomeworklist.view.HeadPopupView popup = headPopup(list);
        assertEquals("林小雨", popup.userNameView.getText().toString());
        // The eye setting is compared with its value before the click, so the test holds whichever
        // way it starts.
        boolean eyeBefore = com.brasavia.common.utils.EyeUtils.isEyeEnabled();
        popup.findViewById(app.homework.core.R.id.pop_eye_switch).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(!eyeBefore, com.brasavia.common.utils.EyeUtils.isEyeEnabled());

        list.findViewById(R.id.layout_user).performClick();
        ShadowLooper.idleMainLooper();
        popup.findViewById(app.homework.core.R.id.pop_logout).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the logout dialog must start the login screen.
        clickDialogButton(list, "确定");
        assertNotNull(started(list, com.brasavia.login.CommLoginActivity.class));
    }

    // ---- helpers ----

    /**
     * The sandbox keeps the app's static state from test to test while the looper's clock and queue
     * start again: the click throttles and the count-down singleton are set back as in a new process.
     */
    public static void resetStatics() throws Exception {
        // Clearing the throttle's map of last times leaves no key looking recently clicked.
        java.lang.reflect.Field times = com.drabelia.mkbase.utils.ThrottleUtils.class.getDeclaredField("lastTimes");
        times.setAccessible(true);
        ((java.util.Map<?, ?>) times.get(null)).clear();
        java.lang.reflect.Field click = com.brasavia.common.utils.AppUtils.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        // 0 puts the last tap far behind the wall clock, so the next tap is never seen as
        // repeated.
        click.setLong(null, 0);
        java.lang.reflect.Field helper = com.brasavia.homework.dohomework.helper.AutoSubmitHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    /**
     * Past the app's guards against repeated taps: ThrottleUtils' clock is the looper's; AppUtils.isRepeatedClick
     * reads the wall clock (a home tile tap sets it), so its last tap is set back as in resetStatics.
     */
    public static void waitPastClickGuard() throws Exception {
        // 1100 ms are advanced on the looper's clock, which is the one the throttle reads.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        java.lang.reflect.Field click = com.brasavia.common.utils.AppUtils.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.setLong(null, 0);
    }

    /** The most recent start of that screen among the starts not yet looked at (all are taken). */
    public static Intent started(Activity a, Class<?> screen) {
        Intent found = null;
        List<String> others = new ArrayList<>();
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            // Only the first match is kept, the most recent since newer starts come first; every
            // start is consumed, and non-matches are collected for the message.
            if (found == null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found = i;
            else others.add(String.valueOf(i));
        }
        // Null is returned rather than thrown, so callers can also assert that nothing was
        // started; the printed list shows what was started instead.
        if (found == null) System.out.println("started, not " + screen.getSimpleName() + ": " + others);
        return found;
    }

    /** As DateduLoginFragment does: login, the user's details, then LoginHelper.onLoginSucceeded. */
    public static void login() throws Exception {
        // Both calls go through the Observable form of await, so a failed request ends the test as
        // an AssertionError.
        UserInfoModel model = await(LoginAPI.INSTANCE.baselogin("stu1001", "123456"));
        model.setUserDetailModel(await(LoginAPI.INSTANCE.getUserInfo(model.getData().getId())));
        model.isLogin = true;
        // A bare built Activity supplies the activity argument that onLoginSucceeded takes.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.INSTANCE.onLoginSucceeded(any, model, false, true, "", false);
    }

    /**
     * Subscribes, then pumps the main looper until a value or an error arrives. A stream that
     * completes empty, or a null value, never ends the wait, so it times out after 30 seconds.
     */
    public static <T> T await(Observable<T> o) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        o.subscribe(value::set, error::set);
        await(() -> value.get() != null || error.get() != null);
        if (error.get() != null) throw new AssertionError(error.get());
        return value.get();
    }

    /**
     * Polls every 20 ms, idling the main looper before each check so posted callbacks run first.
     * The condition is tested before the deadline, so a check that passes on the last round still
     * wins; after 30 seconds of wall time it fails with timed out.
     */
    public static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Launcher → Home → the tile with that app id → the list screen. */
    public static StuHomeWorkListActivity openList(String appId) throws Exception {
        // The launcher intent comes from the package manager, so Home is built from the same
        // intent a launcher tap would use.
        Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        HomeFragment homeFragment = home.findFragment(HomeFragment.class);
        RecyclerView grid = homeFragment.getView().findViewById(com.brasavia.student.AppIds.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        int position = -1;
        // The loop keeps the last tile whose package name equals the app id; items that are not
        // ThemeAppModel are skipped.
        for (int i = 0; i < adapter.getData().size(); i++) {
            Object item = adapter.getData().get(i);
            if (item instanceof ThemeAppModel && appId.equals(((ThemeAppModel) item).getAppPackageName())) position = i;
        }
        assertTrue("no tile " + appId, position >= 0);
        waitPastClickGuard();
        // The click goes straight to the fragment's item listener, with no item view.
        homeFragment.onItemClick(adapter, null, position);
        Intent next = started(home, StuHomeWorkListActivity.class);
        assertNotNull(next);
        StuHomeWorkListActivity list = Robolectric.buildActivity(StuHomeWorkListActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Selects the page and returns the adapter's fragment at that index; its view and rows may
     * still be missing, which callers await.
     */
    public static StuHomeWorkListFragment tab(StuHomeWorkListActivity list, int index) {
        androidx.viewpager.widget.ViewPager pager = list.findViewById(R.id.hwListViewPager);
        pager.setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        return ((com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkListFragmentAdapter) pager.getAdapter()).getFragments().get(index);
    }

    public static RecyclerView recycler(StuHomeWorkListFragment f) {
        return f.getView().findViewById(R.id.homeWorkRecyclerView);
    }

    public static List<HomeWorkListBean> rows(StuHomeWorkListFragment f) {
        // Before the fragment has a view, an empty list lets await keep polling instead of failing
        // on a null view.
        if (f.getView() == null) return new ArrayList<>();
        return ((StuHomeWorkRecyclerViewAdapter) recycler(f).getAdapter()).getData();
    }

    public static List<String> titles(StuHomeWorkListFragment f) {
        List<String> titles = new ArrayList<>();
        for (HomeWorkListBean b : rows(f)) titles.add(b.getWorkTitle());
        return titles;
    }

    /** A tap on the row of the work with that title. */
    public static void tap(StuHomeWorkListFragment f, String title) {
        row(f, title).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The state label on the row of the work with that title. */
    public static String label(StuHomeWorkListFragment f, String title) {
        return ((android.widget.TextView) row(f, title).findViewById(R.id.stateText)).getText().toString();
    }

    /** The row of the work with that title, laid out. */
    public static View row(StuHomeWorkListFragment f, String title) {
        RecyclerView rv = recycler(f);
        StuHomeWorkRecyclerViewAdapter adapter = (StuHomeWorkRecyclerViewAdapter) rv.getAdapter();
        // The first row with that title is used; a missing title fails with the title as the
        // message.
        int pos = titles(f).indexOf(title);
        assertTrue(title, pos >= 0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        // Header rows come before the data, so the adapter position is the data index plus the
        // header count; with one header, data row 0 sits at position 1.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(pos + adapter.getHeaderLayoutCount());
        assertNotNull(title, holder);
        return holder.itemView;
    }

    public static void pickPopupRow(StuHomeWorkListFragment f, int row) throws Exception {
        // The year pop-up is read from the fragment's private field, so it must already exist from
        // the year click.
        java.lang.reflect.Field field = StuHomeWorkListFragment.class.getDeclaredField("yearPopup");
        field.setAccessible(true);
        Object popup = field.get(f);
        RecyclerView rv = findRecycler(((razerdp.basepopup.BasePopupWindow) popup).getContentView());
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        // The row is an adapter position in the pop-up's list, with no header offset.
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for the first RecyclerView, v itself included; null when there is none.
     */
    public static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    public static com.brasavia.homework.stuhomeworklist.view.HeadPopupView headPopup(StuHomeWorkListActivity list) throws Exception {
        java.lang.reflect.Field field = StuHomeWorkListActivity.class.getDeclaredField("headPopupView");
        field.setAccessible(true);
        return (com.brasavia.homework.stuhomeworklist.view.HeadPopupView) field.get(list);
    }

    public static void clickDialogButton(Activity activity, String text) {
        // ShadowDialog gives the most recently shown dialog in the process, whichever screen
        // showed it.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the latest dialog may be another screen's (Home's update offer)
        View button = dialog != null ? findText(dialog.getWindow().getDecorView(), text) : null;
        // If that dialog lacks the text, the button is searched on the activity's own window.
        if (button == null) button = findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view showing that text, the latest added (a dialog over the screen) first. */
    public static View findText(View v, String text) {
        // contentEquals compares characters, so a styled CharSequence matches as well; children
        // are walked from last to first.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = ((android.view.ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View r = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }
}
