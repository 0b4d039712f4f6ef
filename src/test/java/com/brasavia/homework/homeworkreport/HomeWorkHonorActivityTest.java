/*
 * Covers the honour list reached from a submitted copy's report. One test checks that the class's
 * papers are ranked best first, the other opens an excellent answer down to the question html sent
 * into its web view. Both start from openHonourList, which logs in stu1002, opens the report,
 * waits for its result and taps the honour button, using the report test's shared steps.
 */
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
import android.webkit.WebView;
import android.widget.TextView;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity;
import com.brasavia.homework.homeworkreport.fragment.AnswerDetailsFragment;
import com.brasavia.homework.homeworkreport.fragment.ExcellentAnswerFragment;
import com.brasavia.homework.homeworkreport.fragment.HonorAnnunciationFragment;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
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
    /**
     * Stub server for the current test, replaced before each one.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 leaves the choice of port to the server; its address is read back with url().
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
        HomeWorkHonorActivity honour = openHonourList();
        View screen = honour.getWindow().getDecorView();
        // Waiting on the lower-ranked name makes sure the whole list has loaded before positions
        // are read.
        waitFor(() -> findText(screen, "周子航") != null);
        // best first: 吴晓东 10, then 周子航 5
        TextView first = findText(screen, "吴晓东");
        TextView second = findText(screen, "周子航");
        int[] a = new int[2];
        int[] b = new int[2];
        // Screen positions are compared by their y coordinate; a smaller y is higher on the
        // screen, so the higher score must come first.
        first.getLocationOnScreen(a);
        second.getLocationOnScreen(b);
        assertTrue(a[1] < b[1]);
    }

    @Test
    public void anExcellentAnswerOpensWithTheStudentsPhotoAndTheQuestion() throws Exception {
        HomeWorkHonorActivity honour = openHonourList();
        // Switches to the excellent-answer tab, then idles so its fragment is added.
        findText(honour.getWindow().getDecorView(), "优秀作答").performClick();
        ShadowLooper.idleMainLooper();
        // the teacher marked 吴晓东's answer to the second question excellent
        Fragment host = honour.findFragment(HonorAnnunciationFragment.class);
        Fragment excellent = host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ExcellentAnswerFragment).findFirst().get();
        waitFor(() -> findText(excellent.getView(), "吴晓东") != null);
        View row = findText(excellent.getView(), "吴晓东");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        ShadowLooper.idleMainLooper();
        // The details page is added to the activity's own fragment manager, not as a child of the
        // honour fragment.
        Fragment details = honour.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AnswerDetailsFragment).findFirst().get();
        View page = details.getView();
        assertNotNull(findText(page, "吴晓东"));
        // The details list for this answer holds exactly one item.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rlv_resource)).getAdapter().getItemCount());
        // the page's script asks for the question once loaded; its html goes back into the page
        WebView web = page.findViewById(R.id.webview);
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // callHtmlData is what the page's script calls once loaded; it is invoked reflectively
        // here.
        java.lang.reflect.Method call = bridge.getClass().getMethod("callHtmlData");
        call.setAccessible(true);
        call.invoke(bridge);
        // Polls because the question html is fetched before it is evaluated into the page.
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:loadQuesHtmlWithAnswer("));
        // The evaluated script must call loadQuesHtmlWithAnswer with the second question's text.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("|-4| 等于"));
    }

    /** stu1002's report of the class's question-bank work, and its honour list button. */
    private static HomeWorkHonorActivity openHonourList() throws Exception {
        HomeActivity home = startLoggedIn("stu1002", "abc123");
        // The report is opened for a submitted copy (isSubmit 1) that has class results.
        TikuHomeWorkReportActivity.start(home, listItem("sq3001b", 1));
        TikuHomeWorkReportActivity report = next(home, TikuHomeWorkReportActivity.class);
        // The honour button is tapped only after the result shows, once the report has loaded.
        waitFor(() -> findText(report.getWindow().getDecorView(), "D级/10分") != null);
        report.findViewById(R.id.tv_view_honor).performClick();
        return next(report, HomeWorkHonorActivity.class);
    }
}
