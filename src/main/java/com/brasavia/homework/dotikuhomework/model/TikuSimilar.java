/*
 * Models the similar-question practice. Each TiKuSimilarQuesItemModel holds a question from one of
 * two sources plus the student's StuSimilarRecords. Transient fields stay out of serialization:
 * index, web models, the submit flag, the parsed answer map and the image list. Callers set them,
 * or they are built on first access. The raw strings stuAnswerList and stureslist are what the
 * answer map and image list are parsed from. getTypeid and getTypename fall back to the embedded
 * question when the item's own value is missing.
 */
package com.brasavia.homework.dotikuhomework.model;

import android.text.TextUtils;

import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean;
import com.drabelia.mkbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相似题（巩固练习）：接口每项为 TiKuSimilarQuesItemModel，题目在 stuSimilarQues（题库）或
 * jyeooSimilarQues（菁优），学生此前的作答在 stuSimilarRecords。
 */
public class TikuSimilar {

    public static class TiKuSimilarQuesItemModel {
        private String queId;
        private int typeid;
        private String typename;
        private TikuModel.TiKuQuesModel stuSimilarQues;
        /**
         * isJYQues treats any non-null value here as the item belonging to this source, whether or
         * not stuSimilarQues is also set.
         */
        public JYTikuModel.JYTiKuQuesModel jyeooSimilarQues;
        private StuSimilarRecords stuSimilarRecords;
        /**
         * Position in the practice list; transient, so it never comes from the response and stays
         * 0 until setIndex.
         */
        private transient int index;
        /**
         * Page models built for this item's questions; null until setQuestionWebModelList.
         */
        private transient List<TikuWebObjQuesModel> questionWebModelList;

        public String getQueId() {
            return queId;
        }

        public int getTypeid() {
            // 0 counts as missing. For example, typeid 0 with a question of type 8 returns 8, and
            // with no question it returns 0.
            if (typeid == 0 && stuSimilarQues != null) {
                return stuSimilarQues.getTypeid();
            }
            return typeid;
        }

        public String getTypename() {
            // Null or empty typename takes the question's name; with no question the empty value
            // is returned as is.
            if (TextUtils.isEmpty(typename) && stuSimilarQues != null) {
                return stuSimilarQues.getTypename();
            }
            return typename;
        }

        public TikuModel.TiKuQuesModel getStuSimilarQues() {
            return stuSimilarQues;
        }

        public JYTikuModel.JYTiKuQuesModel getJyeooSimilarQues() {
            return jyeooSimilarQues;
        }

        public boolean isJYQues() {
            return jyeooSimilarQues != null;
        }

        /**
         * 客观题：单选 8、多选 1、判断 2、填空 7
         */
        public boolean isObjQues() {
            // Goes through the fallback, so an item with typeid 0 is judged by its question's
            // type; type 6, for example, gives false.
            int type = getTypeid();
            return type == 1 || type == 2 || type == 7 || type == 8;
        }

        public boolean isFillEva() {
            // Fill-in only, again using the fallback type.
            return getTypeid() == 7;
        }

        public StuSimilarRecords getStuSimilarRecords() {
            // Created empty on first access and kept, so values set on it stay with the item even
            // when the response had no record.
            if (stuSimilarRecords == null) {
                stuSimilarRecords = new StuSimilarRecords();
            }
            return stuSimilarRecords;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public List<TikuWebObjQuesModel> getQuestionWebModelList() {
            return questionWebModelList;
        }

        public void setQuestionWebModelList(List<TikuWebObjQuesModel> questionWebModelList) {
            this.questionWebModelList = questionWebModelList;
        }
    }

    /**
     * 学生做相似题的记录。questionId 有值表示已提交；stuAnswerList 为各小题答案（键为小题下标）的 JSON。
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
         * Separate from questionId; only setSubmit changes it, and it is not serialized.
         */
        private transient boolean submit;
        private transient Map<String, String> stuAnswerMap;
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

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public void setTeaId(String teaId) {
            this.teaId = teaId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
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
            return stuAnswer;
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
         * 各小题答案，键为小题下标 "0"、"1"……；从 stuAnswerList 解析，没有时为空表。
         */
        public Map<String, String> getStuAnswerMap() {
            // Parsed once and cached. For example, {"0":"A","1":"B,C"} gives "0"→"A" and
            // "1"→"B,C"; non-string values pass through String.valueOf, and a JSON null keeps its
            // key with a null value.
            if (stuAnswerMap == null) {
                stuAnswerMap = new HashMap<>();
                // An empty or null stuAnswerList leaves an empty map, which is still cached; only
                // setStuAnswerList clears the cache.
                if (!TextUtils.isEmpty(stuAnswerList)) {
                    for (Map.Entry<String, Object> entry : GsonUtil.jsonToMap(stuAnswerList).entrySet()) {
                        stuAnswerMap.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                    }
                }
            }
            return stuAnswerMap;
        }

        public String getStureslist() {
            return stureslist;
        }

        public void setStureslist(String stureslist) {
            this.stureslist = stureslist;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getStuScore() {
            return stuScore;
        }

        public void setStuScore(String stuScore) {
            this.stuScore = stuScore;
        }

        /**
         * 作答图片：已提交的从 stureslist（逗号分隔的地址）得来
         */
        public ArrayList<HomeWorkAnswerResBean> getAnswerResList() {
            // Built once from stureslist. "u1,u2" gives two beans with those URLs, "u1,,u2" gives
            // an empty-URL bean in the middle, and a trailing comma adds nothing because split
            // drops trailing empty parts.
            if (answerResList == null) {
                answerResList = new ArrayList<>();
                if (!TextUtils.isEmpty(stureslist)) {
                    for (String url : stureslist.split(",")) {
                        HomeWorkAnswerResBean bean = new HomeWorkAnswerResBean(2, null);
                        bean.setUrl(url);
                        answerResList.add(bean);
                    }
                }
            }
            return answerResList;
        }

        /**
         * 末尾带一个“添加”按钮的作答图片列表
         */
        public ArrayList<HomeWorkAnswerResBean> getAnswerResListWithAdd() {
            ArrayList<HomeWorkAnswerResBean> list = getAnswerResList();
            // Appends to the cached list itself, so the add button also shows up in
            // getAnswerResList. The last-element check stops a second button on repeated calls; an
            // empty list gets just the button.
            if (list.isEmpty() || !list.get(list.size() - 1).isAddButton()) {
                list.add(new HomeWorkAnswerResBean(true));
            }
            return list;
        }
    }
}
