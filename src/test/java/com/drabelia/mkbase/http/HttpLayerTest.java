/*
 * Drives the app's HTTP request builder against a LocalServer that is started once for the whole
 * class and stopped after the last test. Before each test the environment's custom URL is pointed
 * at that server and AppSession is set up again. Its user provider reads and writes the static
 * token field, so the token a login returns, and any token stored through updateToken, can be
 * checked by the tests. The three tests cover a login answer parsed to a map of the user's fields,
 * a refused login that surfaces as a ParseException carrying the server's text, and a request that
 * still succeeds after the server expires its tokens. await and awaitError turn an Observable into
 * a blocking call by spinning the Robolectric main looper for up to 30 seconds.
 */
package com.drabelia.mkbase.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import com.brasavia.common.config.ApiUrls;
import com.brasavia.common.config.environment.EnvironmentSwitcher;
import com.drabelia.mkbase.oss.OssHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.account.provider.UserProvider;
import app.user.session.AppSession;
import io.reactivex.Observable;
import rxhttp.wrapper.exception.ParseException;
import server.LocalServer;

/** The app's HTTP layer (RxHttpBuilder, ResponseParser, TokenAndLogInterceptor) against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpLayerTest {
    private static LocalServer server;
    /**
     * Static so that the static user provider can read it; it starts empty, so any request made
     * before a login carries an empty token.
     */
    private static String token = "";

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 leaves the choice of port to the server; every address the tests use is read back
        // through url().
        server = LocalServer.start(0, Paths.get("stubs/server/example-data.json"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initSession() {
        // the environment screen's custom URL, pointed at the local server
        EnvironmentSwitcher.INSTANCE.getModel().setCustomUrl(server.url());
        EnvironmentSwitcher.INSTANCE.saveModel(EnvironmentSwitcher.INSTANCE.getModel());
        // Runs before every test, so each test gets a session built on the custom URL saved just
        // above.
        AppSession.init(RuntimeEnvironment.getApplication(), new AppSession.Config() {
            public boolean isAddSSLParams() { return false; }
            public boolean isInnerEnv() { return true; }
            public boolean isSchoolConfigEnabled() { return true; }
            public int getVersionCode() { return 12; }
            public String getVersionName() { return "9.0"; }
            // The provider's getToken reads the static token field and its updateToken writes it,
            // which is how a refreshed token becomes visible to
            // expiredTokenIsRefreshedAndTheRequestRepeated.
            public UserProvider getUserProvider() { return user; }
            // Read through ApiUrls, so it follows the custom URL that was saved before this
            // session was set up.
            public String getBaseUrl() { return ApiUrls.baseUrl(); }
            public String getAppTag() { return "XSJ"; }
            public OssHelper.OssCredentials getOssCredentials() {
                // The object-store credentials also point at the local server, so nothing leaves
                // the machine.
                return new OssHelper.OssCredentials("key", "secret", server.url(), "");
            }
        }, new AppSession.Callback() {
            public boolean isEnabled() { return false; }
            public String getDeviceId() { return ""; }
            public boolean onTokenExpired(String userType, String token) { return false; }
            public boolean onForceLogout() { return false; }
        });
    }

    @Test
    public void loginAnswerIsTheEnvelopesData() {
        // The account and password must match an account in the example data the server loaded.
        Map<?, ?> user = login("stu1001", "123456");
        assertEquals("林小雨", user.get("realname"));
        assertEquals("sch001", user.get("schoolid"));
    }

    @Test
    public void refusalBecomesParseExceptionWithServerMessage() {
        // Same login request as login(), but with a wrong password, so the observable ends in an
        // error instead of a value.
        Throwable error = awaitError(RxHttpBuilder.postForm(ApiUrls.baseUrl() + "/base/baselogin/login")
                .addParam("account", "stu1001").addParam("passWord", "wrong").asResponse(Map.class));
        assertTrue(error instanceof ParseException);
        // The message is the server's own text, handed through unchanged.
        assertEquals("账号或密码错误", error.getMessage());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRepeated() {
        login("stu1002", "abc123");
        // Keeps the token that login() stored, so it can be compared after the refresh.
        String expired = token;
        server.expireTokens();
        // This request carries the expired token. It still has to succeed, with the two subjects
        // of phase 2, for the test to pass.
        Object subjects = await(RxHttpBuilder.get(ApiUrls.subjectListUrl())
                .addParam("phase", "2").asResponse(Object.class));
        assertEquals(2, ((java.util.List<?>) subjects).size());
        // Between the login and this line, only updateToken can change token, so a different value
        // shows that the refresh path stored a new one.
        assertNotEquals(expired, token);
    }

    private Map<?, ?> login(String account, String password) {
        Map<?, ?> user = await(RxHttpBuilder.postForm(ApiUrls.baseUrl() + "/base/baselogin/login")
                .addParam("account", account).addParam("passWord", password).asResponse(Map.class));
        // The token is read from the login answer's map; a later refresh overwrites it through
        // updateToken.
        token = (String) user.get("token");
        return user;
    }

    /**
     * Any Throwable delivered is rethrown as an AssertionError with it as the cause. If 30 seconds
     * pass with nothing delivered, null comes back.
     */
    static <T> T await(Observable<T> observable) {
        AtomicReference<Object> result = run(observable);
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /**
     * Expects an error. A value instead gives a ClassCastException here, and a timeout gives null,
     * which fails the instanceof assertion.
     */
    static Throwable awaitError(Observable<?> observable) {
        return (Throwable) run(observable).get();
    }

    /**
     * One setter serves both onNext and onError, so the reference holds the first item or the
     * error. The loop ends as soon as that reference is non-null, without waiting for completion.
     */
    private static AtomicReference<Object> run(Observable<?> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(result::set, result::set);
        long end = System.currentTimeMillis() + 30_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Runs whatever has been posted to the main looper, such as results observed on the
            // main thread, which would otherwise never arrive under Robolectric.
            ShadowLooper.idleMainLooper();
            // Gives the request's background threads a turn between polls.
            Thread.yield();
        }
        return result;
    }

    private static final UserProvider user = new UserProvider() {
        public String getToken() { return token; }
        public String getUserId() { return ""; }
        public String getUserName() { return ""; }
        public String getRealName() { return ""; }
        public int getUserType() { return 2; }
        // Matches the schoolid that loginAnswerIsTheEnvelopesData expects for stu1001.
        public String getSchoolId() { return "sch001"; }
        public String getSubjectId() { return ""; }
        public String getClassId() { return ""; }
        public void updateToken(String newToken) { token = newToken; }
    };
}
