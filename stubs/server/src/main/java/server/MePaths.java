// Stand-in for the school platform's "me" paths: avatars, basic info, password, support contacts, feedback.
package server;

import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers in the field names of the app's SupportPhoneBean; the avatar list is a list of paths. Writes
 * change the stored user (avatar, password) and add to the stored feedback.
 */
final class MePaths {

    static void register(LocalServer s) {
        // UpdateHeadFragment: type, containDomain -> avatar paths
        s.route("/userMgr/baselogin/getAvatarList", c -> {
            if (s.user(c) == null) return;
            c.ok(new ArrayList<>(s.data.avatars));
        });
        // UpdateHeadFragment: userId, avatar (path without host) -> the user's avatar is set
        s.route("/base/baselogin/modifyUserBasicsInfo", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            if (!u.id.equals(c.param("userId"))) {
                c.fail(0, "无权修改该用户信息");
                return;
            }
            if (!c.param("avatar").isEmpty()) u.avatar = c.param("avatar");
            c.ok(true);
        });
        // ModifyPasswordActivity: userId, oldPassWord, newPassWord
        s.route("/base/baselogin/modifyPassWord", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            if (!u.id.equals(c.param("userId"))) {
                c.fail(0, "无权修改该用户密码");
                return;
            }
            if (c.param("newPassWord").isEmpty()) {
                c.fail(0, "新密码不能为空");
                return;
            }
            if (!u.password.equals(c.param("oldPassWord"))) {
                c.fail(0, "原密码错误");
                return;
            }
            u.password = c.param("newPassWord");
            c.ok(true);
        });
        // AboutActivity, and the recovery page before any login: appType -> SupportPhoneBean list
        s.route("/public/commonPublic/getTechnicalSupport", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Support sp : s.data.supports) {
                if (!sp.appType.equals(c.param("appType"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", sp.userId);
                m.put("userName", sp.userName);
                m.put("userMobile", sp.userMobile);
                m.put("timeSlot", sp.timeSlot);
                list.add(m);
            }
            c.ok(list);
        });
        // FeedbackActivity: creator, creatorId, description, imgUrl (a JSON array of object keys, or "") -> id
        s.route("/base/feedback/addFeedBack", c -> {
            if (s.user(c) == null) return;
            if (c.param("description").trim().isEmpty()) {
                c.fail(0, "反馈内容不能为空");
                return;
            }
            Data.Feedback f = new Data.Feedback();
            if (!c.param("imgUrl").isEmpty()) {
                try {
                    for (String key : Call.GSON.fromJson(c.param("imgUrl"), String[].class)) {
                        if (s.objects.get("datedu", key) == null) {
                            c.fail(0, "图片不存在: " + key);
                            return;
                        }
                        f.imgUrls.add(key);
                    }
                } catch (JsonParseException e) {
                    c.fail(0, "图片地址格式错误");
                    return;
                }
            }
            f.id = "fb" + (s.data.feedbacks.size() + 1);
            f.creator = c.param("creator");
            f.creatorId = c.param("creatorId");
            f.description = c.param("description");
            f.dictType = c.param("dictType");
            f.dictCategory = c.param("dictCategory");
            f.time = System.currentTimeMillis();
            s.data.feedbacks.add(f);
            c.ok(f.id);
        });
    }
}
