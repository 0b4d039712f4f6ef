// Stand-in for the school platform's mutual-correction paths, as lib_mutral_correct's ApiUrls calls them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A student corrects the copies (Data.Submission) whose corrector they are. Answers in the field names of
 * CorrectListEntity (list), StuHwInfoResponse.DataBean (own copy), HomeWorkCorrectResponse.DataBean
 * (the copy to mark); saveCorrectResult reads HomeWorkCorrectSubmitBean's correctJson and stores it.
 */
final class MutualPaths {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(LocalServer s) {
        // HomeWorkListFragment: stuId, page, limit -> PageList<CorrectListEntity>
        s.route("/homework/teahomework/getStuMutualCorrectList", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            List<Data.Submission> mine = new ArrayList<>();
            for (Data.Submission w : s.data.submissions) if (w.correctorId.equals(u.id)) mine.add(w);
            mine.sort((a, b) -> b.createTime.compareTo(a.createTime));
            int page = Math.max(1, parseInt(c.param("page"), 1));
            int limit = Math.max(1, parseInt(c.param("limit"), 20));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
                rows.add(listRow(s.data, u, mine.get(i), i + 1));
            }
            Map<String, Object> pageList = new LinkedHashMap<>();
            pageList.put("rows", rows);
            pageList.put("total_rows", mine.size());
            c.ok(pageList);
        });
        // HomeWorkCorrectionMarkFragment: shwId -> bankId, publishAnswer, bigQuesList
        s.route("/homework/teahomework/getStuMutualCorrectData", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.Submission w = correctable(s, c, u);
            if (w == null) return;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bankId", w.bankId);
            m.put("publishAnswer", !w.answerTime.isEmpty() && w.answerTime.compareTo(now()) <= 0);
            m.put("bigQuesList", bigQuesList(s, c, w));
            c.ok(m);
        });
        // HomeWorkCorrectionMarkFragment.submitCorrections: shwId, userId, realname, correctJson
        s.route("/homework/stuhomework/saveCorrectResult", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.Submission w = correctable(s, c, u);
            if (w == null) return;
            JsonElement json;
            try {
                json = JsonParser.parseString(c.param("correctJson"));
            } catch (RuntimeException e) {
                json = null;
            }
            if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("ques")) {
                c.fail(0, "批改数据有误");
                return;
            }
            int stored = 0;
            for (JsonElement q : json.getAsJsonObject().getAsJsonArray("ques")) {
                JsonObject big = q.getAsJsonObject();
                String bigId = str(big, "mainid");
                if (big.has("smallques") && big.get("smallques").isJsonArray()) {
                    for (JsonElement sq : big.getAsJsonArray("smallques")) {
                        JsonObject small = sq.getAsJsonObject();
                        stored += store(w, bigId, str(small, "opid"), small, u);
                    }
                } else {
                    stored += store(w, bigId, "", big, u);
                }
            }
            w.correctTime = now();
            // data: how many answers the correction was stored on
            c.ok(stored);
        });
    }

    /** The copy named by shwId when this user is its corrector; otherwise answers a refusal. */
    private static Data.Submission correctable(LocalServer s, Call c, Data.User u) throws java.io.IOException {
        Data.Submission w = s.data.submission(c.param("shwId"));
        if (w == null) {
            c.fail(0, "作业不存在");
            return null;
        }
        if (!w.correctorId.equals(u.id)) {
            c.fail(0, "该作业不是分配给你批改的");
            return null;
        }
        return w;
    }

    private static int store(Data.Submission w, String bigId, String smallId, JsonObject q, Data.User u) {
        int stored = 0;
        for (Data.Answer a : w.answers) {
            if (!a.bigId.equals(bigId) || !a.smallId.equals(smallId)) continue;
            a.stuScore = str(q, "score");
            a.isright = q.has("isright") ? q.get("isright").getAsInt() : 0;
            a.correctState = 2;
            a.correctorId = u.id;
            JsonArray sources = q.has("sources") && q.get("sources").isJsonArray() ? q.getAsJsonArray("sources") : new JsonArray();
            for (JsonElement se : sources) {
                JsonObject src = se.getAsJsonObject();
                for (Data.Resource r : a.resources) {
                    if (r.resId.equals(str(src, "resId")) && !str(src, "source").isEmpty()) r.url = str(src, "source");
                }
            }
            stored++;
        }
        return stored;
    }

    private static Map<String, Object> listRow(Data data, Data.User corrector, Data.Submission w, int rowNum) {
        Data.User owner = data.user(w.stuId);
        Data.User teacher = data.user(w.teaId);
        String ownHwId = "";
        for (Data.Submission o : data.submissions) {
            if (o.workId.equals(w.workId) && o.stuId.equals(corrector.id)) ownHwId = o.id;
        }
        boolean corrected = !w.answers.isEmpty();
        for (Data.Answer a : w.answers) if (a.correctState == 0) corrected = false;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", w.id);
        m.put("rowNum", rowNum);
        m.put("stuid", w.stuId);
        m.put("display_name", owner == null ? "" : owner.realName);
        m.put("correctid", corrector.id);
        m.put("correct_name", corrector.realName);
        m.put("ownHwId", ownHwId);
        m.put("workid", w.workId);
        m.put("work_title", w.title);
        m.put("hw_type", w.hwType);
        m.put("hw_type_code", w.hwTypeCode);
        m.put("bankid", w.bankId);
        m.put("bank_name", subjectName(data, w.subjectId));
        m.put("teaid", w.teaId);
        m.put("tea_name", teacher == null ? "" : teacher.realName);
        m.put("schoolid", owner == null ? "" : owner.schoolId);
        m.put("issubmit", w.issubmit);
        m.put("create_time", w.createTime);
        m.put("submit_time", w.submitTime);
        m.put("end_time", w.endTime);
        m.put("anwser_time", w.answerTime);
        m.put("correct_time", w.correctTime);
        m.put("correct_state", corrected ? 2 : 0);
        return m;
    }

    /** Photo answers make a big question with isPhoto 1; the others are grouped as small questions. */
    private static List<Map<String, Object>> bigQuesList(LocalServer s, Call c, Data.Submission w) {
        Map<String, Map<String, Object>> bigs = new LinkedHashMap<>();
        for (Data.Answer a : w.answers) {
            Map<String, Object> big = bigs.get(a.bigId);
            if (big == null) {
                big = new LinkedHashMap<>();
                big.put("bigId", a.bigId);
                big.put("title", a.title);
                big.put("questionId", a.questionId);
                big.put("isPhoto", a.smallId.isEmpty() ? 1 : 0);
                bigs.put(a.bigId, big);
            }
            Map<String, Object> target = big;
            if (!a.smallId.isEmpty()) {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> smalls = (List<Map<String, Object>>) big.computeIfAbsent("smallQuesList", k -> new ArrayList<>());
                target = new LinkedHashMap<>();
                target.put("smallId", a.smallId);
                target.put("questionId", a.questionId);
                smalls.add(target);
            }
            target.put("score", a.score);
            target.put("stuScore", a.stuScore);
            target.put("stuCorrectState", a.correctState);
            List<Map<String, Object>> res = new ArrayList<>();
            for (Data.Resource r : a.resources) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("resId", r.resId);
                m.put("resType", r.resType);
                m.put("url", HomeworkPaths.objectUrl(s, c, r.url));
                m.put("originalUrl", HomeworkPaths.objectUrl(s, c, r.originalUrl));
                m.put("duration", r.duration);
                res.add(m);
            }
            target.put("stuResList", res);
        }
        return new ArrayList<>(bigs.values());
    }

    static String subjectName(Data data, String subjectId) {
        for (Data.Subject sub : data.subjects) if (sub.id.equals(subjectId)) return sub.name;
        return "";
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static int parseInt(String v, int otherwise) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
