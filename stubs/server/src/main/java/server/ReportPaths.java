// Stand-in for the school platform's homework report paths: scores, statistics, quality, knowledge points, honour lists.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every figure is computed from the stored copies of the class (Data.stuWorks), in the field names
 * of StuHwScoreResponse.ScoreBean, AnswerStaticModel, Analyse.Core/Point, HighScoreEntity and
 * ExcellentAnswerResponse.DataBean.
 */
final class ReportPaths {

    static void register(LocalServer s) {
        // TikuHomeWorkReportFragment / HomeWorkReportFragment: shwId -> ScoreBean
        s.route("/homework/statsanalysis/getStuWorkStats", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.StuWork copy = s.data.stuWork(c.param("shwId"));
            if (copy == null) {
                c.fail(0, "作业不存在");
                return;
            }
            if (copy.isSubmit != 1) {
                c.fail(0, "作业未提交");
                return;
            }
            Data.Homework work = s.data.homework(copy.workId);
            List<Data.StuWork> done = submitted(s.data, work.workId);
            float mine = score(copy);
            float full = fullScore(work);
            float sum = 0;
            float rate = 0;
            int time = 0;
            int rank = 1;
            int below = 0;
            for (Data.StuWork o : done) {
                float sc = score(o);
                sum += sc;
                rate += full == 0 ? 0 : sc * 100 / full;
                time += o.hwDuration;
                if (sc > mine) rank++;
                if (sc < mine) below++;
            }
            float obj = 0;
            float sub = 0;
            boolean corrected = true;
            for (Data.BigQues big : work.bigQues) {
                for (Data.SmallQues sm : big.smallQues) {
                    Float sc = score(copy, big, sm);
                    if (sc == null) corrected = false;
                    else if (objective(sm.typeId)) obj += sc;
                    else sub += sc;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", copy.shwId);
            m.put("correctState", corrected ? 2 : 1);
            m.put("totalScore", mine);
            m.put("fullScore", full);
            m.put("avgScore", fmt(sum / done.size()));
            m.put("studentCount", String.valueOf(students(s.data, work.classId)));
            m.put("classRank", rank);
            m.put("hwDuration", copy.hwDuration);
            m.put("totalLevel", level(mine, full));
            m.put("overSubmit", done.size() <= 1 ? "0.0" : fmt(below * 100f / (done.size() - 1)));
            m.put("avgRightRate", rate / done.size());
            m.put("avgUserTime", time / done.size());
            m.put("objScore", fmt(obj));
            m.put("subScore", fmt(sub));
            c.ok(m);
        });
        // both report fragments: stuId, workId, classId -> AnswerStaticModel per big question, slist per small one
        s.route("/homework/statsanalysis/getAnswerStatic", c -> {
            if (s.user(c) == null) return;
            Data.Homework work = s.data.homework(c.param("workId"));
            if (work == null) {
                c.fail(0, "作业不存在");
                return;
            }
            Data.StuWork mine = copyOf(s.data, work.workId, c.param("stuId"));
            List<Data.StuWork> done = submitted(s.data, work.workId);
            List<Map<String, Object>> list = new ArrayList<>();
            int sort = 0;
            for (Data.BigQues big : work.bigQues) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("bigId", big.bigId);
                b.put("title", big.title);
                b.put("typeid", big.typeId);
                List<Map<String, Object>> smalls = new ArrayList<>();
                float full = 0;
                float got = 0;
                float classSum = 0;
                for (Data.SmallQues sm : big.smallQues) {
                    full += sm.score;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("bigId", big.bigId);
                    m.put("smallId", sm.smallId);
                    m.put("title", sm.title);
                    m.put("typeid", sm.typeId);
                    m.put("sort", ++sort);
                    m.put("sortIndex", String.valueOf(sort));
                    m.put("questionId", sm.questionId);
                    m.put("answer", sm.answer);
                    m.put("queScore", (int) sm.score);
                    Float my = mine == null ? null : score(mine, big, sm);
                    m.put("stuScore", my == null ? 0 : my);
                    if (my != null) got += my;
                    m.put("isCorrect", my != null && my >= sm.score ? 1 : 0);
                    m.put("isHaveCorrect", my == null ? 0 : 1);
                    m.put("isPhoto", objective(sm.typeId) ? 0 : 1);
                    int wrong = 0;
                    int fullCount = 0;
                    float sum = 0;
                    Map<String, Integer> byAnswer = new LinkedHashMap<>();
                    List<Map<String, Object>> wrongList = new ArrayList<>();
                    List<Map<String, Object>> excellentList = new ArrayList<>();
                    for (Data.StuWork o : done) {
                        float sc = scoreOr0(o, big, sm);
                        sum += sc;
                        if (sc >= sm.score) fullCount++;
                        else {
                            wrong++;
                            wrongList.add(studentResource(c, s.data, o, big, sm));
                        }
                        if (o.excellent.contains(sm.smallId)) excellentList.add(studentResource(c, s.data, o, big, sm));
                        Data.WorkAnswer given = HomeworkPaths.answer(o, big.bigId, sm.smallId);
                        String a = given == null ? "" : given.stuAnswer;
                        if (objective(sm.typeId)) byAnswer.merge(a.isEmpty() ? "未作答" : a, 1, Integer::sum);
                    }
                    classSum += sum;
                    List<Map<String, Object>> answers = new ArrayList<>();
                    for (Map.Entry<String, Integer> e : byAnswer.entrySet()) {
                        Map<String, Object> a = new LinkedHashMap<>();
                        a.put("result", e.getKey());
                        a.put("stuCount", e.getValue());
                        answers.add(a);
                    }
                    m.put("count", done.size());
                    m.put("wrongCount", wrong);
                    m.put("fullScoreCount", fullCount);
                    m.put("excellentCount", excellentList.size());
                    m.put("classPerScore", done.isEmpty() ? 0 : sum / done.size());
                    m.put("percent", done.isEmpty() ? 0 : Math.round(fullCount * 100f / done.size()));
                    m.put("answerList", answers);
                    m.put("wrongList", wrongList);
                    m.put("excellentList", excellentList);
                    smalls.add(m);
                }
                b.put("queScore", (int) full);
                b.put("stuScore", got);
                b.put("classPerScore", done.isEmpty() ? 0 : classSum / done.size());
                b.put("count", done.size());
                b.put("slist", smalls);
                list.add(b);
            }
            c.ok(list);
        });
        // TikuHomeWorkReportFragment: the work's questions grouped by the bank's quality (Analyse.Core)
        s.route("/homeworkstatic/analysis/getWorkQualityStat", c -> {
            if (s.user(c) == null) return;
            c.ok(byBankKey(s.data, c, true));
        });
        // TikuHomeWorkReportFragment: the work's questions grouped by knowledge point (Analyse.Point)
        s.route("/homeworkstatic/analysis/getKnowledgePointAnalysis", c -> {
            if (s.user(c) == null) return;
            c.ok(byBankKey(s.data, c, false));
        });
        // HighScoreFragment: workId, classId -> submitted copies by score, best first (HighScoreEntity)
        s.route("/homework/stuhomework/getHighScoreList", c -> {
            if (s.user(c) == null) return;
            Data.Homework work = s.data.homework(c.param("workId"));
            if (work == null) {
                c.fail(0, "作业不存在");
                return;
            }
            List<Data.StuWork> done = submitted(s.data, work.workId);
            done.sort(Comparator.comparing((Data.StuWork o) -> -score(o)).thenComparingInt(o -> o.hwDuration));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.StuWork o : done) {
                Data.User stu = s.data.user(o.userId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("classId", work.classId);
                m.put("stuId", o.userId);
                m.put("displayName", stu == null ? "" : stu.realName);
                m.put("avatar", stu == null ? "" : stu.avatar);
                m.put("hwDuration", o.hwDuration);
                m.put("rowNum", list.size() + 1);
                m.put("shwId", o.shwId);
                m.put("submitTimeStamp", HomeworkPaths.millis(o.submitTime));
                m.put("totalScore", fmt(score(o)));
                m.put("workId", work.workId);
                m.put("totalLevel", level(score(o), fullScore(work)));
                m.put("hwTypeCode", work.hwTypeCode);
                list.add(m);
            }
            c.ok(list);
        });
        // ExcellentAnswerFragment: workId, classId -> per question the answers the teacher marked excellent
        s.route("/homework/stuhomework/getWorkExcellentList", c -> {
            if (s.user(c) == null) return;
            Data.Homework work = s.data.homework(c.param("workId"));
            if (work == null) {
                c.fail(0, "作业不存在");
                return;
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.BigQues big : work.bigQues) {
                for (Data.SmallQues sm : big.smallQues) {
                    List<Map<String, Object>> excellent = new ArrayList<>();
                    for (Data.StuWork o : submitted(s.data, work.workId)) {
                        if (!o.excellent.contains(sm.smallId)) continue;
                        Data.User stu = s.data.user(o.userId);
                        Map<String, Object> e = new LinkedHashMap<>();
                        e.put("index", excellent.size());
                        e.put("title", sm.title);
                        e.put("questionId", sm.questionId);
                        e.put("typeid", sm.typeId);
                        e.put("stuDisplayName", stu == null ? "" : stu.realName);
                        e.put("avatar", stu == null ? "" : stu.avatar);
                        e.put("resourceList", fileList(c, o, big.bigId, sm.smallId));
                        excellent.add(e);
                    }
                    if (excellent.isEmpty()) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("title", sm.title);
                    m.put("questionId", sm.questionId);
                    m.put("typeid", sm.typeId);
                    m.put("excellentList", excellent);
                    list.add(m);
                }
            }
            c.ok(list);
        });
    }

    /** Analyse.Core (quality) or Analyse.Point (knowledge point) rows of a work for a student. */
    private static List<Map<String, Object>> byBankKey(Data data, Call c, boolean quality) throws java.io.IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        Data.Homework work = data.homework(c.param("workId"));
        if (work == null) return list;
        Data.StuWork mine = copyOf(data, work.workId, c.param("stuId"));
        List<Data.StuWork> done = submitted(data, work.workId);
        Map<String, float[]> sums = new LinkedHashMap<>(); // full, class sum, mine
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, String> sorts = new LinkedHashMap<>();
        int sort = 0;
        for (Data.BigQues big : work.bigQues) {
            for (Data.SmallQues sm : big.smallQues) {
                sort++;
                Data.BankQuestion q = data.bankQuestion(sm.questionId);
                if (q == null) continue;
                String key = quality ? q.qualityCode : q.pointId;
                names.put(key, quality ? q.qualityName : q.pointName);
                sorts.merge(key, String.valueOf(sort), (a, b) -> a + "," + b);
                float[] f = sums.computeIfAbsent(key, k -> new float[3]);
                f[0] += sm.score;
                for (Data.StuWork o : done) f[1] += scoreOr0(o, big, sm);
                if (mine != null) f[2] += scoreOr0(mine, big, sm);
            }
        }
        for (Map.Entry<String, float[]> e : sums.entrySet()) {
            float[] f = e.getValue();
            float avg = done.isEmpty() ? 0 : f[1] / done.size();
            Map<String, Object> m = new LinkedHashMap<>();
            if (quality) {
                m.put("workId", work.workId);
                m.put("classId", work.classId);
                m.put("code", e.getKey());
                m.put("name", names.get(e.getKey()));
                m.put("queSort", sorts.get(e.getKey()));
                m.put("fullScore", fmt(f[0]));
                m.put("score", fmt(avg));
                m.put("rate", fmt(f[0] == 0 ? 0 : avg * 100 / f[0]));
                m.put("stuScore", fmt(f[2]));
                m.put("stuRate", fmt(f[0] == 0 ? 0 : f[2] * 100 / f[0]));
            } else {
                m.put("pointId", e.getKey());
                m.put("pointName", names.get(e.getKey()));
                m.put("sort", sorts.get(e.getKey()));
                m.put("quesScores", fmt(f[0]));
                m.put("scoreAverage", fmt(avg));
                // the app shows stuScores as the class average and personScore as the student's
                m.put("stuScores", fmt(avg));
                m.put("personScore", fmt(f[2]));
                m.put("personRate", fmt(f[0] == 0 ? 0 : f[2] * 100 / f[0]));
            }
            list.add(m);
        }
        return list;
    }

    private static Map<String, Object> studentResource(Call c, Data data, Data.StuWork o, Data.BigQues big, Data.SmallQues sm) {
        Data.User stu = data.user(o.userId);
        List<Map<String, Object>> files = fileList(c, o, big.bigId, sm.smallId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("stuId", o.userId);
        m.put("stuDisplayName", stu == null ? "" : stu.realName);
        m.put("avatar", stu == null ? "" : stu.avatar);
        m.put("stuScore", fmt(scoreOr0(o, big, sm)));
        m.put("resourceCount", files.size());
        m.put("resourceList", files);
        return m;
    }

    /** {resType, fileUrl, duration} of a copy's answer files for one small question. */
    private static List<Map<String, Object>> fileList(Call c, Data.StuWork o, String bigId, String smallId) {
        List<Map<String, Object>> files = new ArrayList<>();
        for (Map<String, Object> r : HomeworkPaths.files(c, o, bigId, smallId, 0)) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("resType", r.get("resType"));
            f.put("fileUrl", r.get("url"));
            f.put("duration", r.get("duration"));
            files.add(f);
        }
        return files;
    }

    /** The students of a class. */
    static int students(Data data, String classId) {
        int n = 0;
        for (Data.User u : data.users) if (u.userType == 2 && classId.equals(u.classId)) n++;
        return n;
    }

    static List<Data.StuWork> submitted(Data data, String workId) {
        List<Data.StuWork> list = new ArrayList<>();
        for (Data.StuWork o : data.stuWorks) if (o.workId.equals(workId) && o.isSubmit == 1) list.add(o);
        return list;
    }

    static Data.StuWork copyOf(Data data, String workId, String stuId) {
        for (Data.StuWork o : data.stuWorks) if (o.workId.equals(workId) && o.userId.equals(stuId)) return o;
        return null;
    }

    static float score(Data.StuWork copy) {
        return copy.stuScore;
    }

    /**
     * The score of one small question once it is marked: objective ones at submit, the others when the
     * teacher has corrected the copy; null before.
     */
    static Float score(Data.StuWork copy, Data.BigQues big, Data.SmallQues sm) {
        if (copy.isSubmit != 1 || !objective(sm.typeId) && copy.correctState != 2) return null;
        Data.WorkAnswer a = HomeworkPaths.answer(copy, big.bigId, sm.smallId);
        return a == null ? 0f : a.stuScore;
    }

    static float scoreOr0(Data.StuWork copy, Data.BigQues big, Data.SmallQues sm) {
        Float f = score(copy, big, sm);
        return f == null ? 0 : f;
    }

    static float fullScore(Data.Homework work) {
        return HomeworkPaths.fullScore(work);
    }

    static boolean objective(String typeId) {
        return "1".equals(typeId) || "2".equals(typeId) || "7".equals(typeId) || "8".equals(typeId);
    }

    static String level(float score, float full) {
        return HomeworkPaths.level(score, full);
    }

    static String fmt(float f) {
        return f == Math.rint(f) ? String.valueOf((int) f) : String.format(Locale.ROOT, "%.1f", f);
    }

    static String subjectName(Data data, String subjectId) {
        return MutualPaths.subjectName(data, subjectId);
    }
}
