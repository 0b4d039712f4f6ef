/*
 * Each test opens the container through a Home link tile that points at the local server's bridge
 * page, then reports the page as finished. It then makes the page's calls with pageCalls, using
 * handler names and data that bridgeCalls reads from the served HTML. Screens that the calls start
 * are built from the started intents, driven by clicks and given results with receiveResult,
 * innermost first. The page's answer is read from the last JavaScript evaluated in the WebView,
 * with plain and field pulling out its values. Uploads and stored files are read back from the
 * same server, which is started before each test and stopped after it.
 */
package com.brasavia.browser;

import static com.brasavia.login.CommLoginActivityTest.openLoginFromHome;
import static com.brasavia.login.CommLoginActivityTest.startHome;
import static com.brasavia.login.CommLoginActivityTest.submit;
import static com.brasavia.login.CommLoginActivityTest.usePasswordLogin;
import static com.brasavia.login.CommLoginActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.camera.core.ImageProxy;
import androidx.fragment.app.Fragment;

import com.brasavia.camera.CameraInitializer;
import com.brasavia.camera.ui.TakePhotoXActivity;
import com.brasavia.camera.ui.TakePhotoXActivityTest;
import com.brasavia.camera.ui.TakeVideoXActivity;
import com.brasavia.camera.ui.VideoPreviewActivity;
import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.sacn.ScanActivity;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppPrefs;
import com.brasavia.homework.dohomework.DoHomeWorkActivityTest;
import com.brasavia.imageselector.ImageSelectorActivity;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.fragment.DateduLoginFragment;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.themeapp.AppType;
import com.brasavia.student.themeapp.ThemeOpenApp;
import com.brasavia.student.themeapp.model.ThemeAppModel;
import com.drabelia.cameraview.CameraXView;
import com.drabelia.mkbase.camera.CameraController;
import com.drabelia.mkbase.oss.OssHelper;
import com.drabelia.mkbase.pointreport.data.PointDatabase;
import com.drabelia.mkbase.pointreport.data.entity.BuriedPoint;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jlwx.student.R;
import com.king.zxing.DefaultCameraScan;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.base.common.event.AgreementConfirmEvent;
import app.user.session.AppSession;
import server.LocalServer;

/**
 * The web container from a link tile on Home, with the local server's test page. Robolectric's
 * WebView runs no script, so the test plays the page's side of the bridge: it reads the calls from
 * the served page and makes them through the bridge's yy:// navigations. The scanner's camera frames are
 * plain YUV images showing a code made here.
 */
@RunWith(RobolectricTestRunner.class)
public class MKBrowserActivityTest {
    /**
     * Gives each test fresh folders for the album photo, the gallery files and the decoded mp3.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServer server;
    /**
     * The last callback number used. JUnit makes a new instance for each test, so in every test
     * the nth pageCalls carries cb_n.
     */
    private int callbackId;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        // Later checks read uploads and stored objects back from this server, so the app's
        // environment must point at it before any screen is built.
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // The scanner and camera screens need the camera; the file-input test denies it again for
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoHelper.clearUserInfo(RuntimeEnvironment.getApplication());   // statics outlive a test
        // Each test starts logged out; only the applogout test logs in.
        AppPrefs.setLoginUser(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void linkTileOpensTheServersPageWhoseBridgeCallsReachTheirHandlers() throws Exception {
        MKBrowserActivity web = openLinkTile(server.url() + "/web/page?id=bridge");
        MKBrowserFragment fragment = browserFragment(web);
        WebView view = fragment.getBridgeWebView();
        String url = shadowOf(view).getLastLoadedUrl();
        // The container loads the tile's URL with a userid parameter added after the page's own
        // query.
        assertTrue(url, url.startsWith(server.url() + "/web/page?id=bridge&userid="));

        WebViewClient client = shadowOf(view).getWebViewClient();
        // The shadow WebView does not drive its client, so the test reports the page as finished
        // before making any bridge call.
        client.onPageFinished(view, url);
        // The indexes below follow the order in which callHandler appears in the page source.
        List<String[]> calls = bridgeCalls(url);
        assertEquals("datedulogi", calls.get(0)[0]);

        pageCalls(view, calls.get(0));           // datedulogi: written to the log
        pageCalls(view, calls.get(1));           // orientation landscape
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());

        pageCalls(view, calls.get(2));           // scan: ScanActivity, its text back to the page
        Intent[] started = new Intent[1];      // the permission check answers from a background task
        // waitFor polls until the permission task has started ScanActivity; the one-element array
        // carries the intent out of the lambda.
        waitFor(() -> (started[0] = shadowOf(web).getNextStartedActivity()) != null);
        Intent scan = started[0];
        shadowOf(web).clearNextStartedActivities();     // the scan's start, also among the starts for a result
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan screen is built from the same intent, so it sees what the container passed.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        showCamera(scanner, "class:cls701");      // the decoder reads the code and the screen finishes with its text
        assertTrue(scanner.isFinishing());
        // Hands the scanner's result code and intent back to the container as the answer to its
        // start, then idles so the answer is posted to the page.
        shadowOf(web).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The answer must go through _handleMessageFromNative and carry both the scanned text and
        // the scan call's callback id, cb_3, since it was the third call.
        String answer = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("_handleMessageFromNative") && answer.contains("class:cls701")
                && answer.contains("cb_3"));

        // dateducamera: the camera screen (its album here: CameraX finds no camera), the photo back to the page
        File photo = albumPhoto();
        // albumPhoto has to run before this call, so the album holds one photo when it is opened.
        pageCalls(view, calls.get(3));
        ShadowActivity.IntentForResult[] camera = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (camera[0] = shadowOf(web).getNextStartedActivityForResult()) != null);
        assertEquals(TakePhotoXActivity.class.getName(), camera[0].intent.getComponent().getClassName());
        TakePhotoXActivity shooter = Robolectric.buildActivity(TakePhotoXActivity.class, camera[0].intent).setup().get();
        // The album button starts ImageSelectorActivity for a result from the camera screen; that
        // start is read from the shooter's shadow.
        shooter.findViewById(R.id.album_btn).performClick();
        Intent album = shadowOf(shooter).getNextStartedActivityForResult().intent;
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, album).setup().get();
        // Index 0 is the single photo albumPhoto put in the album.
        TakePhotoXActivityTest.pick(selector, 0);
        selector.findViewById(R.id.tv_confirm).performClick();
        // The selector finishes only after its confirm has been handled, so the test waits before
        // reading the result.
        waitFor(selector::isFinishing);
        // Results go back innermost first: the selector's result to the camera screen, then the
        // camera screen's result to the container. Each step is followed by idling so it is
        // handled.
        shadowOf(shooter).receiveResult(album, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        ShadowLooper.idleMainLooper();
        shadowOf(web).receiveResult(camera[0].intent, shadowOf(shooter).getResultCode(), shadowOf(shooter).getResultIntent());
        ShadowLooper.idleMainLooper();
        answer = shadowOf(view).getLastEvaluatedJavascript();
        String base64 = Base64.getEncoder().encodeToString(Files.readAllBytes(photo.toPath()));
        // In the answer, each slash of the Base64 appears as two backslashes and a slash. Turning
        // those back into slashes lets the encoded photo match, together with the cb_4 callback
        // and the .jpg extension.
        assertTrue(answer, answer.contains("cb_4") && answer.contains(".jpg") && answer.replace("\\\\/", "/").contains(base64));
    }

    @Test
    public void pageCallingBackLeavesTheContainer() throws Exception {
        MKBrowserActivity web = openLinkTile(server.url() + "/web/page?id=bridge");
        WebView view = browserFragment(web).getBridgeWebView();
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        // The back handler is called with empty data; no answer is checked, only that the
        // container finishes.
        pageCalls(view, new String[]{"back", ""});
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageCallingApplogoutLogsTheStudentOut() throws Exception {
        // Logs stu1001 in through the password form of the login screen opened from Home, using
        // the helpers of CommLoginActivityTest.
        usePasswordLogin();
        CommLoginActivity login = openLoginFromHome(startHome());
        submit(login.findFragment(DateduLoginFragment.class), "stu1001", "123456");
        waitFor(login::isFinishing);
        // the user info (the student's school) arrives after the login closes
        waitFor(() -> !android.text.TextUtils.isEmpty(UserInfoHelper.getSchoolId()));
        assertTrue(LoginHelper.INSTANCE.isLoggedIn());

        MKBrowserActivity web = openLinkTile(server.url() + "/web/page?id=bridge");
        WebView view = loadedPage(web);
        waitFor(() -> !LoginHelper.INSTANCE.checkAndSaveToday(false));    // Home's daily auto login has answered
        pageCalls(view, call(view, "applogout"));
        // The container must show this toast, finish, and leave LoginHelper logged out.
        assertEquals("登录失效，请重新登录", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(web.isFinishing());
        assertFalse(LoginHelper.INSTANCE.isLoggedIn());
        Intent next;
        // Started activities queue up; the loop discards them until it reaches CommLoginActivity
        // or the queue is empty, which leaves next null.
        do next = shadowOf(web).getNextStartedActivity();
        while (next != null && !CommLoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue("the login screen opens", next != null);
    }

    @Test
    public void pageCallingPhotoLibraryGetsThePickedImage() throws Exception {
        MKBrowserActivity web = openLinkTile(server.url() + "/web/page?id=bridge");
        WebView view = loadedPage(web);
        // The album must hold the photo before the page asks for it.
        File photo = albumPhoto();
        pageCalls(view, call(view, "dateduphotoLibrary"));
        ShadowActivity.IntentForResult[] album = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (album[0] = shadowOf(web).getNextStartedActivityForResult()) != null);
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, album[0].intent).setup().get();
        TakePhotoXActivityTest.pick(selector, 0);
        selector.findViewById(R.id.tv_confirm).performClick();
        waitFor(selector::isFinishing);
        shadowOf(web).receiveResult(album[0].intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        ShadowLooper.idleMainLooper();
        String answer = plain(shadowOf(view).getLastEvaluatedJavascript());
        // This is the test's only call, so the answer carries cb_1. plain has removed the escapes,
        // so data must equal the file's Base64 exactly.
        assertTrue(answer, answer.contains("cb_1") && field(answer, "ext").equals(".jpg"));
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(photo.toPath())), field(answer, "data"));
    }

    @Test
    public void pageRecordsUntilItEndsTheRecordingAndGetsTheMp3() throws Exception {
        MKBrowserActivity web = openLinkTile(server.url() + "/web/page?id=bridge");
        WebView view = loadedPage(web);
        // The dialog must be showing while recording, and the page's end call must close it.
        View dialog = record(view, "datedurecord");
        assertTrue(dialog.isShown());
        pageCalls(view, call(view, "dateduendRecord"));
        assertFalse(dialog.isShown());
        String answer = plain(shadowOf(view).getLastEvaluatedJavascript());
        // The duration comes back as the string 1 for a recording of about 1.2 s.
        assertTrue(answer, answer.contains("cb_1") && answer.contains("\"duration\":\"1\""));
        File mp3 = tmp.newFile();
        // The MIME decoder accepts line breaks inside the Base64, which the basic decoder rejects.
        Files.write(mp3.toPath(), Base64.getMimeDecoder().decode(field(answer, "data")));
        // The decoded mp3 must last 1200 ms, give or take 300 ms.
        assertEquals(1200, DoHomeWorkActivityTest.mp3Millis(mp3), 300);
    }

    @Test
    public void pageRecordingToTheObjectStoreGetsTheStoredFilesKeyAndMd5() throws Exception {
        // Object store credentials whose endpoint is the local server, so the upload lands where
        // the test reads it back.
        com.drabelia.mkbase.oss.OssHelper.Companion.init(new com.drabelia.mkbase.oss.OssHelper.OssCredentials("key", "secret", server.url(), ""));
        MKBrowserActivity web = openLinkTile(server.url() + "/web/page?id=bridge");
        WebView view = loadedPage(web);
        View dialog = record(view, "takeossrecord");
        // Here the recording is stopped with the dialog's own stop button instead of a page call.
        // The answer then arrives later, hence the wait for cb_1.
        dialog.findViewById(R.id.cpv_stop).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("cb_1"));
        String answer = plain(shadowOf(view).getLastEvaluatedJavascript());
        assertEquals("h5/record/u1001.mp3", field(answer, "objectkey"));
        assertEquals("1", field(answer, "success"));
        byte[] stored;
        // The object is read back from the server under the bucket path followed by the key that
        // the page was given.
        try (InputStream in = new URL(server.url() + "/datedu/h5/record/u1001.mp3").openStream()) {
            stored = in.readAllBytes();
        }
        assertEquals(String.valueOf(stored.length), field(answer, "filesize"));
        StringBuilder md5 = new StringBuilder();
        // md5 is expected as upper-case hex, two digits per byte; the video test expects lower
        // case instead.
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest(stored)) md5.append(String.format("%02X", x));
        assertEquals(md5.toString(), field(answer, "md5"));
    }

    @Test
    public void pageRecordingAVideoGetsTheStoredVideosKeyAndMd5() throws Exception {
        // the app's object store for this environment, as the next process start sets it up
        OssHelper.Companion.init(AppSession.getInstance().getConfig().getOssCredentials());
        // The camera module must exist before TakeVideoXActivity is built.
        cameraReady();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                // Home's own ask (the device name), so no request stands open before the camera's
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
        MKBrowserActivity web = openLinkTile(server.url() + "/web/page?id=bridge");
        WebView view = loadedPage(web);
        pageCalls(view, call(view, "takeossvideo"));       // source 1: record, at most 120 s
        ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (sent[0] = shadowOf(web).getNextStartedActivityForResult()) != null);
        assertEquals(TakeVideoXActivity.class.getName(), sent[0].intent.getComponent().getClassName());
        TakeVideoXActivity shooter = Robolectric.buildActivity(TakeVideoXActivity.class, sent[0].intent).setup().get();
        // This checks that the call's limit reached the camera screen through its intent.
        assertEquals("最多支持录制2分钟", ((TextView) shooter.findViewById(R.id.tv_video_tip)).getText().toString());

        shooter.findViewById(R.id.iv_start_or_stop).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);     // the count-down from the limit; a stop under 3 s is refused
        // After 3 s of idling, the timer shows 118 s of the 120 left.
        assertEquals("01:58", ((TextView) shooter.findViewById(R.id.stv_video_time)).getText().toString());
        // This second click stops the recording, which is allowed now that 3 s have passed.
        shooter.findViewById(R.id.iv_start_or_stop).performClick();
        // the recording is saved on the camera's executor; the count-down's next tick then ends
        waitFor(() -> !((CameraXView) shooter.findViewById(R.id.cameraView)).isRecording());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult[] preview = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (preview[0] = shadowOf(shooter).getNextStartedActivityForResult()) != null);
        // The preview screen gets the saved file's path under KEY_VIDEO_PATH.
        String path = preview[0].intent.getStringExtra("KEY_VIDEO_PATH");
        byte[] video = Files.readAllBytes(new File(path).toPath());
        // In an MP4 file, bytes 4 to 7 hold the first box's type, ftyp.
        assertEquals("ftyp", new String(video, 4, 4, StandardCharsets.US_ASCII));   // an MP4, as recorded

        VideoPreviewActivity player = Robolectric.buildActivity(VideoPreviewActivity.class, preview[0].intent).setup().get();
        // Confirming in the preview finishes it with a result; the camera screen passes that on
        // and finishes too.
        player.findViewById(R.id.tv_complete).performClick();
        waitFor(player::isFinishing);
        shadowOf(shooter).receiveResult(preview[0].intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(shooter.isFinishing());
        shadowOf(web).receiveResult(sent[0].intent, shadowOf(shooter).getResultCode(), shadowOf(shooter).getResultIntent());
        ShadowLooper.idleMainLooper();

        // the object store holds the recording under the page's key; the page gets its key, bucket and md5
        byte[] stored;
        try (InputStream in = new URL(server.url() + "/datedu/h5/video/u1001.mp4").openStream()) {
            stored = in.readAllBytes();
        }
        // The server must hold exactly the recorded bytes.
        assertArrayEquals(video, stored);
        String answer = plain(shadowOf(view).getLastEvaluatedJavascript());
        assertTrue(answer, answer.contains("cb_1"));
        assertEquals("1", field(answer, "responseCode"));
        assertEquals("h5/video/u1001.mp4", field(answer, "objectkey"));
        assertEquals("datedu", field(answer, "bucketname"));
        // %032x pads with zeros to 32 lower-case hex digits, because BigInteger drops leading
        // zeros.
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(video))), field(answer, "md5"));
        assertFalse(new File(path).exists());        // the recording is removed once uploaded
    }

    @Test
    public void pageSavingPointsHasThemUploadedOnceTheAgreementIsConfirmed() throws Exception {
        WebView view = loadedPage(openLinkTile(server.url() + "/web/page?id=bridge"));
        // The two calls leave points in the database: one of type 2 with cls 0123 and one of type
        // 1 with cls 0124.
        pageCalls(view, call(view, "savepoint"));
        pageCalls(view, call(view, "saveinteractpoint"));
        waitFor(() -> queued(2, "0123") && queued(1, "0124"));       // in the point database
        AppPrefs.setAgreementConfirmed(true);      // what the agreement's confirm leads to starts the upload
        EventBus.getDefault().post(new AgreementConfirmEvent());
        JsonObject[] sent = new JsonObject[2];
        // Each kind of point goes to its own path. waitFor polls the server state until both
        // points have arrived.
        waitFor(() -> (sent[0] = uploaded("/log/log_service/burying_point", "0123")) != null
                && (sent[1] = uploaded("/log/log_service/interact_burying_point", "0124")) != null);
        // Gson compares JsonObjects as maps, so field order does not matter. client_time is
        // removed first, so only the values set by the page and the session are compared.
        assertEquals(JsonParser.parseString("{\"cls\":\"0123\",\"operation_id\":\"op7\",\"operation_type\":\"click\",\"tea_id\":\"t2001\","
                + "\"stu_id\":\"u1001\",\"class_id\":\"cls701\",\"handle_time\":1765000000000,\"dy_data\":\"page 3\"}"),
                without(sent[0], "client_time"));
        assertEquals(JsonParser.parseString("{\"cls\":\"0124\",\"work_id\":\"hw201\",\"type\":\"submit\",\"category\":\"normal_interact\","
                + "\"handle_time\":1765000000000,\"student_content\":{\"like_count\":2,\"h5restype\":\"quiz\"}}"),
                without(sent[1], "client_time", "login_id", "class_id"));     // the last two: the app's session
    }

    @Test
    public void pageSavingAnImagePutsTheServedPictureInTheGallery() throws Exception {
        // The provider's rows and folder are static and outlive a test, so they are reset before
        // Robolectric installs the provider for the media store.
        Gallery.dir = tmp.newFolder("gallery");
        Gallery.rows.clear();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView view = loadedPage(openLinkTile(server.url() + "/web/page?id=bridge"));
        pageCalls(view, call(view, "downLoadFile"));
        // Saving happens off the main thread, so the test waits for the success toast.
        waitFor(() -> "保存图片成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, Gallery.rows.size());
        assertEquals("image/jpeg", Gallery.rows.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The row must end with IS_PENDING 0, whether it was set that way at insert or by a later
        // update, which Gallery merges into the row.
        assertEquals(0, (int) Gallery.rows.get(0).getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        // The first inserted row gets id 1, so its bytes are in the file named 1.
        Bitmap saved = BitmapFactory.decodeFile(new File(Gallery.dir, "1").getPath());
        byte[] served;
        try (InputStream in = new URL(server.url() + "/datedu/paper/pw01_1.png").openStream()) {
            served = in.readAllBytes();
        }
        Bitmap picture = BitmapFactory.decodeByteArray(served, 0, served.length);
        assertEquals(picture.getWidth() + "x" + picture.getHeight(), saved.getWidth() + "x" + saved.getHeight());
        long diff = 0;      // a JPEG of the same picture: close in every colour
        for (int y = 0; y < saved.getHeight(); y++) for (int x = 0; x < saved.getWidth(); x++) {
            int a = saved.getPixel(x, y), b = picture.getPixel(x, y);
            // Sums the absolute differences of the blue, green and red bytes, at shifts 0, 8 and
            // 16; alpha is not compared.
            for (int shift = 0; shift < 24; shift += 8) diff += Math.abs((a >> shift & 255) - (b >> shift & 255));
        }
        // The test passes when the mean difference per channel is below 3 of 255. For a 100x100
        // picture, diff must stay under 90000.
        assertTrue("mean difference " + diff / (3.0 * saved.getWidth() * saved.getHeight()),
                diff < 3L * 3 * saved.getWidth() * saved.getHeight());
    }

    // The page's <input type=file>: the student taps 去授权 and denies the camera in the system dialog; the page
    // gets an empty answer, so its file inputs go on working.
    @Test
    public void pageFileInputIsAnsweredWhenTheCameraIsDenied() throws Exception {
        // The camera is denied before the container is built, so its check fails from the start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MKBrowserActivity web = openLinkTile(server.url() + "/web/page?id=bridge");
        WebView view = loadedPage(web);
        List<Uri[]> answers = new ArrayList<>();
        // A hand-built request for one image file; answers collects each value the container
        // passes back for the page.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, answers::add, new android.webkit.WebChromeClient.FileChooserParams() {
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public int getMode() { return MODE_OPEN; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        ShadowLooper.idleMainLooper();
        TextView allow = web.getWindow().getDecorView().findViewById(R.id.tv_confirm);     // the app's ask for the camera
        assertEquals("去授权", allow.getText().toString());
        allow.performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(web.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);  // camera: a first denial; storage (SDK 35) comes back as never-ask-again
        // Answers the system's request with every permission denied, as a user tapping deny would.
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ShadowLooper.idleMainLooper();
        assertEquals("没有权限选择文件", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The page gets exactly one answer, and it is an empty array.
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).length);
    }

    /** The device's media store as insertImage writes to it: a row per picture, its bytes in a file (the stream
     *  given through Robolectric: a real file descriptor needs java.io opened to reflection). */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. The list keeps one copy of each
         * insert's values, and a row's id is its index plus 1.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        /**
         * The folder for the written bytes; the test sets it before installing the provider.
         */
        static File dir;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            // The id is the list size after adding, so ids run 1, 2, 3 in insert order.
            Uri row = ContentUris.withAppendedId(uri, rows.size());
            // When the app opens this row for writing, Robolectric's resolver hands it this
            // stream, which writes to a file named after the row id.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
                try {
                    return new java.io.FileOutputStream(new File(dir, row.getLastPathSegment()));
                } catch (java.io.IOException e) {
                    // A Supplier cannot throw checked exceptions, so the IOException from opening
                    // the file is wrapped.
                    throw new java.io.UncheckedIOException(e);
                }
            });
            return row;
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) {
            // Merges the new values into the row that the URI's id names; id 1 is index 0.
            rows.get((int) ContentUris.parseId(uri) - 1).putAll(v);
            return 1;
        }
    }

    /** Whether the point database holds a point of this type and number. */
    private static boolean queued(int type, String cls) {
        // blockingFirst takes the first list the DAO emits, which holds the stored points of that
        // type.
        for (BuriedPoint p : PointDatabase.Companion.getInstance().pointDao().getPointsByType(type).blockingFirst()) {
            // This is a text match on the stored JSON, so cls must appear exactly as "cls":"0123",
            // with no spaces.
            if (p.getData().contains("\"cls\":\"" + cls + "\"")) return true;
        }
        return false;
    }

    /** The point of this number the server stored from an upload to this path. */
    private JsonObject uploaded(String path, String cls) {
        // The server state is read again on each call, which lets waitFor poll it.
        JsonArray batches = JsonParser.parseString(server.stateJson()).getAsJsonObject().getAsJsonArray("pointBatches");
        for (int i = 0; i < batches.size(); i++) {
            JsonObject b = batches.get(i).getAsJsonObject();
            // Batches posted to other paths are skipped, and the first point with a matching cls
            // is returned.
            if (!path.equals(b.get("path").getAsString())) continue;
            for (int j = 0; j < b.getAsJsonArray("points").size(); j++) {
                JsonObject p = b.getAsJsonArray("points").get(j).getAsJsonObject();
                if (cls.equals(p.get("cls").getAsString())) return p;
            }
        }
        // Returns null while the point has not arrived, which keeps waitFor polling.
        return null;
    }

    private static JsonObject without(JsonObject o, String... fields) {
        // Removes fields from a deep copy, so the caller's object keeps them.
        JsonObject copy = o.deepCopy();
        for (String f : fields) copy.remove(f);
        return copy;
    }

    /** The test page as loaded in the container's web view. */
    private static WebView loadedPage(MKBrowserActivity web) {
        WebView view = browserFragment(web).getBridgeWebView();
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        return view;
    }

    /** The page's call of this handler. */
    private static String[] call(WebView view, String handler) throws Exception {
        // Returns the first call with this handler name, in page-source order.
        for (String[] c : bridgeCalls(shadowOf(view).getLastLoadedUrl())) if (c[0].equals(handler)) return c;
        throw new AssertionError("the page makes no " + handler);
    }

    /** The page asks to record: the record dialog opens; its start runs the microphone 1.2 s. */
    private View record(WebView view, String handler) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // AudioRecord reads in the app are served by this source instead of a microphone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {    // silence
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Each read reports the whole request as filled, so recording never waits on the
                // source.
                return size;
            }
        });
        pageCalls(view, call(view, handler));
        // The record dialog is a popup window; the one opened most recently is taken.
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        dialog.findViewById(R.id.img_audio_start).performClick();
        // Twelve steps of 100 ms move the main looper on by 1.2 s, the length that the recording
        // tests check.
        for (int i = 0; i < 12; i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return dialog;
    }

    /** The bridge's answer with its escapes taken out (the values here have no backslashes). */
    private static String plain(String answer) {
        // Removing every backslash also turns each escaped slash back into a plain one.
        return answer.replace("\\", "");
    }

    private static String field(String plainAnswer, String name) {
        // Only quoted string values match. For "ext":".jpg" the group is .jpg, and a value without
        // quotes fails the assertion below.
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(plainAnswer);
        assertTrue(plainAnswer, m.find());
        return m.group(1);
    }

    private MKBrowserActivity openLinkTile(String link) {
        // Home is started the way a launcher would start it, from the package's launch intent.
        Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        // Clears the starts Home made while setting up, so the next start read is the tile's.
        shadowOf(home).clearNextStartedActivities();
        // A link-type tile carrying the URL, given to openApp just as Home would give a tapped
        // tile.
        ThemeAppModel tile = new ThemeAppModel();
        tile.setAppName("桥接测试");
        tile.setAppType(AppType.Link.getType());
        tile.setLinkUrl(link);
        ThemeOpenApp.INSTANCE.openApp(home, tile);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MKBrowserActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(home).clearNextStartedActivities();    // starts are kept app-wide, also among the starts for a result
        // The container is built from the intent that Home started, so it gets the tile's extras.
        MKBrowserActivity web = Robolectric.buildActivity(MKBrowserActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return web;
    }

    private static MKBrowserFragment browserFragment(MKBrowserActivity web) {
        // Returns the first MKBrowserFragment among the container's fragments.
        for (Fragment f : web.getSupportFragmentManager().getFragments()) {
            if (f instanceof MKBrowserFragment) return (MKBrowserFragment) f;
        }
        throw new AssertionError("no MKBrowserFragment");
    }

    /** The camera's frames as CameraX hands them to the scanner's analyzer: YUV, the Y plane showing the code. */
    private static void showCamera(ScanActivity scanner, String text) throws Exception {
        int size = 240;
        // A 240x240 QR code. Each module becomes 0 for black or 255 for white in the Y plane, one
        // byte per pixel, row by row. Pixel (x, y) sits at y*240 + x.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] luma = new byte[size * size];
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) luma[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
        ImageProxy.PlaneProxy plane = (ImageProxy.PlaneProxy) Proxy.newProxyInstance(MKBrowserActivityTest.class.getClassLoader(),
                new Class<?>[]{ImageProxy.PlaneProxy.class}, (p, m, a) -> m.getName().equals("getBuffer") ? ByteBuffer.wrap(luma) : 1);
        ImageProxy frame = (ImageProxy) Proxy.newProxyInstance(MKBrowserActivityTest.class.getClassLoader(),
                new Class<?>[]{ImageProxy.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getFormat": return ImageFormat.YUV_420_888;
                        case "getWidth": case "getHeight": return size;
                        case "getPlanes": return new ImageProxy.PlaneProxy[]{plane};
                        default: return null;
                    }
                });
        // the scanner's ImageAnalysis.Analyzer (bound to the camera in startCamera)
        Method analyzer = DefaultCameraScan.class.getDeclaredMethod("lambda$null$3", ImageProxy.class);
        analyzer.setAccessible(true);
        // The analyzer runs on the test thread with the scanner's CameraScan as receiver; idling
        // then lets the screen handle what was decoded.
        analyzer.invoke(scanner.getCameraScan(), frame);
        ShadowLooper.idleMainLooper();
    }

    /** One photo in the device's media store, as the album shows it. */
    private File albumPhoto() throws Exception {
        cameraReady();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(TakePhotoXActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        File photo = new File(tmp.newFolder("DCIM"), "IMG_0.jpg");
        TakePhotoXActivityTest.writeJpeg(photo, 3);
        // The album is reset to this single photo, so pick index 0 always selects it.
        TakePhotoXActivityTest.ALBUM.clear();
        TakePhotoXActivityTest.ALBUM.add(photo);
        return photo;
    }

    /** The camera module, as the manifest's startup provider sets it up once per process. */
    private static void cameraReady() {
        try {
            // getInstance throws UninitializedPropertyAccessException until the module is created.
            // That is the cue to create it, so later calls in the same process find it ready.
            CameraController.Companion.getInstance();
        } catch (kotlin.UninitializedPropertyAccessException notYet) {
            new CameraInitializer().create(RuntimeEnvironment.getApplication());
        }
    }

    /** The calls the served page makes: WebViewJavascriptBridge.callHandler("name", "data", ...). */
    private static List<String[]> bridgeCalls(String url) throws Exception {
        // Fetches the page's HTML from the server, using the URL that the container loaded.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String html;
        try (InputStream in = connection.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Matches callHandler("name", "data" where data is a double-quoted string whose backslash
        // escapes are kept as written. For example, callHandler("back", "") gives back and an
        // empty string. Calls written with other spacing, or with data that is not a string
        // literal, are not found.
        Matcher m = Pattern.compile("callHandler\\(\"([^\"]*)\", \"((?:[^\"\\\\]|\\\\.)*)\"").matcher(html);
        List<String[]> calls = new ArrayList<>();
        while (m.find()) calls.add(new String[]{m.group(1), m.group(2)});
        return calls;
    }

    /** The page queues a message and navigates yy://; the bridge fetches the queue, the page returns it. */
    private void pageCalls(WebView view, String[] call) throws Exception {
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The bridge must intercept the queue-message navigation, which the true return shows.
        assertTrue(client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/"));
        // One message carrying the handler name, the data as written in the page source and a
        // fresh callback id. For the back call as the first call, it reads
        // [{"handlerName":"back","data":"","callbackId":"cb_1"}].
        String queue = "[{\"handlerName\":\"" + call[0] + "\",\"data\":\"" + call[1]
                + "\",\"callbackId\":\"cb_" + (++callbackId) + "\"}]";
        // The queue returns URL-encoded after the _fetchQueue path, as the page's answer to the
        // bridge; the return value of this call is not checked.
        client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        // Handlers run and answer on the main looper, so it is idled before the caller checks
        // anything.
        ShadowLooper.idleMainLooper();
    }
}
