/*
 * Checks the word report, reopened from the report tab after a full lesson, and the form for
 * reporting a question as wrong. Both tests build on the WordLearningFragmentTest helpers:
 * openFirstBook, then begin, and for the first test answer with six strings. The first test leaves
 * the report that ends the lesson, opens the lesson from the report list and checks record, score
 * and rows. The second reports the first question with an error type and reads the stored report
 * from the server state.
 */
package com.brasavia.word.fragment;

import static com.brasavia.word.WordDictationActivityTest.waitFor;
import static com.brasavia.word.fragment.WordLearningFragmentTest.answer;
import static com.brasavia.word.fragment.WordLearningFragmentTest.begin;
import static com.brasavia.word.fragment.WordLearningFragmentTest.layout;
import static com.brasavia.word.fragment.WordLearningFragmentTest.openFirstBook;
import static com.brasavia.word.fragment.WordLearningFragmentTest.settle;
import static com.brasavia.word.fragment.WordLearningFragmentTest.text;
import static com.brasavia.word.fragment.WordLearningFragmentTest.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.word.ViewIds;
import com.brasavia.word.WordDictationActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The lesson's report from the report tab, computed from the answers; a question reported as wrong. */
@RunWith(RobolectricTestRunner.class)
public class WordReportFragmentTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = WordLearningFragmentTest.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theReportTabOpensTheDictatedLessonsReport() {
        WordDictationActivity words = openFirstBook();
        begin(words);
        // The third answer, apple for the orange choice question, is the only wrong one.
        answer(words, "apple", "banana", "apple", "apple", "banana", "orange");
        WordReportFragment done = waitForFragment(words, WordReportFragment.class);
        // Back from the report that ends the lesson to the main page.
        done.getView().findViewById(ViewIds.iv_back).performClick();
        waitFor(() -> words.findFragment(WordReportFragment.class) == null);

        WordMainFragment main = words.findFragment(WordMainFragment.class);
        main.getView().findViewById(ViewIds.cl_word_report).performClick();
        UnitSelectionFragment units = waitForFragment(words, UnitSelectionFragment.class);
        RecyclerView lessons = units.getView().findViewById(ViewIds.mRefreshView);
        // The book has one lesson in the report list.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) lessons.getAdapter()).getData().size() == 1);
        layout(lessons);
        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();
        WordReportFragment report = waitForFragment(words, WordReportFragment.class);
        // orange was chosen wrong: two of three words passed, each word with its two answers
        waitFor(() -> "2/3".equals(text(report.getView(), ViewIds.tv_record)));
        assertEquals("66", text(report.getView(), ViewIds.tv_score));
        RecyclerView rows = report.getView().findViewById(ViewIds.mRefreshView);
        // One row per word, three in all.
        assertEquals(3, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
    }

    @Test
    public void aQuestionReportedAsWrongNeedsATypeAndIsKept() {
        WordDictationActivity words = openFirstBook();
        begin(words);
        View page = WordLearningFragmentTest.currentPage(words);
        // The report button on the first question's page, whose word is apple.
        page.findViewById(ViewIds.stv_first_wrong).performClick();
        WordErrorReportFragment error = waitForFragment(words, WordErrorReportFragment.class);
        assertEquals("apple", text(error.getView(), ViewIds.tv_wrong_word));

        error.getView().findViewById(ViewIds.tv_error_submit).performClick();
        // Submitting before any type is picked only shows this toast; the form stays open.
        assertEquals("请先选择错误类型", ShadowToast.getTextOfLatestToast());

        RecyclerView types = error.getView().findViewById(ViewIds.eRecyclerView);
        // Five error types are loaded before one is picked.
        waitFor(() -> types.getAdapter().getItemCount() == 5);
        layout(types);
        // The third of the five types, expected on the server as wrongType "3" along with the word
        // and question id w1-2.
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        error.getView().findViewById(ViewIds.tv_error_submit).performClick();
        // The form closes once the submit with a type succeeds.
        waitFor(() -> words.findFragment(WordErrorReportFragment.class) == null);
        String state = server.stateJson();
        assertTrue(state, state.contains("\"word\":\"apple\",\"questionId\":\"w1-2\",\"wrongType\":\"3\""));
    }
}
