/*
 * Robolectric tests follow a homework question's photo answer from its add button through the
 * camera screen, the album selector and the crop screen, then check the image path that returns to
 * the question. Before each test, a local stub server is started from a JSON file and the
 * environment switcher is pointed at it. The test statics are reset, a user is logged in, camera
 * and storage permissions are granted, and a content provider serving the static ALBUM list is
 * registered under the media store authority. Results travel back by hand: each finished screen's
 * result code and intent are read from its shadow and handed to the screen that started it, and
 * the main looper is idled so its callback runs.
 */
package com.brasavia.camera.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.homework.dohomework.DoHomeWorkActivity;
import com.brasavia.homework.dohomework.DoHomeWorkActivityTest;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest;
import com.brasavia.homework.stuhomeworklist.fragment.StuHomeWorkListFragment;
import com.brasavia.imageselector.ImageSelectorActivity;
import com.brasavia.student.themeapp.ThemeAppId;
import com.jlwx.student.R;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.LocalServer;

/**
 * The photo answer of a homework question: the question's add button opens the camera screen; its album button
 * the image selector over the device's media store (filled here), whose pick comes back to the question; a
 * capture goes through the crop screen with a filter. CameraX finds no camera under Robolectric, so the capture
 * is a JPEG the test hands to the crop step as the shutter's callback would.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoXActivityTest {
    /** The media store's image rows: what the album shows. */
    public static final List<File> ALBUM = new ArrayList<>();

    /** The device's media store as the image selector queries it. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Uri, projection, selection and order are all ignored, so every media store query gets
         * one row per ALBUM file in list order: path, file name, and a date that is a fixed base
         * plus the index. With three files the dates run base, base+1 and base+2.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
            for (int i = 0; i < ALBUM.size(); i++) c.addRow(new Object[]{ALBUM.get(i).getPath(), ALBUM.get(i).getName(), 1_765_000_000L + i});
            return c;
        }
        /**
         * The remaining provider methods do nothing and return null or 0, so writes to the media
         * store leave ALBUM unchanged.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The folder is recreated for each test. Because fillAlbum asks it for the same DCIM/Camera
     * folder, fillAlbum may run only once per test; a second call would ask for a folder that
     * already exists.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void start() throws Exception {
        // The server gets port 0 rather than a fixed port, and its address is always read back
        // from server.url().
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        // The custom address is saved after being set, so anything that reads the switcher's
        // stored model later sees the stub server.
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // Statics are reset before login, so the fresh login is not wiped by the reset.
        StuHomeWorkListActivityTest.resetStatics();
        StuHomeWorkListActivityTest.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The provider is registered before ALBUM is cleared; this is harmless because query reads
        // ALBUM only when it is called.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ALBUM.clear();
    }

    @After
    public void stopServer() {
        // server stays null if LocalServer.start threw, and then there is nothing to stop.
        if (server != null) server.stop();
    }

    @Test
    public void albumPhotoComesBackToTheQuestion() throws Exception {
        fillAlbum(1);
        DoHomeWorkActivity work = openWork();
        RecyclerView questions = DoHomeWorkActivityTest.questions(work);
        ShadowActivity.IntentForResult camera = tapAddPhoto(work, questions);
        // The camera screen is built from the very intent the question started, so it sees the
        // same extras, including the "target" folder.
        TakePhotoXActivity photo = Robolectric.buildActivity(TakePhotoXActivity.class, camera.intent).setup().get();
        photo.findViewById(R.id.album_btn).performClick();
        ShadowActivity.IntentForResult album = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), album.intent.getComponent().getClassName());
        // The selector is asked for at most 9 picks; the second test relies on this limit.
        assertEquals(9, album.intent.getIntExtra("max_select_count", 0));
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, album.intent).setup().get();
        pick(selector, 0);
        selector.findViewById(R.id.tv_confirm).performClick();
        // The confirm tap does not finish the selector at once, so the test waits for isFinishing
        // before reading its result.
        StuHomeWorkListActivityTest.await(selector::isFinishing);
        shadowOf(photo).receiveResult(album.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        ShadowLooper.idleMainLooper();

        // the pick, copied into the answer folder, goes back through the camera screen to the question
        assertTrue(photo.isFinishing());
        ArrayList<String> images = shadowOf(photo).getResultIntent().getStringArrayListExtra("images");
        assertEquals(1, images.size());
        // The returned path must sit under the question's "target" folder, and its bytes must
        // equal the album file's bytes. Together these show the pick was copied there, not passed
        // on by its original path.
        assertTrue(images.get(0).startsWith(camera.intent.getStringExtra("target")));
        assertArrayEquals(Files.readAllBytes(ALBUM.get(0).toPath()), Files.readAllBytes(Paths.get(images.get(0))));
        shadowOf(work).receiveResult(camera.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The question at position 7 of the list holds the photo grid ques45RecyclerView; its
        // adapter's first item should now be the returned image.
        RecyclerView photos = DoHomeWorkActivityTest.holder(questions, 7).itemView.findViewById(R.id.ques45RecyclerView);
        assertEquals(images.get(0), ((com.brasavia.homework.dohomework.adapter.HomeWorkQuestionItemImageViewAdapt) photos.getAdapter()).getData().get(0).getPath());
    }

    @Test
    public void theSelectorRefusesMoreThanTheFreeSlots() throws Exception {
        // Ten images are one more than the 9 the selector allows.
        fillAlbum(10);
        DoHomeWorkActivity work = openWork();
        ShadowActivity.IntentForResult camera = tapAddPhoto(work, DoHomeWorkActivityTest.questions(work));
        TakePhotoXActivity photo = Robolectric.buildActivity(TakePhotoXActivity.class, camera.intent).setup().get();
        photo.findViewById(R.id.album_btn).performClick();
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class,
                shadowOf(photo).getNextStartedActivityForResult().intent).setup().get();
        // The tenth pick is refused: the latest toast says at most 9 images may be chosen, and the
        // confirm label stays at 9/9.
        for (int i = 0; i < 10; i++) pick(selector, i);
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(9/9)", ((android.widget.TextView) selector.findViewById(R.id.tv_confirm)).getText().toString());
    }

    @Test
    public void aCaptureIsCroppedWithAFilterAndItsPathComesBack() throws Exception {
        DoHomeWorkActivity work = openWork();
        ShadowActivity.IntentForResult camera = tapAddPhoto(work, DoHomeWorkActivityTest.questions(work));
        TakePhotoXActivity photo = Robolectric.buildActivity(TakePhotoXActivity.class, camera.intent).setup().get();
        // the shutter's capture, as CameraX would save it (no camera under Robolectric), handed to the crop step
        File shot = new File(camera.intent.getStringExtra("target"), System.currentTimeMillis() + ".jpg");
        shot.getParentFile().mkdirs();
        writeJpeg(shot, 0);
        // The original bytes are kept so the test can later show that the crop rewrote the same
        // file.
        byte[] before = Files.readAllBytes(shot.toPath());
        // startCutPic is private, so it is reached by reflection and called with the capture's
        // path, as the shutter's callback would do.
        java.lang.reflect.Method cut = TakePhotoXActivity.class.getDeclaredMethod("startCutPic", String.class);
        cut.setAccessible(true);
        cut.invoke(photo, shot.getPath());

        ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(com.drabelia.cropimage.CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        com.drabelia.cropimage.CropImageActivity cropper = Robolectric.buildActivity(com.drabelia.cropimage.CropImageActivity.class, crop.intent).setup().get();
        // The test waits for the filter label to show its first value ("增强", enhance) before
        // tapping gray. It then waits for the label to change to "灰度" (grayscale), so the save
        // runs with the gray filter selected.
        StuHomeWorkListActivityTest.await(() -> "增强".equals(((android.widget.TextView) cropper.findViewById(R.id.tv_filter)).getText().toString()));
        cropper.findViewById(R.id.tv_gray).performClick();
        StuHomeWorkListActivityTest.await(() -> "灰度".equals(((android.widget.TextView) cropper.findViewById(R.id.tv_filter)).getText().toString()));
        cropper.findViewById(R.id.cropper_sure).performClick();
        StuHomeWorkListActivityTest.await(cropper::isFinishing);
        // the result reaches the launcher's fragment, whose callback finishes the camera screen with the path
        // (on a device the result is sent at that finish(); the screen's own onActivityResult that runs after
        // it for this request code sets a later, unsent result, so it is left out here)
        photo.getSupportFragmentManager().findFragmentByTag("ActivityLauncher.RouterFragment")
                .onActivityResult(1, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ShadowLooper.idleMainLooper();

        // from the camera the crop overwrites the capture, and its path goes back to the question
        assertTrue(photo.isFinishing());
        assertEquals(java.util.Collections.singletonList(shot.getPath()), shadowOf(photo).getResultIntent().getStringArrayListExtra("images"));
        // The same path now holds different bytes, which shows the crop overwrote the capture
        // instead of writing a new file.
        assertTrue(!java.util.Arrays.equals(before, Files.readAllBytes(shot.toPath())));
        shadowOf(work).receiveResult(camera.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        ShadowLooper.idleMainLooper();
        RecyclerView photos = DoHomeWorkActivityTest.holder(DoHomeWorkActivityTest.questions(work), 7).itemView.findViewById(R.id.ques45RecyclerView);
        assertEquals(shot.getPath(), ((com.brasavia.homework.dohomework.adapter.HomeWorkQuestionItemImageViewAdapt) photos.getAdapter()).getData().get(0).getPath());
    }

    // ---- helpers ----

    private void fillAlbum(int n) throws Exception {
        // All images go into one DCIM/Camera folder under the temporary folder, named IMG_0.jpg,
        // IMG_1.jpg and so on, and are added to ALBUM in that order.
        File dir = tmp.newFolder("DCIM", "Camera");
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "IMG_" + i + ".jpg");
            writeJpeg(f, i);
            ALBUM.add(f);
        }
    }

    public static void writeJpeg(File f, int shade) throws Exception {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // Red is x*4 plus shade*20, green is y*5 and blue is 0, so each shade gives different
        // bytes. For example, shade 1 at x=10, y=4 gives red 60 and green 20.
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, (x * 4 + shade * 20) << 16 | y * 5 << 8);
        ImageIO.write(img, "jpg", f);
    }

    private static DoHomeWorkActivity openWork() throws Exception {
        // Opens the homework theme's list, waits until the first tab has rows, then opens the
        // assignment with the given title.
        StuHomeWorkListActivity list = StuHomeWorkListActivityTest.openList(ThemeAppId.homework.getId());
        StuHomeWorkListFragment todo = StuHomeWorkListActivityTest.tab(list, 0);
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.rows(todo).size() > 0);
        return DoHomeWorkActivityTest.open(list, todo, "一元一次方程练习");
    }

    /** The add button of the 解答 question: the camera screen asked for a result. */
    private static ShadowActivity.IntentForResult tapAddPhoto(Activity work, RecyclerView questions) {
        // Position 7 is the answer question's holder. The photo grid's item 0 is tapped as the add
        // button, which works only while the question has no photos yet.
        RecyclerView photos = DoHomeWorkActivityTest.holder(questions, 7).itemView.findViewById(R.id.ques45RecyclerView);
        DoHomeWorkActivityTest.holder(photos, 0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult sent = shadowOf(work).getNextStartedActivityForResult();
        assertNotNull(sent);
        assertEquals(TakePhotoXActivity.class.getName(), sent.intent.getComponent().getClassName());
        return sent;
    }

    /** A tap on the album's image at that position, once the media store is read. */
    public static void pick(ImageSelectorActivity selector, int position) throws Exception {
        RecyclerView grid = selector.findViewById(R.id.rv_image);
        // The test waits until the grid's adapter has one item per ALBUM file, so the media store
        // read has finished.
        StuHomeWorkListActivityTest.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == ALBUM.size());
        // The grid is measured and laid out at 720 by 6000 pixels, so rows far down the grid get
        // holders and a tap at a high position can find its item view.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 6000);
        DoHomeWorkActivityTest.holder(grid, position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }
}
