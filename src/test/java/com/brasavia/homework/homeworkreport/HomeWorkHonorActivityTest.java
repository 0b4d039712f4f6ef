package com.brasavia.homework.homeworkreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivityTest.findText;
import static com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivityTest.listItem;
import static com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivityTest.next;
import static com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivityTest.startLoggedIn;
import static com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivityTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.jlwx.student.R;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.login.api.LoginAPI;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.student.homepage.HomeActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/** The honour list: the class's submitted papers ranked by the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkHonorActivityTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void honourListRanksTheClassBestFirst() throws Exception {
        HomeActivity home = startLoggedIn("stu1002", "abc123");
        TikuHomeWorkReportActivity.start(home, listItem("sq3001b", 1));
        TikuHomeWorkReportActivity report = next(home, TikuHomeWorkReportActivity.class);
        waitFor(() -> findText(report.getWindow().getDecorView(), "D级/10分") != null);
        report.findViewById(R.id.tv_view_honor).performClick();
        HomeWorkHonorActivity honour = next(report, HomeWorkHonorActivity.class);
        View screen = honour.getWindow().getDecorView();
        waitFor(() -> findText(screen, "周子航") != null);
        // best first: 吴晓东 10, then 周子航 5
        TextView first = findText(screen, "吴晓东");
        TextView second = findText(screen, "周子航");
        int[] a = new int[2];
        int[] b = new int[2];
        first.getLocationOnScreen(a);
        second.getLocationOnScreen(b);
        assertTrue(a[1] < b[1]);
    }
}
