package com.brasavia.camera.ui;

import static com.brasavia.login.CommLoginActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest;
import com.brasavia.login.CommLoginActivityTest;
import com.brasavia.student.homepage.HomeActivity;
import com.drabelia.mkbase.camera.CameraController;
import com.drabelia.mkbase.camera.VideoRequest;
import com.drabelia.mkbase.camera.VideoResponse;
import com.drabelia.mkbase.oss.OssHelper;
import com.jlwx.student.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import app.user.session.AppSession;
import kotlin.Unit;
import server.LocalServer;

/**
 * The web page's takeossvideo call to record (source 1) reaches CameraController.recordVideo: the video screen
 * records (CameraX's VideoCapture stand-in writes the file between start and stop), its preview's confirm uploads
 * the file to the object store under the page's key and bucket, and the page gets the object's details back.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeVideoActivityTest {
    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // the app's object store for this environment, as the next process start sets it up
        OssHelper.Companion.init(AppSession.getInstance().getConfig().getOssCredentials());
        StuHomeWorkListActivityTest.resetStatics();
        StuHomeWorkListActivityTest.login();
        try {
            CameraController.Companion.getInstance();
        } catch (kotlin.UninitializedPropertyAccessException notYet) {    // the manifest's startup provider
            new com.brasavia.camera.CameraInitializer().create(RuntimeEnvironment.getApplication());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                // Home's own ask (the device name), so no request stands open before the camera's
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void aRecordedVideoIsUploadedUnderTheGivenKeyAndItsDetailsComeBack() throws Exception {
        HomeActivity home = CommLoginActivityTest.startHome();
        VideoResponse[] back = new VideoResponse[1];
        // as the browser's takeossvideo handler calls it for {source: 1, maxDuration: 120, objectkey, bucketname}
        CameraController.Companion.getInstance().recordVideo(home, new VideoRequest(120, "aliba/video/t1.mp4", "datedu"),
                r -> { back[0] = r; return Unit.INSTANCE; });
        ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (sent[0] = shadowOf(home).getNextStartedActivityForResult()) != null);
        assertEquals(TakeVideoXActivity.class.getName(), sent[0].intent.getComponent().getClassName());
        TakeVideoXActivity shooter = Robolectric.buildActivity(TakeVideoXActivity.class, sent[0].intent).setup().get();
        assertEquals("最多支持录制2分钟", ((TextView) shooter.findViewById(R.id.tv_video_tip)).getText().toString());

        shooter.findViewById(R.id.iv_start_or_stop).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);     // the count-down from the limit; a stop under 3 s is refused
        assertEquals("01:58", ((TextView) shooter.findViewById(R.id.stv_video_time)).getText().toString());
        shooter.findViewById(R.id.iv_start_or_stop).performClick();
        // the recording is saved on the camera's executor; the count-down's next tick then ends
        waitFor(() -> !((com.drabelia.cameraview.CameraXView) shooter.findViewById(R.id.cameraView)).isRecording());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult[] preview = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (preview[0] = shadowOf(shooter).getNextStartedActivityForResult()) != null);
        String path = preview[0].intent.getStringExtra("KEY_VIDEO_PATH");
        byte[] video = Files.readAllBytes(new File(path).toPath());
        assertEquals("ftyp", new String(video, 4, 4, java.nio.charset.StandardCharsets.US_ASCII));   // an MP4, as recorded

        VideoPreviewActivity player = Robolectric.buildActivity(VideoPreviewActivity.class, preview[0].intent).setup().get();
        player.findViewById(R.id.tv_complete).performClick();
        waitFor(player::isFinishing);
        shadowOf(shooter).receiveResult(preview[0].intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(shooter.isFinishing());
        shadowOf(home).receiveResult(sent[0].intent, shadowOf(shooter).getResultCode(), shadowOf(shooter).getResultIntent());
        ShadowLooper.idleMainLooper();

        // the object store holds the recording under the page's key; the page gets its key, bucket and md5
        byte[] stored;
        try (InputStream in = new URL(server.url() + "/datedu/aliba/video/t1.mp4").openStream()) {
            stored = in.readAllBytes();
        }
        assertArrayEquals(video, stored);
        assertEquals("1", back[0].getResponseCode());
        assertEquals("aliba/video/t1.mp4", back[0].getObjectkey());
        assertEquals("datedu", back[0].getBucketname());
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(video))), back[0].getMd5());
        assertFalse(new File(path).exists());        // the recording is removed once uploaded
    }
}
