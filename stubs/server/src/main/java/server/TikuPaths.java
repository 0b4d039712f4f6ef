// Stand-in for the school platform's question-bank homework paths: do, submit, revise, bank questions.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A question-bank work is a Data.Homework with hwType 1 whose questions name bank questions; the
 * student's copy is its Data.StuWork, so the list, submitting and revising are HomeworkPaths'.
 * Answers in the field names of HomeWorkDetailModel (workInfo, bigQuesList, smallQuesList) and
 * TikuModel.TiKuQuesModel, from the works, copies and question bank in Data.
 */
final class TikuPaths {

    static void register(LocalServer s) {
        // DoTikuHomeWorkQuesFragment / TikuHomeWorkReportFragment: shwId, queryType (1 do, 2 report)
        s.route("/homework/stuhomework/stuDoHomework_TK", c -> {
            Data.StuWork w = HomeworkPaths.ownWork(s, c);
            if (w != null) c.ok(detail(c, s.data, w, "2".equals(c.param("queryType"))));
        });
        // SubmitHomeWorkHelper.doSubmit / submitRevise, as for the other homework
        s.route("/homework/stuhomework/stuSubmitHomework_TK", c -> HomeworkPaths.submit(s, c));
        s.route("/homework/stuhomework/stuSubmitRevise_TK", c -> HomeworkPaths.revise(s, c));
        // questionId -> {data: {id, data: question}}: TikuSimilarSubmitHelper, TikuSimilarQuesActivity,
        // AnswerDetailsFragment, TikuQuestionCache; the wrong book's similar practice asks it before saving
        s.route("/questionbank/17question/getQuesInfos", c -> {
            if (s.user(c) == null) return;
            Data.BankQuestion q = s.data.bankQuestion(c.param("questionId"));
            if (q == null) {
                c.fail(0, "题目不存在");
                return;
            }
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("data", wrapped(q));
            c.ok(content);
        });
        // 104/112 and the report: qIds (comma-joined) -> [{id, data: question}]
        s.route("/testbank/TBQuestion/getQuestionInfoBatch", c -> {
            if (s.user(c) == null) return;
            c.ok(batch(s.data, c.param("qIds")));
        });
        s.route("/testbank/DtQuestion/getDtQuestionBatch", c -> {
            if (s.user(c) == null) return;
            c.ok(batch(s.data, c.param("queIds")));
        });
    }

    /** HomeWorkDetailModel of a copy; the answers and scores go with a report or a submitted copy. */
    static Map<String, Object> detail(Call c, Data data, Data.StuWork copy, boolean report) {
        Data.Homework work = data.homework(copy.workId);
        boolean done = report || copy.isSubmit == 1;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("shwId", copy.shwId);
        info.put("workId", work.workId);
        info.put("title", work.title);
        info.put("subjectId", work.subjectId);
        info.put("subjectName", ReportPaths.subjectName(data, work.subjectId));
        info.put("hwTypeCode", work.hwTypeCode);
        info.put("hwType", work.hwType);
        info.put("firstType", work.firstType);
        info.put("isSubmit", copy.isSubmit);
        info.put("isPublishAnswer", work.isPublishAnswer);
        info.put("hwDuration", copy.hwDuration);
        info.put("totalScore", ReportPaths.fmt(ReportPaths.fullScore(work)));
        int count = 0;
        int wrong = 0;
        List<Map<String, Object>> bigs = new ArrayList<>();
        for (Data.BigQues big : work.bigQues) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("bigId", big.bigId);
            b.put("title", big.title);
            b.put("typeId", big.typeId);
            float full = 0;
            float got = 0;
            List<Map<String, Object>> smalls = new ArrayList<>();
            int sort = 0;
            for (Data.SmallQues sm : big.smallQues) {
                count++;
                full += sm.score;
                Float score = ReportPaths.score(copy, big, sm);
                Data.WorkAnswer a = HomeworkPaths.answer(copy, big.bigId, sm.smallId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("smallId", sm.smallId);
                m.put("title", sm.title);
                m.put("typeId", sm.typeId);
                m.put("sort", ++sort);
                m.put("optionCount", sm.optionCount);
                m.put("score", sm.score);
                m.put("questionId", sm.questionId);
                m.put("stuAnswer", a == null ? "" : a.stuAnswer);
                m.put("smallSubQuesList", List.of());
                if (done && copy.isSubmit == 1) {
                    if (work.isPublishAnswer == 1) m.put("answer", sm.answer);
                    m.put("stuScores", score == null ? 0 : score);
                    m.put("correctState", score == null ? 0 : 1);
                    if (score != null) got += score;
                    if (score != null && score < sm.score) wrong++;
                    m.put("answerResList", HomeworkPaths.files(c, copy, big.bigId, sm.smallId, 0));
                    m.put("correctList", HomeworkPaths.correctList(c, copy, big.bigId, sm.smallId));
                    m.put("comment", comment(c, copy, big.bigId, sm.smallId));
                }
                smalls.add(m);
            }
            b.put("totalScore", ReportPaths.fmt(full));
            if (done && copy.isSubmit == 1) b.put("stuScores", got);
            if (done && copy.isSubmit == 1) b.put("correctState", copy.correctState == 2 ? 1 : 0);
            b.put("smallQuesList", smalls);
            bigs.add(b);
        }
        if (copy.isSubmit == 1) info.put("correctState", copy.correctState == 2 ? 2 : 1);
        info.put("quesCount", count);
        info.put("wrongCount", wrong);
        if (copy.isSubmit == 1) {
            info.put("rightRate", count == 0 ? 0 : (count - wrong) * 100f / count);
            info.put("submitTimeStamp", HomeworkPaths.millis(copy.submitTime));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("workInfo", info);
        m.put("bigQuesList", bigs);
        return m;
    }

    /**
     * HomeWorkCommentBean JSON of the teacher's comment on a small question's answer files: type 2
     * with the audio, else type 1 with the words (Base64 of the URL-encoded text); "" without one.
     */
    static String comment(Call c, Data.StuWork copy, String bigId, String smallId) {
        for (Data.WorkResource r : copy.resources) {
            if (!bigId.equals(r.bigId) || !smallId.equals(r.smallId == null ? "" : r.smallId)
                    || r.comment.isEmpty() && r.commentAudio.isEmpty()) continue;
            Map<String, Object> voice = new LinkedHashMap<>();
            // the audio is an object of the store (bucket/key) on the host the app asked
            voice.put("url", r.commentAudio.isEmpty() ? "" : "http://" + c.header("Host") + "/" + r.commentAudio);
            voice.put("duration", r.commentDuration);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", r.commentAudio.isEmpty() ? 1 : 2);
            m.put("words", java.util.Base64.getEncoder().encodeToString(
                    java.net.URLEncoder.encode(r.comment, java.nio.charset.StandardCharsets.UTF_8)
                            .getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            m.put("voice", voice);
            return Call.GSON.toJson(m);
        }
        return "";
    }

    /** TikuModel.TiKuQuesModel of a bank question. */
    static Map<String, Object> question(Data.BankQuestion q) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", q.id);
        m.put("typeid", q.typeid);
        m.put("typename", q.typename);
        m.put("q_html", q.q_html);
        m.put("html", q.html);
        m.put("score", String.valueOf(WrongBookPaths.fullScore(q)));
        m.put("quality", q.qualityName);
        m.put("qs", q.qs);
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("id", q.pointId);
        tag.put("name", q.pointName);
        m.put("tag_ids", q.pointId.isEmpty() ? List.of() : List.of(tag));
        return m;
    }

    /** TiKuQuesModelResponse.DataBean: {id, data}. */
    static Map<String, Object> wrapped(Data.BankQuestion q) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", q.id);
        m.put("data", question(q));
        return m;
    }

    static List<Map<String, Object>> batch(Data data, String ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            Data.BankQuestion q = data.bankQuestion(id.trim());
            if (q != null) list.add(wrapped(q));
        }
        return list;
    }
}
