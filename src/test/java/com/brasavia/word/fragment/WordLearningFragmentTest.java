/*
 * Runs a lesson of the first book end to end: choosing the question types, answering each
 * question, then checking the report and the answers the local server stored. The static helpers
 * are shared by the other word fragment tests and are called in order. start comes before any
 * screen, openFirstBook reaches the main page with the first lesson selected, begin opens the
 * six-question study list, and answer takes one string per question. Screens are reached through
 * taps, so each helper waits on the looper until the screen it needs exists. Server state is read
 * back as JSON text and checked by substring.
 */
package com.brasavia.word.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.word.ViewIds;
import com.brasavia.word.WordDictationActivity;
import com.brasavia.lib_microlesson.MicroLessonActivityTest;
import com.brasavia.word.WordDictationActivityTest;
import com.brasavia.word.adapter.StudyListAdapter;
import com.brasavia.word.model.UnitWordModel;
import com.brasavia.word.view.EnglishKeyboardView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Paths;
import java.time.Duration;

import server.LocalServer;

/** Learning a lesson: the question types, choices and spelling judged against the word, the answers the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class WordLearningFragmentTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aLessonDictatedWithOneWrongSpellingEndsOnItsReport() {
        WordDictationActivity words = openFirstBook();
        StudyListFragment study = begin(words);
        // Chinese -> choose the word, then spell the word: apple, banana, orange each
        answer(words, "apple", "banana", "orange", "apple", "banane", "orange");

        WordReportFragment report = waitForFragment(words, WordReportFragment.class);
        // Three words, one of them with a wrong answer, give a record of 2/3.
        WordDictationActivityTest.waitFor(() -> "2/3".equals(text(report.getView(), ViewIds.tv_record)));
        // The score expected for two of three words right.
        assertEquals("66", text(report.getView(), ViewIds.tv_score));
        String state = server.stateJson();
        // The server keeps the spelling exactly as typed, marked with isCorrect 0.
        assertTrue(state, state.contains("\"studentAnswer\":\"banane\",\"isCorrect\":0"));
    }

    @Test
    public void aWrongSpellingShowsTheMistakeAndIsJudgedWrongByTheServer() {
        WordDictationActivity words = openFirstBook();
        begin(words);
        // Four answers: the three choices right, then the first spelling misspelt.
        answer(words, "apple", "banana", "orange", "aple");
        // on to the next word's spelling, four of six done; the wrong one is marked and kept as typed
        assertEquals("banana", studyAdapter(words).getData().get(4).getWord());
        assertEquals("4/6", text(words.findFragment(StudyListFragment.class).getView(), ViewIds.tv_word_study));
        // The misspelt question at index 3 is the one flagged by isClick.
        assertTrue(((UnitWordModel) studyAdapter(words).getData().get(3)).isClick());
        // Leaves the study list mid-lesson; the answer given so far is still expected on the
        // server.
        words.findFragment(StudyListFragment.class).onBackPressed();
        WordDictationActivityTest.waitFor(() -> words.findFragment(StudyListFragment.class) == null);
        String state = server.stateJson();
        assertTrue(state, state.contains("\"studentAnswer\":\"aple\",\"isCorrect\":0"));
    }

    // ---- steps shared by the word tests ----

    /** The local server, the app pointed at it and the player's media known to the shadow player. */
    public static LocalServer start() throws Exception {
        LocalServer server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        com.brasavia.common.config.environment.EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        com.brasavia.common.config.environment.EnvironmentSwitcher.INSTANCE.saveModel(
                com.brasavia.common.config.environment.EnvironmentSwitcher.INSTANCE.getModel());
        // Every data source gets 200 ms of media info, so any sound the app plays can be prepared
        // and runs to its end within a few settle calls.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        return server;
    }

    /** From Home: the word tile, the first book of the example data chosen, its first lesson selected. */
    public static WordDictationActivity openFirstBook() {
        HomeActivity home = MicroLessonActivityTest.startAsStudent("stu1001", "123456");
        WordDictationActivity words = WordDictationActivityTest.openTile(home);
        WordMainFragment main = words.findFragment(WordMainFragment.class);
        main.getView().findViewById(ViewIds.cl_header_title).performClick();
        // Lets the tap's posted work run before waiting for the picker.
        settle();
        BookSelectFragment select = waitForFragment(words, BookSelectFragment.class);
        RecyclerView books = select.getView().findViewById(ViewIds.mRefreshView);
        // The example data holds two books.
        WordDictationActivityTest.waitFor(() -> ((BaseQuickAdapter<?, ?>) books.getAdapter()).getData().size() == 2);
        layout(books);
        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        WordDictationActivityTest.waitFor(() -> words.findFragment(BookSelectFragment.class) == null);
        // The lesson title on the main page shows the chosen book has loaded and a lesson is
        // selected.
        WordDictationActivityTest.waitFor(() -> WordDictationActivityTest.shows(main.getView(), "Unit 1 Lesson 1"));
        return words;
    }

    /** Start on the learning tab, the types Chinese->word and spelling chosen in the dialog; the study list's six questions. */
    public static StudyListFragment begin(WordDictationActivity words) {
        // The learning page is a child of the main fragment, so it is found through child, not
        // through the activity.
        WordLearningFragment learning = child(words, WordLearningFragment.class);
        learning.getView().findViewById(ViewIds.tv_start).performClick();
        settle();
        // The type dialog is a popup window; the latest one the application shadow recorded is
        // taken.
        View dialog = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        dialog.findViewById(ViewIds.ll_chinese_select).performClick();
        dialog.findViewById(ViewIds.ll_spell_complete).performClick();
        // Confirms with both types chosen: word choice from Chinese and spelling.
        dialog.findViewById(ViewIds.tv_sure).performClick();
        StudyListFragment study = waitForFragment(words, StudyListFragment.class);
        // Three words times two chosen types give six questions.
        WordDictationActivityTest.waitFor(() -> studyAdapter(words).getData().size() == 6);
        return study;
    }

    /** Answers the questions in turn: a choice by tapping the option with that text, a spelling on the keyboard. */
    public static void answer(WordDictationActivity words, String... answers) {
        for (String given : answers) {
            StudyListAdapter adapter = studyAdapter(words);
            ViewPager2 pager = words.findFragment(StudyListFragment.class).getView().findViewById(ViewIds.view_pager);
            // The question being answered; compared below to see when the pager moves on.
            int index = pager.getCurrentItem();
            UnitWordModel question = (UnitWordModel) adapter.getData().get(index);
            View page = currentPage(words);
            // Questions of type 4 are answered on the keyboard; any other type by tapping an
            // option.
            if (question.getQuestionType() == 4) {
                EnglishKeyboardView keyboard = page.findViewById(ViewIds.custom_keyboard);
                for (char ch : given.toCharArray()) {
                    // Letters are found in the keyboard's row order: indexes 0-9 are the first
                    // row, 10-18 the second, 19-25 the third. For 'a', i is 10, giving the second
                    // row at position 0; for 'n', i is 24, giving the third row at position 5.
                    // Answers are therefore written in lowercase.
                    int i = "qwertyuiopasdfghjklzxcvbnm".indexOf(ch);
                    int row = i < 10 ? ViewIds.rv_level_1 : i < 19 ? ViewIds.rv_level_2 : ViewIds.rv_level_3;
                    int pos = i < 10 ? i : i < 19 ? i - 10 : i - 19;
                    RecyclerView keys = keyboard.findViewById(row);
                    // Calls the keyboard's item-click handler directly with the row's adapter and
                    // position, with no key view.
                    keyboard.onItemClick((BaseQuickAdapter) keys.getAdapter(), null, pos);
                }
                // Done submits the typed word.
                keyboard.findViewById(ViewIds.key_done).performClick();
            } else {
                RecyclerView options = page.findViewById(ViewIds.rv_recyclerView);
                // Laid out so the option list has child views to search.
                layout(options);
                View option = null;
                // The last option whose text matches is taken; if none matches, option stays null
                // and the click below fails the test.
                for (int i = 0; i < options.getChildCount(); i++) {
                    if (WordDictationActivityTest.shows(options.getChildAt(i), given)) option = options.getChildAt(i);
                }
                option.performClick();
            }
            // the feedback sound ends (here it cannot be fetched), then the next question (or the report) follows
            long end = System.currentTimeMillis() + 20_000;
            // Waits until the pager moves on, the study list closes, or the report appears, which
            // after the last question takes the list's place.
            while (words.findFragment(StudyListFragment.class) != null && pager.getCurrentItem() == index
                    && words.findFragment(WordReportFragment.class) == null) {
                // Each question has 20 s of real time to be answered.
                assertTrue("question " + index + " not answered", System.currentTimeMillis() < end);
                settle();
            }
        }
    }

    static StudyListAdapter studyAdapter(WordDictationActivity words) {
        ViewPager2 pager = words.findFragment(StudyListFragment.class).getView().findViewById(ViewIds.view_pager);
        return (StudyListAdapter) pager.getAdapter();
    }

    /** The view of the question on show. */
    static View currentPage(WordDictationActivity words) {
        ViewPager2 pager = words.findFragment(StudyListFragment.class).getView().findViewById(ViewIds.view_pager);
        layout(pager);
        // A ViewPager2's first child is its internal RecyclerView, whose holders are the pages;
        // the layout above makes sure the current page is bound.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    /** A page of the main fragment (learning, settings). */
    public static <T extends androidx.fragment.app.Fragment> T child(WordDictationActivity words, Class<T> type) {
        // Only the main fragment's child fragments are searched; the first of the given type wins,
        // and null comes back if none is added yet.
        for (androidx.fragment.app.Fragment f : words.findFragment(WordMainFragment.class).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    public static <T extends androidx.fragment.app.Fragment> T waitForFragment(WordDictationActivity words, Class<T> type) {
        // Waits on the activity's lookup, then looks up again for the result, so the fragment
        // returned is not null once waitFor returns.
        WordDictationActivityTest.waitFor(() -> words.findFragment((Class) type) != null);
        return (T) words.findFragment((Class) type);
    }

    /** Runs what is due on the main looper, letting 100 ms pass (players and counters move on). */
    public static void settle() {
        // Advances the main looper's clock by 100 ms, running the delayed tasks due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            // A short real-time pause for work outside the looper, followed by another idle for
            // anything it posted.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    public static void layout(View view) {
        // Exact 1200 by 1800 specs, so the size does not depend on content or parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1200, 1800);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
