// Stand-in for the school platform's homework paths: the student's list, one work, doing, submitting and revising it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers in the field names of the app's models: HomeWorkListBean (list rows and autonomy info),
 * StuHwInfoModel (getStuHwInfo / getStuSingleWorkInfo), HomeWorkDetailModel (stuDoHomework),
 * SchoolYearModel, HomeWorkSubmitResult. A student's copy of a work (shwId) is made the first time
 * the student's list or the work is asked for; submissions are stored on it and scored against the
 * work's answer key.
 */
final class HomeworkPaths {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(LocalServer s) {
        // StuHomeWorkListFragment: type 1 to do, 2 done; page, limit, firstType, subjectId
        s.route("/homework/stuhomework/getStuWorkList", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            String type = c.param("type");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Data.Homework h : works(s.data, u, c.param("firstType"), c.param("subjectId"))) {
                Data.StuWork w = stuWork(s.data, u, h);
                if ("1".equals(type) == (w.isSubmit == 1)) continue;
                rows.add(row(s.data, h, w));
            }
            c.ok(page(rows, c));
        });
        // the history tab: startTime, endTime (sendTime within), type 0 all, 1 to do, 2 done
        s.route("/homeworkstatic/analysis/getHistoryStuHomeWorkList", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            long from = millis(c.param("startTime"));
            long to = millis(c.param("endTime"));
            String type = c.param("type");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Data.Homework h : works(s.data, u, c.param("firstType"), c.param("subjectId"))) {
                long sent = millis(h.sendTime);
                if (from > 0 && sent < from || to > 0 && sent > to) continue;
                Data.StuWork w = stuWork(s.data, u, h);
                if ("1".equals(type) && w.isSubmit == 1 || "2".equals(type) && w.isSubmit != 1) continue;
                rows.add(row(s.data, h, w));
            }
            c.ok(page(rows, c));
        });
        s.route("/homeworkstatic/common/getSchoolYearList", c -> {
            if (s.user(c) == null) return;
            c.ok(s.data.schoolYears);
        });
        // the server time, read from the envelope's responsetime
        s.route("/base/register/checkPass", c -> c.ok(System.currentTimeMillis()));
        s.route("/homework/stuhomework/getStuHwInfo", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.StuWork w = s.data.stuWork(c.param("shwId"));
            // mutual correction asks for a copy kept among the submissions: end_time, issubmit
            Data.Submission sub = s.data.submission(c.param("shwId"));
            if ((w == null || !w.userId.equals(u.id)) && sub != null) {
                c.ok(Map.of("end_time", sub.endTime, "issubmit", sub.issubmit));
                return;
            }
            if (w == null || !w.userId.equals(u.id)) {
                c.fail(0, "作业不存在");
                return;
            }
            c.ok(info(s.data, s.data.homework(w.workId), w));
        });
        s.route("/homework/stuhomework/getStuSingleWorkInfo", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.Homework h = s.data.homework(c.param("workId"));
            Data.User stu = s.data.user(c.param("stuId"));
            if (h == null || stu == null || !h.classId.equals(stu.classId)) {
                c.fail(0, "作业不存在");
                return;
            }
            c.ok(info(s.data, h, stuWork(s.data, stu, h)));
        });
        s.route("/learningmachine/learnautonomy/getStuAutonomyWorkInfo", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.StuWork w = s.data.stuWork(c.param("shwId"));
            if (w == null || !w.userId.equals(u.id)) {
                c.fail(0, "作业不存在");
                return;
            }
            Map<String, Object> row = row(s.data, s.data.homework(w.workId), w);
            row.put("firstLabel", 0);
            row.put("secondLabel", 0);
            c.ok(row);
        });
        // a copy of the node's work for the student: the new shwId
        s.route("/learningmachine/learnautonomy/createAutonomyWork", c -> createAutonomyWork(s, c));
        s.route("/homework/stuhomework/stuDoHomework", c -> doHomework(s, c));
        s.route("/learningmachine/learnautonomy/stuDoAutonomyWork", c -> doHomework(s, c));
        s.route("/homework/stuhomework/stuSubmitHomework", c -> submit(s, c));
        s.route("/learningmachine/learnautonomy/stuSubmitAutonomyWork", c -> submit(s, c));
        // reviseJson: the revision files of returned work
        s.route("/homework/stuhomework/stuSubmitRevise", c -> revise(s, c));
        s.route("/homework/stuhomework/deleteStuWorkResource", c -> {
            Data.StuWork w = ownWork(s, c);
            if (w == null) return;
            if (w.isSubmit == 1) {
                c.fail(0, "作业已提交不能删除作答数据");
                return;
            }
            if (!w.resources.removeIf(r -> r.resId.equals(c.param("resId")))) {
                c.fail(0, "资源不存在");
                return;
            }
            c.ok(c.param("resId"));
        });
    }

    /** The class's work of that kind (firstType) and subject, newest first. */
    private static List<Data.Homework> works(Data data, Data.User u, String firstType, String subjectId) {
        List<Data.Homework> list = new ArrayList<>();
        for (Data.Homework h : data.homework) {
            if (!h.classId.equals(u.classId)) continue;
            if (!firstType.isEmpty() && !firstType.equals(String.valueOf(h.firstType))) continue;
            if (!subjectId.isEmpty() && !subjectId.equals(h.subjectId)) continue;
            list.add(h);
        }
        list.sort((a, b) -> b.sendTime.compareTo(a.sendTime));
        return list;
    }

    /** The student's copy of the work, made on first use. */
    private static Data.StuWork stuWork(Data data, Data.User u, Data.Homework h) {
        for (Data.StuWork w : data.stuWorks) {
            if (w.workId.equals(h.workId) && w.userId.equals(u.id)) return w;
        }
        Data.StuWork w = new Data.StuWork();
        w.shwId = "shw-" + h.workId + "-" + u.id;
        w.workId = h.workId;
        w.userId = u.id;
        data.stuWorks.add(w);
        return w;
    }

    /** The logged-in student's copy named by param shwId, or null after answering a refusal. */
    static Data.StuWork ownWork(LocalServer s, Call c) throws IOException {
        Data.User u = s.user(c);
        if (u == null) return null;
        Data.StuWork w = s.data.stuWork(c.param("shwId"));
        if (w == null || !w.userId.equals(u.id)) {
            c.fail(0, "作业不存在");
            return null;
        }
        return w;
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, Call c) {
        int page = Math.max(1, parseInt(c.param("page"), 1));
        int limit = Math.max(1, parseInt(c.param("limit"), 10));
        int from = Math.min(rows.size(), (page - 1) * limit);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", rows.size());
        data.put("rows", rows.subList(from, Math.min(rows.size(), from + limit)));
        return data;
    }

    /** A list row (HomeWorkListBean). */
    static Map<String, Object> row(Data data, Data.Homework h, Data.StuWork w) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("shwId", w.shwId);
        m.put("workId", h.workId);
        m.put("workTitle", h.title);
        m.put("classId", h.classId);
        m.put("bankId", h.subjectId);
        m.put("bankName", subjectName(data, h.subjectId));
        m.put("teaId", h.teaId);
        Data.User tea = data.user(h.teaId);
        m.put("teaName", tea == null ? "" : tea.realName);
        m.put("hwType", h.hwType);
        m.put("hwTypeCode", h.hwTypeCode);
        m.put("firstType", h.firstType);
        m.put("objOrSub", objective(h) ? 1 : 0);
        m.put("isAutoSubmit", h.isAutoSubmit);
        m.put("correctType", h.correctType);
        m.put("isPublishAnswer", h.isPublishAnswer);
        m.put("createTime", h.sendTime);
        m.put("createTimeStamp", millis(h.sendTime));
        m.put("sendTime", h.sendTime);
        m.put("sendTimeStamp", millis(h.sendTime));
        m.put("endTime", h.endTime);
        m.put("endTimeStamp", millis(h.endTime));
        m.put("anwserTime", h.answerTime);
        m.put("anwserTimeStamp", millis(h.answerTime));
        m.put("isOver", System.currentTimeMillis() > millis(h.endTime) ? 1 : 0);
        m.put("isExpire", expired(h) ? 1 : 0);
        m.put("isSubmit", w.isSubmit);
        m.put("isRepulse", w.isRepulse);
        m.put("isRevise", w.isRevise);
        m.put("reviseState", w.reviseState);
        m.put("correctState", w.correctState);
        m.put("totalScore", w.stuScore);
        m.put("totalLevel", w.isSubmit == 1 ? level(w.stuScore, fullScore(h)) : "");
        return m;
    }

    /** One student work in StuHwInfoModel's (and StuHwInfoResponse's) field names. */
    private static Map<String, Object> info(Data data, Data.Homework h, Data.StuWork w) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", w.shwId);
        m.put("workid", h.workId);
        m.put("work_title", h.title);
        m.put("teaid", h.teaId);
        m.put("classid", h.classId);
        m.put("bankid", h.subjectId);
        m.put("bank_name", subjectName(data, h.subjectId));
        m.put("hw_type", h.hwType);
        m.put("hw_type_code", h.hwTypeCode);
        m.put("first_type", h.firstType);
        m.put("obj_or_sub", objective(h) ? 1 : 0);
        m.put("total_score", w.stuScore);
        m.put("hw_send_time", h.sendTime);
        m.put("anwser_time", h.answerTime);
        m.put("anwserTimeStamp", millis(h.answerTime));
        m.put("end_time", h.endTime);
        m.put("endTimeStamp", millis(h.endTime));
        m.put("is_auto_submit", h.isAutoSubmit);
        m.put("isRepulse", w.isRepulse);
        m.put("correct_type", h.correctType);
        m.put("correct_state", w.correctState);
        m.put("issubmit", w.isSubmit);
        m.put("isPublishAnswer", h.isPublishAnswer);
        m.put("isRevise", w.isRevise);
        m.put("revise_state", w.reviseState);
        return m;
    }

    /** HomeWorkDetailModel: the work, its questions with the student's stored answers and files. */
    private static void doHomework(LocalServer s, Call c) throws IOException {
        Data.StuWork w = ownWork(s, c);
        if (w == null) return;
        Data.Homework h = s.data.homework(w.workId);
        Map<String, Object> workInfo = new LinkedHashMap<>();
        workInfo.put("shwId", w.shwId);
        workInfo.put("workId", h.workId);
        workInfo.put("title", h.title);
        workInfo.put("subjectId", h.subjectId);
        workInfo.put("subjectName", subjectName(s.data, h.subjectId));
        workInfo.put("hwTypeCode", h.hwTypeCode);
        workInfo.put("hwType", h.hwType);
        workInfo.put("firstType", h.firstType);
        workInfo.put("isSubmit", w.isSubmit);
        workInfo.put("isPublishAnswer", h.isPublishAnswer);
        workInfo.put("isRevise", w.isRevise);
        workInfo.put("reviseState", w.reviseState);
        workInfo.put("correctState", w.correctState);
        workInfo.put("hwDuration", w.hwDuration);
        workInfo.put("totalScore", String.valueOf(fullScore(h)));
        workInfo.put("remarks", h.remarks);
        workInfo.put("submitTime", w.submitTime);
        workInfo.put("submitTimeStamp", millis(w.submitTime));
        // AnswerAdapter reads a question's correctState 1 as corrected
        int corrected = w.correctState == 2 ? 1 : 0;
        List<Map<String, Object>> bigs = new ArrayList<>();
        for (Data.BigQues b : h.bigQues) {
            Map<String, Object> big = new LinkedHashMap<>();
            big.put("bigId", b.bigId);
            big.put("title", b.title);
            big.put("typeId", b.typeId);
            big.put("isPhoto", b.isPhoto);
            big.put("correctState", corrected);
            big.put("isRevise", w.isRevise);
            big.put("reviseState", w.reviseState);
            float total = 0;
            float got = 0;
            List<Map<String, Object>> smalls = new ArrayList<>();
            for (Data.SmallQues q : b.smallQues) {
                total += q.score;
                Map<String, Object> small = new LinkedHashMap<>();
                small.put("smallId", q.smallId);
                small.put("title", q.title);
                small.put("typeId", q.typeId);
                small.put("sort", q.sort);
                small.put("optionCount", q.optionCount);
                small.put("optionType", q.optionType);
                // the key goes out only once the teacher publishes it; a fill-in's blanks the app always needs
                small.put("answer", "7".equals(q.typeId) ? blanksOnly(q.answer) : h.isPublishAnswer == 1 ? q.answer : "");
                small.put("score", q.score);
                small.put("isPhoto", q.isPhoto);
                small.put("isRevise", w.isRevise);
                small.put("reviseState", w.reviseState);
                small.put("correctState", corrected);
                Data.WorkAnswer a = answer(w, b.bigId, q.smallId);
                small.put("stuAnswer", a == null ? "" : a.stuAnswer);
                small.put("stuScores", a == null ? 0 : a.stuScore);
                if (a != null) got += a.stuScore;
                small.put("answerResList", files(c, w, b.bigId, q.smallId, 0));
                small.put("correctList", correctList(c, w, b.bigId, q.smallId));
                // HomeWorkSmallQuesBean.getLessonModels: the question's micro lessons (the report's button)
                small.put("commonMicroCourse", MicroPaths.lessons(s.data, c, q.smallId, null));
                small.put("stuMicroCourse", MicroPaths.lessons(s.data, c, q.smallId, w.userId));
                small.put("comment", TikuPaths.comment(c, w, b.bigId, q.smallId));
                smalls.add(small);
            }
            big.put("totalScore", ReportPaths.fmt(total));
            big.put("stuScores", got);
            big.put("smallQuesList", smalls);
            big.put("answerResList", files(c, w, b.bigId, "", 0));
            big.put("correctList", correctList(c, w, b.bigId, ""));
            big.put("comment", TikuPaths.comment(c, w, b.bigId, ""));
            bigs.add(big);
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("workInfo", workInfo);
        detail.put("bigQuesList", bigs);
        detail.put("quesResourceList", new ArrayList<>());
        detail.put("answerResourceList", new ArrayList<>());
        c.ok(detail);
    }

    /**
     * workJson (objective answers), uploadJson (files already put in the object store), submitType
     * (1 save only, 0 submit, 2 automatic), hwDuration. Answers replace earlier ones of the same
     * question; the objective ones are scored against the key.
     */
    static void submit(LocalServer s, Call c) throws IOException {
        Data.StuWork w = ownWork(s, c);
        if (w == null) return;
        Data.Homework h = s.data.homework(w.workId);
        if (w.isSubmit == 1 && w.isRepulse != 1) {
            c.fail(0, "作业已提交，请勿重复提交");
            return;
        }
        if (expired(h)) {
            c.fail(0, "作业已过期，不能提交");
            return;
        }
        for (JsonElement e : array(c.param("workJson"))) {
            JsonObject o = e.getAsJsonObject();
            Data.WorkAnswer a = new Data.WorkAnswer();
            a.bigId = str(o, "bigId");
            a.smallId = str(o, "smallId");
            a.smallSubId = str(o, "smallSubId");
            a.stuAnswer = str(o, "stuAnswer");
            Data.SmallQues q = small(h, a.bigId, a.smallId);
            a.stuScore = q == null ? 0 : score(q, a.stuAnswer);
            Data.WorkAnswer old = answer(w, a.bigId, a.smallId);
            if (old != null) w.answers.remove(old);
            w.answers.add(a);
        }
        for (JsonElement e : array(c.param("uploadJson"))) w.resources.add(resource(e.getAsJsonObject(), 0));
        w.hwDuration = parseInt(c.param("hwDuration"), w.hwDuration);
        float score = 0;
        for (Data.WorkAnswer a : w.answers) score += a.stuScore;
        w.stuScore = score;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("shwId", w.shwId);
        if (!"1".equals(c.param("submitType"))) {
            w.isSubmit = 1;
            w.isRepulse = 0;
            w.submitCount++;
            w.submitTime = LocalDateTime.now().format(TIME);
            // objective-only work is corrected at once; other work waits for the teacher
            w.correctState = objective(h) ? 2 : 0;
        }
        result.put("stuScore", String.valueOf(score));
        result.put("stuScoreLeave", level(score, fullScore(h)));
        c.ok(result);
    }

    static void revise(LocalServer s, Call c) throws IOException {
        Data.StuWork w = ownWork(s, c);
        if (w == null) return;
        if (w.isRevise != 1 || w.reviseState != 0) {
            c.fail(0, "该作业无需订正");
            return;
        }
        for (JsonElement e : array(c.param("reviseJson"))) w.resources.add(resource(e.getAsJsonObject(), 1));
        w.reviseState = 1;
        c.ok(w.shwId);
    }

    private static void createAutonomyWork(LocalServer s, Call c) throws IOException {
        Data.User u = s.user(c);
        if (u == null) return;
        Data.Homework node = s.data.homework(c.param("nodeId"));
        if (node == null) {
            c.fail(0, "节点不存在");
            return;
        }
        Data.Homework h = new Data.Homework();
        h.workId = "auto-" + UUID.randomUUID().toString().substring(0, 8);
        h.classId = u.classId;
        h.subjectId = node.subjectId;
        h.teaId = node.teaId;
        h.title = node.title;
        h.firstType = 2;
        h.sendTime = LocalDateTime.now().format(TIME);
        h.endTime = LocalDateTime.now().plusDays(7).format(TIME);
        h.bigQues = node.bigQues;
        s.data.homework.add(h);
        c.ok(stuWork(s.data, u, h).shwId);
    }

    /** Score of one objective answer: choice and judgement all or nothing, fill-in per blank. */
    static float score(Data.SmallQues q, String stuAnswer) {
        if (stuAnswer == null || stuAnswer.isEmpty()) return 0;
        switch (q.typeId) {
            case "1":
            case "2":
                return q.answer.trim().equalsIgnoreCase(stuAnswer.trim()) ? q.score : 0;
            case "8":
                return options(q.answer).equals(options(stuAnswer)) ? q.score : 0;
            case "7": {
                JsonArray blanks = array(q.answer);
                JsonElement given = JsonParser.parseString(stuAnswer);
                JsonArray answers = given.isJsonObject() && given.getAsJsonObject().has("answer")
                        ? given.getAsJsonObject().getAsJsonArray("answer") : new JsonArray();
                float sum = 0;
                for (int i = 0; i < blanks.size() && i < answers.size(); i++) {
                    JsonObject blank = blanks.get(i).getAsJsonObject();
                    String mine = str(answers.get(i).getAsJsonObject(), "stuAnswer").trim();
                    for (JsonElement right : blank.getAsJsonArray("rightAnswers")) {
                        if (!mine.isEmpty() && mine.equals(str(right.getAsJsonObject(), "answer").trim())) {
                            sum += blank.get("score").getAsFloat();
                            break;
                        }
                    }
                }
                return sum;
            }
            default:
                return 0;
        }
    }

    private static List<String> options(String answer) {
        List<String> list = new ArrayList<>();
        for (String o : answer.toUpperCase().split(",")) if (!o.trim().isEmpty()) list.add(o.trim());
        Collections.sort(list);
        return list;
    }

    /** A fill-in key with the right answers taken out: the blanks and their scores. */
    private static String blanksOnly(String answer) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(answer)) {
            JsonObject blank = new JsonObject();
            blank.add("score", e.getAsJsonObject().get("score"));
            blank.add("rightAnswers", new JsonArray());
            out.add(blank);
        }
        return out.toString();
    }

    private static boolean objective(Data.Homework h) {
        for (Data.BigQues b : h.bigQues) {
            if (b.isPhoto == 1) return false;
            for (Data.SmallQues q : b.smallQues) {
                if (!Arrays.asList("1", "2", "7", "8").contains(q.typeId)) return false;
            }
        }
        return true;
    }

    private static boolean expired(Data.Homework h) {
        return !h.closeTime.isEmpty() && System.currentTimeMillis() > millis(h.closeTime);
    }

    static float fullScore(Data.Homework h) {
        float sum = 0;
        for (Data.BigQues b : h.bigQues) for (Data.SmallQues q : b.smallQues) sum += q.score;
        return sum;
    }

    /** A at 90 %, B at 75 %, C at 60 %, else D. */
    static String level(float score, float full) {
        if (full <= 0) return "";
        float rate = score / full;
        return rate >= 0.9f ? "A" : rate >= 0.75f ? "B" : rate >= 0.6f ? "C" : "D";
    }

    private static Data.SmallQues small(Data.Homework h, String bigId, String smallId) {
        for (Data.BigQues b : h.bigQues) {
            if (!b.bigId.equals(bigId)) continue;
            for (Data.SmallQues q : b.smallQues) if (q.smallId.equals(smallId)) return q;
        }
        return null;
    }

    static Data.WorkAnswer answer(Data.StuWork w, String bigId, String smallId) {
        for (Data.WorkAnswer a : w.answers) if (bigId.equals(a.bigId) && smallId.equals(a.smallId)) return a;
        return null;
    }

    private static Data.WorkResource resource(JsonObject o, int revise) {
        Data.WorkResource r = new Data.WorkResource();
        r.resId = UUID.randomUUID().toString().replace("-", "");
        r.bigId = str(o, "bigId");
        r.smallId = str(o, "smallId");
        r.index = o.has("index") ? o.get("index").getAsInt() : 0;
        r.resType = o.has("resType") ? o.get("resType").getAsInt() : 0;
        r.url = str(o, "url");
        r.duration = o.has("duration") ? o.get("duration").getAsInt() : 0;
        r.score = o.has("score") ? o.get("score").getAsFloat() : 0;
        r.revise = revise;
        return r;
    }

    /** The correction list: a corrected work's answer files (the teacher marks on them), then the revisions. */
    static List<Map<String, Object>> correctList(Call c, Data.StuWork w, String bigId, String smallId) {
        List<Map<String, Object>> list = w.correctState == 2 ? files(c, w, bigId, smallId, 0) : new ArrayList<>();
        list.addAll(files(c, w, bigId, smallId, 1));
        return list;
    }

    /** HomeWorkAnswerResBean entries of one question (smallId "" = the big question's own). */
    static List<Map<String, Object>> files(Call c, Data.StuWork w, String bigId, String smallId, int revise) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Data.WorkResource r : w.resources) {
            if (r.revise != revise || !bigId.equals(r.bigId) || !smallId.equals(r.smallId == null ? "" : r.smallId)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("resId", r.resId);
            m.put("resType", r.resType);
            m.put("url", objectUrl(c, r.url));
            m.put("duration", r.duration);
            m.put("bigId", r.bigId);
            m.put("smallId", r.smallId);
            m.put("index", r.index);
            m.put("score", r.score);
            list.add(m);
        }
        return list;
    }

    /** A key of the app's default bucket as a full URL on the host the app asked, as TikuPaths.comment answers its audio. */
    static String objectUrl(Call c, String key) {
        return key.startsWith("http") ? key : "http://" + c.header("Host") + "/datedu/" + key;
    }

    /** As above, in the first bucket of the data file that holds the key (the marking screen uploads to its own). */
    static String objectUrl(LocalServer s, Call c, String key) {
        for (String bucket : s.data.buckets) {
            if (s.objects.get(bucket, key) != null) return "http://" + c.header("Host") + "/" + bucket + "/" + key;
        }
        return objectUrl(c, key);
    }

    private static String subjectName(Data data, String subjectId) {
        for (Data.Subject sub : data.subjects) if (sub.id.equals(subjectId)) return sub.name;
        return "";
    }

    private static JsonArray array(String json) {
        if (json == null || json.isEmpty()) return new JsonArray();
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long millis(String time) {
        if (time == null || time.isEmpty()) return 0;
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
