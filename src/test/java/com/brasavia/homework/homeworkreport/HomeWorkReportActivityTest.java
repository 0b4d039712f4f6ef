/*
 * Runs the real report screen under Robolectric against a local stub server built from a JSON data
 * file. Each test logs in, goes from the home tile to the homework list's done tab, taps a work,
 * builds the report from the intent the list recorded, and checks what the report shows or starts.
 * The shared steps come from the list test's static helpers. The server URL must be saved into the
 * environment switcher and the statics reset before login, so every request reaches this server.
 * The revision test restarts the server on an edited copy of the data, submits a photo, and reads
 * the server's state back.
 */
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
    /**
     * Started fresh before each test and stopped after it; the revision test swaps in a server on
     * its edited data, and stopServer then stops that one.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, so its address is only known afterwards
        // through url().
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // Reset comes before login so the click throttles and the count-down singleton left by an
        // earlier test in the same sandbox do not carry over; login then runs against the server
        // just configured.
        StuHomeWorkListActivityTest.resetStatics();
        StuHomeWorkListActivityTest.login();
    }

    @After
    public void stopServer() {
        // Stops whichever server the field holds at the end, including the replacement started by
        // the revision test.
        server.stop();
    }

    @Test
    public void submittedWorkShowsTheServersScore() throws Exception {
        HomeWorkReportActivity report = openReport("第一章 课后作业");
        TextView score = report.findViewById(R.id.tv_score);
        // 4 + 4 + 10 of 4 + 4 + 12; the school's cached settings have no code 010, so a score, not a level
        await(() -> score.isShown() && score.getText().length() > 0);
        assertEquals("18分/20分", score.getText().toString());
        // each big question's sum, and the teacher's score on the written answer
        RecyclerView answers = laidOut(report);
        assertNotNull(StuHomeWorkListActivityTest.findText(answers, "一、选择题 (满分:8分，得分:8分)"));
        assertNotNull(StuHomeWorkListActivityTest.findText(answers, "二、解答题 (满分:12分，得分:10分)"));
        assertNotNull(StuHomeWorkListActivityTest.findText(answers, "10分"));
    }

    @Test
    public void microLessonButtonOpensTheQuestionsLessons() throws Exception {
        HomeWorkReportActivity report = openReport("第一章 课后作业");
        RecyclerView answers = laidOut(report);
        // find skips views that are not VISIBLE, so a hidden micro-lesson button on another
        // question is passed over for the one that is shown.
        View button = find(answers, R.id.stv_micro_lesson);
        assertNotNull(button);
        button.performClick();
        // The click's start is posted; idling the main looper lets it reach the shadow's list of
        // started activities before started reads it.
        ShadowLooper.idleMainLooper();
        Intent open = started(report, MicroLessonActivity.class);
        assertNotNull(open);
        // The lessons travel as a parcelable list under this key; the stub data gives this
        // question exactly one.
        ArrayList<MicroLessonModel> lessons = open.getParcelableArrayListExtra("KEY_MODEL_LIST");
        assertEquals(1, lessons.size());
        assertEquals("选择题讲解", lessons.get(0).getTitle());
    }

    @Test
    public void answerImageOpensTheTeachersVoiceComment() throws Exception {
        HomeWorkReportActivity report = openReport("第一章 课后作业");
        // imageBody searches the laid-out answer list depth first for the nested list bound to the
        // answer-image adapter, taking the first found in child order.
        RecyclerView images = imageBody(laidOut(report));
        assertNotNull(images);
        // The nested list is measured and laid out on its own so its first item has a view holder
        // to read and click.
        images.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 400, 800);
        // the answer's picture comes from the local object store (not the loading or failed picture)
        android.widget.ImageView picture = images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img);
        // A BitmapDrawable whose shadow reports resource id -1 was not created from a resource,
        // which tells the fetched picture apart from the placeholder or error drawables.
        await(() -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && org.robolectric.Shadows.shadowOf(picture.getDrawable()).getCreatedFromResId() == -1);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Intent open = started(report, HomeWorkResCommentActivity.class);
        assertNotNull(open);
        // Robolectric only records starts, so the recorded intent is used to build the comment
        // screen by hand.
        HomeWorkResCommentActivity comment = Robolectric.buildActivity(HomeWorkResCommentActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        // the pager's pages have their own (hidden) player: the comment panel's is the one below it
        View panel = comment.findViewById(R.id.layout_comment);
        assertTrue(panel.isShown());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.mAudioPlayView).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.sv_word).getVisibility());
        // The whole comment list arrives as one string extra; the test only checks that it names
        // the voice file.
        assertTrue(open.getStringExtra("HOME_WORK_RES_COMMENT_LIST").contains("/datedu/homework/sc3002a/cs3-comment.mp3"));
    }

    @Test
    public void returnedWorkIsRevisedWithAPhotoAndSubmitted() throws Exception {
        // The default server goes first: this test needs one whose data keeps the returned work
        // open.
        server.stop();
        // 错题订正：分数运算, returned for revision, still open
        java.nio.file.Path data = java.nio.file.Files.createTempFile(Paths.get("stubs/server"), "data", ".json");
        data.toFile().deleteOnExit();
        // Only the end time that follows this exact send time is moved far ahead; if the text is
        // not found verbatim, replace leaves the copy unchanged and the work stays closed.
        java.nio.file.Files.writeString(data, java.nio.file.Files.readString(Paths.get("stubs/server/example-data.json"))
                .replace("\"sendTime\": \"2026-12-02 08:00:00\", \"endTime\": \"2026-12-05 20:00:00\"",
                        "\"sendTime\": \"2026-12-02 08:00:00\", \"endTime\": \"2099-12-05 20:00:00\""));
        server = LocalServer.start(0, data);
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // The object-store helper is pointed at the local server, so the photo's upload lands
        // there and can be fetched back below.
        com.drabelia.mkbase.oss.OssHelper.Companion.init(new com.drabelia.mkbase.oss.OssHelper.OssCredentials("key", "secret", server.url(), ""));
        StuHomeWorkListActivityTest.resetStatics();
        StuHomeWorkListActivityTest.login();
        // Camera and storage permissions are granted up front so the app's permission checks pass
        // without a request.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        StuHomeWorkListActivity list = openList(ThemeAppId.homework.getId());
        StuHomeWorkListFragment done = tab(list, 1);
        done.refreshData();
        await(() -> rows(done).size() > 0);
        waitPastClickGuard();
        tap(done, "错题订正：分数运算");
        HomeWorkReportActivity report = Robolectric.buildActivity(HomeWorkReportActivity.class, started(list, HomeWorkReportActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView laid = laidOut(report);
        // The submit button is awaited because it is shown only after the report's data has
        // arrived.
        await(() -> report.findViewById(R.id.btn_submit).isShown());
        // nothing revised yet: submitting is refused
        report.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        // The refusal is searched over the whole decor view, where findText tries the latest-added
        // children first.
        assertNotNull(StuHomeWorkListActivityTest.findText(report.getWindow().getDecorView(), "还有 1题 尚未订正，请全部订正后再提交"));
        // Choosing to keep revising closes the dialog and leaves the report open for the photo.
        StuHomeWorkListActivityTest.clickDialogButton(report, "继续订正");

        // the revision tile (after the answer's own picture) opens the camera screen; its picture comes back
        RecyclerView images = imageBody(laid);
        images.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 400, 800);
        // The revision tile is the last item, so its position is the item count minus one.
        images.findViewHolderForAdapterPosition(images.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The camera screen is started for a result; its intent's target extra names the folder
        // the photo is written into.
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = org.robolectric.Shadows.shadowOf(report).getNextStartedActivityForResult();
        java.io.File photo = new java.io.File(camera.intent.getStringExtra("target"), "IMG_2.jpg");
        photo.getParentFile().mkdirs();
        // 1500 bytes from a Random seeded with 3, identical on each run, later compared byte for
        // byte with what the server stores.
        byte[] jpeg = new byte[1500];
        new java.util.Random(3).nextBytes(jpeg);
        java.nio.file.Files.write(photo.toPath(), jpeg);
        // Returning RESULT_OK with the photo's path in the images list hands the picture to the
        // report as the camera screen would.
        org.robolectric.Shadows.shadowOf(report).receiveResult(camera.intent, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("images", new ArrayList<>(java.util.List.of(photo.getPath()))));
        ShadowLooper.idleMainLooper();

        report.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming submits; success is only visible as the toast, awaited because the upload and
        // request finish asynchronously.
        StuHomeWorkListActivityTest.clickDialogButton(report, "确定");
        await(() -> "提交成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // the server holds the revision and its file; the list row is revised
        com.google.gson.JsonObject work = null;
        // stateJson exposes the stub's current data; the loop keeps the last work with this id,
        // and if none matches, work stays null and the next line fails with a
        // NullPointerException.
        for (com.google.gson.JsonElement w : com.google.gson.JsonParser.parseString(server.stateJson()).getAsJsonObject().getAsJsonArray("stuWorks")) {
            if ("shw-w107-u1001".equals(w.getAsJsonObject().get("shwId").getAsString())) work = w.getAsJsonObject();
        }
        assertEquals(1, work.get("reviseState").getAsInt());
        // Index 1 is the resource after the answer's own picture, the revision; revise 1 and
        // resType 8 are what the server stored for it.
        com.google.gson.JsonObject res = work.getAsJsonArray("resources").get(1).getAsJsonObject();
        assertEquals(1, res.get("revise").getAsInt());
        assertEquals(8, res.get("resType").getAsInt());
        // The stored url is relative, so the file is fetched under the server's prefix and must
        // equal the written bytes.
        try (okhttp3.Response got = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + "/datedu/" + res.get("url").getAsString()).build()).execute()) {
            org.junit.Assert.assertArrayEquals(jpeg, got.body().bytes());
        }
        // The done tab's row is found by the title's index in titles, and its bean must now show
        // reviseState 1.
        assertEquals(1, rows(done).get(StuHomeWorkListActivityTest.titles(done).indexOf("错题订正：分数运算")).getReviseState());
    }

    // ---- the steps ----

    /** Home → homework tile → the done tab → a tap on the work → its report. */
    private static HomeWorkReportActivity openReport(String title) throws Exception {
        StuHomeWorkListActivity list = openList(ThemeAppId.homework.getId());
        StuHomeWorkListFragment done = tab(list, 1);
        // The done tab is refreshed explicitly, then waited on until at least one row is bound.
        done.refreshData();
        await(() -> rows(done).size() > 0);
        // The home tile tap in openList set the repeated-click guard; without waiting past it,
        // this tap could be ignored.
        waitPastClickGuard();
        tap(done, title);
        Intent next = started(list, HomeWorkReportActivity.class);
        assertNotNull(next);
        // setup takes the activity through create, start and resume; idling then runs what those
        // steps posted.
        HomeWorkReportActivity report = Robolectric.buildActivity(HomeWorkReportActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return report;
    }

    /** The report's answer list once the server's detail is bound, laid out whole. */
    private static RecyclerView laidOut(HomeWorkReportActivity report) throws Exception {
        // Waiting for the adapter means the server's detail has been bound; before that there is
        // nothing to lay out.
        RecyclerView answers = report.findViewById(R.id.mRecyclerView);
        await(() -> answers.getAdapter() != null);
        // 480 by 4000 pixels is tall enough that every answer gets a view holder at once.
        answers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        answers.layout(0, 0, 480, 4000);
        return answers;
    }

    /**
     * Depth-first search for the first RecyclerView whose adapter is the answer-image adapter;
     * children are tried in index order, and null comes back when none is under view.
     */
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

    /**
     * Depth-first search for the first VISIBLE view with that id; a hidden or gone match is
     * skipped, but its children are still searched.
     */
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
