// Stand-in for the school platform's message paths: school notices, teacher-student chat, push binding.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Notices answer as PageList rows of NotificationRowsBean (id, notice_id, service_type, title, body,
 * ext_parameters, gmt_create, is_read, tea_id); chats as rows of InteractiveItemModel (id, content,
 * type, sendRole, timeStamp, createTime, isRead, timeLength) and, per teacher, InteractiveTeacherModel.
 */
public final class MessagePaths {

    /** Where the server's pushes go: the push service's channel to the device with this id. */
    public interface PushSink {
        void deliver(String deviceId, String title, String content);
    }

    private static final Map<LocalServer, PushSink> sinks = new java.util.WeakHashMap<>();

    /** Lets the server push to bound devices through the sink (the Aliyun push service's part). */
    public static void deliverPushesTo(LocalServer s, PushSink sink) {
        synchronized (sinks) {
            sinks.put(s, sink);
        }
    }

    /** A chat ping to the student's bound device, as the platform sends it when a teacher writes. */
    private static void pushChat(LocalServer s, String stuId, String teaId) {
        PushSink sink;
        synchronized (sinks) {
            sink = sinks.get(s);
        }
        String deviceId = s.data.pushDevices.get(stuId);
        if (sink != null && deviceId != null) {
            sink.deliver(deviceId, "师生互动", "{\"type\":\"chat\",\"sender\":\"" + teaId + "\"}");
        }
    }

    static void register(LocalServer s) {
        // NotificationChildFragment: page, limit, userId, category (all/notice/homeWork/share), subjectId, readState
        s.route("/screen/Msg/getMsgList", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            String category = c.param("category");
            String subjectId = c.param("subjectId");
            String readState = c.param("readState");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = s.data.notices.size() - 1; i >= 0; i--) {
                Data.Notice n = s.data.notices.get(i);
                if (!n.userId.equals(u.id)) continue;
                if (!category.isEmpty() && !category.equals("all") && !category.equals(n.category)) continue;
                if (!subjectId.isEmpty() && !subjectId.equals(n.subjectId)) continue;
                if (!readState.isEmpty() && !readState.equals(n.read ? "1" : "0")) continue;
                rows.add(noticeRow(s.data, n));
            }
            c.ok(page(rows, intParam(c, "page", 1), intParam(c, "limit", 10)));
        });
        // a tap on a notice: noticeIds (comma separated notice_id), stuId
        s.route("/public/readNotice", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Set<String> ids = new HashSet<>(Arrays.asList(c.param("noticeIds").split(",")));
            int changed = 0;
            for (Data.Notice n : s.data.notices) {
                if (n.userId.equals(u.id) && ids.contains(n.noticeId) && !n.read) {
                    n.read = true;
                    changed++;
                }
            }
            c.ok(changed);
        });
        // notices scrolled past: id (comma separated row ids)
        s.route("/screen/Msg/updateReadState", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            for (String id : c.param("id").split(",")) {
                Data.Notice n = id.isEmpty() ? null : s.data.notice(Integer.parseInt(id.trim()));
                if (n == null || !n.userId.equals(u.id)) {
                    c.fail(0, "消息不存在");
                    return;
                }
                n.read = true;
            }
            c.ok(c.param("id").split(",").length);
        });
        // "全部已读": the teachers' messages to this student become read
        s.route("/public/interact/clearRead", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            int changed = 0;
            for (Data.ChatMessage m : s.data.chats) {
                if (m.stuId.equals(u.id) && m.role == 1 && !m.read) {
                    m.read = true;
                    changed++;
                }
            }
            c.ok(changed);
        });
        // the teachers of the student's school, each with the last message of their chat
        s.route("/public/interact/getStuInteractList", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.User stu = s.data.user(c.param("stuId"));
            if (stu == null) {
                c.fail(0, "学生不存在");
                return;
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Data.User t : s.data.users) {
                if (t.userType != 1 || !t.schoolId.equals(stu.schoolId)) continue;
                Data.ChatMessage last = null;
                boolean prohibit = false;
                for (Data.ChatMessage m : s.data.chats) {
                    if (!m.teaId.equals(t.id) || !m.stuId.equals(stu.id)) continue;
                    last = m;
                    if (m.type == 5) prohibit = "1".equals(m.content);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("teaId", t.id);
                row.put("teaName", t.realName);
                row.put("teaRealName", t.realName);
                row.put("avatar", t.avatar);
                row.put("isProhibit", prohibit);
                row.put("isBlacklist", false);
                if (last != null) {
                    row.putAll(chatRow(last));
                }
                rows.add(row);
            }
            c.ok(page(rows, 1, rows.size()));
        });
        // a chat's messages: teaId, stuId, id (cursor), limit (-1 all), type 1 newer than id / 2 older than id
        // (id 0: the newest), isRead 0 only unread
        s.route("/public/interact/getTeaStuInteractContent", c -> {
            if (s.user(c) == null) return;
            String teaId = c.param("teaId");
            String stuId = c.param("stuId");
            long cursor = c.param("id").isEmpty() ? 0 : Long.parseLong(c.param("id"));
            int limit = intParam(c, "limit", -1);
            boolean older = "2".equals(c.param("type"));
            boolean unreadOnly = "0".equals(c.param("isRead"));
            List<Data.ChatMessage> chat = new ArrayList<>();
            for (Data.ChatMessage m : s.data.chats) {
                if (!m.teaId.equals(teaId) || !m.stuId.equals(stuId)) continue;
                if (unreadOnly && (m.read || m.role == 2)) continue;
                if (older ? (cursor != 0 && m.id >= cursor) : m.id <= cursor) continue;
                chat.add(m);
            }
            if (limit >= 0 && chat.size() > limit) {
                // older pages (and id 0, the newest) end at the cursor; newer ones start after it
                chat = older || cursor == 0 ? chat.subList(chat.size() - limit, chat.size()) : chat.subList(0, limit);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Data.ChatMessage m : chat) {
                rows.add(chatRow(m));
                // the teacher's messages the open chat fetches are read (not the list's unread preview)
                if (m.role == 1 && !unreadOnly) m.read = true;
            }
            c.ok(page(rows, 1, rows.size()));
        });
        // InteractiveDataManager.saveInteraction: teaId, stuId, type, content, role, timeLength -> the new id
        s.route("/public/interact/saveInteractContent", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            String teaId = c.param("teaId");
            String stuId = c.param("stuId");
            int role = intParam(c, "role", 2);
            if (s.data.user(teaId) == null || s.data.user(stuId) == null) {
                c.fail(0, "用户不存在");
                return;
            }
            if (!u.id.equals(role == 1 ? teaId : stuId)) {
                c.fail(0, "无权发送");
                return;
            }
            if (role == 2 && prohibited(s.data, teaId, stuId)) {
                c.fail(0, "老师已开启禁言");
                return;
            }
            Data.ChatMessage m = add(s.data, teaId, stuId, role, intParam(c, "type", 1), c.param("content"));
            m.timeLength = intParam(c, "timeLength", 0);
            c.ok(m.id);
            if (role == 1) pushChat(s, stuId, teaId);
        });
        // PushHelper.bindDevice: userid, deviceid, username
        s.route("/screen/Msg/bindDevice", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            if (c.param("deviceid").isEmpty()) {
                c.fail(0, "设备号为空");
                return;
            }
            s.data.pushDevices.put(u.id, c.param("deviceid"));
            c.ok(c.param("deviceid"));
        });
    }

    /** Whether the teacher's last prohibit notice in this chat turned it on. */
    static boolean prohibited(Data data, String teaId, String stuId) {
        boolean on = false;
        for (Data.ChatMessage m : data.chats) {
            if (m.type == 5 && m.teaId.equals(teaId) && m.stuId.equals(stuId)) on = "1".equals(m.content);
        }
        return on;
    }

    /** Stores a new message of the chat with the next id. */
    static Data.ChatMessage add(Data data, String teaId, String stuId, int role, int type, String content) {
        long id = 0;
        for (Data.ChatMessage m : data.chats) id = Math.max(id, m.id);
        Data.ChatMessage m = new Data.ChatMessage();
        m.id = id + 1;
        m.teaId = teaId;
        m.stuId = stuId;
        m.role = role;
        m.type = type;
        m.content = content;
        m.time = System.currentTimeMillis();
        data.chats.add(m);
        return m;
    }

    private static Map<String, Object> noticeRow(Data data, Data.Notice n) {
        Data.User tea = data.user(n.teaId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", n.id);
        row.put("user_id", n.userId);
        row.put("user_type", 2);
        row.put("notice_id", n.noticeId);
        row.put("service_type", n.serviceType);
        row.put("title", n.title);
        row.put("body", n.body);
        row.put("ext_parameters", n.extParameters);
        row.put("gmt_create", n.time);
        row.put("is_read", n.read ? 1 : 0);
        row.put("tea_id", n.teaId);
        row.put("tea_avatar", tea == null ? "" : tea.avatar);
        return row;
    }

    private static Map<String, Object> chatRow(Data.ChatMessage m) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", m.id);
        row.put("content", m.content);
        row.put("type", m.type);
        row.put("sendRole", m.role);
        row.put("timeStamp", m.time);
        row.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(m.time)));
        row.put("isRead", m.read ? 1 : 0);
        row.put("timeLength", m.timeLength);
        return row;
    }

    /** PageList: the rows of the 1-based page, and the count of all rows. */
    static Map<String, Object> page(List<Map<String, Object>> all, int page, int limit) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * limit));
        int to = Math.min(all.size(), from + Math.max(0, limit));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rows", new ArrayList<>(all.subList(from, to)));
        m.put("total_rows", all.size());
        return m;
    }

    static int intParam(Call c, String name, int absent) {
        String v = c.param(name);
        return v.isEmpty() ? absent : Integer.parseInt(v);
    }
}
