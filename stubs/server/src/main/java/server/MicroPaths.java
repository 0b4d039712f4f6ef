// Stand-in for the school platform's micro-lesson lists of a question (MicroLessonUrls), which need a login.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers a page (PageList: rows, total_rows) of MicroLessonModel: the teachers' lessons of a question,
 * or the classmates' lessons the asking student may look at. The video url points at the object store
 * on the host the app asked.
 */
final class MicroPaths {

    static void register(LocalServer s) {
        // MicroLessonListFragment / MicroLessonView: quesId, page, limit
        s.route("/homework/teahomework/getCommonQuesMicroCourseList", c -> {
            if (s.user(c) == null) return;
            page(s, c, found(s.data, c.param("quesId"), null));
        });
        // the same with stuId: classmates' lessons open to all students or to this one
        s.route("/homework/stuhomework/getStuQuesMicroCourseList", c -> {
            if (s.user(c) == null) return;
            page(s, c, found(s.data, c.param("quesId"), c.param("stuId")));
        });
    }

    /** The teachers' lessons of a question (stuId null), or the classmates' lessons open to all students or to this one. */
    private static List<Data.MicroLesson> found(Data data, String quesId, String stuId) {
        List<Data.MicroLesson> found = new ArrayList<>();
        for (Data.MicroLesson m : data.microLessons) {
            if (!m.quesId.equals(quesId) || !(stuId == null ? "common" : "student").equals(m.kind)) continue;
            if (stuId == null || "1".equals(m.targetType) || m.stuIds.contains(stuId) || m.stuId.equals(stuId)) found.add(m);
        }
        return found;
    }

    /** The same lessons as a JSON list of MicroLessonModel, as a homework question carries them; "" without any. */
    static String lessons(Data data, Call c, String quesId, String stuId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Data.MicroLesson m : found(data, quesId, stuId)) rows.add(model(data, c, m));
        return rows.isEmpty() ? "" : Call.GSON.toJson(rows);
    }

    private static void page(LocalServer s, Call c, List<Data.MicroLesson> found) throws IOException {
        int page = number(c.param("page"), 1);
        int limit = number(c.param("limit"), 10);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++) {
            rows.add(model(s.data, c, found.get(i)));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("rows", rows);
        answer.put("total_rows", found.size());
        c.ok(answer);
    }

    private static Map<String, Object> model(Data data, Call c, Data.MicroLesson m) {
        StringBuilder names = new StringBuilder();
        for (String id : m.stuIds) {
            Data.User u = data.user(id);
            if (u != null) names.append(names.length() == 0 ? "" : "、").append(u.realName);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", m.id);
        row.put("title", m.title);
        row.put("teaName", m.teaName);
        row.put("schoolName", m.schoolName);
        row.put("workName", m.workName);
        row.put("quesName", m.quesName);
        row.put("createTime", m.createTime);
        row.put("stuId", m.stuId);
        row.put("stuName", names.toString());
        row.put("targetType", m.targetType);
        row.put("url", "http://" + c.header("Host") + "/" + m.video);
        return row;
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
