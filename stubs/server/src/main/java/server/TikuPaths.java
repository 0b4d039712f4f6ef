// Stand-in for the school platform's question-bank homework paths: do, submit, revise, bank questions, similar questions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers in the field names of HomeWorkDetailModel (workInfo, bigQuesList, smallQuesList),
 * HomeWorkSubmitResult (shwId, stuScore, stuScoreLeave), TikuModel.TiKuQuesModel and
 * TiKuSimilarQuesItemModel, from the works, copies and question bank in Data.
 */
final class TikuPaths {

    static void register(LocalServer s) {
        // DoTikuHomeWorkQuesFragment / TikuHomeWorkReportFragment: shwId, queryType (1 do, 2 report)
        s.route("/homework/stuhomework/stuDoHomework_TK", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.QbCopy copy = ownCopy(s.data, c, u);
            if (copy != null) c.ok(detail(s.data, copy, "2".equals(c.param("queryType"))));
        });
        // SubmitHomeWorkHelper.doSubmit: shwId, hwDuration, workJson [{bigId, smallId, smallSubId, stuAnswer}], uploadJson, submitType
        s.route("/homework/stuhomework/stuSubmitHomework_TK", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.QbCopy copy = ownCopy(s.data, c, u);
            if (copy == null) return;
            if (copy.isSubmit == 1) {
                c.fail(0, "作业已提交，不能重复提交");
                return;
            }
            submit(s.data, copy, c);
            Data.QbWork work = s.data.qbWork(copy.workId);
            float score = ReportPaths.score(copy);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("shwId", copy.shwId);
            m.put("stuScore", ReportPaths.fmt(score));
            m.put("stuScoreLeave", ReportPaths.level(score, ReportPaths.fullScore(work)));
            c.ok(m);
        });
        // SubmitHomeWorkHelper.submitRevise: shwId, reviseJson (the new answer files)
        s.route("/homework/stuhomework/stuSubmitRevise_TK", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.QbCopy copy = ownCopy(s.data, c, u);
            if (copy == null) return;
            if (copy.isSubmit != 1) {
                c.fail(0, "作业未提交，不能订正");
                return;
            }
            addResources(copy, c.param("reviseJson"));
            c.ok(copy.shwId);
        });
        // TikuSimilarSubmitHelper.loadTikuQuestion (101/102/105): questionId -> data {data: {id, data: question}}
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
        // TikuSimilarQuesActivity: questionId, subId, page, limit -> questions of the same knowledge
        // point, without those the student already practised for it
        s.route("/questionbank/17question/similarQuestionByStu", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.BankQuestion old = s.data.bankQuestion(c.param("questionId"));
            if (old == null) {
                c.fail(0, "题目不存在");
                return;
            }
            List<Map<String, Object>> all = new ArrayList<>();
            for (Data.BankQuestion q : s.data.bankQuestions) {
                if (q == old || !q.pointId.equals(old.pointId)) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("queId", q.id);
                item.put("typeid", q.typeid);
                item.put("typename", q.typename);
                item.put("stuSimilarQues", question(q));
                for (Data.SimilarRecord r : s.data.similarRecords) {
                    if (r.stuId.equals(u.id) && r.questionId.equals(q.id) && r.oldQuestionId.equals(old.id)) {
                        item.put("stuSimilarRecords", r);
                    }
                }
                all.add(item);
            }
            c.ok(page(all, c.param("page"), c.param("limit")));
        });
        // TikuSimilarSubmitHelper.submitAnswers: workId, oldQuestionId, questionId, stuId, answer, stuAnswer, score, stuScore
        s.route("/homework/stuhomework/saveStuSimilarRecord", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.BankQuestion q = s.data.bankQuestion(c.param("questionId"));
            if (q == null) {
                c.fail(0, "题目不存在");
                return;
            }
            Data.SimilarRecord r = null;
            for (Data.SimilarRecord x : s.data.similarRecords) {
                if (x.stuId.equals(u.id) && x.questionId.equals(q.id) && x.oldQuestionId.equals(c.param("oldQuestionId"))) r = x;
            }
            if (r == null) {
                r = new Data.SimilarRecord();
                s.data.similarRecords.add(r);
            }
            r.workId = c.param("workId");
            r.oldQuestionId = c.param("oldQuestionId");
            r.questionId = q.id;
            r.stuId = u.id;
            r.answer = q.qs.isEmpty() ? "" : q.qs.get(0).ans;
            r.stuAnswer = c.param("stuAnswer");
            r.score = c.param("score");
            // an objective answer is marked here; others keep the score the app sent
            r.stuScore = q.typeid <= 2 && !q.qs.isEmpty()
                    ? (ReportPaths.same(q.qs.get(0).ans, r.stuAnswer) ? r.score : "0") : c.param("stuScore");
            c.ok(r);
        });
    }

    /** The copy named by shwId when it is the user's own; otherwise answers a refusal. */
    static Data.QbCopy ownCopy(Data data, Call c, Data.User u) throws IOException {
        Data.QbCopy copy = data.qbCopy(c.param("shwId"));
        if (copy == null || !copy.stuId.equals(u.id)) {
            c.fail(0, "作业不存在");
            return null;
        }
        return copy;
    }

    /** HomeWorkDetailModel of a copy; the answers and scores go with a report or a submitted copy. */
    static Map<String, Object> detail(Data data, Data.QbCopy copy, boolean report) {
        Data.QbWork work = data.qbWork(copy.workId);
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
        for (Data.QbBig big : work.bigQues) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("bigId", big.bigId);
            b.put("title", big.title);
            b.put("typeId", big.typeId);
            float full = 0;
            float got = 0;
            List<Map<String, Object>> smalls = new ArrayList<>();
            int sort = 0;
            for (Data.QbSmall sm : big.smallQues) {
                count++;
                full += sm.score;
                Float score = copy.scores.get(sm.smallId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("smallId", sm.smallId);
                m.put("title", sm.title);
                m.put("typeId", sm.typeId);
                m.put("sort", ++sort);
                m.put("optionCount", sm.optionCount);
                m.put("score", sm.score);
                m.put("questionId", sm.questionId);
                m.put("stuAnswer", copy.answers.getOrDefault(sm.smallId, ""));
                m.put("smallSubQuesList", List.of());
                if (done && copy.isSubmit == 1) {
                    if (work.isPublishAnswer == 1) m.put("answer", sm.answer);
                    m.put("stuScores", score == null ? 0 : score);
                    m.put("correctState", score == null ? 0 : 2);
                    if (score != null) got += score;
                    if (score != null && score < sm.score) wrong++;
                    m.put("answerResList", resources(copy, sm.smallId));
                    m.put("comment", comment(copy, sm.smallId));
                }
                smalls.add(m);
            }
            b.put("totalScore", ReportPaths.fmt(full));
            if (done && copy.isSubmit == 1) b.put("stuScores", got);
            b.put("smallQuesList", smalls);
            bigs.add(b);
        }
        if (copy.isSubmit == 1) {
            boolean marked = true;
            for (Data.QbBig big : work.bigQues) for (Data.QbSmall sm : big.smallQues) marked &= copy.scores.containsKey(sm.smallId);
            info.put("correctState", marked ? 2 : 1);
        }
        info.put("quesCount", count);
        info.put("wrongCount", wrong);
        if (copy.isSubmit == 1) {
            info.put("rightRate", count == 0 ? 0 : (count - wrong) * 100f / count);
            info.put("submitTimeStamp", copy.submitTime);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("workInfo", info);
        m.put("bigQuesList", bigs);
        return m;
    }

    /** HomeWorkAnswerResBean list of one small question. */
    static List<Map<String, Object>> resources(Data.QbCopy copy, String smallId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Data.QbRes r : copy.resources) {
            if (!r.smallId.equals(smallId)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("resId", r.resId);
            m.put("resType", r.resType);
            m.put("url", r.url);
            m.put("duration", r.duration);
            m.put("bigId", r.bigId);
            m.put("smallId", r.smallId);
            list.add(m);
        }
        return list;
    }

    /**
     * HomeWorkCommentBean JSON of the teacher's comment on a small question's answer files: type 2
     * with the audio, else type 1 with the words (Base64 of the URL-encoded text); "" without one.
     */
    static String comment(Data.QbCopy copy, String smallId) {
        for (Data.QbRes r : copy.resources) {
            if (!r.smallId.equals(smallId) || (r.comment.isEmpty() && r.commentAudio.isEmpty())) continue;
            Map<String, Object> voice = new LinkedHashMap<>();
            voice.put("url", r.commentAudio);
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

    /** Stores the answers of workJson, marks the objective ones and keeps the answer files. */
    static void submit(Data data, Data.QbCopy copy, Call c) {
        Data.QbWork work = data.qbWork(copy.workId);
        String json = c.param("workJson");
        if (!json.isEmpty()) {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("smallId") && o.has("stuAnswer")) {
                    copy.answers.put(o.get("smallId").getAsString(), o.get("stuAnswer").getAsString());
                }
            }
        }
        for (Data.QbBig big : work.bigQues) {
            for (Data.QbSmall sm : big.smallQues) {
                if (ReportPaths.objective(sm.typeId)) {
                    copy.scores.put(sm.smallId, ReportPaths.same(sm.answer, copy.answers.get(sm.smallId)) ? sm.score : 0f);
                }
            }
        }
        addResources(copy, c.param("uploadJson"));
        copy.hwDuration = c.param("hwDuration").isEmpty() ? copy.hwDuration : Integer.parseInt(c.param("hwDuration"));
        copy.isSubmit = 1;
        copy.submitTime = System.currentTimeMillis();
    }

    /** Adds SubmitHomeWorkRes entries (bigId, smallId, resType, url, duration). */
    static void addResources(Data.QbCopy copy, String json) {
        if (json == null || json.isEmpty()) return;
        JsonArray list = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement e : list) {
            Data.QbRes r = Call.GSON.fromJson(e, Data.QbRes.class);
            r.resId = copy.shwId + "-" + (copy.resources.size() + 1);
            copy.resources.add(r);
        }
    }

    /** TikuModel.TiKuQuesModel of a bank question. */
    static Map<String, Object> question(Data.BankQuestion q) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", q.id);
        m.put("typeid", q.typeid);
        m.put("typename", q.typename);
        m.put("q_html", q.q_html);
        m.put("html", q.html);
        m.put("quality", q.qualityName);
        m.put("qs", q.qs);
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("id", q.pointId);
        tag.put("name", q.pointName);
        m.put("tag_ids", List.of(tag));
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

    static <T> List<T> page(List<T> all, String page, String limit) {
        int p = page.isEmpty() ? 1 : Integer.parseInt(page);
        int l = limit.isEmpty() ? all.size() : Integer.parseInt(limit);
        int from = Math.min(all.size(), (p - 1) * l);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + l)));
    }
}
