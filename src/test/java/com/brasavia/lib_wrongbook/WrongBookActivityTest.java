/*
 * Robolectric tests of the wrong-question book, each run as stu1001 against a fresh stub server.
 * The path runs from the home tile to WrongBookActivity, which starts the subject list. A subject
 * row opens WrongBookH5Activity with a web page, and a bridge message from that page opens the
 * similar-question practice. The shadow WebView only records the URL it was asked to load. The
 * tests therefore download the page HTML themselves and feed the bridge client the URLs the page's
 * script would load on a tap. Results are then checked through the server's own API. The class's
 * waitFor reports the latest toast when it times out.
 */
package com.brasavia.lib_wrongbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.user.session.UserSession;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.common.user.tchuser.LoginUserBean;
import com.brasavia.lib_wrongbook.analogy.TiKuAnalogyMainFragment;
import com.brasavia.lib_wrongbook.analogy.TikuAnalogyPageFragment;
import com.brasavia.lib_wrongbook.h5.WrongBookH5Fragment;
import com.brasavia.lib_wrongbook.view.TiKuWebView;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.api.LoginAPI;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.student.homepage.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.LocalServer;

/** The wrong-question book from the home page's tile, as stu1001 of the example data. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookActivityTest {
    private LocalServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        // The login runs in setup, after the app points at the new server, so every test starts
        // with a logged-in student.
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        logIn("stu1001", "123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Job 1: the tile opens the subjects, each with the count of the student's wrong answers. */
    @Test
    public void tileListsSubjectsWithWrongCounts() {
        // openSubjects has already measured and laid out the list, so getChildAt returns real
        // rows.
        RecyclerView subjects = openSubjects();
        // The example data gives two subjects. The count label reads "N 题", zero for Chinese and
        // two for maths.
        assertEquals(2, subjects.getAdapter().getItemCount());
        assertEquals("语文", text(subjects.getChildAt(0), R.id.tv_subject_name));
        assertEquals("0 题", text(subjects.getChildAt(0), R.id.tv_total_wrong_count));
        assertEquals("数学", text(subjects.getChildAt(1), R.id.tv_subject_name));
        assertEquals("2 题", text(subjects.getChildAt(1), R.id.tv_total_wrong_count));
    }

    /**
     * Jobs 2 and 3: a subject opens the wrong-book page; its "巩固练习" calls openAnalogy over the bridge,
     * the practice opens, the answer the question page reports is submitted and the server marks and keeps it.
     */
    @Test
    public void bookPageOpensAnalogyWhoseAnswerTheServerKeeps() throws Exception {
        RecyclerView subjects = openSubjects();
        // Row 1 is maths, the subject with wrong answers.
        subjects.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Given a view, next resolves the activity from its context and takes that activity's next
        // started intent.
        FragmentActivity h5 = next(subjects, WrongBookH5Activity.class);
        WrongBookH5Fragment page = (WrongBookH5Fragment) find(h5, WrongBookH5Fragment.class);
        WebView web = page.getBridgeWebView();
        // The shadow records the loaded URL. The page's query carries the subject info.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/subject?subInfo="));

        // The page: one openAnalogy button per wrong question (q101 chosen wrong, q105 marked 4/10).
        String html = get(url);
        Matcher m = Pattern.compile("data-call=\"(\\w+)\" data-data=\"([^\"]*)\"").matcher(html);
        List<String[]> calls = new ArrayList<>();
        while (m.find()) calls.add(new String[]{m.group(1), m.group(2).replace("&quot;", "\"").replace("&amp;", "&")});
        assertEquals("openAnalogy", calls.get(0)[0]);
        assertEquals("q101", new JSONObject(calls.get(0)[1]).getString("question_id"));
        assertEquals("dateduopenvideo", calls.get(1)[0]);
        assertEquals("openAnalogy", calls.get(2)[0]);

        // What the page's bridge script does on the tap: queue the message, then hand the queue over.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The first URL tells the bridge that a message is queued. The second hands over the queue
        // as URL-encoded JSON, and its openAnalogy entry carries the first button's data.
        client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        JSONArray queue = new JSONArray().put(new JSONObject().put("handlerName", "openAnalogy").put("data", calls.get(0)[1]));
        client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8"));
        // The practice fragment is added asynchronously. find idles the looper on every poll.
        waitFor(() -> find(h5, TiKuAnalogyMainFragment.class) != null);
        TiKuAnalogyMainFragment analogy = (TiKuAnalogyMainFragment) find(h5, TiKuAnalogyMainFragment.class);
        ShadowLooper.idleMainLooper();
        TextView title = analogy.getView().findViewById(IdRes2.tv_ques_title);
        assertEquals("1、单选题", title.getText().toString());

        // The similar question's page reports the chosen option through its script interface.
        TikuAnalogyPageFragment question = (TikuAnalogyPageFragment) analogy.getChildFragmentManager().getFragments().get(0);
        TiKuWebView small = findView(question.getView(), TiKuWebView.class, IdRes2.smallQuesWebView);
        Object js = shadowOf(small).getJavascriptInterface("Android");
        // Reached by reflection with setAccessible, because the interface object's class and
        // method need not be public.
        java.lang.reflect.Method set = js.getClass().getDeclaredMethod("setQuesStuAnswer", String.class);
        set.setAccessible(true);
        // Reports option C as the student's choice, as the question page's script would.
        set.invoke(js, "C");
        ShadowLooper.idleMainLooper();

        View submit = analogy.getView().findViewById(IdRes2.btn_submit);
        submit.performClick();
        // The submit button is hidden once the submission has gone through.
        waitFor(() -> submit.getVisibility() == View.GONE);

        // Kept on the server: the practice shows as submitted with full marks, and the wrong question counts as revised.
        JSONObject record = new JSONObject(api("/questionbank/17question/similarQuestionByStu?subId=sub02&questionId=q101&page=1&limit=5"))
                .getJSONArray("data").getJSONObject(0).getJSONObject("stuSimilarRecords");
        assertEquals("q102", record.getString("questionId"));
        assertEquals("5.0", record.getString("stuScore"));
        // Index 1 is maths, as on the subject list.
        JSONObject math = new JSONObject(api("/homeworkstatic/wrongbook/getStuSubjectQuesInfo?phase=2")).getJSONArray("data").getJSONObject(1);
        assertEquals(1, math.getInt("errorPointCount"));
    }

    /** The connection is lost when the student submits a similar question: the error shows and "保存中" goes, so 重试保存 can be tapped. */
    @Test
    public void failedAnalogySubmitTakesTheSavingOverlayAway() throws Exception {
        RecyclerView subjects = openSubjects();
        subjects.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        FragmentActivity h5 = next(subjects, WrongBookH5Activity.class);
        WebView web = ((WrongBookH5Fragment) find(h5, WrongBookH5Fragment.class)).getBridgeWebView();
        // Only the first openAnalogy button on the page is used.
        Matcher m = Pattern.compile("data-call=\"openAnalogy\" data-data=\"([^\"]*)\"").matcher(get(shadowOf(web).getLastLoadedUrl()));
        assertTrue(m.find());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        JSONArray queue = new JSONArray().put(new JSONObject().put("handlerName", "openAnalogy")
                .put("data", m.group(1).replace("&quot;", "\"").replace("&amp;", "&")));
        client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queue.toString(), "UTF-8"));
        waitFor(() -> find(h5, TiKuAnalogyMainFragment.class) != null);
        TiKuAnalogyMainFragment analogy = (TiKuAnalogyMainFragment) find(h5, TiKuAnalogyMainFragment.class);
        ShadowLooper.idleMainLooper();
        TikuAnalogyPageFragment question = (TikuAnalogyPageFragment) analogy.getChildFragmentManager().getFragments().get(0);
        Object js = shadowOf(findView(question.getView(), TiKuWebView.class, IdRes2.smallQuesWebView)).getJavascriptInterface("Android");
        java.lang.reflect.Method set = js.getClass().getDeclaredMethod("setQuesStuAnswer", String.class);
        set.setAccessible(true);
        set.invoke(js, "C");
        ShadowLooper.idleMainLooper();

        // Stopped only after the question has loaded and been answered, so the submit request is
        // what fails.
        server.stop();
        TextView submit = analogy.getView().findViewById(IdRes2.btn_submit);
        submit.performClick();
        // The button text changing to 重试保存 shows that the failure was handled.
        waitFor(() -> "重试保存".contentEquals(submit.getText()));
        ShadowLooper.idleMainLooper();
        // Searched from the top activity's window, so no loading overlay may remain on any screen
        // shown at that point.
        assertEquals(null, overlay(com.drabelia.mkbase.utils.ActivityUtils.getTopActivity().getWindow().getDecorView()));
    }

    /** The "保存中" overlay (CommonLoadView) laid over the screen, if any. */
    private static View overlay(View v) {
        // Depth-first over the view tree, returning the first CommonLoadView found.
        if (v instanceof com.drabelia.mkbase.view.CommonLoadView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = overlay(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private RecyclerView openSubjects() {
        Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        // Found by its label, then walked up to the row whose parent is the home grid, so the
        // click goes to the grid item.
        View tile = findText(home.getWindow().getDecorView(), "错题本");
        assertNotNull("wrongpaper tile", tile);
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        tile.performClick();
        ShadowLooper.idleMainLooper();
        // Two hops: WrongBookActivity starts the subject activity right after it is set up.
        Activity book = next(home, WrongBookActivity.class);
        FragmentActivity subjectActivity = next(book, WrongBookSubjectActivity.class);
        RecyclerView list = subjectActivity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Measured and laid out at 1080×1920 by hand, so the list creates child views for
        // getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Object from, Class<T> expected) {
        // A view's context must be the Activity itself for this cast to work.
        Activity activity = from instanceof View ? (Activity) ((View) from).getContext() : (Activity) from;
        // Takes exactly one intent, so the first queued start must be the expected screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return started;
    }

    private static Fragment find(FragmentActivity activity, Class<?> type) {
        // Idles first so pending fragment transactions are committed. Only the activity's
        // top-level fragments are searched, not nested ones.
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    public static View findText(View v, String text) {
        // Depth-first. The first TextView whose whole text equals the string wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T findView(View root, Class<T> type, int id) {
        // The id may name the wanted view itself or a container holding it as a direct child.
        // Nothing deeper is searched.
        View v = root.findViewById(id);
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (type.isInstance(((ViewGroup) v).getChildAt(i))) return type.cast(((ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private String api(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // Sends the logged-in student's token, as the app's own requests would. get below sends
        // none.
        c.setRequestProperty("token", UserInfoHelper.getToken());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What DateduLoginFragment does on 登录 with the default channel: LoginAPI, then LoginHelper.onLoginSucceeded. */
    public static void logIn(String name, String password) {
        // The login activity is only built to serve as the context for onLoginSucceeded.
        CommLoginActivity login = Robolectric.buildActivity(CommLoginActivity.class).setup().get();
        AtomicReference<UserInfoModel> answer = new AtomicReference<>();
        // Logs in, then fetches the user's details by the returned id and attaches them. An error
        // in the chain is rethrown as an AssertionError.
        LoginAPI.INSTANCE.baselogin(name, password)
                .flatMap(u -> LoginAPI.INSTANCE.getUserInfo(u.getData().getId()).map(detail -> {
                    u.setUserDetailModel(detail);
                    return u;
                }))
                .subscribe(answer::set, e -> { throw new AssertionError(e); });
        waitFor(() -> answer.get() != null);
        UserInfoModel user = answer.get();
        // The name and password are also stored on the model and in the session as a saved login
        // user, alongside the logged-in flag.
        user.setLoginUserInfoBean(new UserInfoModel.LoginUserInfoBean(name, password));
        user.isLogin = true;
        UserSession.saveLoginUser(new LoginUserBean(name, password, true));
        LoginHelper.INSTANCE.onLoginSucceeded(login, user, false, true, "", false);
        // u1001 is stu1001's id in the example data, so this confirms the login took effect.
        assertEquals("u1001", UserInfoHelper.getId());
    }

    public static void waitFor(Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 30_000;
        // Unlike MainActivityTest.waitFor, this loop just stops at the deadline. The condition is
        // then checked once more, and a failure reports the latest toast text.
        while (!condition.get() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), condition.get());
    }
}
