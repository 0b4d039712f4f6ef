/*
 * Robolectric tests of push handling, built on the login and tile helpers of MainActivityTest.
 * Before each test the stub server is started, the app is pointed at it and deliverPushes routes
 * the server's outgoing pushes into PushChannel on the main looper. Only pushes addressed to this
 * device's id are routed. The tests check that login records the device on the server and that a
 * chat push refreshes the teacher list. They also check the all-read action and that a
 * token-expired push leads to the login screen. teacherSends plays the teacher's side over plain
 * HTTP.
 */
package com.brasavia.lib_schoolmessage.push;

import static com.brasavia.lib_schoolmessage.home.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.PushChannel;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest;
import com.brasavia.lib_schoolmessage.chat.model.InteractiveTeacherModel;
import com.brasavia.lib_schoolmessage.home.MainActivity;
import com.brasavia.lib_schoolmessage.home.MainActivityTest;
import com.brasavia.lib_schoolmessage.home.interactive.InteractiveListFragment;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.student.homepage.HomeActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jlwx.student.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.LocalServer;
import server.MessagePaths;

/** Push: the device is bound at login, a chat ping refreshes the chat list, a token-expired push logs out. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // Runs after the server exists, because the push routing is registered on that server
        // instance.
        deliverPushes(server);
    }

    /** The user agreed to the agreement, so the push service starts; the server's pushes reach this device. */
    public static void deliverPushes(LocalServer server) {
        // what AgreementDialog's confirm leads to
        com.brasavia.common.utils.AppPrefs.setAgreementConfirmed(true);
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.base.common.event.AgreementConfirmEvent());
        // Pushes are re-posted to the main looper, so PushChannel.postMessage runs on the main
        // thread whenever a waitFor idles it.
        Handler main = new Handler(Looper.getMainLooper());
        MessagePaths.deliverPushesTo(server, (deviceId, title, content) -> {
            // The device id is read at delivery time, so the comparison uses whatever id the push
            // service reports then.
            if (deviceId.equals(PushServiceFactory.getCloudPushService().getDeviceId())) {
                main.post(() -> PushChannel.postMessage(RuntimeEnvironment.getApplication(), title, content));
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aChatPingRefreshesTheTeacherListAndAllReadClearsIt() throws Exception {
        HomeActivity home = MainActivityTest.startHomeLoggedIn("stu1001", "123456");
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        // The server's state records the binding under the student's user id, u1001 for stu1001.
        // The wait covers the bind call made during login.
        waitFor(() -> state().getAsJsonObject("pushDevices").has("u1001"));
        assertEquals(deviceId, state().getAsJsonObject("pushDevices").get("u1001").getAsString());

        MainActivity main = MainActivityTest.openTile(home, "msg", MainActivity.class);
        // Switches to the teacher-interaction tab by its visible label.
        StuHomeWorkListActivityTest.findText(main.getWindow().getDecorView(), "师生互动").performClick();
        ShadowLooper.idleMainLooper();
        InteractiveListFragment teachers = MainActivityTest.childOfType(main, InteractiveListFragment.class);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<InteractiveTeacherModel, ?> list = (BaseQuickAdapter<InteractiveTeacherModel, ?>)
                ((RecyclerView) teachers.getView().findViewById(R.id.mRecyclerView)).getAdapter();
        // The list loads asynchronously, so the test waits for at least one teacher row before
        // reading row 0.
        waitFor(() -> list.getData().size() > 0);
        InteractiveTeacherModel chen = list.getData().get(0);
        assertEquals("作业有问题可以问我", chen.getContent());

        // Type 1 is a text message. The push it triggers should reload row 0 with the new content.
        teacherSends(server, 1, "明天带圆规");
        waitFor(() -> "明天带圆规".equals(list.getData().get(0).getContent()));
        // isRead is an int here: 0 means unread, and 1 is expected after the all-read action.
        assertEquals(0, list.getData().get(0).isRead());

        // tv_right in the message screen's bar acts as the all-read button while there is
        // something unread.
        View allRead = main.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, allRead.getVisibility());
        allRead.performClick();
        waitFor(() -> "全部已读".equals(ShadowToast.getTextOfLatestToast()));
        // Every chat kept by the server must be marked read, not only the one shown.
        for (JsonElement m : state().getAsJsonArray("chats")) {
            assertEquals(true, m.getAsJsonObject().get("read").getAsBoolean());
        }
        waitFor(() -> list.getData().get(0).isRead() == 1);
    }

    @Test
    public void aTokenExpiredPushLogsOutToTheLoginScreen() {
        HomeActivity home = MainActivityTest.startHomeLoggedIn("stu1001", "123456");
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // Posted straight into PushChannel instead of through the server, with an empty title.
        PushChannel.postMessage(home, "", "{\"type\":\"tokenExpired\"}");
        // Advances the main looper by 300 ms of simulated time so delayed work from the push
        // handler runs.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitFor(() -> "在其他设备登录学生端，请勿重复登录".equals(ShadowToast.getTextOfLatestToast()));
        Intent next;
        // Skips intents without a component and other screens until the login activity turns up.
        // If the queue runs out, next ends as null and the test fails at the assertion.
        do {
            next = shadowOf(home).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !CommLoginActivity.class.getName().equals(next.getComponent().getClassName())));
        assertEquals(CommLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private JsonObject state() {
        // Parses a fresh snapshot on each call, so repeated calls inside waits see the server's
        // latest state.
        return JsonParser.parseString(server.stateJson()).getAsJsonObject();
    }

    /** The teacher, logged in on the platform, sends the student a message of that type (1 text; 5 prohibit "1" / allow "0"). */
    public static void teacherSends(LocalServer server, int type, String content) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String token;
        // Logs in as the example teacher and takes the token from the response's data object.
        try (Response r = http.newCall(new Request.Builder().url(server.url() + "/base/baselogin/login")
                .post(new FormBody.Builder().add("account", "tea2001").add("passWord", "teach01").build()).build()).execute()) {
            token = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        }
        // The teacher and student ids are those of the example data, with role=1. The content is
        // URL-encoded as UTF-8 so the Chinese text survives the query string.
        try (Response r = http.newCall(new Request.Builder().header("token", token).url(server.url()
                + "/public/interact/saveInteractContent?teaId=t2001&stuId=u1001&role=1&type=" + type + "&content="
                + java.net.URLEncoder.encode(content, "UTF-8")).build()).execute()) {
            // A code of 1 is what the server answers when it accepts the message.
            assertEquals(1, JsonParser.parseString(r.body().string()).getAsJsonObject().get("code").getAsInt());
        }
    }
}
