/*
 * Model of one similar-question item. It holds a stuSimilarQues or a jyeooSimilarQues, which isJY
 * tests for, plus a StuSimilarRecords of the student's attempt. Type id and name fall back to
 * stuSimilarQues when the item's own fields are empty, and isObjQues classifies by that resolved
 * id. The create methods turn the questions into JSON or escaped text for a web page.
 * StuSimilarRecords keeps the server fields as strings and builds two transient caches on first
 * access: the parsed answer map and the picture list.
 */
package com.brasavia.lib_wrongbook.analogy.model;

import android.text.TextUtils;

import com.brasavia.lib_wrongbook.analogy.TikuAnalogyUtils;
import com.brasavia.lib_wrongbook.list.bean.JYTiKuQuesModel;
import com.brasavia.lib_wrongbook.list.bean.TiKuQuesModel;
import com.drabelia.mkbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类似题（巩固练习）的一道题：题库题在 stuSimilarQues，菁优题在 jyeooSimilarQues，
 * 学生的作答记录在 stuSimilarRecords。
 */
public class TiKuSimilarQuesItemModel {
    private String queId;
    /**
     * 0 means unset; getTypeid then falls back to the question.
     */
    private int typeid;
    private String typename;
    private TiKuQuesModel stuSimilarQues;
    private JYTiKuQuesModel jyeooSimilarQues;
    /**
     * getStuSimilarRecords recreates this if it becomes null.
     */
    public StuSimilarRecords stuSimilarRecords = new StuSimilarRecords();
    /**
     * Transient, so Gson neither writes nor reads it; the getter replaces null with an empty list.
     */
    private transient List<TikuWebObjQuesModel> questionWebModelList = new ArrayList<>();

    public String getQueId() {
        return queId;
    }

    /**
     * 题库题的题型取自题目本身
     */
    public int getTypeid() {
        // For example, typeid 0 with a bank question of type 8 returns 8; an item with typeid 0
        // and no stuSimilarQues returns 0.
        if (typeid == 0 && stuSimilarQues != null) {
            return stuSimilarQues.getTypeid();
        }
        return typeid;
    }

    public String getTypename() {
        // An empty or null typename falls back to the question's name; with no question the raw
        // value is returned, which may be null.
        if (TextUtils.isEmpty(typename) && stuSimilarQues != null) {
            return stuSimilarQues.getTypename();
        }
        return typename;
    }

    public TiKuQuesModel getStuSimilarQues() {
        return stuSimilarQues;
    }

    public JYTiKuQuesModel getJyeooSimilarQues() {
        return jyeooSimilarQues;
    }

    public StuSimilarRecords getStuSimilarRecords() {
        if (stuSimilarRecords == null) {
            stuSimilarRecords = new StuSimilarRecords();
        }
        return stuSimilarRecords;
    }

    public List<TikuWebObjQuesModel> getQuestionWebModelList() {
        if (questionWebModelList == null) {
            questionWebModelList = new ArrayList<>();
        }
        return questionWebModelList;
    }

    public void setQuestionWebModelList(List<TikuWebObjQuesModel> questionWebModelList) {
        this.questionWebModelList = questionWebModelList;
    }

    /**
     * 菁优题
     */
    public boolean isJY() {
        // Decided only by whether jyeooSimilarQues is present; an item with both questions is
        // treated as this kind.
        return jyeooSimilarQues != null;
    }

    /**
     * 客观题：多选 1、判断 2、填空 7、单选 8
     */
    public boolean isObjQues() {
        // Uses getTypeid, so the fallback applies; any other id, including 0, is not objective.
        int type = getTypeid();
        return type == 1 || type == 2 || type == 7 || type == 8;
    }

    /**
     * 只有一个小题（或没有小题）
     */
    public boolean isSingleSmallQues() {
        // Also true for items without stuSimilarQues, such as those holding only jyeooSimilarQues.
        return stuSimilarQues == null || stuSimilarQues.getQs() == null || stuSimilarQues.getQs().size() <= 1;
    }

    /**
     * 菁优题交给网页的数据（题干、选项，提交后带答案与解析）
     */
    public String createJinYouHtml() {
        // Bundles the student's answer, the question and the submit flag; getStuAnswer never
        // passes null here.
        return GsonUtil.toJson(new TikuWebObjQuesModel(getStuSimilarRecords().getStuAnswer(), jyeooSimilarQues,
                getStuSimilarRecords().isSubmit()));
    }

    /**
     * 题库题的题干，已转义，可直接放进脚本
     */
    public String createYiQiHtml() {
        // Empty string when the item has no bank question.
        return stuSimilarQues == null ? "" : TikuAnalogyUtils.escapeForScript(stuSimilarQues.getRealHtml());
    }

    /**
     * 题库题的知识点
     */
    public String createYiQiTag() {
        // Same empty-string fallback as createYiQiHtml.
        return stuSimilarQues == null ? "" : GsonUtil.toJson(new TikuQuesTagIdsModel(stuSimilarQues));
    }

    /**
     * 学生做类似题的记录。questionId 有值表示已提交过；stuAnswerList 为各小题答案（键为小题下标）的 JSON。
     */
    public static class StuSimilarRecords {
        private String workId;
        private String oldQuestionId;
        private String questionId;
        private String stuId;
        private String teaId;
        private String subjectId;
        private String typeId;
        private String typeName;
        private String answer;
        private String stuAnswer;
        private String stuAnswerList;
        private String stureslist;
        private String score;
        private String stuScore;
        /**
         * Transient, so it is not part of the JSON; only setSubmit changes it.
         */
        private transient boolean submit;
        /**
         * Cache of the parsed stuAnswerList; null means it has not been parsed yet.
         */
        private transient Map<String, String> stuAnswerMap;
        /**
         * Cache built from stureslist on the first getAnswerResList call; once built, a later
         * setStureslist is not reflected in it.
         */
        private transient ArrayList<HomeWorkAnswerResBean> answerResList;

        public boolean isSubmit() {
            return submit;
        }

        public void setSubmit(boolean submit) {
            this.submit = submit;
        }

        public String getWorkId() {
            return workId;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }

        public String getOldQuestionId() {
            return oldQuestionId;
        }

        public void setOldQuestionId(String oldQuestionId) {
            this.oldQuestionId = oldQuestionId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getTeaId() {
            return teaId;
        }

        public void setTeaId(String teaId) {
            this.teaId = teaId;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getStuAnswer() {
            // Null becomes the empty string so callers can use the value directly.
            return stuAnswer == null ? "" : stuAnswer;
        }

        public void setStuAnswer(String stuAnswer) {
            this.stuAnswer = stuAnswer;
        }

        public String getStuAnswerList() {
            return stuAnswerList;
        }

        /**
         * 换成新的各小题答案后，下次 getStuAnswerMap 重新解析
         */
        public void setStuAnswerList(String stuAnswerList) {
            this.stuAnswerList = stuAnswerList;
            this.stuAnswerMap = null;
        }

        /**
         * 各小题答案，键为小题下标 "0"、"1"……；从 stuAnswerList 解析，没有时为空表
         */
        public Map<String, String> getStuAnswerMap() {
            if (stuAnswerMap == null) {
                stuAnswerMap = new HashMap<>();
                if (!TextUtils.isEmpty(stuAnswerList)) {
                    // Non-string values become their String.valueOf text; null values stay null.
                    for (Map.Entry<String, Object> entry : GsonUtil.jsonToMap(stuAnswerList).entrySet()) {
                        stuAnswerMap.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                    }
                }
            }
            // The same map instance is returned until setStuAnswerList resets it, so edits to it
            // last until then.
            return stuAnswerMap;
        }

        public String getStureslist() {
            return stureslist;
        }

        public void setStureslist(String stureslist) {
            this.stureslist = stureslist;
        }

        public String getScore() {
            // Score and stuScore likewise default to the empty string instead of null.
            return score == null ? "" : score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getStuScore() {
            return stuScore == null ? "" : stuScore;
        }

        public void setStuScore(String stuScore) {
            this.stuScore = stuScore;
        }

        /**
         * 作答图片：已提交的从 stureslist（逗号分隔的地址）得来
         */
        public ArrayList<HomeWorkAnswerResBean> getAnswerResList() {
            if (answerResList == null) {
                answerResList = new ArrayList<>();
                if (!TextUtils.isEmpty(stureslist)) {
                    // Each comma-separated entry becomes a bean with an empty local path and that
                    // URL: "a,b" gives two beans, and so does "a,b," because split drops trailing
                    // empty parts.
                    for (String url : stureslist.split(",")) {
                        HomeWorkAnswerResBean bean = new HomeWorkAnswerResBean("");
                        bean.setUrl(url);
                        answerResList.add(bean);
                    }
                }
            }
            // Returns the cached list itself, so changes made by callers are kept.
            return answerResList;
        }

        /**
         * 末尾带一个“添加”按钮的作答图片列表
         */
        public ArrayList<HomeWorkAnswerResBean> getAnswerResListWithAdd() {
            ArrayList<HomeWorkAnswerResBean> list = getAnswerResList();
            // Adds the add entry only if the last item is not one already, so repeated calls
            // append it once; this changes the cached list, so getAnswerResList then includes it
            // too.
            if (list.isEmpty() || !list.get(list.size() - 1).isAddButton()) {
                HomeWorkAnswerResBean add = new HomeWorkAnswerResBean("");
                add.setAddButton(true);
                list.add(add);
            }
            return list;
        }
    }
}
