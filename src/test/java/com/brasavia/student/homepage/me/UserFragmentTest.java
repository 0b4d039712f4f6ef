/*
 * Drives the student app's me tab end to end under Robolectric against a local HTTP server loaded
 * from the example data. Each test logs stu1001 in through the login screen, switches to the me
 * tab, taps a row or view, and builds whatever activity that tap started from its recorded intent.
 * It then checks the UI (toasts, texts, clipboard, finished screens) and the server's JSON state.
 * loggedInHome must run before meTab, and tap needs the me tab's list already filled. The setup
 * resets the stored login so every test starts logged out.
 */
package com.brasavia.student.homepage.me;

import static com.brasavia.login.CommLoginActivityTest.findText;
import static com.brasavia.login.CommLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.camera.CameraInitializer;
import com.brasavia.camera.ui.TakePhotoXActivityTest;
import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppPrefs;
import com.brasavia.common.utils.AppUtils;
import com.brasavia.common.utils.EyeUtils;
import com.brasavia.homework.stuhomeworklist.ModifyPasswordActivity;
import com.brasavia.imageselector.ImageSelectorActivity;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.CommLoginActivityTest;
import com.brasavia.login.fragment.DateduLoginFragment;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.homepage.me.about.AboutActivity;
import com.brasavia.student.homepage.me.feedback.FeedbackActivity;
import com.brasavia.student.homepage.me.head.UpdateHeadActivity;
import com.drabelia.mkbase.camera.CameraController;
import com.drabelia.mkbase.oss.OssHelper;
import com.brasavia.student.themeapp.model.ThemeAppModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Random;

import javax.imageio.ImageIO;

import app.user.session.AppSession;
import server.LocalServer;

/** The me tab and what opens from it: avatar, about, feedback, password, logout. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    /**
     * Holds the generated album photo; JUnit creates a fresh folder for each test and deletes it
     * afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose a free port. server.url() then reports the chosen address,
        // which is written into the environment model and saved so the app's requests reach this
        // server.
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // the app's object store for this environment, as the next process start sets it up
        OssHelper.Companion.init(AppSession.getInstance().getConfig().getOssCredentials());
        // Clearing the stored user info and the login user makes loggedInHome always go through
        // the login form instead of resuming an earlier test's session.
        UserInfoHelper.clearUserInfo(RuntimeEnvironment.getApplication());
        AppPrefs.setLoginUser(null);
    }

    @After
    public void stopServer() {
        // Runs after every test, so each test gets a new server with fresh example data and no
        // feedback or password change left over.
        server.stop();
    }

    @Test
    public void meTabShowsTheStudentItsSwitchesAndLogsOut() throws Exception {
        // The name and class text come from stu1001's record in the example data and show once the
        // me tab has loaded.
        HomeActivity home = meTab(loggedInHome("123456"));
        assertNotNull(findText(home.getWindow().getDecorView(), "林小雨"));
        assertNotNull(findText(home.getWindow().getDecorView(), "七年级(1)班"));

        // The eye-care state is read first, so the check holds whichever state it starts in: one
        // tap must invert it.
        boolean eye = EyeUtils.isEyeEnabled();
        tap(home, "huyan");
        assertEquals(!eye, EyeUtils.isEyeEnabled());
        tap(home, "cache");
        // Clearing the cache reports back later, so the toast is polled for instead of being read
        // right after the tap.
        waitFor(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()));

        tap(home, "logout");
        // Logout must both start the login screen and mark the stored user as logged out.
        assertNotNull(started(home, CommLoginActivity.class));
        assertFalse(UserInfoHelper.getUserInfoModel(home).isLogin);
    }

    @Test
    public void avatarIsPickedFromTheServersListAndSaved() throws Exception {
        HomeActivity home = meTab(loggedInHome("123456"));
        home.findViewById(R.id.iv_header).performClick();
        // Idling the main looper runs the work the click posted, so the started intent is recorded
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        Intent next = started(home, UpdateHeadActivity.class);
        // Robolectric does not open started activities by itself. The recorded intent is used to
        // build and set up the next screen, and the later tests repeat this pattern.
        UpdateHeadActivity head = Robolectric.buildActivity(UpdateHeadActivity.class, next).setup().get();
        RecyclerView list = head.findViewById(R.id.rv_select);
        // The avatar list fills from the server asynchronously. The example data gives three
        // entries, and the assertions below expect the second shown child to be dog.png.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.getChildAt(1).performClick();
        head.findViewById(R.id.tv_sure).performClick();
        waitFor(head::isFinishing);
        // The choice is checked on both sides: the server's user record holds the bare key, while
        // the locally cached avatar is a longer address that ends in that key.
        assertEquals("aliba/resources/avatar/dog.png", user(server).get("avatar").getAsString());
        assertTrue(UserInfoHelper.getAvatar().endsWith("aliba/resources/avatar/dog.png"));
    }

    @Test
    public void aboutShowsTheSupportPhoneCopiesTheAccountNameAndOpensFeedback() throws Exception {
        HomeActivity home = meTab(loggedInHome("123456"));
        tap(home, "aboutus");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(home, AboutActivity.class)).setup().get();
        // The support phone is loaded after the screen opens, so the view tree is polled until the
        // text appears.
        waitFor(() -> findText(about.getWindow().getDecorView(), "400-800-1234") != null);

        // Tapping the image opens a confirmation dialog. Confirming it copies the account name to
        // the clipboard and starts another app, whose package is checked below.
        about.findViewById(R.id.image).performClick();
        ShadowLooper.idleMainLooper();
        findText(about.getWindow().getDecorView(), "确定").performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("C30服务平台公众号", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // getNextStartedActivity pops the queue, so this consumes that launch before the feedback
        // tap's intent is searched for.
        assertEquals("com.tencent.mm", shadowOf(about).getNextStartedActivity().getComponent().getPackageName());
        about.findViewById(R.id.cl_feedback).performClick();
        assertNotNull(started(about, FeedbackActivity.class));
    }

    @Test
    public void feedbackFromAboutIsRefusedEmptyAndStoredWhenWritten() throws Exception {
        HomeActivity home = meTab(loggedInHome("123456"));
        tap(home, "aboutus");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(home, AboutActivity.class)).setup().get();
        about.findViewById(R.id.cl_feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started(about, FeedbackActivity.class)).setup().get();
        feedback.findViewById(R.id.tv_submit).performClick();
        ShadowLooper.idleMainLooper();
        // An empty opinion is refused with a toast. It is read directly after idling, without
        // polling.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.edt_opinion)).setText("作业页面的图片加载很慢");
        feedback.findViewById(R.id.tv_submit).performClick();
        waitFor(feedback::isFinishing);
        // The server starts with no feedback in its state, so entry 0 is the one just sent.
        // creatorId u1001 ties it to the logged-in student.
        JsonObject stored = JsonParser.parseString(server.stateJson()).getAsJsonObject()
                .getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals("作业页面的图片加载很慢", stored.get("description").getAsString());
        assertEquals("u1001", stored.get("creatorId").getAsString());
    }

    @Test
    public void feedbackTakesAnAlbumPictureCompressesAndUploadsItAndStoresItsKey() throws Exception {
        HomeActivity home = meTab(loggedInHome("123456"));
        tap(home, "aboutus");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(home, AboutActivity.class)).setup().get();
        about.findViewById(R.id.cl_feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started(about, FeedbackActivity.class)).setup().get();
        // Called before the add tile is tapped, so the permissions, the media provider and the
        // album list are ready when the selector queries them.
        File photo = albumPhoto();

        // the add tile, then 从相册选择 in the bottom popup; the selector opens once the permission check answers
        RecyclerView images = feedback.findViewById(R.id.recyclerView);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        ((View) findText(feedback.getWindow().getDecorView(), "从相册选择").getParent()).performClick();
        // The permission check can queue several result requests. The loop drains them until the
        // one aimed at ImageSelectorActivity appears and keeps it in a one-slot array, which the
        // lambda can assign into.
        ShadowActivity.IntentForResult[] album = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(feedback).getNextStartedActivityForResult();
            if (next != null && ImageSelectorActivity.class.getName().equals(next.intent.getComponent().getClassName())) album[0] = next;
            return album[0] != null;
        });
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, album[0].intent).setup().get();
        TakePhotoXActivityTest.pick(selector, 0);
        selector.findViewById(R.id.tv_confirm).performClick();
        waitFor(selector::isFinishing);
        // The selector's result is handed back by hand with the original request intent, result
        // code and data, because separately built activities do not pass results to each other.
        shadowOf(feedback).receiveResult(album[0].intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        ShadowLooper.idleMainLooper();
        // One picked image out of the nine the counter allows.
        assertEquals("1/9", ((TextView) feedback.findViewById(R.id.tv_image_count)).getText().toString());

        ((EditText) feedback.findViewById(R.id.edt_opinion)).setText("错题本里的照片看不清");
        feedback.findViewById(R.id.tv_submit).performClick();
        waitFor(feedback::isFinishing);
        JsonObject stored = JsonParser.parseString(server.stateJson()).getAsJsonObject()
                .getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals("错题本里的照片看不清", stored.get("description").getAsString());
        String key = stored.getAsJsonArray("imgUrls").get(0).getAsString();
        assertTrue(key.startsWith("aliba/resources/feedback/"));
        // what went up is the picture compressed: smaller, still a JPEG of its size
        byte[] uploaded;
        // The local server serves stored objects under /datedu/ followed by the key, so reading
        // this address back returns exactly the bytes that were uploaded.
        try (InputStream in = new URL(server.url() + "/datedu/" + key).openStream()) {
            uploaded = in.readAllBytes();
        }
        // The original is an 800x600 noise JPEG. The upload must be smaller and still decode 800
        // wide, so it was re-encoded without narrowing the width.
        assertTrue(uploaded.length < photo.length());
        assertEquals(800, ImageIO.read(new ByteArrayInputStream(uploaded)).getWidth());
    }

    @Test
    public void passwordChangeRefusesAWrongOldPasswordAndTheNewOneLogsIn() throws Exception {
        HomeActivity home = meTab(loggedInHome("123456"));
        tap(home, "editpassword");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, started(home, ModifyPasswordActivity.class)).setup().get();
        // 654321 does not match the account's 123456. The error toast arrives asynchronously, so
        // it is polled for before the same screen is refilled with the right password.
        fill(modify, "654321", "abc12345");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(modify, "123456", "abc12345");
        waitFor(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The new password is stored on the server's user record as entered.
        assertEquals("abc12345", user(server).get("password").getAsString());

        // Logging out and then in with stu1001 and the new password proves the change reached
        // login. The test passes only when the login screen finishes.
        LoginHelper.INSTANCE.logout(home);
        CommLoginActivity login = Robolectric.buildActivity(CommLoginActivity.class, started(home, CommLoginActivity.class)).setup().get();
        CommLoginActivityTest.submit(login.findFragment(DateduLoginFragment.class), "stu1001", "abc12345");
        waitFor(login::isFinishing);
    }

    // ---- steps ----

    private static HomeActivity loggedInHome(String password) throws Exception {
        // Password login is selected before Home starts, so the login opened from Home shows the
        // form that submit fills.
        CommLoginActivityTest.usePasswordLogin();
        HomeActivity home = CommLoginActivityTest.startHome();
        CommLoginActivity login = CommLoginActivityTest.openLoginFromHome(home);
        CommLoginActivityTest.submit(login.findFragment(DateduLoginFragment.class), "stu1001", password);
        waitFor(login::isFinishing);
        // Drains the recorded launches the login made along the way, so the later started lookups
        // and queue reads only see intents from the tap under test.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the login started on the way
        }
        return home;
    }

    public static HomeActivity meTab(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.home_tab)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** A finger on the me tab's row of that theme app (past the 500 ms repeat guard). */
    public static void tap(HomeActivity home, String appId) throws Exception {
        // Zeroing the static lastClickTime by reflection lets taps that follow each other within
        // one test get through the guard.
        Field last = AppUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        RecyclerView rows = home.findFragment(UserFragment.class).getView().findViewById(com.brasavia.student.AppIds.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // Rows are matched by the theme app's package name. The data index is shifted by the
        // header count to get the adapter position. If the id repeats, the last row wins; if
        // nothing matches, position stays -1.
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (appId.equals(((ThemeAppModel) adapter.getData().get(i)).getAppPackageName())) position = i + adapter.getHeaderLayoutCount();
        }
        // Scrolling first binds the row, since findViewHolderForAdapterPosition only returns rows
        // that are laid out.
        rows.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The new password goes into both new fields, so the confirmation always matches and only the
     * old password decides the result.
     */
    private static void fill(ModifyPasswordActivity modify, String old, String fresh) {
        ((EditText) modify.findViewById(R.id.et_oldpassword)).setText(old);
        ((EditText) modify.findViewById(R.id.et_newpassword)).setText(fresh);
        ((EditText) modify.findViewById(R.id.et_cnewpassword)).setText(fresh);
        modify.findViewById(R.id.btn_modify_password).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The last start of that screen among those from there, all taken. */
    private static Intent started(Activity from, Class<?> screen) {
        Intent found = null;
        // Reads the whole queue, so launches of other screens are dropped too. Intents without a
        // component are skipped, and null is returned when none matches.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) found = next;
        }
        return found;
    }

    /** One photo in the device's media store, as the album shows it (the camera module set up as at startup). */
    private File albumPhoto() throws Exception {
        // The controller's instance throws until CameraInitializer has run. The initializer is
        // created by hand only in that case, so it is never run twice.
        try {
            CameraController.Companion.getInstance();
        } catch (kotlin.UninitializedPropertyAccessException notYet) {    // the manifest's startup provider
            new CameraInitializer().create(RuntimeEnvironment.getApplication());
        }
        // Granting storage permissions and registering the media-store provider lets the selector
        // list the album without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(TakePhotoXActivityTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        File photo = new File(tmp.newFolder("DCIM"), "IMG_0.jpg");
        BufferedImage noise = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);    // over Luban's 100 KB
        // Random pixels compress poorly, which keeps the JPEG large. The fixed seed 7 makes the
        // file the same on every run.
        Random random = new Random(7);
        for (int x = 0; x < 800; x++) for (int y = 0; y < 600; y++) noise.setRGB(x, y, random.nextInt());
        ImageIO.write(noise, "jpg", photo);
        // ALBUM is shared static state. Clearing it leaves this photo alone at index 0, the one
        // pick(selector, 0) chooses.
        TakePhotoXActivityTest.ALBUM.clear();
        TakePhotoXActivityTest.ALBUM.add(photo);
        return photo;
    }

    /**
     * Parses the server's current state on each call, so it reflects the latest change. It returns
     * the users entry whose id is u1001, or null if there is none.
     */
    private static JsonObject user(LocalServer server) {
        for (var u : JsonParser.parseString(server.stateJson()).getAsJsonObject().getAsJsonArray("users")) {
            if ("u1001".equals(u.getAsJsonObject().get("id").getAsString())) return u.getAsJsonObject();
        }
        return null;
    }
}
