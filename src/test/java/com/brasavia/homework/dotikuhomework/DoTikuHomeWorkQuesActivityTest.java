/*
 * Drives the question-bank answering screen end to end under Robolectric against a stub server.
 * Each test logs a student in, opens the screen with a list row from the shared report-test steps,
 * and polls until the screen reaches each expected state. Answers go in by calling the question
 * web view's JavaScript bridge through reflection, as the page's script would. The confirm popup
 * is found by walking the view tree. The third test follows the web-page homework type from the
 * list and feeds bridge messages through the WebViewClient to drive its submit.
 */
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
import com.brasavia.homework.dotikuhomework.fragment.DoHomeWorkWebViewFragment;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest;
import com.brasavia.homework.stuhomeworklist.fragment.StuHomeWorkListFragment;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.brasavia.student.themeapp.ThemeAppId;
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
    /**
     * Stub server for the current test; its URL becomes the app's base URL before anything starts.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 leaves the port choice to the server, so its address is read back through url()
        // rather than assumed.
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        // Set and saved before any activity is built, so the login and homework requests made by
        // every test here reach the stub.
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
    }

    @After
    public void stopServer() {
        // Stopped after each test, so the next test starts its own server from the same data file.
        server.stop();
    }

    @Test
    public void studentAnswersAndSubmitsTheWork() throws Exception {
        // Logs in through the real login API against the stub, so later requests carry this
        // student's token.
        HomeActivity home = startLoggedIn("stu1001", "123456");
        // The row has isSubmit 0, the state of a copy not yet handed in.
        DoTikuHomeWorkQuesActivity.start(home, listItem("sq3001a", 0));
        DoTikuHomeWorkQuesActivity page = next(home, DoTikuHomeWorkQuesActivity.class);
        View screen = page.getWindow().getDecorView();
        // The 1/2 counter appears once the two questions have loaded and the first is shown.
        waitFor(() -> findText(screen, "1/2") != null);
        // the page's script reports the option the student taps; the screen moves on by itself
        waitFor(() -> tapOption(screen, "qs1", "C"));
        waitFor(() -> findText(screen, "2/2") != null);
        waitFor(() -> tapOption(screen, "qs2", "B"));
        // its delayed move on from the last question only says so
        waitFor(() -> "已是最后一题".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The popup is shown through posted work, so the main looper is idled before it is
        // searched for.
        findText(screen, "提交").performClick();
        ShadowLooper.idleMainLooper();
        View ask = popup(screen);
        assertNotNull(findText(ask, "提交后不可修改，确定提交吗？"));
        // The search is limited to the popup because the screen's own submit button carries the
        // same text.
        findText(ask, "提交").performClick();
        // the submit helper closes the page; back on the list the item is submitted and opens its report
        waitFor(page::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The same copy is reopened with isSubmit 1 to check that the stub now holds a result for
        // the answers just sent.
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
        // Only qs1 has an answer here, so the warning below counts 1 unanswered question.
        findText(screen, "提交").performClick();
        ShadowLooper.idleMainLooper();
        View ask = popup(screen);
        assertNotNull(findText(ask, "还有 1题 尚未作答，请全部作答后再提交"));
        // Choosing to keep answering closes the popup and leaves the screen open, since nothing
        // was submitted.
        findText(ask, "继续作答").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!page.isFinishing());
    }

    @Test
    public void h5TypeOpensTheHomeworkPageWhoseSubmitMarksTheListRow() throws Exception {
        // List state held in statics by other tests is cleared first, so this login loads the list
        // afresh.
        StuHomeWorkListActivityTest.resetStatics();
        StuHomeWorkListActivityTest.login();
        StuHomeWorkListActivity list = StuHomeWorkListActivityTest.openList(ThemeAppId.homework.getId());
        StuHomeWorkListFragment todo = StuHomeWorkListActivityTest.tab(list, 0);
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.titles(todo).contains("有理数 网页练习"));
        StuHomeWorkListActivityTest.tap(todo, "有理数 网页练习");
        Intent open = StuHomeWorkListActivityTest.started(list, DoTikuHomeWorkQuesActivity.class);
        // The intent the list fired is turned into a running activity, in the same way next()
        // handles the other tests.
        DoTikuHomeWorkQuesActivity page = Robolectric.buildActivity(DoTikuHomeWorkQuesActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        // hwTypeCode 201 is not answered natively: the H5 page, with the student's copy and session
        DoHomeWorkWebViewFragment h5 = page.findFragment(DoHomeWorkWebViewFragment.class);
        WebView view = h5.getBridgeWebView();
        // The URL carries the copy's shwId, its type code 201, the user id and the current token,
        // in the order the screen builds them.
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://homework.app.example/doHomeWork?opendirectlyhomework=1&cloudExam=0"
                + "&shwId=shw-qw3003-u1001&hwTypeCode=201&isRedo=0&userId=u1001&userid=u1001&token=" + UserInfoHelper.getToken2()));
        // Robolectric's WebView does not load pages, so the finished callback is raised by hand
        // before any bridge traffic.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);

        // the page reports its submit: the list's row is marked submitted and shows the result
        pageCall(view, "submithomeworksuccess", "{\"shwId\":\"shw-qw3003-u1001\",\"stuScore\":\"8\",\"stuScoreLeave\":\"B\"}");
        // The message's stuScore of 8 shows on the row as 8.0分, so the score is read as a number
        // and printed with one decimal.
        assertEquals("8.0分", ((TextView) row(todo, "有理数 网页练习").findViewById(app.layout.IdRes2.tv_score)).getText().toString());
        // The submit message alone updates the list but leaves the screen open.
        assertTrue(!page.isFinishing());
        // then its auto-submit event closes the screen
        pageCall(view, "hwAutoSubmitEvent", "");
        assertTrue(page.isFinishing());
    }

    /** The list's row of that work, as laid out now. */
    static View row(StuHomeWorkListFragment f, String title) {
        // Measures and lays out at a fixed 480 by 4000 so row holders are bound without a window;
        // a row below that height would have no holder.
        androidx.recyclerview.widget.RecyclerView rv = StuHomeWorkListActivityTest.recycler(f);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        // BaseQuickAdapter counts header views before the data, so a title at data index 2 with
        // one header sits at adapter position 3.
        int header = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        return rv.findViewHolderForAdapterPosition(StuHomeWorkListActivityTest.titles(f).indexOf(title) + header).itemView;
    }

    /** The page queues a bridge call and navigates yy://; the bridge fetches the queue, the page returns it. */
    static void pageCall(WebView view, String handler, String data) throws Exception {
        // The first URL tells the bridge that messages are queued; the client must claim it by
        // returning true.
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/"));
        // data is itself JSON text sent as a string, which is why the callers pass escaped quotes.
        com.google.gson.JsonObject message = new com.google.gson.JsonObject();
        message.addProperty("handlerName", handler);
        message.addProperty("data", data);
        message.addProperty("callbackId", "cb_1");
        // The reply to the bridge's fetch is the queue as a URL-encoded JSON array, appended after
        // the _fetchQueue path.
        client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/"
                + java.net.URLEncoder.encode("[" + message + "]", "UTF-8"));
        // Idled so work the handler posts to the main thread has run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The confirm popup shown over the screen. */
    static View popup(View view) {
        // Depth-first over the window's views; the first BasePopupView met is returned, or null
        // when none is attached.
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
        // Only a shown WebView counts, so hidden question pages are passed over and the tap lands
        // on the one on screen.
        if (view instanceof WebView && view.isShown()) {
            Object bridge = shadowOf((WebView) view).getJavascriptInterface("Android");
            if (bridge != null) {
                try {
                    // quesBean tells which small question the bridge belongs to; a bridge for
                    // another question, or one whose question web model is unset, yields false so
                    // waitFor tries again.
                    java.lang.reflect.Field f = bridge.getClass().getDeclaredField("quesBean");
                    f.setAccessible(true);
                    HomeWorkSmallQuesBean bean = (HomeWorkSmallQuesBean) f.get(bridge);
                    if (bean != null && smallId.equals(bean.getSmallId()) && bean.getQuestionWebModel() != null) {
                        // setQuesStuAnswer is called with the option letter, as the page's script
                        // does on a tap; the looper is idled so the screen reacts before
                        // returning.
                        java.lang.reflect.Method m = bridge.getClass().getMethod("setQuesStuAnswer", String.class);
                        m.setAccessible(true);
                        m.invoke(bridge, option);
                        ShadowLooper.idleMainLooper();
                        return true;
                    }
                } catch (NoSuchFieldException e) {
                    return false;
                } catch (ReflectiveOperationException e) {
                    // Any other reflection failure ends the test instead of being retried.
                    throw new AssertionError(e);
                }
            }
        }
        // Children are searched in order, and the first successful tap ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapOption(((ViewGroup) view).getChildAt(i), smallId, option)) return true;
            }
        }
        return false;
    }

    // ---- the steps ----
}
