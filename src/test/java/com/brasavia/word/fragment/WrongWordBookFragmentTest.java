/*
 * Checks the wrong-word book and the favourites, both filled by a dictation of the first book's
 * lesson. The wrong-word test answers one choice and one spelling wrong, then sorts, searches and
 * deletes in the book. The favourites test collects the first word and then answers all right.
 * openFromSettings leads from the report that ends the lesson to the settings row that opens the
 * list, and rows reads the words from the adapter's data.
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

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.word.ViewIds;
import com.brasavia.word.WordDictationActivity;
import com.brasavia.word.model.WrongWordBookModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import server.LocalServer;

/** The wrong-word book and the favourites, filled by a dictation: search, sort and delete. */
@RunWith(RobolectricTestRunner.class)
public class WrongWordBookFragmentTest {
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
    public void theWrongWordsAreSearchedSortedAndDeleted() {
        WordDictationActivity words = openFirstBook();
        begin(words);
        // orange chosen wrong, banana spelled wrong
        answer(words, "apple", "banana", "apple", "apple", "banane", "orange");
        WrongWordBookFragment book = openFromSettings(words, ViewIds.cl_wrong_word);
        RecyclerView list = book.getView().findViewById(ViewIds.emRecyclerView);
        // Two wrong words: orange from the choice and banana from the spelling.
        waitFor(() -> rows(list).size() == 2);

        // The first tap sorts by letter, A to Z; the second reverses the order.
        book.getView().findViewById(ViewIds.tv_letter_sort).performClick();
        waitFor(() -> rows(list).equals(List.of("banana", "orange")));
        book.getView().findViewById(ViewIds.tv_letter_sort).performClick();
        waitFor(() -> rows(list).equals(List.of("orange", "banana")));

        // The search icon shows the field; the real search button applies the text.
        book.getView().findViewById(ViewIds.iv_search).performClick();
        ((EditText) book.getView().findViewById(ViewIds.edtTxt_search)).setText("ban");
        book.getView().findViewById(ViewIds.iv_real_search).performClick();
        // Of the two, only banana contains "ban".
        waitFor(() -> rows(list).equals(List.of("banana")));

        // the row's delete marks the word as known (setWordMasterState): it leaves the book for good
        layout(list);
        // Row 0 is banana, the only row left by the search.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.delete).performClick();
        // The search filter is still on, so the list is empty after the delete.
        waitFor(() -> rows(list).isEmpty());
        // Cancelling the search shows the whole book again, where only orange is left.
        book.getView().findViewById(ViewIds.tv_cancel).performClick();
        waitFor(() -> rows(list).equals(List.of("orange")));
    }

    @Test
    public void aWordCollectedWhileLearningIsInTheFavourites() {
        WordDictationActivity words = openFirstBook();
        begin(words);
        // Collects the question on show, the first, whose word is apple.
        words.findFragment(StudyListFragment.class).getView().findViewById(ViewIds.collection).performClick();
        settle();
        // All six answers are right, so no word enters the wrong-word book.
        answer(words, "apple", "banana", "orange", "apple", "banana", "orange");
        WrongWordBookFragment book = openFromSettings(words, ViewIds.cl_collect_word);
        // The header's title is expected to be the favourites title.
        assertEquals("我的收藏", text(book.getView().findViewById(ViewIds.mWordHeaderView), ViewIds.tv_title));
        RecyclerView list = book.getView().findViewById(ViewIds.emRecyclerView);
        waitFor(() -> rows(list).equals(List.of("apple")));
    }

    /** Back from the lesson's report to the main page, the settings tab, then its row. */
    private static WrongWordBookFragment openFromSettings(WordDictationActivity words, int row) {
        // The lesson's report shows once the last answer is in; its back button returns to the
        // main page.
        WordReportFragment report = waitForFragment(words, WordReportFragment.class);
        report.getView().findViewById(ViewIds.iv_back).performClick();
        waitFor(() -> words.findFragment(WordReportFragment.class) == null);
        WordMainFragment main = words.findFragment(WordMainFragment.class);
        ((ViewGroup) main.getView().findViewById(ViewIds.word_tab)).getChildAt(1).performClick();
        // Lets the tab switch run so the settings child fragment exists.
        settle();
        WordSettingFragment settings = WordLearningFragmentTest.child(words, WordSettingFragment.class);
        // The row id picks which list opens: cl_wrong_word or cl_collect_word.
        settings.getView().findViewById(row).performClick();
        return waitForFragment(words, WrongWordBookFragment.class);
    }

    private static List<String> rows(RecyclerView list) {
        // Reads the adapter's data, not the visible rows, so the list needs no layout.
        return ((BaseQuickAdapter<WrongWordBookModel, ?>) list.getAdapter()).getData().stream()
                .map(WrongWordBookModel::getWord).collect(Collectors.toList());
    }
}
