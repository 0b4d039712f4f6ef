// Stand-in for the school platform's login and account paths, as LoginApi and the login screens call them.
package server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers in the field names of the app's UserInfoModel (data = UserInfoBean: id, user_name, realname,
 * mobile, user_type, schoolid, school_name, phase, subjectid, avatar, token) and UserDetailModel
 * (data: classId, adminClassName). These paths run before the app has stored the new token, so they
 * do not ask for one.
 */
final class LoginPaths {

    static void register(LocalServer s) {
        // DateduLoginFragment / LoginApi.login: account, passWord, userType
        s.route("/base/baselogin/login", c -> passwordLogin(s, c, c.param("account"), c.param("passWord")));
        // the same for the Gzdjg and Xhwl channels: username, password
        s.route("/userMgr/baselogin/gzzdUserLogin", c -> passwordLogin(s, c, c.param("username"), c.param("password")));
        s.route("/userMgr/baselogin/xhwlLogin", c -> passwordLogin(s, c, c.param("username"), c.param("password")));
        s.route("/userMgr/baselogin/checkUserEnabled", c -> {
            Data.User u = enabledUser(s, c);
            if (u != null) c.ok(userInfo(s.data, u, null));
        });
        // after a sign-on: the user's info with a new token (the app itself refuses non-students)
        s.route("/userMgr/baselogin/getLoginUserInfo", c -> {
            Data.User u = enabledUser(s, c);
            if (u != null) c.ok(userInfo(s.data, u, s.tokens.issue(u.id)));
        });
        s.route("/userMgr/baselogin/getUserInfo", c -> {
            Data.User u = s.data.user(c.param("userId"));
            if (u == null) {
                c.fail(0, "用户不存在");
                return;
            }
            Data.SchoolClass cls = s.data.schoolClass(u.classId);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("id", u.id);
            detail.put("user_name", u.userName);
            detail.put("realname", u.realName);
            detail.put("classId", cls == null ? "" : cls.id);
            detail.put("adminClassName", cls == null ? "" : cls.name);
            c.ok(detail);
        });
        // LoginApi.checkClassProduct reads data as a number: 1 when the class has the product
        s.route("/userMgr/baseclass/getClassProductEnable", c -> {
            Data.SchoolClass cls = s.data.schoolClass(c.param("classId"));
            if (cls == null) {
                c.fail(0, "班级不存在");
                return;
            }
            c.ok(cls.products.contains(c.param("productId")) ? 1 : 0);
        });
        // LoginApi.validateToken: success only for a token issued here and not expired
        s.route("/base/baselogin/validateToken", c -> {
            String token = c.param("token").isEmpty() ? c.token() : c.param("token");
            Tokens.Session session = s.tokens.find(token);
            if (session == null || session.expired()) {
                c.fail(0, "token已失效");
            } else {
                c.ok(true);
            }
        });
        // The sign-on page of channel 7 (WebLoginFragment loads .../SignInapp.aspx): a plain form; the right
        // account and password get a page whose script hands a one-time tokenId to the app's bridge
        // window.sso.funCallback, as WebLoginFragment waits for.
        s.route("/SignInapp.aspx", c -> signOnPage(s, c));
        // WebLoginFragment.loginByTokenId: the tokenId the sign-on page handed over -> the user's info with a token
        s.route("/userMgr/baselogin/getUserInfoByJlwxTokenId", c -> {
            String userId = s.data.signOnTickets.remove(c.param("tokenId"));
            Data.User u = userId == null ? null : s.data.user(userId);
            if (u == null) {
                c.fail(0, "登录凭证无效，请重新登录");
            } else if (!wrongUserType(c, u)) {  // the app asks checkUserEnabled next
                c.ok(userInfo(s.data, u, s.tokens.issue(u.id)));
            }
        });
        // TokenAndLogInterceptor: form field token (the old one) -> data.token (a new one). A token never
        // issued here gets code 0, not 401, so the interceptor does not try to refresh the refresh.
        s.route("/token/refreshToken", c -> {
            Tokens.Session session = s.tokens.find(c.param("token"));
            if (session == null) {
                c.fail(0, "登录信息无效，请重新登录");
                return;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", s.tokens.issue(session.userId));
            c.ok(data);
        });
        // AuthHelper: the captcha service's app id, a number
        s.route("/base/verificationCode/getAppId", c -> c.ok(s.data.captchaAppId));
        // Password recovery (FindPasswordFragment, EditPasswordFragment): a guid, the SMS code "sent" under it
        // (kept in the state, where a try reads it), its check, then the reset.
        s.route("/base/register/getsafetyid", c -> {
            String guid = java.util.UUID.randomUUID().toString();
            s.data.safetyIds.add(guid);
            c.ok(guid);
        });
        s.route("/base/register/getNewSMSCodeByMobileNumber", c -> {
            String guid = c.param("guid");
            if (!s.data.safetyIds.contains(guid) || !md5(guid + "GUID_SALT_PLACEHOLDER").equals(c.param("guidEncrypted"))) {
                c.fail(0, "安全码无效，请重新获取");
                return;
            }
            // the captcha stand-in's ticket carries the app id it was loaded with
            if (!c.param("verificationCode").startsWith("t-" + (long) s.data.captchaAppId + "-") || c.param("randstr").isEmpty()) {
                c.fail(0, "图形验证失败");
                return;
            }
            if (userByMobile(s.data, c.param("mobile"), c.param("userType")) == null) {
                c.fail(0, "该手机号未绑定账号");
                return;
            }
            Data.SmsCode code = new Data.SmsCode();
            code.mobile = c.param("mobile");
            code.guid = guid;
            code.code = String.format("%06d", new java.util.Random().nextInt(1_000_000));
            s.data.smsCodes.add(code);
            c.ok(true);
        });
        s.route("/base/register/checkMobileCodeRetunUserInfo", c -> {
            Data.SmsCode code = smsCode(s.data, c.param("guid"), c.param("mobile"));
            Data.User u = userByMobile(s.data, c.param("mobile"), c.param("userType"));
            if (code == null || u == null || !code.code.equals(c.param("mobilecode"))) {
                c.fail(0, "验证码错误");
                return;
            }
            code.checked = true;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.id);
            m.put("userName", u.userName);
            m.put("realname", u.realName);
            m.put("mobile", u.mobile);
            m.put("avatar", u.avatar);
            m.put("userType", String.valueOf(u.userType));
            c.ok(m);
        });
        s.route("/base/register/resetPassWordByMobile", c -> {
            Data.SmsCode code = smsCode(s.data, c.param("guid"), c.param("mobile"));
            Data.User u = userByMobile(s.data, c.param("mobile"), c.param("userType"));
            if (code == null || !code.checked || u == null) {
                c.fail(0, "请先验证手机号");
                return;
            }
            if (!c.param("password").equals(c.param("repassword"))) {
                c.fail(0, "两次输入的密码不一致");
                return;
            }
            s.data.smsCodes.remove(code);
            s.data.safetyIds.remove(code.guid);
            u.password = c.param("password");
            c.ok(true);
        });
    }

    private static Data.User userByMobile(Data data, String mobile, String userType) {
        for (Data.User u : data.users) {
            if (!mobile.isEmpty() && u.mobile.equals(mobile) && String.valueOf(u.userType).equals(userType)) return u;
        }
        return null;
    }

    /** The latest code sent to the mobile under the guid. */
    private static Data.SmsCode smsCode(Data data, String guid, String mobile) {
        Data.SmsCode found = null;
        for (Data.SmsCode code : data.smsCodes) {
            if (code.guid.equals(guid) && code.mobile.equals(mobile)) found = code;
        }
        return found;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void passwordLogin(LocalServer s, Call c, String account, String password) throws IOException {
        Data.User u = s.data.userByName(account);
        if (u == null || !u.password.equals(password)) {
            c.fail(0, "账号或密码错误");
            return;
        }
        if (!u.enabled) {
            c.fail(0, "账号已被禁用，请联系管理员");
            return;
        }
        if (!wrongUserType(c, u)) c.ok(userInfo(s.data, u, s.tokens.issue(u.id)));
    }

    /** Answers a refusal when the app asks for another user type (param userType) than the account's. */
    private static boolean wrongUserType(Call c, Data.User u) throws IOException {
        String userType = c.param("userType");
        if (userType.isEmpty() || userType.equals(String.valueOf(u.userType))) return false;
        c.fail(0, "2".equals(userType) ? "请使用学生账号登录。" : "请使用教师账号登录。");
        return true;
    }

    private static void signOnPage(LocalServer s, Call c) throws IOException {
        String note = "";
        if ("POST".equals(c.method)) {
            Data.User u = s.data.userByName(c.param("account"));
            if (u != null && u.password.equals(c.param("password"))) {
                String ticket = java.util.UUID.randomUUID().toString().replace("-", "");
                s.data.signOnTickets.put(ticket, u.id);
                html(c, "<script>window.sso.funCallback('" + ticket + "');</script>");
                return;
            }
            note = "<p>账号或密码错误</p>";
        }
        html(c, note + "<form method=\"post\" action=\"" + c.path + "\">"
                + "<input name=\"account\" placeholder=\"账号\"><input name=\"password\" type=\"password\" placeholder=\"密码\">"
                + "<button type=\"submit\">登录</button></form>");
    }

    private static void html(Call c, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>统一身份认证</title></head><body>"
                + body + "</body></html>";
        c.send(200, "text/html;charset=UTF-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The user named by param userId when it exists and is enabled; otherwise answers a refusal. */
    private static Data.User enabledUser(LocalServer s, Call c) throws IOException {
        Data.User u = s.data.user(c.param("userId"));
        if (u == null) {
            c.fail(0, "用户不存在");
            return null;
        }
        if (!u.enabled) {
            c.fail(0, "账号已被禁用，请联系管理员");
            return null;
        }
        return u;
    }

    /** UserInfoModel.UserInfoBean; token only where one is issued. */
    static Map<String, Object> userInfo(Data data, Data.User u, String token) {
        Data.School school = data.school(u.schoolId);
        Data.SchoolClass cls = data.schoolClass(u.classId);
        String phase = "";
        if (cls != null) {
            phase = cls.phase;
        } else {
            for (Data.Subject sub : data.subjects) if (sub.id.equals(u.subjectId)) phase = sub.phase;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("user_name", u.userName);
        m.put("realname", u.realName);
        m.put("mobile", u.mobile);
        m.put("user_type", u.userType);
        m.put("schoolid", u.schoolId);
        m.put("school_name", school == null ? "" : school.name);
        m.put("phase", phase);
        m.put("subjectid", u.subjectId);
        m.put("avatar", u.avatar);
        if (token != null) m.put("token", token);
        return m;
    }
}
