/*
 * Robolectric tests that start the student app from its launcher intent, log in against a local
 * stub server, open the home page's "msg" tile and check the notices list. Each test starts a
 * LocalServer from the example data and stores its URL as the environment's custom URL before any
 * screen is built; the server is stopped after each test. The public static helpers
 * (startHomeLoggedIn, openTile, childOfType, waitFor, await) are also called from other test
 * classes. They all move asynchronous work forward by idling the main looper in a loop that gives
 * up after 30 seconds.
 */
package com.brasavia.lib_schoolmessage.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.common.audio.play.AudioPlayManager;
import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.lib_schoolmessage.home.notification_child.NotificationChildFragment;
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationBean;
import com.brasavia.login.api.LoginApi;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.themeapp.model.ThemeAppModel;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import server.LocalServer;

/** School notices: the msg tile on Home opens the message screen with the student's notices. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port, and server.url() is then read to point the app at it.
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        // The model is changed in place and then passed back to saveModel. Both happen before any
        // activity is built in the test.
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void msgTileShowsTheStudentsNoticesAndATapMarksOneRead() {
        // The account and password are those of stu1001 in the example data.
        HomeActivity home = startHomeLoggedIn("stu1001", "123456");
        MainActivity main = openTile(home, "msg", MainActivity.class);

        NotificationChildFragment all = childOfType(main, NotificationChildFragment.class);
        BaseQuickAdapter<NotificationBean, ?> list = listOf(all);
        // The adapter fills asynchronously, so the test polls until the three example notices are
        // present. Index 0 is already read and index 1 is the unread homework notice.
        waitFor(() -> list.getData().size() == 3);
        assertEquals("微课分享", list.getData().get(0).getTitle());
        assertTrue(list.getData().get(0).isRead());
        NotificationBean homework = list.getData().get(1);
        assertEquals("数学作业已布置", homework.getTitle());
        assertTrue(!homework.isRead());

        // Header views come before the data rows, so data index 1 is at adapter position 1 +
        // header count. With one header, for example, the homework row is position 2.
        RecyclerView rows = all.getView().findViewById(app.modules.schoolmessage.R.id.mRecyclerView);
        rows.getLayoutManager().findViewByPosition(1 + list.getHeaderLayoutCount()).performClick();
        // Waits on the bean object itself, so this passes as soon as the tap flips its flag
        // locally.
        waitFor(homework::isRead);
        // the server keeps it: a fresh list of unread notices no longer holds it
        all.loadNotices(true);
        // The check reads the list again instead of the earlier homework reference, so the read
        // flag must come from the reloaded data.
        waitFor(() -> list.getData().size() == 3 && list.getData().get(1).isRead());
    }

    @Test
    public void startingASecondNoticesAudioStopsTheFirst() throws Exception {
        // two voice notices, their recordings in the object store of a server on a port chosen first
        server.stop();
        // The port is reserved by binding a throwaway ServerSocket to port 0 and closing it. The
        // audio URLs written into the notice bodies can then name the same port the server is
        // started on below.
        int port;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Extends the example data in memory. The file on disk is left as it is and the result is
        // written to a temporary copy.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/example-data.json"))).getAsJsonObject();
        for (String word : new String[]{"apple", "banana"}) {
            JsonObject body = new JsonObject();
            body.addProperty("content", "听读 " + word);
            body.add("images", new com.google.gson.JsonArray());
            body.addProperty("audioPath", "http://127.0.0.1:" + port + "/datedu/word/audio/" + word + ".mp3");
            body.addProperty("audioLength", 1);
            JsonObject notice = new JsonObject();
            // Ids follow on from the current array size, which grows after each add. With three
            // notices, for example, apple gets 13 and banana 14.
            notice.addProperty("id", 10 + data.getAsJsonArray("notices").size());
            notice.addProperty("userId", "u1001");
            notice.addProperty("noticeId", "n-" + word);
            notice.addProperty("title", "听读");
            // The body goes in as a JSON string, not as a nested object.
            notice.addProperty("body", body.toString());
            notice.addProperty("teaId", "t2001");
            data.getAsJsonArray("notices").add(notice);
        }
        // Created inside stubs/server and removed when the JVM exits.
        Path file = Files.createTempFile(Paths.get("stubs/server"), "data", ".json");
        file.toFile().deleteOnExit();
        Files.writeString(file, data.toString());
        server = LocalServer.start(port, file);
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // Every media source is reported as 3000 ms long with no preparation delay, so the shadow
        // player can prepare the two recordings.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        MainActivity main = openTile(startHomeLoggedIn("stu1001", "123456"), "msg", MainActivity.class);
        NotificationChildFragment all = childOfType(main, NotificationChildFragment.class);
        BaseQuickAdapter<NotificationBean, ?> list = listOf(all);
        // Five is the three example notices plus the two added above.
        waitFor(() -> list.getData().size() == 5);
        RecyclerView rows = all.getView().findViewById(app.modules.schoolmessage.R.id.mRecyclerView);
        // Banana, added last, is expected at data index 0 and apple at index 1. Both offsets
        // include the header count.
        View banana = rows.getLayoutManager().findViewByPosition(list.getHeaderLayoutCount()).findViewById(R.id.mAudioPlayView);
        View apple = rows.getLayoutManager().findViewByPosition(1 + list.getHeaderLayoutCount()).findViewById(R.id.mAudioPlayView);

        apple.findViewById(R.id.play_btn).performClick();
        waitFor(() -> AudioPlayManager.INSTANCE.isPlaying());
        assertTrue(apple.findViewById(R.id.play_btn).isSelected());
        banana.findViewById(R.id.play_btn).performClick();
        // Waiting on the URL as well as isPlaying keeps apple's playback from satisfying the wait.
        waitFor(() -> AudioPlayManager.INSTANCE.isPlaying() && AudioPlayManager.INSTANCE.getCurrentUrl().endsWith("banana.mp3"));
        assertTrue(banana.findViewById(R.id.play_btn).isSelected());
        // the first is stopped: its button back to play, its progress bar hidden
        assertTrue(!apple.findViewById(R.id.play_btn).isSelected());
        assertEquals(View.GONE, apple.findViewById(R.id.audio_seekbar).getVisibility());
    }

    // ---- the start: launcher, login, tile ----

    public static HomeActivity startHomeLoggedIn(String account, String password) {
        // The launcher intent for the app's own package, as a tap on its icon would send.
        Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume. The idle that follows runs
        // whatever those callbacks posted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        // Logs in, then fetches the user's details by the returned id and joins them into one
        // model marked as logged in. await blocks until that chain emits or fails.
        UserInfoModel model = await(LoginApi.INSTANCE.login(account, password).flatMap(info ->
                LoginApi.INSTANCE.getUserInfo2(info.getData().getId()).map(detail -> {
                    info.setUserDetailModel(detail);
                    info.isLogin = true;
                    return info;
                })));
        // Hands the model over as a successful login would. The idle afterwards lets the home page
        // react on the main thread.
        LoginHelper.INSTANCE.onLoginSucceeded(home, model, true, false, "", false);
        ShadowLooper.idleMainLooper();
        return home;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openTile(HomeActivity home, String appPackageName, Class<T> screen) {
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        BaseQuickAdapter<Object, ?> adapter = (BaseQuickAdapter<Object, ?>) grid.getAdapter();
        // Scans the whole grid for a ThemeAppModel with the given package name. The last match
        // wins, and header views shift the adapter position.
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            Object item = adapter.getData().get(i);
            if (item instanceof ThemeAppModel && appPackageName.equals(((ThemeAppModel) item).getAppPackageName())) {
                position = i + adapter.getHeaderLayoutCount();
            }
        }
        assertTrue("no tile " + appPackageName, position >= 0);
        // findViewByPosition returns null for rows that are not laid out, so the grid is scrolled
        // first and the looper idled.
        grid.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View tile = grid.getLayoutManager().findViewByPosition(position);
        tile.performClick();
        // The shadow records the started intent without launching anything, so the target activity
        // is built here from that intent.
        Intent started = waitForStarted(home);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static Intent waitForStarted(Activity from) {
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> {
            // Each call removes the next intent from the shadow's queue. Intents without a
            // component are therefore dropped for good while looking for the tile's screen.
            started.set(shadowOf(from).getNextStartedActivity());
            // intents without a screen (the Bluetooth permission asks) are not the tile's
            return started.get() != null && started.get().getComponent() != null;
        });
        return started.get();
    }

    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F childOfType(androidx.fragment.app.FragmentActivity activity, Class<F> type) {
        AtomicReference<F> found = new AtomicReference<>();
        waitFor(() -> {
            found.set(find(activity.getSupportFragmentManager().getFragments(), type));
            // Also waits for the fragment's view, because callers look up views in it right away.
            return found.get() != null && found.get().getView() != null;
        });
        return found.get();
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F find(List<Fragment> fragments, Class<F> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isAdded()) return (F) f;
            F inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> BaseQuickAdapter<T, ?> listOf(Fragment fragment) {
        // The caller picks the element type. The cast is not checked against the adapter's real
        // data.
        RecyclerView list = fragment.getView().findViewById(app.modules.schoolmessage.R.id.mRecyclerView);
        return (BaseQuickAdapter<T, ?>) list.getAdapter();
    }

    public static void waitFor(BooleanSupplier condition) {
        // The limit is 30 s of wall-clock time. A condition that is already true returns before
        // any idling.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling runs main-thread callbacks such as results delivered to the main looper.
            // Yielding gives background threads a chance to progress between checks.
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    static <T> T await(Observable<T> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        // A value and an error land in the same reference. Each emission overwrites it, and the
        // wait ends at the first non-null result.
        observable.subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        // A Throwable result is rethrown as an AssertionError, so an emitted value that is itself
        // a Throwable would also be treated as a failure.
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }
}
