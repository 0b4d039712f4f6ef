/*
 * Checks that analytics points saved by the app end up on the local server. Each test gets a fresh
 * server, the environment pointed at it, and no stored user. The test logs in through
 * CommLoginActivityTest's screen helpers, then saves twelve normal points and one work point. It
 * waits until the Room queue holds them, then confirms the agreement and posts the event that
 * starts the upload. The helpers read what the server stored by re-parsing its state JSON and
 * counting points per request path.
 */
package com.drabelia.mkbase.pointreport;

import static com.brasavia.login.CommLoginActivityTest.openLoginFromHome;
import static com.brasavia.login.CommLoginActivityTest.startHome;
import static com.brasavia.login.CommLoginActivityTest.submit;
import static com.brasavia.login.CommLoginActivityTest.usePasswordLogin;
import static com.brasavia.login.CommLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import app.base.common.event.AgreementConfirmEvent;
import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppPrefs;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.fragment.DateduLoginFragment;
import com.drabelia.mkbase.pointreport.data.PointDatabase;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.pointreport.model.PointWork;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import server.LocalServer;

/** Analytics points: queued in Room, uploaded in batches of at most 10 to the app's host, stored by the server. */
@RunWith(RobolectricTestRunner.class)
public class PointManagerTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // Clearing the stored user and the login user means the test starts signed out and has to
        // go through the login screen.
        UserInfoHelper.clearUserInfo(RuntimeEnvironment.getApplication());
        AppPrefs.setLoginUser(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pointsReachTheServerInBatchesOfTen() throws Exception {
        usePasswordLogin();
        CommLoginActivity login = openLoginFromHome(startHome());
        submit(login.findFragment(DateduLoginFragment.class), "stu1001", "123456");
        // The login activity finishing is taken as the sign that the login went through.
        waitFor(login::isFinishing);

        // as the screens save them (WrongBookSubjectActivity's "0071", a web page's work point)
        for (int i = 0; i < 12; i++) {
            // Twelve points, which is more than one batch of ten, so some have to stay queued.
            PointNormal.save("0071");
        }
        PointWork.saveStu("0040", "hw201", "submit");
        // Queue type 2 receives the PointNormal saves and type 1 the PointWork one, as the counts
        // waited for here show.
        waitFor(() -> queued(2) == 10 && queued(1) == 1);
        Thread.sleep(300);  // the last inserts of the burst

        // the start path: the agreement confirmed (what AgreementDialog's confirm leads to) starts the upload
        AppPrefs.setAgreementConfirmed(true);
        EventBus.getDefault().post(new AgreementConfirmEvent());
        // Two batches: ten normal points on burying_point and the single work point on
        // interact_burying_point. Of the twelve normal points, two stay queued.
        waitFor(() -> batches().size() == 2);
        waitFor(() -> queued(2) < 10);  // the ten sent are deleted; the rest wait for a later change of the table
        // Checked again after the wait on the queue, so that no third batch went out.
        assertEquals(2, batches().size());
        assertEquals(10, points(batches(), "/log/log_service/burying_point"));
        assertEquals(1, points(batches(), "/log/log_service/interact_burying_point"));
        JsonObject work = first(batches(), "/log/log_service/interact_burying_point");
        assertEquals("hw201", work.get("work_id").getAsString());
        // The app package is read from the first batch's deviceInfo object.
        assertEquals("com.jlwx.student", batches().get(0).getAsJsonObject()
                .getAsJsonObject("deviceInfo").get("app_package").getAsString());
    }

    private static int queued(int type) {
        // blockingFirst takes the DAO stream's first emission, the table as it is now, and returns
        // its size.
        return PointDatabase.Companion.getInstance().pointDao().getPointsByType(type).blockingFirst().size();
    }

    private JsonArray batches() {
        // Re-parsed on each call, so every call sees what the server has stored by then.
        return JsonParser.parseString(server.stateJson()).getAsJsonObject().getAsJsonArray("pointBatches");
    }

    /**
     * Adds up the points arrays of every batch sent to path; gives 0 when no batch has that path.
     */
    private static int points(JsonArray batches, String path) {
        int n = 0;
        for (int i = 0; i < batches.size(); i++) {
            JsonObject b = batches.get(i).getAsJsonObject();
            if (path.equals(b.get("path").getAsString())) n += b.getAsJsonArray("points").size();
        }
        return n;
    }

    /**
     * Gives the first point of the first batch sent to path, or null if there is none.
     */
    private static JsonObject first(JsonArray batches, String path) {
        for (int i = 0; i < batches.size(); i++) {
            JsonObject b = batches.get(i).getAsJsonObject();
            if (path.equals(b.get("path").getAsString())) return b.getAsJsonArray("points").get(0).getAsJsonObject();
        }
        return null;
    }
}
