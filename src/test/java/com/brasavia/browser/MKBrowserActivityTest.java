package com.brasavia.browser;

import static com.brasavia.login.CommLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.sacn.ScanActivity;
import com.brasavia.student.homepage.HomeActivity;
import com.brasavia.student.themeapp.AppType;
import com.brasavia.student.themeapp.ThemeOpenApp;
import com.brasavia.student.themeapp.model.ThemeAppModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.LocalServer;

/**
 * The web container from a link tile on Home, with the local server's test page. Robolectric's
 * WebView runs no script, so the test plays the page's side of the bridge: it reads the calls from
 * the served page and makes them through the bridge's yy:// navigations.
 */
@RunWith(RobolectricTestRunner.class)
public class MKBrowserActivityTest {
    private LocalServer server;
    private int callbackId;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void linkTileOpensTheServersPageWhoseBridgeCallsReachTheirHandlers() throws Exception {
        MKBrowserActivity web = openLinkTile(server.url() + "/web/page?id=bridge");
        MKBrowserFragment fragment = browserFragment(web);
        WebView view = fragment.getBridgeWebView();
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/web/page?id=bridge&userid="));

        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageFinished(view, url);
        List<String[]> calls = bridgeCalls(url);
        assertEquals("datedulogi", calls.get(0)[0]);

        pageCalls(view, calls.get(0));           // datedulogi: written to the log
        pageCalls(view, calls.get(1));           // orientation landscape
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());

        pageCalls(view, calls.get(2));           // scan: ScanActivity, its text back to the page
        Intent[] started = new Intent[1];      // the permission check answers from a background task
        waitFor(() -> (started[0] = shadowOf(web).getNextStartedActivity()) != null);
        Intent scan = started[0];
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(web).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "class:cls701"));
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("_handleMessageFromNative") && answer.contains("class:cls701")
                && answer.contains("cb_3"));
    }

    @Test
    public void pageCallingBackLeavesTheContainer() throws Exception {
        MKBrowserActivity web = openLinkTile(server.url() + "/web/page?id=bridge");
        WebView view = browserFragment(web).getBridgeWebView();
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        pageCalls(view, new String[]{"back", ""});
        assertTrue(web.isFinishing());
    }

    private MKBrowserActivity openLinkTile(String link) {
        Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(home).clearNextStartedActivities();
        ThemeAppModel tile = new ThemeAppModel();
        tile.setAppName("桥接测试");
        tile.setAppType(AppType.Link.getType());
        tile.setLinkUrl(link);
        ThemeOpenApp.INSTANCE.openApp(home, tile);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MKBrowserActivity.class.getName(), started.getComponent().getClassName());
        MKBrowserActivity web = Robolectric.buildActivity(MKBrowserActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return web;
    }

    private static MKBrowserFragment browserFragment(MKBrowserActivity web) {
        for (Fragment f : web.getSupportFragmentManager().getFragments()) {
            if (f instanceof MKBrowserFragment) return (MKBrowserFragment) f;
        }
        throw new AssertionError("no MKBrowserFragment");
    }

    /** The calls the served page makes: WebViewJavascriptBridge.callHandler("name", "data", ...). */
    private static List<String[]> bridgeCalls(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String html;
        try (InputStream in = connection.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("callHandler\\(\"([^\"]*)\", \"([^\"]*)\"").matcher(html);
        List<String[]> calls = new ArrayList<>();
        while (m.find()) calls.add(new String[]{m.group(1), m.group(2)});
        return calls;
    }

    /** The page queues a message and navigates yy://; the bridge fetches the queue, the page returns it. */
    private void pageCalls(WebView view, String[] call) throws Exception {
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/"));
        String queue = "[{\"handlerName\":\"" + call[0] + "\",\"data\":\"" + call[1]
                + "\",\"callbackId\":\"cb_" + (++callbackId) + "\"}]";
        client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        ShadowLooper.idleMainLooper();
    }
}
