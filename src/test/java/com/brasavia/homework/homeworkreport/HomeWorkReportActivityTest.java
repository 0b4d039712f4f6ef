package com.brasavia.homework.homeworkreport;

import static com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest.await;
import static com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest.openList;
import static com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest.rows;
import static com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest.started;
import static com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest.tab;
import static com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest.tap;
import static com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest.waitPastClickGuard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.homework.homeworkreport.adapter.AnswerImageViewAdapt;
import com.brasavia.homework.homeworkreport.comment.HomeWorkResCommentActivity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest;
import com.brasavia.homework.stuhomeworklist.fragment.StuHomeWorkListFragment;
import com.brasavia.lib_microlesson.MicroLessonActivity;
import com.brasavia.lib_microlesson.model.MicroLessonModel;
import com.brasavia.student.themeapp.ThemeAppId;
import com.jlwx.student.R;
import java.nio.file.Paths;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import server.LocalServer;

/** The classic homework report opened from the list: the server's score, the micro-lesson button, the teacher's comment. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkReportActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        StuHomeWorkListActivityTest.resetStatics();
        StuHomeWorkListActivityTest.login();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void submittedWorkShowsTheServersScore() throws Exception {
        HomeWorkReportActivity report = openReport("第一章 课后作业");
        TextView score = report.findViewById(R.id.tv_score);
        // 4 + 4 + 10 of 4 + 4 + 12; the school's cached settings have no code 010, so a score, not a level
        await(() -> score.isShown() && score.getText().length() > 0);
        assertEquals("18分/20分", score.getText().toString());
    }

    @Test
    public void microLessonButtonOpensTheQuestionsLessons() throws Exception {
        HomeWorkReportActivity report = openReport("第一章 课后作业");
        RecyclerView answers = laidOut(report);
        View button = find(answers, R.id.stv_micro_lesson);
        assertNotNull(button);
        button.performClick();
        ShadowLooper.idleMainLooper();
        Intent open = started(report, MicroLessonActivity.class);
        assertNotNull(open);
        ArrayList<MicroLessonModel> lessons = open.getParcelableArrayListExtra("KEY_MODEL_LIST");
        assertEquals(1, lessons.size());
        assertEquals("选择题讲解", lessons.get(0).getTitle());
    }

    @Test
    public void answerImageOpensTheTeachersVoiceComment() throws Exception {
        HomeWorkReportActivity report = openReport("第一章 课后作业");
        RecyclerView images = imageBody(laidOut(report));
        assertNotNull(images);
        images.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 400, 800);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Intent open = started(report, HomeWorkResCommentActivity.class);
        assertNotNull(open);
        HomeWorkResCommentActivity comment = Robolectric.buildActivity(HomeWorkResCommentActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        // the pager's pages have their own (hidden) player: the comment panel's is the one below it
        View panel = comment.findViewById(R.id.layout_comment);
        assertTrue(panel.isShown());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.mAudioPlayView).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.sv_word).getVisibility());
        assertTrue(open.getStringExtra("HOME_WORK_RES_COMMENT_LIST").contains("/datedu/homework/sc3002a/cs3-comment.mp3"));
    }

    // ---- the steps ----

    /** Home → homework tile → the done tab → a tap on the work → its report. */
    private static HomeWorkReportActivity openReport(String title) throws Exception {
        StuHomeWorkListActivity list = openList(ThemeAppId.homework.getId());
        StuHomeWorkListFragment done = tab(list, 1);
        done.refreshData();
        await(() -> rows(done).size() > 0);
        waitPastClickGuard();
        tap(done, title);
        Intent next = started(list, HomeWorkReportActivity.class);
        assertNotNull(next);
        HomeWorkReportActivity report = Robolectric.buildActivity(HomeWorkReportActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return report;
    }

    /** The report's answer list once the server's detail is bound, laid out whole. */
    private static RecyclerView laidOut(HomeWorkReportActivity report) throws Exception {
        RecyclerView answers = report.findViewById(R.id.mRecyclerView);
        await(() -> answers.getAdapter() != null);
        answers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        answers.layout(0, 0, 480, 4000);
        return answers;
    }

    private static RecyclerView imageBody(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof AnswerImageViewAdapt) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = imageBody(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
