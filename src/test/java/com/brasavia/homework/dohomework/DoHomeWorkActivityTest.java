package com.brasavia.homework.dohomework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.homework.dohomework.filleva.HomeWorkFillEvaActivity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest;
import com.brasavia.homework.stuhomeworklist.fragment.StuHomeWorkListFragment;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.student.themeapp.ThemeAppId;
import com.jlwx.student.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.LocalServer;

/** Doing classic homework: answering, the draft, submitting, undone questions and the timed auto-submit. */
@RunWith(RobolectricTestRunner.class)
public class DoHomeWorkActivityTest {
    private LocalServer server;

    private void startServer(Path data) throws Exception {
        server = LocalServer.start(0, data);
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        StuHomeWorkListActivityTest.resetStatics();
        StuHomeWorkListActivityTest.login();
    }

    @Before
    public void start() throws Exception {
        startServer(Paths.get("stubs/server/example-data.json"));
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void answerAndSubmitThenTheListShowsItSubmitted() throws Exception {
        StuHomeWorkListActivity list = StuHomeWorkListActivityTest.openList(ThemeAppId.homework.getId());
        StuHomeWorkListFragment todo = StuHomeWorkListActivityTest.tab(list, 0);
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.rows(todo).size() > 0);
        DoHomeWorkActivity work = open(list, todo, "古诗词选择题");
        RecyclerView questions = questions(work);

        choose(questions, 1, 3); // D: right
        choose(questions, 2, 1); // B: wrong (key A)
        work.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        StuHomeWorkListActivityTest.clickDialogButton(work, "提交");
        StuHomeWorkListActivityTest.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        StuHomeWorkListFragment done = StuHomeWorkListActivityTest.tab(list, 1);
        done.refreshData();
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.titles(done).contains("古诗词选择题"));
        HomeWorkListBean row = StuHomeWorkListActivityTest.rows(done).get(StuHomeWorkListActivityTest.titles(done).indexOf("古诗词选择题"));
        assertEquals(1, row.getIsSubmit());
        assertEquals(50.0, row.getTotalScore(), 0.001);
        assertEquals(2, row.getCorrectState());
    }

    @Test
    public void undoneQuestionsAreNamedBeforeSubmitAndTheDraftComesBack() throws Exception {
        StuHomeWorkListActivity list = StuHomeWorkListActivityTest.openList(ThemeAppId.homework.getId());
        StuHomeWorkListFragment todo = StuHomeWorkListActivityTest.tab(list, 0);
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.rows(todo).size() > 0);
        DoHomeWorkActivity work = open(list, todo, "一元一次方程练习");
        RecyclerView questions = questions(work);

        work.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(StuHomeWorkListActivityTest.findText(work.getWindow().getDecorView(), "一、选择判断 第1题 尚未作答，请全部作答后再提交"));
        StuHomeWorkListActivityTest.clickDialogButton(work, "继续作答");

        choose(questions, 1, 1);          // single choice B
        choose(questions, 2, 0);          // multiple choice A
        choose(questions, 2, 2);          //                 and C
        holder(questions, 3).itemView.findViewById(R.id.ll_option_true).performClick(); // judgement
        fillBlank(work, questions, 5, 0, "x=2");
        fillBlank(work, questions, 5, 1, "-3");

        work.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(StuHomeWorkListActivityTest.findText(work.getWindow().getDecorView(), "三、解答 第1题 尚未作答，请全部作答后再提交"));
        StuHomeWorkListActivityTest.clickDialogButton(work, "继续作答");

        // the draft: closed and opened again, the answers are back
        work.finish();
        ShadowLooper.idleMainLooper();
        StuHomeWorkListActivityTest.waitPastClickGuard();
        DoHomeWorkActivity again = open(list, todo, "一元一次方程练习");
        com.brasavia.homework.dohomework.adapter.HomeWorkQuestionRecyclerViewAdapter adapter =
                (com.brasavia.homework.dohomework.adapter.HomeWorkQuestionRecyclerViewAdapter) questions(again).getAdapter();
        assertEquals("B", small(adapter, 1).getStuAnswer());
        assertEquals("A,C", small(adapter, 2).getStuAnswer());
        assertEquals("A", small(adapter, 3).getStuAnswer());
        assertTrue(small(adapter, 5).getStuAnswer().contains("x=2"));
    }

    @Test
    public void timedWorkSubmitsItselfWhenTheTimeEnds() throws Exception {
        server.stop();
        // the exam ends 15 s from now; the count-down runs on the main looper's clock, the server on the real one
        // beside the example data, whose file list names paths relative to it
        Path data = Files.createTempFile(Paths.get("stubs/server"), "data", ".json");
        data.toFile().deleteOnExit();
        String end = LocalDateTime.now().plusSeconds(15).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Files.writeString(data, Files.readString(Paths.get("stubs/server/example-data.json"), StandardCharsets.UTF_8)
                .replace("\"isAutoSubmit\": 1, \"sendTime\": \"2026-12-10 08:00:00\", \"endTime\": \"2099-12-31 23:00:00\"",
                        "\"isAutoSubmit\": 1, \"sendTime\": \"2026-12-10 08:00:00\", \"endTime\": \"" + end + "\""), StandardCharsets.UTF_8);
        startServer(data);

        StuHomeWorkListActivity list = StuHomeWorkListActivityTest.openList(ThemeAppId.examination.getId());
        StuHomeWorkListFragment todo = StuHomeWorkListActivityTest.tab(list, 0);
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.rows(todo).size() > 0);
        StuHomeWorkListActivityTest.started(list, DoHomeWorkActivity.class);
        StuHomeWorkListActivityTest.tap(todo, "月考（数学）");
        AtomicReference<Intent> next = new AtomicReference<>();
        StuHomeWorkListActivityTest.await(() -> next.updateAndGet(i -> i != null ? i : StuHomeWorkListActivityTest.started(list, DoHomeWorkActivity.class)) != null);
        DoHomeWorkActivity work = build(next.get());
        choose(questions(work), 1, 0); // A: right

        for (int i = 0; i < 25 && !"提交成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(1000);
        }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        StuHomeWorkListFragment done = StuHomeWorkListActivityTest.tab(list, 1);
        done.refreshData();
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.titles(done).contains("月考（数学）"));
        assertEquals(100.0, StuHomeWorkListActivityTest.rows(done).get(0).getTotalScore(), 0.001);
    }

    // ---- helpers ----

    public static DoHomeWorkActivity open(StuHomeWorkListActivity list, StuHomeWorkListFragment tab, String title) throws Exception {
        StuHomeWorkListActivityTest.started(list, DoHomeWorkActivity.class);
        StuHomeWorkListActivityTest.tap(tab, title);
        Intent next = StuHomeWorkListActivityTest.started(list, DoHomeWorkActivity.class);
        assertNotNull(title, next);
        return build(next);
    }

    public static DoHomeWorkActivity build(Intent intent) throws Exception {
        DoHomeWorkActivity work = Robolectric.buildActivity(DoHomeWorkActivity.class, intent).setup().get();
        StuHomeWorkListActivityTest.await(() -> {
            RecyclerView rv = work.findViewById(R.id.questionRecyclerView);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        return work;
    }

    public static RecyclerView questions(Activity work) {
        RecyclerView rv = work.findViewById(R.id.questionRecyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 6000);
        return rv;
    }

    public static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 6000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h;
    }

    private static com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean small(
            com.brasavia.homework.dohomework.adapter.HomeWorkQuestionRecyclerViewAdapter adapter, int position) {
        return (com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean) adapter.getItem(position).t;
    }

    /** A tap on option (0 = A) of the choice row. */
    public static void choose(RecyclerView questions, int position, int option) {
        RecyclerView options = holder(questions, position).itemView.findViewById(R.id.ques1RecyclerView);
        holder(options, option).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A tap on the blank, the answer typed on HomeWorkFillEvaActivity and its result handed back. */
    public static void fillBlank(DoHomeWorkActivity work, RecyclerView questions, int position, int blank, String text) {
        RecyclerView blanks = holder(questions, position).itemView.findViewById(R.id.ques7RecyclerView);
        holder(blanks, blank).itemView.findViewById(R.id.tv_answer).performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(work).getNextStartedActivityForResult();
        assertEquals(HomeWorkFillEvaActivity.class.getName(), sent.intent.getComponent().getClassName());
        ActivityController<HomeWorkFillEvaActivity> fill = Robolectric.buildActivity(HomeWorkFillEvaActivity.class, sent.intent).setup();
        ((EditText) fill.get().findViewById(R.id.et_answer)).setText(text);
        fill.get().findViewById(R.id.tv_right).performClick();
        shadowOf(work).receiveResult(sent.intent, shadowOf(fill.get()).getResultCode(), shadowOf(fill.get()).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
