package com.brasavia.homework.dotikuhomework;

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
import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.login.api.LoginAPI;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.student.homepage.HomeActivity;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;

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

/** Question-bank homework: answer and submit as the page's script reports the taps; unanswered questions stop the submit. */
@RunWith(RobolectricTestRunner.class)
public class DoTikuHomeWorkQuesActivityTest {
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
    public void studentAnswersAndSubmitsTheWork() throws Exception {
        HomeActivity home = startLoggedIn("stu1001", "123456");
        DoTikuHomeWorkQuesActivity.start(home, listItem("sq3001a", 0));
        DoTikuHomeWorkQuesActivity page = next(home, DoTikuHomeWorkQuesActivity.class);
        View screen = page.getWindow().getDecorView();
        waitFor(() -> findText(screen, "1/2") != null);
        // the page's script reports the option the student taps; the screen moves on by itself
        waitFor(() -> tapOption(screen, "qs1", "C"));
        waitFor(() -> findText(screen, "2/2") != null);
        waitFor(() -> tapOption(screen, "qs2", "B"));
        // its delayed move on from the last question only says so
        waitFor(() -> "已是最后一题".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        findText(screen, "提交").performClick();
        ShadowLooper.idleMainLooper();
        View ask = popup(screen);
        assertNotNull(findText(ask, "提交后不可修改，确定提交吗？"));
        findText(ask, "提交").performClick();
        // the submit helper closes the page; back on the list the item is submitted and opens its report
        waitFor(page::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        TikuHomeWorkReportActivity.start(home, listItem("sq3001a", 1));
        TikuHomeWorkReportActivity report = next(home, TikuHomeWorkReportActivity.class);
        waitFor(() -> findText(report.getWindow().getDecorView(), "A级/10分") != null);
    }

    @Test
    public void unansweredQuestionStopsTheSubmit() throws Exception {
        HomeActivity home = startLoggedIn("stu1001", "123456");
        DoTikuHomeWorkQuesActivity.start(home, listItem("sq3001a", 0));
        DoTikuHomeWorkQuesActivity page = next(home, DoTikuHomeWorkQuesActivity.class);
        View screen = page.getWindow().getDecorView();
        waitFor(() -> findText(screen, "1/2") != null);
        waitFor(() -> tapOption(screen, "qs1", "C"));
        waitFor(() -> findText(screen, "2/2") != null);
        findText(screen, "提交").performClick();
        ShadowLooper.idleMainLooper();
        View ask = popup(screen);
        assertNotNull(findText(ask, "还有 1题 尚未作答，请全部作答后再提交"));
        findText(ask, "继续作答").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!page.isFinishing());
    }

    /** The confirm popup shown over the screen. */
    static View popup(View view) {
        if (view instanceof BasePopupView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = popup(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Calls the question page's bridge as its script does when an option is tapped. */
    static boolean tapOption(View view, String smallId, String option) {
        if (view instanceof WebView && view.isShown()) {
            Object bridge = shadowOf((WebView) view).getJavascriptInterface("Android");
            if (bridge != null) {
                try {
                    java.lang.reflect.Field f = bridge.getClass().getDeclaredField("quesBean");
                    f.setAccessible(true);
                    HomeWorkSmallQuesBean bean = (HomeWorkSmallQuesBean) f.get(bridge);
                    if (bean != null && smallId.equals(bean.getSmallId()) && bean.getQuestionWebModel() != null) {
                        java.lang.reflect.Method m = bridge.getClass().getMethod("setQuesStuAnswer", String.class);
                        m.setAccessible(true);
                        m.invoke(bridge, option);
                        ShadowLooper.idleMainLooper();
                        return true;
                    }
                } catch (NoSuchFieldException e) {
                    return false;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapOption(((ViewGroup) view).getChildAt(i), smallId, option)) return true;
            }
        }
        return false;
    }

    // ---- the steps ----
}
