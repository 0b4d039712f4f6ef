/*
 * Tests the update check that Home runs after a login, against a local stub server and its object
 * store. One test uses the example data, which offers a newer version. It taps update, waits for
 * the view intent the installer would get and compares the downloaded file with the stored APK.
 * The other test copies the data with the app entry's version code changed, opens the version row
 * on the me tab and expects a "no update" toast and no dialog. start must come before
 * loggedInHome, because it points the app and the object store at the server.
 */
package com.brasavia.common.version;

import static com.brasavia.login.CommLoginActivityTest.findText;
import static com.brasavia.login.CommLoginActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppPrefs;
import com.brasavia.common.utils.AppUtils;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.CommLoginActivityTest;
import com.brasavia.login.fragment.DateduLoginFragment;
import com.brasavia.student.homepage.HomeActivity;
import com.drabelia.mkbase.oss.OssHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.user.session.AppSession;
import server.LocalServer;

/** The update check Home runs: the server's version of this package, its file from the object store. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateHelperTest {
    /**
     * Set by start in each test, so stopServer assumes one of the tests ran start.
     */
    private LocalServer server;
    /**
     * Only the same-version test sets this temp file, and it is deleted after the test.
     */
    private Path changedData;

    @Before
    public void noStudentStored() {
        UserInfoHelper.clearUserInfo(RuntimeEnvironment.getApplication());
        AppPrefs.setLoginUser(null);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        if (changedData != null) Files.delete(changedData);
    }

    @Test
    public void newerVersionIsOfferedDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        start(Paths.get("stubs/server/example-data.json"));
        HomeActivity home = loggedInHome();
        // The dialog shows only once the check's request has returned, so the test polls for it.
        waitFor(() -> updateDialog() != null);
        updateDialog().findViewById(com.jlwx.student.R.id.tv_update).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent[] install = new Intent[1];
        waitFor(() -> {
            // the system's permission requests aside
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) install[0] = next;
            }
            return install[0] != null;
        });
        // The MIME type under which Android hands an APK to the package installer.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        byte[] stored = new URL(server.url() + "/datedu/aliba/resources/apk/student-9.1.apk").openStream().readAllBytes();
        // The saved APK must match, byte for byte, the object the local server holds for that
        // version.
        assertArrayEquals(stored, Files.readAllBytes(new File(app.getFilesDir(), "apk/comjlwxstudent.apk").toPath()));
        // Home stays open after the handoff.
        assertFalse(home.isFinishing());
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/example-data.json"))).getAsJsonObject();
        // Sets the first app entry's version code to 12. The test treats 12 as the installed
        // version, so the check finds nothing newer.
        data.getAsJsonArray("appInfos").get(0).getAsJsonObject().addProperty("versioncode", 12);
        // beside the example data: its file list is relative
        changedData = Files.createTempFile(Paths.get("stubs/server"), "same-version", ".json");
        Files.writeString(changedData, data.toString(), StandardCharsets.UTF_8);
        start(changedData);
        HomeActivity home = loggedInHome();
        // the user taps the version row on the me tab
        ViewGroup tabs = home.findViewById(com.jlwx.student.R.id.home_tab);
        // Child 1 of the tab bar is the me tab.
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Clears the static last-click time by reflection, so the click guard does not swallow the
        // row tap that comes right after the tab tap.
        Field last = AppUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        View row = findText(home.getWindow().getDecorView(), "版本更新");
        // Walks up from the label to the RecyclerView's direct child, the item view that takes the
        // click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitFor(() -> "没有检测到更新".equals(ShadowToast.getTextOfLatestToast()));
        // No update dialog may be showing.
        assertEquals(null, updateDialog());
    }

    private void start(Path data) throws Exception {
        // Each test's data file sets what the server answers, including the version it offers.
        server = LocalServer.start(0, data);
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        // The custom URL must be saved before the object store is set up, because the next line
        // reads the config for the saved environment.
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // the app's object store for this environment, as the next process start sets it up
        OssHelper.Companion.init(AppSession.getInstance().getConfig().getOssCredentials());
    }

    /**
     * Logs in stu1001 by password from Home's login screen and returns Home once the login screen
     * is finishing.
     */
    private static HomeActivity loggedInHome() throws Exception {
        CommLoginActivityTest.usePasswordLogin();
        HomeActivity home = CommLoginActivityTest.startHome();
        CommLoginActivity login = CommLoginActivityTest.openLoginFromHome(home);
        CommLoginActivityTest.submit(login.findFragment(DateduLoginFragment.class), "stu1001", "123456");
        waitFor(login::isFinishing);
        return home;
    }

    /**
     * Returns the first shown VersionUpdateDialog that is still showing, or null. A dismissed
     * dialog stays in the shown list but no longer counts.
     */
    private static VersionUpdateDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof VersionUpdateDialog && d.isShowing()) return (VersionUpdateDialog) d;
        }
        return null;
    }
}
