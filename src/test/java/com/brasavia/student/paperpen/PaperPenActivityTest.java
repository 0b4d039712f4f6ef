package com.brasavia.student.paperpen;

import static com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.homework.stuhomeworklist.StuHomeWorkListActivityTest;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.homepage.home.HomeFragment;
import com.brasavia.student.themeapp.model.ThemeAppModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drabelia.paperpen.PaperPenCorrectFragment;
import com.drabelia.paperpen.PaperPenSearchFragment;
import com.drabelia.paperpen.viewmodel.PenCorrectVM;
import com.jlwx.student.R;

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

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import server.LocalServer;

/** The smart pen from Home's 纸笔 tile, as stu1001 of the example data, with the stand-in pen. */
@RunWith(RobolectricTestRunner.class)
public class PaperPenActivityTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private LocalServer server;
    private org.robolectric.android.controller.ActivityController<PaperPenActivity> screen;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // the object store as AppSession.init sets it up from the app's config, now that the environment is the local server
        com.drabelia.mkbase.oss.OssHelper.Companion.init(app.user.session.AppSession.getInstance().getConfig().getOssCredentials());
        StuHomeWorkListActivityTest.resetStatics();
        // KeyValueStore keeps each store it opened, so a later test would read the guide's flag from the last test's app
        java.lang.reflect.Field stores = com.drabelia.mkbase.utils.KeyValueStore.class.getDeclaredField("STORES");
        stores.setAccessible(true);
        ((java.util.Map<?, ?>) stores.get(null)).clear();
        StuHomeWorkListActivityTest.login();
    }

    @After
    public void stopServer() {
        // the pen screen is closed and the pen switched off: the pen's static flows, the stand-in's pens and the app's
        // pen helper outlive a test; their posted states are applied before the looper is reset
        if (screen != null) screen.pause().stop().destroy();
        g.j.a.i_2.g.removePen(MAC);
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    /** Guide first, then bind the pen in reach, set its shutdown time, write a fed stroke file on paper pw01, see it over the page, submit. */
    @Test
    public void bindsWritesAndSubmits() throws Exception {
        PaperPenActivity pen = openFromTile();
        assertTrue(String.valueOf(pen.getTopFragment()), pen.getTopFragment() instanceof PaperPenGuideFragment);
        click(pen, "开始搜索");
        assertTrue(pen.getTopFragment() instanceof PaperPenHomeFragment);
        putPen();
        bindPen(pen);
        setShutdownTime(pen);

        try (InputStream in = getClass().getResourceAsStream("/paperpen/dots-pw01.json")) {
            g.j.a.i_2.g.write(MAC, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        waitFor(() -> pen.getTopFragment() instanceof PaperPenCorrectFragment);
        waitFor(() -> PenCorrectVM.Companion.getPenOneData().getValue().getPapers().containsKey("0_0_18_300")
                && PenCorrectVM.Companion.getPenOneData().getValue().getPapers().get("0_0_18_300").getDotPath().size() >= 4);

        click(pen, "提交");
        click(pen, "提交");
        waitFor(() -> java.util.regex.Pattern.compile("\"penWorks\"\\s*:\\s*\\[\\s*\\{").matcher(server.stateJson()).find());
        JSONObject work = new JSONObject(server.stateJson()).getJSONArray("penWorks").getJSONObject(0);
        assertEquals("u1001", work.getString("stuId"));
        assertTrue(work.getString("url"), work.getString("url").matches("homework/penPaper/note/.*/u1001/answer_\\w+\\.zip"));
        // the work's written pages as sent: code and the stored image of the page with its strokes
        JSONObject page = new JSONArray(work.getString("imageList")).getJSONObject(0);
        assertEquals("0_0_18_300", page.getString("codeKey"));
        assertTrue(page.getString("imageUrl"), page.getString("imageUrl").endsWith("/u1001/answer_u1001_0_0_18_300.jpg"));
        assertEquals("pw01", work.getString("tbId"));
    }

    /** Written while the pen was not connected, the dots of paper pw01 are loaded from the pen settings' offline data and uploaded. */
    @Test
    public void importsAndUploadsOfflineData() throws Exception {
        PaperPenActivity pen = openFromTile();
        click(pen, "开始搜索");
        putPen();
        try (InputStream in = getClass().getResourceAsStream("/paperpen/dots-pw01.json")) {
            g.j.a.i_2.g.write(MAC, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        bindPen(pen);
        ((PaperPenHomeFragment) pen.getTopFragment()).getView().findViewById(R.id.iv_right).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> pen.getTopFragment() instanceof com.drabelia.paperpen.PaperPenSettingFragment);
        ((androidx.fragment.app.Fragment) pen.getTopFragment()).getView().findViewById(R.id.tv_pen_memory).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> pen.getTopFragment() instanceof com.drabelia.paperpen.PaperPenOffLineDataUploadFragment);
        com.drabelia.paperpen.PaperPenOffLineDataUploadFragment upload = (com.drabelia.paperpen.PaperPenOffLineDataUploadFragment) pen.getTopFragment();
        // the dots arrive and their paper is looked up; the pen reports the end after the transfer
        waitFor(() -> upload.getPendingModel() != null && upload.getPendingModel().getPapers().containsKey("0_0_18_300"));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> findText(upload.getView(), "（1）") != null);

        waitFor(() -> java.util.regex.Pattern.compile("\"penWorks\"\\s*:\\s*\\[\\s*\\{").matcher(server.stateJson()).find());
        JSONObject work = new JSONObject(server.stateJson()).getJSONArray("penWorks").getJSONObject(0);
        assertEquals("u1001", work.getString("stuId"));
        assertEquals("pw01", work.getString("tbId"));
        assertEquals("0_0_18_300", new JSONArray(work.getString("imageList")).getJSONObject(0).getString("codeKey"));
        assertTrue(work.getString("url"), work.getString("url").matches("homework/penPaper/note/.*answer_\\w+\\.zip"));
    }

    /** The pen is switched on within reach, with the name it advertises as the radio reports it with the device. */
    private static void putPen() {
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).setName("TQL-101");
        g.j.a.i_2.g.putPen(MAC, "TQL-101");
    }

    /** From the pen home page: search, pick the pen, confirm; the server holds the binding and the pen connects. */
    private void bindPen(PaperPenActivity pen) throws Exception {
        click(pen, "搜索智能笔");
        PaperPenSearchFragment search = (PaperPenSearchFragment) pen.getTopFragment();
        RecyclerView devices = search.getView().findViewById(com.drabelia.paperpen.R.id.rv_device_list);
        waitFor(() -> devices.getAdapter().getItemCount() == 1 && lay(devices).getChildCount() == 1);
        devices.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        click(pen, "确定");
        waitFor(() -> pen.getTopFragment() instanceof PaperPenHomeFragment && findText(decor(pen), "已连接") != null);
        JSONArray pens = new JSONObject(server.stateJson()).getJSONArray("userPens");
        assertEquals("AABBCCDDEE01", pens.getJSONObject(0).getString("penId"));
        assertEquals("u1001", pens.getJSONObject(0).getString("userId"));
    }

    /** Pen settings from the pen home page: battery and firmware shown, the auto-shutdown time set on the pen. */
    private static void setShutdownTime(PaperPenActivity pen) throws Exception {
        PaperPenHomeFragment home = (PaperPenHomeFragment) pen.getTopFragment();
        home.getView().findViewById(R.id.iv_right).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> pen.getTopFragment() instanceof com.drabelia.paperpen.PaperPenSettingFragment && findText(decor(pen), "1.0.0") != null);
        waitFor(() -> "100%".contentEquals(((android.widget.TextView) home.getView().findViewById(R.id.tv_battery)).getText()));
        View setting = ((androidx.fragment.app.Fragment) pen.getTopFragment()).getView();
        waitFor(() -> findText(setting, "30分钟") != null);

        setting.findViewById(R.id.cl_downtime).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = pen.getSupportFragmentManager().findFragmentByTag("PenShutDownTimeDialog").getView();
        ((android.widget.EditText) dialog.findViewById(R.id.edt_shutdown_time)).setText("45");
        dialog.findViewById(R.id.tv_sure).performClick();
        ShadowLooper.idleMainLooper();
        // the label reads the time back from the pen
        waitFor(() -> findText(setting, "45分钟") != null);
        setting.findViewById(R.id.iv_back).performClick();
        waitFor(() -> pen.getTopFragment() == home);
    }

    /** Launcher → Home → the 纸笔 tile (PaperPenVM.queryUserPenByUserId, then PaperPenActivity). */
    private PaperPenActivity openFromTile() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        HomeFragment homeFragment = home.findFragment(HomeFragment.class);
        RecyclerView grid = homeFragment.getView().findViewById(com.brasavia.student.AppIds.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            Object item = adapter.getData().get(i);
            if (item instanceof ThemeAppModel && "paperpen".equals(((ThemeAppModel) item).getAppPackageName())) position = i;
        }
        assertTrue("no paperpen tile", position >= 0);
        StuHomeWorkListActivityTest.waitPastClickGuard();
        homeFragment.onItemClick(adapter, null, position);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(home, PaperPenActivity.class)) != null);
        screen = Robolectric.buildActivity(PaperPenActivity.class, next[0]).setup();
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        StuHomeWorkListActivityTest.await(done);
    }

    private static View findText(View v, String text) {
        View[] last = new View[1];
        lastWithText(v, text, last);
        return last[0];
    }

    private static View decor(PaperPenActivity pen) {
        return pen.getWindow().getDecorView();
    }

    /** Taps the last shown view with this text (a popup sits above the page). */
    private static void click(PaperPenActivity pen, String text) throws Exception {
        waitFor(() -> findText(decor(pen), text) != null);
        findText(decor(pen), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void lastWithText(View v, String text, View[] last) {
        if (v instanceof android.widget.TextView && v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) last[0] = v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lastWithText(((ViewGroup) v).getChildAt(i), text, last);
        }
    }

    private static RecyclerView lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
