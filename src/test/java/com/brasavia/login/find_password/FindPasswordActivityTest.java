package com.brasavia.login.find_password;

import static com.brasavia.login.CommLoginActivityTest.findText;
import static com.brasavia.login.CommLoginActivityTest.openLoginFromHome;
import static com.brasavia.login.CommLoginActivityTest.startHome;
import static com.brasavia.login.CommLoginActivityTest.submit;
import static com.brasavia.login.CommLoginActivityTest.usePasswordLogin;
import static com.brasavia.login.CommLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.utils.AppPrefs;
import com.brasavia.lib_auth.auth.AuthHelper;
import com.brasavia.login.CommLoginActivity;
import com.brasavia.login.LoginResIds;
import com.brasavia.login.fragment.DateduLoginFragment;
import com.brasavia.login.view.InputView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.LocalServer;

/** Password recovery from the login screen's "forgot password": phone, captcha, SMS code, new password. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {
    /**
     * Also typed as the account on the login form once the password is recovered.
     */
    private static final String PHONE = "13800001001";  // stu1001's
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // Clears stored user info and the login user here, as the login test does, so Home finds
        // no student.
        UserInfoHelper.clearUserInfo(RuntimeEnvironment.getApplication());
        AppPrefs.setLoginUser(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void recoveredPasswordIsFilledInAndLogsIn() throws Exception {
        usePasswordLogin();
        HomeActivity home = startHome();
        CommLoginActivity login = openLoginFromHome(home);
        DateduLoginFragment form = login.findFragment(DateduLoginFragment.class);
        form.getView().findViewById(LoginResIds.tv_forget_password).performClick();
        // Started for a result; the result is handed back to the login activity by hand further
        // down.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, started.intent).setup().get();
        View page = find.findFragment(FindPasswordFragment.class).getView();

        askForCode(page, PHONE);
        // Taken from the server's state, since no real SMS is sent.
        String code = sentCode(PHONE);
        ((EditText) page.findViewById(LoginResIds.edt_CheckCode)).setText(code);
        page.findViewById(LoginResIds.tv_Next).performClick();
        // The edit fragment is added only after the server accepts the code, so both the fragment
        // and its view are waited for.
        waitFor(() -> find.findFragment(EditPasswordFragment.class) != null
                && find.findFragment(EditPasswordFragment.class).getView() != null);
        View edit = find.findFragment(EditPasswordFragment.class).getView();
        assertTrue(findText(edit, "用户名：stu1001") != null);
        ((InputView) edit.findViewById(LoginResIds.ll_Password_One)).setText("newpw88");
        ((InputView) edit.findViewById(LoginResIds.ll_Password_Two)).setText("newpw88");
        edit.findViewById(LoginResIds.tv_Finish).performClick();
        waitFor(find::isFinishing);
        // The server's stored password has changed.
        assertTrue(server.stateJson().contains("\"password\":\"newpw88\""));

        // back on the login screen the phone and the new password are filled in and sign in; the old one no longer works
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(find).getResultIntent());
        // Delivering the result by hand, then idling, lets the login form fill in the phone and
        // the new password.
        ShadowLooper.idleMainLooper();
        // The recovered phone is filled in as the account.
        assertEquals(PHONE, ((InputView) form.getView().findViewById(LoginResIds.ll_NameInput)).getText());
        // The old password is refused once the new one is set.
        submit(form, PHONE, "123456");
        waitFor(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        submit(form, PHONE, "newpw88");
        waitFor(login::isFinishing);
        waitFor(() -> findText(home.getWindow().getDecorView(), "Hi，林小雨同学 ^_^") != null);
    }

    @Test
    public void refusals() throws Exception {
        // The controller is kept so the activity can be recreated later.
        ActivityController<FindPasswordActivity> controller = Robolectric.buildActivity(FindPasswordActivity.class).setup();
        FindPasswordActivity find = controller.get();
        View page = find.findFragment(FindPasswordFragment.class).getView();
        ((InputView) page.findViewById(LoginResIds.ll_PhoneNum)).setText("1380000");
        // A seven-digit number fails the app's own check before any request is sent.
        page.findViewById(LoginResIds.tv_Get_CheckCode).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // a mobile no student has: the server refuses to send a code
        askForCode(page, "13700000000");
        waitFor(() -> "该手机号未绑定账号".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // the captcha closed without an answer leaves the fields usable
        ((InputView) page.findViewById(LoginResIds.ll_PhoneNum)).setText(PHONE);
        page.findViewById(LoginResIds.tv_Get_CheckCode).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) find.getSupportFragmentManager().findFragmentByTag("AuthDialogFragment")).dismiss();
        // Idling lets the dismissal finish before the field is checked.
        ShadowLooper.idleMainLooper();
        // The phone field stays usable after the captcha closes without an answer.
        assertTrue(page.findViewById(LoginResIds.ll_PhoneNum).isEnabled());

        // the captcha open while the screen turns comes back with it
        page.findViewById(LoginResIds.tv_Get_CheckCode).performClick();
        ShadowLooper.idleMainLooper();
        // recreate destroys and rebuilds the activity as a rotation does; the fragment manager
        // restores the dialog under the same tag.
        FindPasswordActivity turned = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertTrue(turned.getSupportFragmentManager().findFragmentByTag("AuthDialogFragment") instanceof DialogFragment);
    }

    // ---- the steps ----

    /** Phone, "get code", then the captcha page's "验证": its bridge call onCodeGet with a ticket. */
    private static void askForCode(View page, String phone) throws Exception {
        // The captcha cannot open until its app id has been fetched.
        waitFor(() -> AuthHelper.INSTANCE.getAppId() > 0);
        ((InputView) page.findViewById(LoginResIds.ll_PhoneNum)).setText(phone);
        page.findViewById(LoginResIds.tv_Get_CheckCode).performClick();
        ShadowLooper.idleMainLooper();
        // AuthHelper owns the WebView that shows the captcha page.
        WebView captcha = AuthHelper.INSTANCE.getMFixedBridgeWebView();
        String url = shadowOf(captcha).getLastLoadedUrl();
        // The captcha page comes from the app's assets, with the app id as its query.
        assertEquals("file:///android_asset/auth/auth.html?id=2090001234", url);
        // The fields the captcha page passes on: ret, ticket and randstr.
        JSONObject result = new JSONObject().put("ret", 0).put("ticket", "t-2090001234-Ab3dEf5hJk7mNp9q").put("randstr", "x7Kp");
        pageCalls(captcha, "onCodeGet", result.toString());
    }

    /** The page queues a message and navigates yy://; the bridge fetches the queue, the page returns it. */
    private static void pageCalls(WebView view, String handler, String data) throws Exception {
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The first URL must be intercepted, returning true; the bridge then asks the page for its
        // queue.
        assertTrue(client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/"));
        String queue = new JSONArray().put(new JSONObject().put("handlerName", handler).put("data", data)
                .put("callbackId", "cb_1")).toString();
        // The queue comes back as a URL-encoded JSON array holding one message: handler name, data
        // and callback id.
        client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        ShadowLooper.idleMainLooper();
    }

    /** The SMS code the server "sent" to the phone, read from its state. */
    private String sentCode(String phone) throws Exception {
        // Matches an entry of the server's state: this phone, a guid and a six-digit code. The
        // phone is put into the pattern unquoted, which works for a string of digits.
        Pattern p = Pattern.compile("\\{\"mobile\":\"" + phone + "\",\"guid\":\"[^\"]+\",\"code\":\"(\\d{6})\"");
        waitFor(() -> p.matcher(server.stateJson()).find());
        Matcher m = p.matcher(server.stateJson());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }
}
