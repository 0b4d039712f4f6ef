/*
 * Drives a student under Robolectric from sign-in on the home page to a micro lesson's video,
 * against a local server loaded with the example data. Each test gets its own server in
 * startServer, and the app's custom URL is pointed at it before any screen opens; stopServer
 * closes it. The shadow player must know the lesson's video path before the player activity
 * starts. The texture surface is handed over by hand before playback can reach the playing state.
 * SpeedMediaPlayer replaces the MediaPlayer shadow, so the speed set from the speed list can be
 * read back through speedOf.
 */
package com.brasavia.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.lib_microlesson.MicroLessonActivity;
import com.brasavia.lib_microlesson.MicroLessonActivityTest;
import com.brasavia.lib_microlesson.MicroLessonIds;
import com.brasavia.student.homepage.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Paths;
import java.time.Duration;

import server.LocalServer;

/** The speed player: a micro lesson of the example data plays, and plays on at the speed picked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimpleVideoPlayActivityTest.SpeedMediaPlayer.class)
public class SimpleVideoPlayActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        // Sets the custom URL on the switcher's model and saves it, so the app's requests go to
        // this server for the whole test.
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aMicroLessonPlaysAtTheChosenSpeed() {
        HomeActivity home = MicroLessonActivityTest.startAsStudent("stu1001", "123456");
        // The add button on entry q501 starts the lesson activity; the next line takes its intent
        // from the home shadow and builds it.
        MicroLessonActivityTest.showEntry(home, "q501").findViewById(MicroLessonIds.stv_add_micro_course).performClick();
        MicroLessonActivity lessons = Robolectric.buildActivity(MicroLessonActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((ViewPager) lessons.findViewById(MicroLessonIds.view_pager)).setCurrentItem(1);
        // Runs the page change and what it posts, so the second page's list holds items before its
        // first row is tapped.
        ShadowLooper.idleMainLooper();
        MicroLessonActivityTest.list(lessons, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(lessons).getNextStartedActivity();

        // the lesson's video as the shadow player knows it: 10 s, its first frame drawn 1 ms in
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(10_000, 0);
        video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // The key is built from the VIDEO_PATH extra with an empty header map. The shadow player
        // looks media info up by data source, so a key that differs from the source the player
        // sets leaves the video unknown to it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringExtra("VIDEO_PATH"), new java.util.HashMap<>()), video);

        SimpleVideoPlayActivity player = Robolectric.buildActivity(SimpleVideoPlayActivity.class, play).setup().get();
        Jzvd view = player.findViewById(R.id.videoplayer);
        view.startButton.performClick();
        ShadowLooper.idleMainLooper();
        // not on Wi-Fi: the player asks first, and starts once the student goes on
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // the texture view's surface, which a drawing device would hand over
        view.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        // Polls, moving main-looper time 50 ms per check, until the player reports STATE_PLAYING.
        // Only then is the speed read, still 1.0 from the shadow's starting field.
        MicroLessonActivityTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return view.state == Jzvd.STATE_PLAYING;
        });
        assertEquals(1.0f, speedOf(view), 0f);

        view.findViewById(VideoIds.fl_speed).performClick();
        RecyclerView speeds = view.findViewById(VideoIds.rv_speed_list);
        // A RecyclerView binds view holders only after measure and layout; without these two calls
        // findViewHolderForAdapterPosition returns null.
        speeds.measure(0, 0);
        speeds.layout(0, 0, 300, 800);
        // The first entry of the speed list is expected to be 1.5. The shadow's stored speed, the
        // label and the unchanged playing state all check the same choice.
        speeds.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1.5f, speedOf(view), 0f);
        assertEquals("1.5X", ((TextView) view.findViewById(VideoIds.tv_speed)).getText().toString());
        assertEquals(Jzvd.STATE_PLAYING, view.state);
    }

    /**
     * Goes through the player's JZMediaSystem to its MediaPlayer, whose getPlaybackParams is
     * answered by SpeedMediaPlayer with the last speed set.
     */
    private static float speedOf(Jzvd view) {
        return ((JZMediaSystem) view.mediaInterface).mediaPlayer.getPlaybackParams().getSpeed();
    }

    /** The shadow player keeping the playback parameters it is given (the framework's are native). */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Starts at 1.0, the speed the first assertion expects before any choice is made.
         */
        private float speed = 1.0f;

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            // A new params object on each call, carrying only the stored speed.
            return new PlaybackParams().setSpeed(speed);
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // Only the speed is kept; every other field of params is dropped.
            speed = params.getSpeed();
        }
    }
}
