// Stand-in for the school platform's wrong-question book: its paths as lib_wrongbook's WrongBookApi calls
// them, and the wrong-book page the app opens in WrongBookH5Activity.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrong questions are the answers of a student's submitted copies (Data.Submission, and the question-bank
 * copies of Data.stuWorks) marked wrong. Similar questions are the bank questions of the same subject, type
 * and knowledge point; the practice saved on them is kept in
 * Data.similarRecords. Answers in the field names of SubjectPieceBean, TiKuSimilarQuesItemModel,
 * TiKuQuesModel and TikuSimilarSubmitResult.
 */
final class WrongBookPaths {

    static void register(LocalServer s) {
        // SubjectFragment / WrongQueStateRepository: stuId, phase -> list of SubjectPieceBean
        s.route("/homeworkstatic/wrongbook/getStuSubjectQuesInfo", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            String phase = c.param("phase");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Data.Subject sub : s.data.subjects) {
                if (!phase.isEmpty() && !phase.equals(sub.phase)) continue;
                int marked = 0;
                int wrong = 0;
                int revised = 0;
                for (Data.Submission w : submitted(s.data, u.id, sub.id)) {
                    for (Data.Answer a : w.answers) {
                        if (a.correctState == 0) continue;
                        marked++;
                        if (a.isright == 0) {
                            wrong++;
                            if (revised(s.data, u.id, a.questionId)) revised++;
                        }
                    }
                }
                if (marked == 0) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", list.size() + 1);
                m.put("stuId", u.id);
                m.put("subId", sub.id);
                m.put("subName", sub.name);
                m.put("exerciseCount", marked);
                m.put("totalErrorCount", wrong);
                m.put("errorPointCount", revised);
                list.add(m);
            }
            c.ok(list);
        });
        // WrongBookH5Activity: subject?subInfo=<SubjectPieceBean>&schoolId&token&stuId&phase&classId.
        // A plain page listing the subject's wrong questions; its buttons call the bridge handlers that
        // WrongBookH5Fragment registers (openAnalogy with a QuestionListBean, dateduopenvideo with url/title).
        s.route("/subject", c -> {
            Tokens.Session session = s.tokens.find(c.param("token"));
            Data.User u = session == null || session.expired() ? null : s.data.user(session.userId);
            if (u == null) {
                c.send(401, "text/html;charset=UTF-8", "<html><body>登录信息无效，请重新登录</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String subId = "";
            try {
                JsonElement info = JsonParser.parseString(c.param("subInfo"));
                if (info.isJsonObject() && info.getAsJsonObject().has("subId")) subId = info.getAsJsonObject().get("subId").getAsString();
            } catch (RuntimeException ignored) {
                // no subject: the page lists nothing
            }
            c.send(200, "text/html;charset=UTF-8", page(s.data, u, subId).getBytes(StandardCharsets.UTF_8));
        });
        // SimilarQuesManager (hw_type_code other than 103/104) and TikuSimilarQuesActivity: stuId, subId, questionId, page, limit
        s.route("/questionbank/17question/similarQuestionByStu", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            c.ok(similarItems(s.data, u, c.param("questionId"), c.param("subId"), c.param("page"), c.param("limit"), false));
        });
        // SimilarQuesManager (hw_type_code 103): teaId, stuId, subjectId, id, page, limit; the questions in
        // the JYTiKuQuesModel shape
        s.route("/questionbank/jyeooques/getRelativeQuesByStu", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            c.ok(similarItems(s.data, u, c.param("id"), c.param("subjectId"), c.param("page"), c.param("limit"), true));
        });
        // TiKuAnalogyMainFragment before saving a 103 question: id, subjectId, userId -> JYTiKuQuesModel
        s.route("/questionbank/jyeooques/getQues", c -> {
            if (s.user(c) == null) return;
            Data.BankQuestion q = s.data.bankQuestion(c.param("id"));
            if (q == null) {
                c.fail(0, "题目不存在");
                return;
            }
            c.ok(jyQuestion(q));
        });
        // TiKuAnalogyMainFragment before saving (HttpPath.getTKHomeWorkQuesDetails): questionId, subId, stuId
        // -> data = the question as JSON text
        s.route("/homework/stuhomework/getTKHomeWorkQuesDetails", c -> {
            if (s.user(c) == null) return;
            Data.BankQuestion q = s.data.bankQuestion(c.param("questionId"));
            if (q == null) {
                c.fail(0, "题目不存在");
                return;
            }
            c.ok(Call.GSON.toJson(TikuPaths.question(q)));
        });
        // TikuAnalogyUtils.submitSimilarQuestion: the practice answer; objective questions are marked here
        s.route("/homework/stuhomework/saveStuSimilarRecord", c -> {
            Data.User u = s.user(c);
            if (u == null) return;
            Data.BankQuestion q = s.data.bankQuestion(c.param("questionId"));
            if (q == null) {
                c.fail(0, "题目不存在");
                return;
            }
            boolean objective = q.typeid == 1 || q.typeid == 2 || q.typeid == 7 || q.typeid == 8;
            if (!objective && c.param("stureslist").isEmpty()) {
                c.fail(0, "没有图片提交");
                return;
            }
            Data.SimilarRecord r = record(s.data, u.id, c.param("oldQuestionId"), q.id);
            if (r == null) {
                r = new Data.SimilarRecord();
                s.data.similarRecords.add(r);
            }
            r.stuId = u.id;
            r.oldQuestionId = c.param("oldQuestionId");
            r.questionId = q.id;
            r.workId = c.param("workId");
            r.teaId = c.param("teaId");
            r.subjectId = q.subjectId;
            r.typeId = String.valueOf(q.typeid);
            r.typeName = q.typename;
            r.answer = c.param("answer");
            r.stuAnswer = c.param("stuAnswer");
            r.stuAnswerList = c.param("stuAnswerList");
            r.stureslist = c.param("stureslist");
            r.exerciseType = c.param("exerciseType");
            r.score = String.valueOf(fullScore(q));
            r.stuScore = objective ? String.valueOf(mark(q, r.stuAnswer, r.stuAnswerList)) : "";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("score", r.score);
            m.put("stuScore", r.stuScore);
            m.put("stuAnswer", r.stuAnswer);
            m.put("stuAnswerList", r.stuAnswerList);
            c.ok(m);
        });
    }

    private static List<Data.Submission> submitted(Data data, String stuId, String subjectId) {
        List<Data.Submission> list = new ArrayList<>();
        for (Data.Submission w : data.submissions) {
            if (w.stuId.equals(stuId) && w.subjectId.equals(subjectId) && w.issubmit == 1) list.add(w);
        }
        for (Data.StuWork w : data.stuWorks) {
            Data.Homework h = data.homework(w.workId);
            if (w.userId.equals(stuId) && w.isSubmit == 1 && h != null && h.hwType == 1 && h.subjectId.equals(subjectId)) {
                list.add(submission(h, w));
            }
        }
        return list;
    }

    /** A submitted question-bank copy (the homework store's StuWork) read as a Submission: its marked bank questions. */
    private static Data.Submission submission(Data.Homework h, Data.StuWork w) {
        Data.Submission sub = new Data.Submission();
        sub.id = w.shwId;
        sub.workId = h.workId;
        sub.title = h.title;
        sub.subjectId = h.subjectId;
        sub.teaId = h.teaId;
        sub.stuId = w.userId;
        sub.hwType = h.hwType;
        sub.hwTypeCode = h.hwTypeCode;
        sub.issubmit = w.isSubmit;
        sub.submitTime = w.submitTime;
        int n = 0;
        for (Data.BigQues b : h.bigQues) {
            for (Data.SmallQues q : b.smallQues) {
                n++;
                if (q.questionId.isEmpty()) continue;
                Float got = ReportPaths.score(w, b, q);
                Data.Answer a = new Data.Answer();
                a.bigId = b.bigId;
                a.smallId = q.smallId;
                a.title = q.title == null || q.title.isEmpty() ? String.valueOf(n) : q.title;
                a.questionId = q.questionId;
                a.score = ReportPaths.fmt(q.score);
                a.stuScore = got == null ? "" : ReportPaths.fmt(got);
                a.isright = got != null && got >= q.score ? 1 : 0;
                a.correctState = got == null ? 0 : 1;
                sub.answers.add(a);
            }
        }
        return sub;
    }

    /** A wrong question counts as revised once a similar question to it was saved with full marks. */
    private static boolean revised(Data data, String stuId, String questionId) {
        for (Data.SimilarRecord r : data.similarRecords) {
            if (r.stuId.equals(stuId) && r.oldQuestionId.equals(questionId) && !r.stuScore.isEmpty()
                    && Float.parseFloat(r.stuScore) >= Float.parseFloat(r.score)) return true;
        }
        return false;
    }

    private static Data.SimilarRecord record(Data data, String stuId, String oldQuestionId, String questionId) {
        for (Data.SimilarRecord r : data.similarRecords) {
            if (r.stuId.equals(stuId) && r.oldQuestionId.equals(oldQuestionId) && r.questionId.equals(questionId)) return r;
        }
        return null;
    }

    /** TiKuSimilarQuesItemModel list: bank questions of the subject and type of the original, a page of them. */
    private static List<Map<String, Object>> similarItems(Data data, Data.User u, String questionId, String subId,
                                                          String page, String limit, boolean jy) {
        Data.BankQuestion original = data.bankQuestion(questionId);
        String subject = subId.isEmpty() && original != null ? original.subjectId : subId;
        List<Data.BankQuestion> similar = new ArrayList<>();
        for (Data.BankQuestion q : data.bankQuestions) {
            if (q.id.equals(questionId) || !q.subjectId.equals(subject)) continue;
            if (original != null && (q.typeid != original.typeid || !q.pointId.equals(original.pointId))) continue;
            similar.add(q);
        }
        int p = Math.max(1, MutualPaths.parseInt(page, 1));
        int n = Math.max(1, MutualPaths.parseInt(limit, 5));
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = (p - 1) * n; i < Math.min(similar.size(), p * n); i++) {
            Data.BankQuestion q = similar.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("queId", q.id);
            m.put("typeid", q.typeid);
            m.put("typename", q.typename);
            m.put(jy ? "jyeooSimilarQues" : "stuSimilarQues", jy ? jyQuestion(q) : TikuPaths.question(q));
            Data.SimilarRecord r = record(data, u.id, questionId, q.id);
            m.put("stuSimilarRecords", r == null ? new LinkedHashMap<>() : r);
            items.add(m);
        }
        return items;
    }

    /** JYTiKuQuesModel */
    private static Map<String, Object> jyQuestion(Data.BankQuestion q) {
        List<String> answers = new ArrayList<>();
        for (Data.BankSmall small : q.qs) answers.add(small.ans);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", q.id);
        m.put("typeId", q.typeid);
        m.put("cate", q.typeid);
        m.put("cateName", q.typename);
        m.put("content", q.html);
        m.put("Options", q.qs.isEmpty() ? new ArrayList<>() : q.qs.get(0).opts);
        m.put("Answers", answers);
        m.put("Score", String.valueOf(fullScore(q)));
        return m;
    }

    static float fullScore(Data.BankQuestion q) {
        if (q.qs.isEmpty()) return Float.parseFloat(q.score);
        float sum = 0;
        for (Data.BankSmall small : q.qs) sum += Float.parseFloat(small.score);
        return sum;
    }

    /** Each small question whose answer (from stuAnswerList by index, else stuAnswer) is right scores. */
    private static float mark(Data.BankQuestion q, String stuAnswer, String stuAnswerList) {
        JsonObject byIndex = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(stuAnswerList);
            if (e.isJsonObject()) byIndex = e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // no per-question answers
        }
        float got = 0;
        for (int i = 0; i < q.qs.size(); i++) {
            String ans = MutualPaths.str(byIndex, String.valueOf(i));
            if (ans.isEmpty()) ans = stuAnswer;
            if (!q.qs.get(i).ans.isEmpty() && q.qs.get(i).ans.equalsIgnoreCase(ans.trim())) got += Float.parseFloat(q.qs.get(i).score);
        }
        return got;
    }

    private static String page(Data data, Data.User u, String subId) {
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>错题本</title>")
                .append("<script>function bridgeCall(el){WebViewJavascriptBridge.callHandler(el.getAttribute('data-call'),")
                .append("el.getAttribute('data-data'),function(r){});}</script></head><body>")
                .append("<h3>").append(esc(MutualPaths.subjectName(data, subId))).append(" 错题</h3><ol>");
        for (Data.Submission w : submitted(data, u.id, subId)) {
            for (Data.Answer a : w.answers) {
                if (a.correctState == 0 || a.isright != 0) continue;
                Data.BankQuestion q = data.bankQuestion(a.questionId);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("question_id", a.questionId);
                bean.put("subject_id", w.subjectId);
                bean.put("subject_name", MutualPaths.subjectName(data, w.subjectId));
                bean.put("work_id", w.workId);
                bean.put("tea_id", w.teaId);
                bean.put("stu_id", u.id);
                bean.put("hw_type_code", w.hwTypeCode);
                b.append("<li class=\"ques\"><p>").append(esc(w.title)).append(" 第").append(esc(a.title)).append("题，得分")
                        .append(esc(a.stuScore)).append("/").append(esc(a.score)).append("</p>")
                        .append(q == null ? "" : "<div>" + q.html + "</div>")
                        .append(button("openAnalogy", Call.GSON.toJson(bean), "巩固练习"));
                if (q != null && !q.videoUrl.isEmpty()) {
                    Map<String, Object> video = new LinkedHashMap<>();
                    video.put("url", q.videoUrl);
                    video.put("title", q.typename + "讲解");
                    b.append(button("dateduopenvideo", Call.GSON.toJson(video), "讲解视频"));
                }
                b.append("</li>");
            }
        }
        return b.append("</ol></body></html>").toString();
    }

    private static String button(String handler, String data, String text) {
        return "<button data-call=\"" + handler + "\" data-data=\"" + esc(data) + "\" onclick=\"bridgeCall(this)\">" + text + "</button>";
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
