/*
 * Tests classic homework end to end against a local stub server: choosing and typing answers, the
 * draft that survives closing, naming undone questions before submit, and the timed auto-submit.
 * It also covers voice and photo answers that go to the server's object store. startServer resets
 * shared statics and logs in each time it runs. Tests that need different data stop the default
 * server, write a changed copy of the example data beside the original and start again. The public
 * helpers open a work from the list, force the question list through a layout so rows are bound,
 * and tap options or fill blanks. mp3Millis measures a recorded file by walking its MPEG audio
 * frames.
 */
package com.brasavia.homework.dohomework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.widget.TextView;
import com.brasavia.common.audio.play.AudioPlayManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import java.io.File;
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
    /**
     * Replaced by tests that restart with changed data, so stopServer always stops the latest one.
     */
    private LocalServer server;

    /**
     * Each (re)start also resets the list's statics and logs in again, so a restarted server
     * starts without any earlier session or list state.
     */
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
        // Null if the first start failed before assigning the server.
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
        // Submit asks for confirmation first. The test idles so the dialog shows, then presses its
        // submit button.
        work.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        StuHomeWorkListActivityTest.clickDialogButton(work, "提交");
        StuHomeWorkListActivityTest.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        StuHomeWorkListFragment done = StuHomeWorkListActivityTest.tab(list, 1);
        // The done tab is refreshed by hand, since it may have loaded before the work was
        // submitted.
        done.refreshData();
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.titles(done).contains("古诗词选择题"));
        HomeWorkListBean row = StuHomeWorkListActivityTest.rows(done).get(StuHomeWorkListActivityTest.titles(done).indexOf("古诗词选择题"));
        assertEquals(1, row.getIsSubmit());
        // A score of 50.0 means only one of the two answers counted; correctState 2 is the value
        // the server reports for this case.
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

        // Submitting with nothing answered names the first undone question in a dialog, and the
        // work stays open.
        work.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(StuHomeWorkListActivityTest.findText(work.getWindow().getDecorView(), "一、选择判断 第1题 尚未作答，请全部作答后再提交"));
        StuHomeWorkListActivityTest.clickDialogButton(work, "继续作答");

        choose(questions, 1, 1);          // single choice B
        choose(questions, 2, 0);          // multiple choice A
        choose(questions, 2, 2);          //                 and C
        // The judgement row's true option, which the draft later reports as "A".
        holder(questions, 3).itemView.findViewById(R.id.ll_option_true).performClick(); // judgement
        fillBlank(work, questions, 5, 0, "x=2");
        fillBlank(work, questions, 5, 1, "-3");

        work.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        // With everything else answered, only the first question of part three still blocks the
        // submit.
        assertNotNull(StuHomeWorkListActivityTest.findText(work.getWindow().getDecorView(), "三、解答 第1题 尚未作答，请全部作答后再提交"));
        StuHomeWorkListActivityTest.clickDialogButton(work, "继续作答");

        // the draft: closed and opened again, the answers are back
        work.finish();
        ShadowLooper.idleMainLooper();
        // Waits out the click guard, since a tap too soon after the last one would be ignored and
        // no work would open.
        StuHomeWorkListActivityTest.waitPastClickGuard();
        DoHomeWorkActivity again = open(list, todo, "一元一次方程练习");
        com.brasavia.homework.dohomework.adapter.HomeWorkQuestionRecyclerViewAdapter adapter =
                (com.brasavia.homework.dohomework.adapter.HomeWorkQuestionRecyclerViewAdapter) questions(again).getAdapter();
        assertEquals("B", small(adapter, 1).getStuAnswer());
        // A multiple choice is stored as the letters joined by commas, in option order.
        assertEquals("A,C", small(adapter, 2).getStuAnswer());
        assertEquals("A", small(adapter, 3).getStuAnswer());
        // The blanks are checked only for containing the first typed answer. The full stored
        // format is not asserted.
        assertTrue(small(adapter, 5).getStuAnswer().contains("x=2"));
    }

    @Test
    public void timedWorkSubmitsItselfWhenTheTimeEnds() throws Exception {
        server.stop();
        // the exam ends 25 s from now; the count-down runs on the main looper's clock, the server on the real one
        // beside the example data, whose file list names paths relative to it
        Path data = Files.createTempFile(Paths.get("stubs/server"), "data", ".json");
        // Removed when the JVM exits. The test deletes it no sooner.
        data.toFile().deleteOnExit();
        // The same format as the data's own times, for example "2026-12-10 08:00:00".
        String end = LocalDateTime.now().plusSeconds(25).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // The search text must match the exam entry in the example data exactly. If it did not,
        // the end time would stay far in the future and the loop below would run out.
        Files.writeString(data, Files.readString(Paths.get("stubs/server/example-data.json"), StandardCharsets.UTF_8)
                .replace("\"isAutoSubmit\": 1, \"sendTime\": \"2026-12-10 08:00:00\", \"endTime\": \"2099-12-31 23:00:00\"",
                        "\"isAutoSubmit\": 1, \"sendTime\": \"2026-12-10 08:00:00\", \"endTime\": \"" + end + "\""), StandardCharsets.UTF_8);
        startServer(data);

        StuHomeWorkListActivity list = StuHomeWorkListActivityTest.openList(ThemeAppId.examination.getId());
        StuHomeWorkListFragment todo = StuHomeWorkListActivityTest.tab(list, 0);
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.rows(todo).size() > 0);
        // Drains any earlier started intent, so that the one picked up after the tap is the
        // exam's.
        StuHomeWorkListActivityTest.started(list, DoHomeWorkActivity.class);
        StuHomeWorkListActivityTest.tap(todo, "月考（数学）");
        AtomicReference<Intent> next = new AtomicReference<>();
        // updateAndGet keeps the first intent found, because each started call may consume it.
        StuHomeWorkListActivityTest.await(() -> next.updateAndGet(i -> i != null ? i : StuHomeWorkListActivityTest.started(list, DoHomeWorkActivity.class)) != null);
        DoHomeWorkActivity work = build(next.get());
        choose(questions(work), 1, 0); // A: right

        // At most 40 rounds of one second each, well past the 25 s end time. Each round moves both
        // the looper clock and the real clock, so neither falls behind the other.
        for (int i = 0; i < 40 && !"提交成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(1000);
        }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        StuHomeWorkListFragment done = StuHomeWorkListActivityTest.tab(list, 1);
        done.refreshData();
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.titles(done).contains("月考（数学）"));
        // The only answer is right, which makes 100 points.
        assertEquals(100.0, StuHomeWorkListActivityTest.rows(done).get(0).getTotalScore(), 0.001);
    }

    @Test
    public void voiceAnswerIsRecordedToAnMp3PlayedWithItsDurationAndSubmitted() throws Exception {
        // A third question of type "4", the voice-answer type this test records into.
        startServerWithThirdQuestion("朗读", "4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Every AudioRecord read now returns the Tone samples, so the recording has real content
        // to encode.
        ShadowAudioRecord.setSource(new Tone());

        StuHomeWorkListActivity list = StuHomeWorkListActivityTest.openList(ThemeAppId.homework.getId());
        StuHomeWorkListFragment todo = StuHomeWorkListActivityTest.tab(list, 0);
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.rows(todo).size() > 0);
        DoHomeWorkActivity work = open(list, todo, "古诗词选择题");
        RecyclerView questions = questions(work);
        choose(questions, 1, 3);
        choose(questions, 2, 0);

        // the record dialog: start, 3 s of the microphone's tone, stop
        holder(questions, 4).itemView.findViewById(R.id.imv_add_audio).performClick();
        ShadowLooper.idleMainLooper();
        // The record dialog is a popup window, so it is looked up from the application's shadow,
        // not from a Dialog.
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        dialog.findViewById(R.id.img_audio_start).performClick();
        TextView recorded = dialog.findViewById(R.id.tv_audio_time);
        // Advances looper time in 100 ms steps, at most 50 times (5 s), until the shown time
        // reaches three seconds.
        for (int i = 0; i < 50 && !"0'03''".contentEquals(recorded.getText()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        dialog.findViewById(R.id.cpv_stop).performClick();
        ShadowLooper.idleMainLooper();

        com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean voice = small(
                (com.brasavia.homework.dohomework.adapter.HomeWorkQuestionRecyclerViewAdapter) questions.getAdapter(), 4).getAnswerResList().get(0);
        // The stored duration is whole seconds.
        assertEquals(3, voice.getDuration());
        File mp3 = new File(voice.getPath());
        byte[] recording = Files.readAllBytes(mp3.toPath());
        // The file's own frames must add up to 3100 ms, give or take 150 ms.
        assertEquals(3100, mp3Millis(mp3), 150);

        // played back: the player takes the file's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(mp3Millis(mp3), 0));
        View row = holder(questions(work), 4).itemView;
        TextView time = row.findViewById(R.id.audio_play_time);
        // Before playing, the row shows zero elapsed out of the recorded three seconds.
        assertEquals("00:00 / 00:03", time.getText().toString());
        row.findViewById(R.id.play_btn).performClick();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(AudioPlayManager.INSTANCE.isPlaying());
        // After 1.5 s of looper time the elapsed part may read 1 or 2 seconds.
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:0[12] / 00:03"));

        // the server holds the voice answer, and the object store its file
        assertEquals(3, submitAndStoredResource(work, 3, recording).get("duration").getAsInt());
    }

    @Test
    public void photoAnswerIsUploadedAndTheListShowsItSubmitted() throws Exception {
        startServerWithThirdQuestion("解答", "3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        StuHomeWorkListActivity list = StuHomeWorkListActivityTest.openList(ThemeAppId.homework.getId());
        StuHomeWorkListFragment todo = StuHomeWorkListActivityTest.tab(list, 0);
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.rows(todo).size() > 0);
        DoHomeWorkActivity work = open(list, todo, "古诗词选择题");
        RecyclerView questions = questions(work);
        choose(questions, 1, 3);
        choose(questions, 2, 0);

        // the add button opens the camera screen, whose result (camera and album are TakePhotoXActivityTest's) is a picture
        holder(holder(questions, 4).itemView.findViewById(R.id.ques45RecyclerView), 0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(work).getNextStartedActivityForResult();
        // The camera intent names the folder for pictures in its "target" extra. The test writes
        // the picture there itself.
        File photo = new File(camera.intent.getStringExtra("target"), "IMG_1.jpg");
        photo.getParentFile().mkdirs();
        // 2048 random bytes from a fixed seed, so the stored file can be checked byte for byte.
        byte[] jpeg = new byte[2048];
        new java.util.Random(7).nextBytes(jpeg);
        Files.write(photo.toPath(), jpeg);
        shadowOf(work).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("images", new java.util.ArrayList<>(java.util.List.of(photo.getPath()))));
        ShadowLooper.idleMainLooper();

        // the server holds the photo answer, and the object store its file
        assertEquals("s10221", submitAndStoredResource(work, 2, jpeg).get("smallId").getAsString());

        StuHomeWorkListFragment done = StuHomeWorkListActivityTest.tab(list, 1);
        done.refreshData();
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.titles(done).contains("古诗词选择题"));
    }

    // ---- helpers ----

    /** The local server again, with 古诗词选择题 given a third question of that type after its two choices, and its object store. */
    private void startServerWithThirdQuestion(String title, String typeId) throws Exception {
        // The default server from @Before is stopped first, so only one server runs.
        server.stop();
        Path data = Files.createTempFile(Paths.get("stubs/server"), "data", ".json");
        data.toFile().deleteOnExit();
        // Finds the end of the work's second choice question, with answer A and 50 points, and
        // appends after it a part holding one 10-point question with isPhoto set.
        Files.writeString(data, Files.readString(Paths.get("stubs/server/example-data.json"), StandardCharsets.UTF_8)
                .replace("\"sort\": 2, \"optionCount\": 4, \"answer\": \"A\", \"score\": 50 } ] }",
                        "\"sort\": 2, \"optionCount\": 4, \"answer\": \"A\", \"score\": 50 } ] },"
                                + " { \"bigId\": \"b1022\", \"title\": \"二、" + title + "\", \"typeId\": \"" + typeId + "\", \"smallQues\": ["
                                + " { \"smallId\": \"s10221\", \"title\": \"3\", \"typeId\": \"" + typeId + "\", \"sort\": 1, \"isPhoto\": 1, \"score\": 10 } ] }"),
                StandardCharsets.UTF_8);
        startServer(data);
        // the object store at the local server (the app reads the custom URL only when it starts)
        com.drabelia.mkbase.oss.OssHelper.Companion.init(new com.drabelia.mkbase.oss.OssHelper.OssCredentials("key", "secret", server.url(), ""));
    }

    /** Submits the work; the server's stored resource of that type, whose file the object store holds. */
    private JsonObject submitAndStoredResource(DoHomeWorkActivity work, int resType, byte[] file) throws Exception {
        // Returns the last resource of that type found across all stored works, after asserting
        // that one exists.
        work.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        StuHomeWorkListActivityTest.clickDialogButton(work, "提交");
        StuHomeWorkListActivityTest.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject res = null;
        // Reads the server's state after the submit and scans the resources of every stored work.
        for (JsonElement w : JsonParser.parseString(server.stateJson()).getAsJsonObject().getAsJsonArray("stuWorks")) {
            for (JsonElement r : w.getAsJsonObject().getAsJsonArray("resources")) {
                if (r.getAsJsonObject().get("resType").getAsInt() == resType) res = r.getAsJsonObject();
            }
        }
        assertNotNull(res);
        try (okhttp3.Response got = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + "/datedu/" + java.net.URI.create(res.get("url").getAsString()).getPath().replaceFirst("^/", "")).build()).execute()) {
            assertArrayEquals(file, got.body().bytes());
        }
        return res;
    }

    /** The microphone: a 440 Hz tone at 16 kHz. */
    private static final class Tone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * The sample counter carries over between reads, so the wave continues across buffers
         * without a jump.
         */
        private long n;

        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                // Phase 2π·440·n/16000. For example, n = 9 gives about sin(1.555) ≈ 1.0, so s is
                // about 7999.
                short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * n++ / 16000));
                audioData[offsetInBytes + i] = (byte) s;
                audioData[offsetInBytes + i + 1] = (byte) (s >> 8);
            }
            return sizeInBytes;
        }
    }

    /** Length of an MP3 file in ms, from its audio frames (MPEG 1/2/2.5 layer III). */
    public static int mp3Millis(File file) throws Exception {
        byte[] b = Files.readAllBytes(file.toPath());
        int[] v1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] v2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        // Sample rates by the header's version field (0 = MPEG 2.5, 2 = MPEG 2, 3 = MPEG 1, 1
        // reserved) and its rate index.
        int[][] rates = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};
        double ms = 0;
        int i = 0;
        while (i + 4 <= b.length) {
            // Version, bitrate index and sample-rate index are read from header bytes 1 and 2.
            int ver = (b[i + 1] >> 3) & 3, bri = (b[i + 2] >> 4) & 0xf, sri = (b[i + 2] >> 2) & 3;
            // Rejects a missing 11-bit sync, the reserved version, bitrate indexes 0 (free) and
            // 15, and the reserved rate index 3.
            if ((b[i] & 0xff) != 0xff || (b[i + 1] & 0xe0) != 0xe0 || ver == 1 || bri == 0 || bri == 15 || sri == 3) {
                i++;
                continue;
            }
            int rate = rates[ver][sri];
            // A layer III frame holds 1152 samples in MPEG 1 and 576 in MPEG 2 and 2.5. At 16000
            // Hz that is 576 · 1000 / 16000 = 36 ms.
            ms += (ver == 3 ? 1152 : 576) * 1000.0 / rate;
            // Frame bytes = coefficient · kbps · 1000 / rate + padding bit. For MPEG 2 at 16000 Hz
            // with index 8 (64 kbps): 72 · 64 · 1000 / 16000 = 288 bytes.
            i += (ver == 3 ? 144 : 72) * (ver == 3 ? v1 : v2)[bri] * 1000 / rate + ((b[i + 2] >> 1) & 1);
        }
        return (int) ms;
    }

    public static DoHomeWorkActivity open(StuHomeWorkListActivity list, StuHomeWorkListFragment tab, String title) throws Exception {
        // The first call drains any intent already started, so the one read after the tap is this
        // work's.
        StuHomeWorkListActivityTest.started(list, DoHomeWorkActivity.class);
        StuHomeWorkListActivityTest.tap(tab, title);
        Intent next = StuHomeWorkListActivityTest.started(list, DoHomeWorkActivity.class);
        // Fails with the title in the message if the tap started no work.
        assertNotNull(title, next);
        return build(next);
    }

    public static DoHomeWorkActivity build(Intent intent) throws Exception {
        // Polls until the question list has an adapter with items, since the questions load from
        // the server after setup.
        DoHomeWorkActivity work = Robolectric.buildActivity(DoHomeWorkActivity.class, intent).setup().get();
        StuHomeWorkListActivityTest.await(() -> {
            RecyclerView rv = work.findViewById(R.id.questionRecyclerView);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        return work;
    }

    public static RecyclerView questions(Activity work) {
        RecyclerView rv = work.findViewById(R.id.questionRecyclerView);
        // A fixed 720×6000 layout makes the RecyclerView bind its rows. Without a layout it has no
        // view holders to find.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 6000);
        return rv;
    }

    public static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        // Lays out again before each lookup, so rows changed since the last layout are bound. A
        // row that falls outside 6000 px still has no holder and fails the assertion.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 6000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h;
    }

    private static com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean small(
            com.brasavia.homework.dohomework.adapter.HomeWorkQuestionRecyclerViewAdapter adapter, int position) {
        // The row item's t field holds the small question bean whose answer the draft checks read.
        return (com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean) adapter.getItem(position).t;
    }

    /** A tap on option (0 = A) of the choice row. */
    public static void choose(RecyclerView questions, int position, int option) {
        // Options sit in a nested RecyclerView inside the question row. The option's item view
        // takes the tap.
        RecyclerView options = holder(questions, position).itemView.findViewById(R.id.ques1RecyclerView);
        holder(options, option).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A tap on the blank, the answer typed on HomeWorkFillEvaActivity and its result handed back. */
    public static void fillBlank(DoHomeWorkActivity work, RecyclerView questions, int position, int blank, String text) {
        // Blanks sit in a nested RecyclerView. Tapping a blank's answer view starts
        // HomeWorkFillEvaActivity for a result.
        RecyclerView blanks = holder(questions, position).itemView.findViewById(R.id.ques7RecyclerView);
        holder(blanks, blank).itemView.findViewById(R.id.tv_answer).performClick();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(work).getNextStartedActivityForResult();
        assertEquals(HomeWorkFillEvaActivity.class.getName(), sent.intent.getComponent().getClassName());
        // Built with the intent the work sent, so the fill screen gets the blank's extras.
        ActivityController<HomeWorkFillEvaActivity> fill = Robolectric.buildActivity(HomeWorkFillEvaActivity.class, sent.intent).setup();
        ((EditText) fill.get().findViewById(R.id.et_answer)).setText(text);
        fill.get().findViewById(R.id.tv_right).performClick();
        // Hands the fill screen's result code and intent back to the work, as the system would
        // after that screen finishes.
        shadowOf(work).receiveResult(sent.intent, shadowOf(fill.get()).getResultCode(), shadowOf(fill.get()).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
