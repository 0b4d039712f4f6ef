/*
 * Tests mutual correction under Robolectric against a local server loaded from a JSON data file.
 * Setup starts the server, points the environment and the object store at it, and logs the student
 * in. openMarking then walks the real path into the marking screen: homework list, completed tab,
 * the 互批 tag, the mutual correction list, and finally the HomeWorkCorrectionMarkFragment. key()
 * presses the marking keyboard by label. correctData() reads the copy back from the server over
 * HTTP with the session token, so assertions check what was stored, not only what the screen
 * shows.
 */
package com.brasavia.lib_mutral_correct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brasavia.lib_wrongbook.WrongBookActivityTest.findText;
import static com.brasavia.lib_wrongbook.WrongBookActivityTest.logIn;
import static com.brasavia.lib_wrongbook.WrongBookActivityTest.waitFor;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.user.session.AppSession;
import app.user.session.UserSession;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.user.stuuser.UserInfoModel;
import com.brasavia.common.user.tchuser.LoginUserBean;
import com.brasavia.lib_mutral_correct.mark.HomeWorkCorrectionMarkFragment;
import com.brasavia.lib_mutral_correct.widget.CorrectKeyBoardView;
import com.brasavia.lib_mutral_correct.widget.SlideSwitcher;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.api.LoginAPI;
import com.brasavia.login.helper.LoginHelper;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivity;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest;
import com.brasavia.homework.stuhomeworklist.fragment.StuHomeWorkListFragment;
import com.brasavia.student.themeapp.ThemeAppId;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import server.LocalServer;

/**
 * Mutual correction as stu1001 of the example data, who corrects 周子航's copy of 图形的面积 (shw1102:
 * question 1 answered on two photos, full marks 10; question 2-1 on one, full marks 5).
 */
@RunWith(RobolectricTestRunner.class)
public class MutualCorrectMainActivityTest {
    private LocalServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // the object store is set up when the app starts: as after a start with this environment
        com.drabelia.mkbase.oss.OssHelper.Companion.init(AppSession.getInstance().getConfig().getOssCredentials());
        // Login comes after both the environment switch and the object store setup, so the session
        // and its uploads use the local server.
        logIn("stu1001", "123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The job: the list shows the classmate's copy, it opens for marking, a score is keyed and saved. */
    @Test
    public void correctsClassmateAndServerKeepsIt() throws Exception {
        HomeWorkCorrectionMarkFragment mark = openMarking();
        // The switcher holds one page per question; moving from page 0 to page 1 is the test's
        // sign that a score was accepted and saved.
        SlideSwitcher pages = mark.getView().findViewById(R.id.view_pager);
        // the classmate's photo comes from the local object store
        android.widget.ImageView photo = com.brasavia.login.CommLoginActivityTest.findView(com.brasavia.login.CommLoginActivityTest.findView(pages,
                com.brasavia.lib_mutral_correct.widget.graffiti2.GraffitiView.class), android.widget.ImageView.class);
        // The photo counts as loaded only once it is a BitmapDrawable, meaning the download was
        // decoded.
        waitFor(() -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // a stroke with the toolbar's pen: the marked page is uploaded to the marking screen's bucket
        findText(mark.getView().findViewById(R.id.correct_tool_bar), "画笔").performClick();
        View paint = com.brasavia.login.CommLoginActivityTest.findView(pages,
                com.brasavia.lib_mutral_correct.widget.graffiti2.GraffitiPaintView.class);
        // MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState). With
        // ACTION_DOWN 0, ACTION_MOVE 2 and ACTION_UP 1, the points are (20,40), (80,80) and
        // (50,60), giving a short stroke that marks the page.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20 + action * 30, 40 + action * 20, 0));
        }
        // Digits only build up the score; 确定 submits it, and the upload of the marked page has to
        // finish before the pager advances.
        key(mark, "8");
        key(mark, "确定");
        waitFor(() -> pages.getCurrentItem() == 1);

        JSONObject big = correctData().getJSONArray("bigQuesList").getJSONObject(0);
        // The server stores the score as a decimal string, so 8 comes back as "8.0".
        assertEquals("8.0", big.getString("stuScore"));
        assertEquals(2, big.getInt("stuCorrectState"));
        // opened again, the page's picture is the marked one, served from the bucket that holds it
        String url = big.getJSONArray("stuResList").getJSONObject(0).getString("url");
        // The picture URL must now point into the marking bucket on the local server rather than
        // at the original photo.
        assertTrue(url, url.startsWith(server.url() + "/examplecorp/homework/check/"));
        try (InputStream in = new URL(url).openStream()) {
            byte[] picture = in.readAllBytes();
            // A non-null bitmap shows the stored object is a decodable image, not just any
            // uploaded bytes.
            assertNotNull(android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.length));
        }
    }

    /** The keyboard refuses a score above the question's full marks; 满分 gives the full marks, saved as right. */
    @Test
    public void scoreAboveFullMarksIsRefused() throws Exception {
        HomeWorkCorrectionMarkFragment mark = openMarking();
        SlideSwitcher pages = mark.getView().findViewById(R.id.view_pager);
        // Keying 1 then 2 gives 12, above the first question's full marks of 10. The page staying
        // at 0 and the stored score staying "" together show that nothing was saved.
        key(mark, "1");
        key(mark, "2");
        key(mark, "确定");
        ShadowLooper.idleMainLooper();
        assertEquals(0, pages.getCurrentItem());
        assertEquals("", correctData().getJSONArray("bigQuesList").getJSONObject(0).getString("stuScore"));

        // 满分 submits on its own without 确定: the pager advances and the stored score is exactly the
        // full marks.
        key(mark, "满分");
        waitFor(() -> pages.getCurrentItem() == 1);
        assertEquals("10.0", correctData().getJSONArray("bigQuesList").getJSONObject(0).getString("stuScore"));
    }

    /**
     * From the launcher to the marking screen as the app goes: the homework tile, the 已完成 tab, the 互批 tag
     * of a submitted work (the homework list opens the mutual correction in-app), then a work of the
     * mutual correction list.
     */
    private HomeWorkCorrectionMarkFragment openMarking() throws Exception {
        StuHomeWorkListActivityTest.resetStatics();
        StuHomeWorkListActivity homework = StuHomeWorkListActivityTest.openList(ThemeAppId.homework.getId());
        // Tab 1 is the completed list. refreshData starts its load explicitly, and await waits
        // until the target homework title appears.
        StuHomeWorkListFragment done = StuHomeWorkListActivityTest.tab(homework, 1);
        done.refreshData();
        StuHomeWorkListActivityTest.await(() -> StuHomeWorkListActivityTest.titles(done).contains("错题订正：分数运算"));
        RecyclerView rows = StuHomeWorkListActivityTest.recycler(done);
        // Exact measure specs, 480 wide and 4000 tall, give the rows room to be bound, so the
        // target row's view holder exists.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        // titles() indexes the data only; adding the adapter's header count turns that into the
        // adapter position that findViewHolderForAdapterPosition expects.
        int pos = StuHomeWorkListActivityTest.titles(done).indexOf("错题订正：分数运算")
                + ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getHeaderLayoutCount();
        TextView tag = rows.findViewHolderForAdapterPosition(pos).itemView.findViewById(app.layout.IdRes2.stv_correct_type);
        assertEquals("互批", tag.getText().toString());
        tag.performClick();
        ShadowLooper.idleMainLooper();
        // The tag's click must have started MutualCorrectMainActivity; its intent is reused so the
        // activity gets the same extras.
        Intent intent = StuHomeWorkListActivityTest.started(homework, MutualCorrectMainActivity.class);
        assertNotNull(intent);
        MutualCorrectMainActivity main = Robolectric.buildActivity(MutualCorrectMainActivity.class, intent).setup().get();

        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        // The example data gives this student exactly one work to correct, so any other count
        // fails with a timeout.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("图形的面积", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        // Waits for the fragment and its view, since the mark screen is added to the activity
        // after the row click.
        waitFor(() -> markFragment(main) != null && markFragment(main).getView() != null);
        HomeWorkCorrectionMarkFragment mark = markFragment(main);
        TextView order = mark.getView().findViewById(R.id.tv_stu_order);
        // Matches the full-width parentheses the screen uses; "（1/2）" shows the first of the
        // copy's two pages has loaded.
        waitFor(() -> "（1/2）".contentEquals(order.getText()));
        return mark;
    }

    /**
     * Returns the first marking fragment among the activity's top-level fragments, or null while
     * none is attached.
     */
    private static HomeWorkCorrectionMarkFragment markFragment(MutualCorrectMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeWorkCorrectionMarkFragment) return (HomeWorkCorrectionMarkFragment) f;
        }
        return null;
    }

    /**
     * Keys are found by their visible label inside the keyboard view. The label is used as the
     * assertion message, so a missing key is named in the failure.
     */
    private static void key(HomeWorkCorrectionMarkFragment mark, String key) {
        CorrectKeyBoardView keyboard = mark.getView().findViewById(R.id.CorrectKeyBoardView);
        View v = findText(keyboard, key);
        assertNotNull(key, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The copy as the server now hands it out for marking. */
    private JSONObject correctData() throws Exception {
        // Asks the server for the copy by its homework id; the token header makes the request as
        // the logged-in student.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url()
                + "/homework/teahomework/getStuMutualCorrectData?shwId=shw1102").openConnection();
        c.setRequestProperty("token", UserInfoHelper.getToken());
        try (InputStream in = c.getInputStream()) {
            // Returns only the response's data object, which holds bigQuesList with each
            // question's score, state and pictures.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }
}
