/*
 * Tests the word-dictation entry from the home page against a local server with the example data,
 * and holds three helpers shared with the other word tests. openTile builds the word tile as the
 * home tile list would and starts WordDictationActivity from the intent that opening it fires.
 * shows searches a view tree for an exact text, and waitFor polls a condition while driving the
 * main looper, with a 30 second wall-clock limit. The first test picks the first book and expects
 * its title again when the tile is opened a second time; the second picks the other book and opens
 * its report list.
 */
package com.brasavia.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.themeapp.AppType;
import com.brasavia.student.themeapp.ThemeAppId;
import com.brasavia.student.themeapp.ThemeOpenApp;
import com.brasavia.student.themeapp.model.ThemeAppModel;
import com.brasavia.word.fragment.BookSelectFragment;
import com.brasavia.word.fragment.UnitSelectionFragment;
import com.brasavia.word.fragment.WordMainFragment;
import com.brasavia.lib_microlesson.MicroLessonActivityTest;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/** Word dictation from its home tile: choosing a book, which the server remembers, and its lessons. */
@RunWith(RobolectricTestRunner.class)
public class WordDictationActivityTest {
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
    public void aChosenBookIsRememberedForTheNextVisit() {
        HomeActivity home = MicroLessonActivityTest.startAsStudent("stu1001", "123456");
        WordDictationActivity words = openTile(home);
        WordMainFragment main = words.findFragment(WordMainFragment.class);
        // The header title opens the book picker.
        main.getView().findViewById(ViewIds.cl_header_title).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> words.findFragment(BookSelectFragment.class) != null);
        RecyclerView books = words.findFragment(BookSelectFragment.class).getView().findViewById(ViewIds.mRefreshView);
        // The example data holds two books; waiting for both means the list is loaded before it is
        // laid out and tapped.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) books.getAdapter()).getData().size() == 2);
        // Measure and layout make the list bind view holders; otherwise
        // findViewHolderForAdapterPosition gives null.
        books.measure(0, 0);
        books.layout(0, 0, 1200, 1600);
        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker removes itself once a book is chosen, which is the sign the choice went
        // through.
        waitFor(() -> words.findFragment(BookSelectFragment.class) == null);
        assertTrue(shows(main.getView(), "英语七年级上册"));
        // the book's first lesson is selected on the learning tab
        waitFor(() -> shows(main.getView(), "Unit 1 Lesson 1"));

        // A new activity opened from the same home page; it can only show the first book's title
        // from what the earlier choice stored.
        WordDictationActivity again = openTile(home);
        assertTrue(shows(again.findFragment(WordMainFragment.class).getView(), "英语七年级上册"));
    }

    @Test
    public void theReportPageListsTheBooksLessonsAndSaysNoneIsDone() {
        HomeActivity home = MicroLessonActivityTest.startAsStudent("stu1001", "123456");
        WordDictationActivity words = openTile(home);
        WordMainFragment main = words.findFragment(WordMainFragment.class);
        main.getView().findViewById(ViewIds.cl_header_title).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> words.findFragment(BookSelectFragment.class) != null);
        RecyclerView books = words.findFragment(BookSelectFragment.class).getView().findViewById(ViewIds.mRefreshView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) books.getAdapter()).getData().size() == 2);
        books.measure(0, 0);
        books.layout(0, 0, 1200, 1600);
        // Position 1, the second of the two books.
        books.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> words.findFragment(BookSelectFragment.class) == null);

        main.getView().findViewById(ViewIds.cl_word_report).performClick();
        waitFor(() -> words.findFragment(UnitSelectionFragment.class) != null);
        RecyclerView lessons = words.findFragment(UnitSelectionFragment.class).getView().findViewById(ViewIds.mRefreshView);
        // The chosen book's report list holds one lesson.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) lessons.getAdapter()).getData().size() == 1);
        // With no lesson done yet, this toast is shown in place of a report.
        assertEquals("暂时没有单词报告哦", ShadowToast.getTextOfLatestToast());
    }

    /** The word tile as the home page's tile list gives it, opened as a tap on it opens it. */
    public static WordDictationActivity openTile(HomeActivity home) {
        ThemeAppModel tile = new ThemeAppModel();
        tile.setAppName("听写训练");
        // The package name from ThemeAppId.word and the in-app type are the fields openApp is
        // given to pick a target; the assertion below checks it chose the word activity.
        tile.setAppPackageName(ThemeAppId.word.getId());
        tile.setAppType(AppType.InApp.getType());
        ThemeOpenApp.INSTANCE.openApp(home, tile);
        Intent open = shadowOf(home).getNextStartedActivity();
        // Fails here, not later, if the tile opened any other activity.
        assertEquals(WordDictationActivity.class.getName(), open.getComponent().getClassName());
        WordDictationActivity words = Robolectric.buildActivity(WordDictationActivity.class, open).setup().get();
        // The activity is returned only once findFragment sees the main fragment, so callers can
        // use it at once.
        waitFor(() -> words.findFragment(WordMainFragment.class) != null);
        return words;
    }

    public static boolean shows(View view, String text) {
        // Matching is on the whole text, so a label that merely contains the text does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first: the first child subtree holding the text ends the search; an empty
            // group or a view of any other kind gives false.
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    public static void waitFor(BooleanSupplier done) {
        // The deadline is 30 s of real time, not looper time.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            // The latest toast text goes into the failure message, showing what the app last told
            // the user when the wait ran out.
            assertTrue("timed out; toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            // Runs posted main-looper work, then sleeps 50 ms so work outside the main looper gets
            // real time before the next check.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        // One more idle after the condition holds, so work posted alongside it runs before the
        // caller goes on.
        ShadowLooper.idleMainLooper();
    }
}
