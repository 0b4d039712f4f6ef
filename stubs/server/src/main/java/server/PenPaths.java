// Stand-in for the school platform's smart-pen paths: pen binding, dot paper lookup and submitted pen work.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pens answer as PenCloudDevice (penId, userId, userName, userRealname, schoolId; an empty penId when
 * the user has none), papers as Paper (codeKey, bookId, startPage, endPage, relationType, width,
 * height, pageIndex, imageUrl, url) and students as CorrectStudent (userId, userName, classId,
 * className, codeKey).
 */
final class PenPaths {

    static void register(LocalServer s) {
        // PenApi.bindPen: penId, userId; a pen belongs to one user, a user has one pen
        s.route("/penpaper/userpen/insertAndUpdateUserPen", c -> {
            if (s.user(c) == null) return;
            String penId = c.param("penId");
            Data.User u = s.data.user(c.param("userId"));
            if (penId.isEmpty() || u == null) {
                c.fail(0, "参数错误");
                return;
            }
            Data.UserPen bound = penOf(s.data, penId);
            if (bound != null && !bound.userId.equals(u.id)) {
                c.fail(0, "该笔已被其他用户绑定");
                return;
            }
            s.data.userPens.removeIf(p -> p.userId.equals(u.id) || p.penId.equals(penId));
            Data.UserPen p = new Data.UserPen();
            p.penId = penId;
            p.userId = u.id;
            s.data.userPens.add(p);
            c.ok(penId);
        });
        s.route("/penpaper/userpen/deleteUserPen", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.UserPen p = penOf(s.data, c.param("penId"));
            if (p == null || !p.userId.equals(u.id)) {
                c.fail(0, "未绑定该笔");
                return;
            }
            s.data.userPens.remove(p);
            c.ok(p.penId);
        });
        s.route("/penpaper/userpen/queryUserPenByPenId", c -> {
            if (s.user(c) == null) return;
            c.ok(device(s.data, penOf(s.data, c.param("penId"))));
        });
        s.route("/penpaper/userpen/queryUserPenByUserId", c -> {
            if (s.user(c) == null) return;
            Data.UserPen found = null;
            for (Data.UserPen p : s.data.userPens) if (p.userId.equals(c.param("userId"))) found = p;
            c.ok(device(s.data, found));
        });
        // PenApi.queryPaperInfo: codeKey (the page's dot address), teacherId, studentId, classId, userType
        s.route("/penpaper/work/queryImgInfo", c -> {
            if (s.user(c) == null) return;
            Data.PenPaper p = s.data.penPaper(c.param("codeKey"));
            if (p == null) {
                c.fail(0, "未找到该纸张");
                return;
            }
            String image = p.imageKey.isEmpty() ? "" : "http://" + c.header("Host") + "/" + s.data.buckets.get(0) + "/" + p.imageKey;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("codeKey", p.codeKey);
            m.put("userId", c.param("studentId"));
            m.put("relationId", p.relationId);
            m.put("relationType", p.relationType);
            m.put("bookId", p.bookId);
            m.put("startPage", p.startPage);
            m.put("endPage", p.endPage);
            m.put("pageIndex", p.pageIndex);
            m.put("pageNumber", p.pageIndex);
            m.put("width", p.width);
            m.put("height", p.height);
            m.put("url", image);
            m.put("imageUrl", image);
            c.ok(m);
        });
        // a student's code card: codeKey is the student's id printed on it
        s.route("/penpaper/work/queryUserInfoByCodeKey", c -> {
            if (s.user(c) == null) return;
            Data.User u = s.data.user(c.param("codeKey"));
            if (u == null || u.userType != 2) {
                c.fail(0, "未找到该学生");
                return;
            }
            Data.SchoolClass cls = s.data.schoolClass(u.classId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", u.id);
            m.put("userName", u.realName);
            m.put("classId", u.classId);
            m.put("className", cls == null ? "" : cls.name);
            m.put("codeKey", c.param("codeKey"));
            c.ok(m);
        });
        // PenApi.sendWorkMessage: the uploaded dots (url) and the work's page
        s.route("/homework/teaPersonalWork/sendPenPaperWorkMessage", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            if (c.param("url").isEmpty()) {
                c.fail(0, "笔迹为空");
                return;
            }
            Data.PenWork w = new Data.PenWork();
            w.stuId = c.param("stuId").isEmpty() ? u.id : c.param("stuId");
            w.teaId = c.param("teaId");
            w.classId = c.param("classId");
            w.url = c.param("url");
            w.imageList = c.param("imageList");
            w.tbId = c.param("tbId");
            w.bookId = c.param("bookId");
            w.pageList = c.param("pageList");
            w.workJson = c.param("workJson");
            w.relationType = c.param("relationType");
            w.time = System.currentTimeMillis();
            s.data.penWorks.add(w);
            c.ok(s.data.penWorks.size());
        });
    }

    private static Data.UserPen penOf(Data data, String penId) {
        for (Data.UserPen p : data.userPens) if (p.penId.equals(penId)) return p;
        return null;
    }

    private static Map<String, Object> device(Data data, Data.UserPen p) {
        Data.User u = p == null ? null : data.user(p.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("penId", p == null ? "" : p.penId);
        m.put("userId", u == null ? "" : u.id);
        m.put("userName", u == null ? "" : u.userName);
        m.put("userRealname", u == null ? "" : u.realName);
        m.put("schoolId", u == null ? "" : u.schoolId);
        return m;
    }
}
