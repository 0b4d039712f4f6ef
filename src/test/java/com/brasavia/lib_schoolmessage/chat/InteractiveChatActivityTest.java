/*
 * Tests the teacher chat under Robolectric against a local server loaded from a JSON data file.
 * Setup starts the server, points the object store at it, routes the server's pushes into the app,
 * makes sure the camera controller exists, and grants the audio and storage permissions. Each test
 * opens the chat through the home screen and then acts only through the UI. It then checks what
 * the server kept: chats() reads its stored messages from stateJson, and download() fetches stored
 * files over HTTP. In these tests text is stored as type 1, images as type 4 and voice as type 3.
 * Teacher messages arrive through pushes from teacherSends.
 */
package com.brasavia.lib_schoolmessage.chat;

import static com.brasavia.lib_schoolmessage.home.MainActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest;
import com.brasavia.lib_schoolmessage.chat.model.InteractiveItemModel;
import com.brasavia.lib_schoolmessage.home.MainActivity;
import com.brasavia.lib_schoolmessage.home.MainActivityTest;
import com.brasavia.lib_schoolmessage.home.interactive.InteractiveListFragment;
import com.brasavia.lib_schoolmessage.push.PushMessageReceiverTest;
import com.brasavia.lib_schoolmessage.chat.model.InteractiveTeacherModel;
import com.brasavia.student.homepage.HomeActivity;
import com.drabelia.mkbase.camera.CameraController;
import com.drabelia.mkbase.oss.OssHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jlwx.student.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.LocalServer;

/** Teacher chat from the msg tile: text, image and voice messages stored on the server, their files in the object store. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveChatActivityTest {
    private LocalServer server;
    /**
     * Used by download() to fetch stored files straight from the local server.
     */
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // the object store at the local server, as the app sets it up with a custom environment URL
        OssHelper.Companion.init(new OssHelper.OssCredentials("key", "secret", server.url(), ""));
        // Hooked up before any screen opens, so pushes the server sends during the test reach the
        // app.
        PushMessageReceiverTest.deliverPushes(server);
        // the camera and album entry the manifest's startup provider sets up (once per process)
        try {
            // getInstance throws until the initializer has run; the catch runs it only then, and
            // later tests in the same process reuse the existing controller.
            CameraController.Companion.getInstance();
        } catch (kotlin.UninitializedPropertyAccessException notYet) {
            new com.brasavia.camera.CameraInitializer().create(RuntimeEnvironment.getApplication());
        }
        // Granted up front, so recording and picking from the album do not stop at permission
        // prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void textImageAndVoiceAreStoredWithTheirFilesInTheObjectStore() throws Exception {
        InteractiveChatActivity chat = openChatWithTeacher();
        BaseQuickAdapter<InteractiveItemModel, ?> messages = messages(chat);
        // The chat opens with exactly one message from the example data; later waits count on top
        // of it.
        waitFor(() -> messages.getData().size() == 1);

        sendText(chat, "老师，第三题怎么做？");
        waitFor(() -> chats(1).size() == 1);
        assertEquals("老师，第三题怎么做？", chats(1).get(0).get("content").getAsString());

        // image from the album
        File png = File.createTempFile("pic", ".png");
        // The file's bytes are compared byte for byte with the stored object below.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        chat.findViewById(R.id.img_details_add).performClick();
        ShadowLooper.idleMainLooper();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView items = StuHomeWorkListActivityTest.findRecycler(popup);
        items.measure(0, 0);
        items.layout(0, 0, 400, 400);
        // Position 1 of the popup's list is the album entry; the click must start an activity for
        // result.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(album);
        ArrayList<String> picked = new ArrayList<>(List.of(png.getPath()));
        // Delivers the picked path in the "images" extra, as a result from the album screen, which
        // starts the upload.
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", picked));
        waitFor(() -> chats(4).size() == 1);
        // The stored message's content is the file URL; downloading it must return the exact bytes
        // of the picked file.
        assertArrayEquals(Files.readAllBytes(png.toPath()), download(chats(4).get(0).get("content").getAsString()));

        // voice: 2 s of the microphone's tone, sent from the record panel
        View recorder = record(chat, 2);
        // The label uses minutes and seconds, so 2 seconds reads 0'02''.
        assertEquals("0'02''", ((TextView) recorder.findViewById(R.id.tv_audio_time)).getText().toString());
        recorder.findViewById(R.id.img_audio_stop).performClick();
        ShadowLooper.idleMainLooper();
        // Sending only works after stop, which ends the recording and keeps the local file.
        recorder.findViewById(R.id.tv_audio_send).performClick();
        waitFor(() -> chats(3).size() == 1);
        JsonObject voice = chats(3).get(0);
        // The stored length is in whole seconds and must match the 2 seconds the panel showed.
        assertEquals(2, voice.get("timeLength").getAsInt());
        InteractiveItemModel sent = messages.getData().stream().filter(m -> m.getType() == 3).findFirst().get();
        // The sent message keeps the local recording's path, so the uploaded object can be
        // compared with the file actually recorded.
        assertArrayEquals(Files.readAllBytes(Paths.get(sent.getLocalPath())), download(voice.get("content").getAsString()));

        // the teacher's reply comes in through the push
        PushMessageReceiverTest.teacherSends(server, 1, "先设未知数");
        // A type 1 push carries the teacher's text. It must become the last row and have send role
        // 1, whereas the student's stored messages have role 2.
        waitFor(() -> "先设未知数".equals(last(messages).getContent()));
        assertEquals(1, last(messages).getSendRole());
    }

    @Test
    public void aTeacherWhoProhibitsChatShowsTheProhibitedState() throws Exception {
        // A type 5 push with "1" turns on the ban before the chat opens. The chat then shows the
        // preloaded message plus a ban notice, hence two rows.
        PushMessageReceiverTest.teacherSends(server, 5, "1");
        InteractiveChatActivity chat = openChatWithTeacher();
        BaseQuickAdapter<InteractiveItemModel, ?> messages = messages(chat);
        waitFor(() -> messages.getData().size() == 2);
        assertTrue(last(messages).isProhibitMessage());
        TextView tip = chat.findViewById(R.id.tv_bottom_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("很遗憾，你已被禁言", tip.getText().toString());

        // allowed again while the chat is open
        PushMessageReceiverTest.teacherSends(server, 5, "0");
        waitFor(() -> tip.getVisibility() == View.GONE);
        assertTrue(last(messages).isUnProhibitMessage());
    }

    @Test
    public void aMessageTheServerRefusedIsResent() throws Exception {
        InteractiveChatActivity chat = openChatWithTeacher();
        BaseQuickAdapter<InteractiveItemModel, ?> messages = messages(chat);
        waitFor(() -> messages.getData().size() == 1);
        // The ban is switched on after the chat is open, so the next send reaches the server and
        // is refused.
        PushMessageReceiverTest.teacherSends(server, 5, "1");
        waitFor(() -> chat.findViewById(R.id.tv_bottom_tip).getVisibility() == View.VISIBLE);

        sendText(chat, "老师，第三题我做完了");
        waitFor(() -> "老师已开启禁言".equals(ShadowToast.getTextOfLatestToast()));
        InteractiveItemModel refused = last(messages);
        // A refused send stays in the list in the http_fail state instead of being removed.
        assertEquals(InteractiveItemModel.State.http_fail, refused.getState());
        RecyclerView rows = chat.findViewById(R.id.mRecyclerView);
        View[] mark = new View[1];              // the row is bound at the next layout, once on screen
        rows.scrollToPosition(messages.getHeaderLayoutCount() + messages.getData().indexOf(refused));
        // The lambda cannot assign a local variable, so it writes the found view into a
        // one-element array. The data index is passed without the header offset, which
        // getViewByPosition adds itself.
        waitFor(() -> (mark[0] = messages.getViewByPosition(rows, messages.getData().indexOf(refused), R.id.img_error)) != null);
        View error = mark[0];
        assertEquals(View.VISIBLE, error.getVisibility());

        // The ban is lifted before the retry, so the resend after the 确定 dialog is accepted. The
        // same message object then turns completed and its error icon hides.
        PushMessageReceiverTest.teacherSends(server, 5, "0");
        error.performClick();
        ShadowLooper.idleMainLooper();
        StuHomeWorkListActivityTest.clickDialogButton(chat, "确定");
        waitFor(() -> chats(1).size() == 1);
        assertEquals("老师，第三题我做完了", chats(1).get(0).get("content").getAsString());
        waitFor(() -> refused.getState() == InteractiveItemModel.State.completed && error.getVisibility() == View.GONE);
    }

    // ---- helpers ----

    /** Home → msg tile → 师生互动 → 陈老师. */
    private InteractiveChatActivity openChatWithTeacher() {
        // Logging in binds a push device for this student; waiting for it in the server state
        // keeps teacherSends from firing before the device exists.
        HomeActivity home = MainActivityTest.startHomeLoggedIn("stu1001", "123456");
        // the device bound at login, so the server's pushes reach it
        waitFor(() -> JsonParser.parseString(server.stateJson()).getAsJsonObject().getAsJsonObject("pushDevices").has("u1001"));
        MainActivity main = MainActivityTest.openTile(home, "msg", MainActivity.class);
        StuHomeWorkListActivityTest.findText(main.getWindow().getDecorView(), "师生互动").performClick();
        ShadowLooper.idleMainLooper();
        InteractiveListFragment teachers = MainActivityTest.childOfType(main, InteractiveListFragment.class);
        RecyclerView rows = teachers.getView().findViewById(R.id.mRecyclerView);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<InteractiveTeacherModel, ?> adapter = (BaseQuickAdapter<InteractiveTeacherModel, ?>) rows.getAdapter();
        // Waits for both data and laid-out children, since findViewByPosition only finds views
        // that are attached.
        waitFor(() -> adapter.getData().size() > 0 && rows.getChildCount() > 0);
        assertNotNull(StuHomeWorkListActivityTest.findText(rows, "陈老师"));  // the teacher's name, not the account
        // The header count is the adapter position of the first teacher row, which the test
        // expects to be the teacher named above.
        rows.getLayoutManager().findViewByPosition(adapter.getHeaderLayoutCount()).performClick();
        Intent started = MainActivityTest.waitForStarted(main);
        assertEquals(InteractiveChatActivity.class.getName(), started.getComponent().getClassName());
        InteractiveChatActivity chat = Robolectric.buildActivity(InteractiveChatActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return chat;
    }

    /** Opens the voice panel and records until it shows that many seconds, from a microphone giving a 440 Hz tone; returns the record view. */
    private static View record(InteractiveChatActivity chat, int seconds) {
        // Each read fills the buffer with 16-bit little-endian samples of a 440 Hz sine at a 16000
        // Hz rate and amplitude 8000. For sample n=4 the angle is 2π·440·4/16000 ≈ 0.691, giving s
        // ≈ 5099: low byte 235, high byte 19. The counter n lives in the source, so the wave
        // continues across reads. An odd last byte is left unwritten, yet the full size is
        // reported.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long n;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * n++ / 16000));
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        View recorder = chat.findViewById(R.id.mAudioRecordView);
        // The switch icon is clicked only when the record panel is not already showing, since
        // clicking it again would switch the panel away.
        if (recorder.getVisibility() != View.VISIBLE || !recorder.isShown()) {
            chat.findViewById(R.id.img_switch_icon).performClick();
            ShadowLooper.idleMainLooper();
        }
        recorder.findViewById(R.id.img_audio_start).performClick();
        TextView time = recorder.findViewById(R.id.tv_audio_time);
        // Advances virtual time 100 ms per step for up to 10 steps per second plus 20; for 2
        // seconds that is 40 steps, or 4 s. The loop stops early once the label reads the target.
        // It never fails on its own: the caller's assertion on the label catches a recording that
        // did not reach the target.
        for (int i = 0; i < 10 * seconds + 20 && !String.format("0'%02d''", seconds).contentEquals(time.getText()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return recorder;
    }

    private static void sendText(InteractiveChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edt_details_input)).setText(text);
        chat.findViewById(R.id.tv_msg_send).performClick();
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<InteractiveItemModel, ?> messages(InteractiveChatActivity chat) {
        return (BaseQuickAdapter<InteractiveItemModel, ?>) ((RecyclerView) chat.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    /**
     * Assumes the list is non-empty; with no messages, get(-1) throws.
     */
    private static InteractiveItemModel last(BaseQuickAdapter<InteractiveItemModel, ?> messages) {
        return messages.getData().get(messages.getData().size() - 1);
    }

    /** The server's stored messages of that type that stu1001 sent to 陈老师. */
    private List<JsonObject> chats(int type) {
        // Keeps only stored messages of the given type that have role 2 and the student id u1001,
        // so the teacher's replies and other students' chats are left out.
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(server.stateJson()).getAsJsonObject().getAsJsonArray("chats")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("type").getAsInt() == type && m.get("role").getAsInt() == 2 && "u1001".equals(m.get("stuId").getAsString())) found.add(m);
        }
        return found;
    }

    /** The stored object a file URL names (its path is the key in the app's bucket). */
    private byte[] download(String url) throws Exception {
        // The URL's path without its leading slash is the object key. It is fetched from the local
        // server under the app's bucket path, which checks what was actually stored rather than
        // the URL itself.
        String key = java.net.URI.create(url).getPath().replaceFirst("^/", "");
        try (Response r = http.newCall(new Request.Builder().url(server.url() + "/datedu/" + key).build()).execute()) {
            return r.body().bytes();
        }
    }
}
