/*
 * Checks the question-type page of the settings tab against the local server: spelling switched
 * off, then back on after reopening. Each opening starts from the stored settings, so the second
 * tap turns spelling on only if the first change was stored. Each switch is confirmed first by a
 * toast, then by substrings of the server's JSON state.
 */
package com.brasavia.word.fragment;

import static com.brasavia.word.WordDictationActivityTest.waitFor;
import static com.brasavia.word.fragment.WordLearningFragmentTest.openFirstBook;
import static com.brasavia.word.fragment.WordLearningFragmentTest.settle;
import static com.brasavia.word.fragment.WordLearningFragmentTest.waitForFragment;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.brasavia.word.ViewIds;
import com.brasavia.word.WordDictationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The settings tab: the question types (StudyQuesAddFragment) open as the server keeps them and save each switch. */
@RunWith(RobolectricTestRunner.class)
public class WordSettingFragmentTest {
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
    public void theQuestionTypesAreSwitchedAndKeptOnTheServer() {
        WordDictationActivity words = openFirstBook();
        WordMainFragment main = words.findFragment(WordMainFragment.class);
        ((ViewGroup) main.getView().findViewById(ViewIds.word_tab)).getChildAt(1).performClick();
        settle();
        WordSettingFragment settings = WordLearningFragmentTest.child(words, WordSettingFragment.class);
        // Waits for the learnt-day count to load; with no day learnt it starts with 0.
        waitFor(() -> WordLearningFragmentTest.text(settings.getView(), ViewIds.tv_learn_day).startsWith("0"));

        // spelling is on in the stored settings: the switch turns it off
        StudyQuesAddFragment types = openTypes(words, settings);
        // The one tap turns spelling from its stored "on" to off.
        types.getView().findViewById(ViewIds.cl_word_spelling).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The other two types stay at 1; only completeWrite becomes 0.
        assertTrue(server.stateJson().contains("\"chineseWordSelection\":1,\"listenMeaningSelection\":1,\"completeWrite\":0"));
        types.getView().findViewById(ViewIds.iv_back).performClick();
        waitFor(() -> words.findFragment(StudyQuesAddFragment.class) == null);

        // opened again it starts from the stored "off", so the same tap turns spelling back on
        ShadowToast.reset();
        // The toasts were reset just before, so the wait below can only match the toast from this
        // tap, not the one left from the first switch.
        types = openTypes(words, settings);
        types.getView().findViewById(ViewIds.cl_word_spelling).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.stateJson().contains("\"completeWrite\":1"));
    }

    private static StudyQuesAddFragment openTypes(WordDictationActivity words, WordSettingFragment settings) {
        // Lets pending work of the settings page run before the tap.
        settle();
        settings.getView().findViewById(ViewIds.tv_ques_add).performClick();
        return waitForFragment(words, StudyQuesAddFragment.class);
    }
}
