/*
 * Holds one homework small question: type, options, correct and student answers, scores, revise
 * and correct states, micro-lesson JSON, question-bank stem data, position indices, nested
 * sub-questions, and answer and correction resource lists. Helper methods derive option letters,
 * the objective-question test and a merged micro-lesson list. The WithAdd getters append button
 * entries to the stored lists in place and check the list tail so repeated calls do not add them
 * twice. The class is Parcelable, and sub-questions are parcelled recursively through the same
 * CREATOR.
 */
package com.brasavia.homework.dohomework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import app.config.flags.Flags;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.lib_microlesson.model.MicroLessonModel;
import com.drabelia.mkbase.utils.GsonUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业小题。typeId：1 单选、2 判断、3 拍照、4 语音、6 拍照、7 填空、8 多选；
 * stuAnswer 是学生答案（填空题为 FillEvaStuAnswerBean 的 JSON）。
 */
public class HomeWorkSmallQuesBean implements Parcelable {
    private String smallId;
    private String smallSubId;
    private String title;
    private String typeId;
    private int sort;
    private String sortName;
    private String topicName;
    private String optionType;
    private int optionCount;
    private String answer;
    /**
     * Starts as "" so an unanswered question has an empty answer rather than null; a parcel read
     * can still produce null.
     */
    private String stuAnswer = "";
    /**
     * Set only together with stuAnswer by setStuAnswer, or directly through setEditStuAnswer. The
     * one-argument setter always makes it true; the two-argument form lets loading code store an
     * answer without marking it edited.
     */
    private boolean editStuAnswer;
    private float score;
    private float stuScores;
    private String comment;
    private int isPhoto;
    private int isRevise;
    private int reviseState;
    private int correctState;
    private String commonMicroCourse;
    private String stuMicroCourse;
    private String questionId;
    private String questionStem;
    private String questionStemHtml;
    private String tikuQuesTagIdsStr;
    private String tikuQuesQualityStr;
    /**
     * selectSmallQuesIndex, index, bigIndex and smallIndex are plain ints set by callers and
     * parcelled as they are; nothing here checks them against list sizes.
     */
    private int selectSmallQuesIndex;
    private int index;
    private int bigIndex;
    private int smallIndex;
    /**
     * Sub-questions of the same type. A non-empty list on its own is enough to make isObjQues
     * return true.
     */
    private List<HomeWorkSmallQuesBean> smallSubQuesList;
    private ArrayList<HomeWorkAnswerResBean> answerResList;
    private ArrayList<HomeWorkAnswerResBean> correctList;
    /**
     * writeToParcel does not write this field, so after a parcel round trip it is null and must be
     * set again.
     */
    private TikuWebObjQuesModel questionWebModel;

    public HomeWorkSmallQuesBean() {
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    /**
     * 学生改过的答案：同时记下“已编辑”，重新拉题后用缓存里的答案覆盖
     */
    public void setStuAnswer(String stuAnswer) {
        // Delegates with edit set to true, so every call marks the answer as edited, even when the
        // same text is set again.
        setStuAnswer(stuAnswer, true);
    }

    public void setStuAnswer(String stuAnswer, boolean edit) {
        this.stuAnswer = stuAnswer;
        this.editStuAnswer = edit;
    }

    /**
     * 选择题的选项字母 A、B、C……，个数为 optionCount
     */
    public List<String> getOptionStringList() {
        // Letters are built by offsetting from 'A', so an optionCount of 4 gives [A, B, C, D]. A
        // count of 0 or less gives an empty list, and counts above 26 continue past Z into the
        // characters that follow it.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < optionCount; i++) {
            list.add(String.valueOf((char) ('A' + i)));
        }
        return list;
    }

    public boolean isFillEva() {
        // The literal comes first, so a null typeId gives false.
        return "7".equals(typeId);
    }

    /**
     * 客观题：单选 1、判断 2、填空 7、多选 8，或带子题的题目
     */
    public boolean isObjQues() {
        // A question whose own type is not 1, 2, 7 or 8 still counts as objective if it has at
        // least one sub-question; e.g. typeId "3" with two sub-questions gives true, and "3" with
        // a null or empty list gives false.
        return "1".equals(typeId) || "2".equals(typeId) || "7".equals(typeId) || "8".equals(typeId)
                || (smallSubQuesList != null && !smallSubQuesList.isEmpty());
    }

    /**
     * 公共微课和学生个人微课（两个字段都是微课列表的 JSON）合在一起
     */
    public List<MicroLessonModel> getLessonModels() {
        List<MicroLessonModel> list = new ArrayList<>();
        // Each JSON field is skipped when null or empty. Otherwise its parsed list is appended,
        // common lessons first and then the student's own.
        if (!TextUtils.isEmpty(commonMicroCourse)) {
            list.addAll(GsonUtil.jsonToList(commonMicroCourse, MicroLessonModel.class));
        }
        if (!TextUtils.isEmpty(stuMicroCourse)) {
            list.addAll(GsonUtil.jsonToList(stuMicroCourse, MicroLessonModel.class));
        }
        return list;
    }

    public ArrayList<HomeWorkAnswerResBean> getAnswerResList() {
        // Creates the list lazily and stores it, so callers get the same non-null instance and any
        // changes they make stay on this bean.
        if (answerResList == null) {
            answerResList = new ArrayList<>();
        }
        return answerResList;
    }

    /**
     * 作答列表，末尾带“+”按钮（批注模式下再加一个批注按钮）
     */
    public ArrayList<HomeWorkAnswerResBean> getAnswerResListWithAdd() {
        ArrayList<HomeWorkAnswerResBean> list = getAnswerResList();
        // Looks at the entry getModeCode() places from the end and appends buttons only when that
        // entry is not an add button, or when the list is shorter than that. When getModeCode()
        // equals the number of entries one call appends (1, or 2 with secondaryMode), repeated
        // calls add nothing. E.g. with 2: [r1, r2] becomes [r1, r2, add, pizhu], and on the next
        // call index 4 − 2 = 2 holds the add button, so nothing is added.
        if (list.size() < Flags.getModeCode() || !list.get(list.size() - Flags.getModeCode()).isAddButton()) {
            // The buttons go into the stored answerResList itself, so they stay there and are
            // parcelled with it unless something removes them.
            list.add(new HomeWorkAnswerResBean(true));
            if (Flags.secondaryMode) {
                HomeWorkAnswerResBean pizhu = new HomeWorkAnswerResBean();
                pizhu.setPizhuButton(true);
                list.add(pizhu);
            }
        }
        return list;
    }

    public ArrayList<HomeWorkAnswerResBean> getCorrectList() {
        if (correctList == null) {
            correctList = new ArrayList<>();
        }
        return correctList;
    }

    /**
     * 订正列表，末尾带“+”按钮
     */
    public ArrayList<HomeWorkAnswerResBean> getCorrectListWithAdd() {
        ArrayList<HomeWorkAnswerResBean> list = getCorrectList();
        // Same tail check and button entries as getAnswerResListWithAdd, applied to the stored
        // correction list.
        if (list.size() < Flags.getModeCode() || !list.get(list.size() - Flags.getModeCode()).isAddButton()) {
            list.add(new HomeWorkAnswerResBean(true));
            if (Flags.secondaryMode) {
                HomeWorkAnswerResBean pizhu = new HomeWorkAnswerResBean();
                pizhu.setPizhuButton(true);
                list.add(pizhu);
            }
        }
        return list;
    }

    public String getSmallId() {
        return smallId;
    }

    public void setSmallId(String smallId) {
        this.smallId = smallId;
    }

    public String getSmallSubId() {
        return smallSubId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSortName() {
        return sortName;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getOptionType() {
        return optionType;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isEditStuAnswer() {
        return editStuAnswer;
    }

    public void setEditStuAnswer(boolean editStuAnswer) {
        this.editStuAnswer = editStuAnswer;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getStuScores() {
        return stuScores;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getIsPhoto() {
        return isPhoto;
    }

    public int getIsRevise() {
        return isRevise;
    }

    public void setIsRevise(int isRevise) {
        this.isRevise = isRevise;
    }

    public int getReviseState() {
        return reviseState;
    }

    public void setReviseState(int reviseState) {
        this.reviseState = reviseState;
    }

    public int getCorrectState() {
        return correctState;
    }

    public void setCorrectState(int correctState) {
        this.correctState = correctState;
    }

    public String getCommonMicroCourse() {
        return commonMicroCourse;
    }

    public String getStuMicroCourse() {
        return stuMicroCourse;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionStem() {
        return questionStem;
    }

    public void setQuestionStem(String questionStem) {
        this.questionStem = questionStem;
    }

    public String getQuestionStemHtml() {
        return questionStemHtml;
    }

    public void setQuestionStemHtml(String questionStemHtml) {
        this.questionStemHtml = questionStemHtml;
    }

    public String getTikuQuesTagIdsStr() {
        return tikuQuesTagIdsStr;
    }

    public void setTikuQuesTagIdsStr(String tikuQuesTagIdsStr) {
        this.tikuQuesTagIdsStr = tikuQuesTagIdsStr;
    }

    public String getTikuQuesQualityStr() {
        return tikuQuesQualityStr;
    }

    public void setTikuQuesQualityStr(String tikuQuesQualityStr) {
        this.tikuQuesQualityStr = tikuQuesQualityStr;
    }

    public int getSelectSmallQuesIndex() {
        return selectSmallQuesIndex;
    }

    public void setSelectSmallQuesIndex(int selectSmallQuesIndex) {
        this.selectSmallQuesIndex = selectSmallQuesIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getBigIndex() {
        return bigIndex;
    }

    public void setBigIndex(int bigIndex) {
        this.bigIndex = bigIndex;
    }

    public int getSmallIndex() {
        return smallIndex;
    }

    public void setSmallIndex(int smallIndex) {
        this.smallIndex = smallIndex;
    }

    public List<HomeWorkSmallQuesBean> getSmallSubQuesList() {
        return smallSubQuesList;
    }

    /**
     * Replaces the lazily created list. If null is passed, the next getAnswerResList call creates
     * a fresh empty list.
     */
    public void setAnswerResList(ArrayList<HomeWorkAnswerResBean> answerResList) {
        this.answerResList = answerResList;
    }

    public TikuWebObjQuesModel getQuestionWebModel() {
        return questionWebModel;
    }

    public void setQuestionWebModel(TikuWebObjQuesModel questionWebModel) {
        this.questionWebModel = questionWebModel;
    }

    /**
     * Reads in writeToParcel's order, with the three lists last. A list written as null comes back
     * null here; getAnswerResList and getCorrectList later replace a null with an empty list.
     */
    protected HomeWorkSmallQuesBean(Parcel in) {
        this.smallId = in.readString();
        this.smallSubId = in.readString();
        this.title = in.readString();
        this.typeId = in.readString();
        this.sort = in.readInt();
        this.sortName = in.readString();
        this.topicName = in.readString();
        this.optionType = in.readString();
        this.optionCount = in.readInt();
        this.answer = in.readString();
        this.stuAnswer = in.readString();
        this.editStuAnswer = in.readByte() != 0;
        this.score = in.readFloat();
        this.stuScores = in.readFloat();
        this.comment = in.readString();
        this.isPhoto = in.readInt();
        this.isRevise = in.readInt();
        this.reviseState = in.readInt();
        this.correctState = in.readInt();
        this.commonMicroCourse = in.readString();
        this.stuMicroCourse = in.readString();
        this.questionId = in.readString();
        this.questionStem = in.readString();
        this.questionStemHtml = in.readString();
        this.tikuQuesTagIdsStr = in.readString();
        this.tikuQuesQualityStr = in.readString();
        this.selectSmallQuesIndex = in.readInt();
        this.index = in.readInt();
        this.bigIndex = in.readInt();
        this.smallIndex = in.readInt();
        this.smallSubQuesList = in.createTypedArrayList(HomeWorkSmallQuesBean.CREATOR);
        this.answerResList = in.createTypedArrayList(HomeWorkAnswerResBean.CREATOR);
        this.correctList = in.createTypedArrayList(HomeWorkAnswerResBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.smallId);
        dest.writeString(this.smallSubId);
        dest.writeString(this.title);
        dest.writeString(this.typeId);
        dest.writeInt(this.sort);
        dest.writeString(this.sortName);
        dest.writeString(this.topicName);
        dest.writeString(this.optionType);
        dest.writeInt(this.optionCount);
        dest.writeString(this.answer);
        dest.writeString(this.stuAnswer);
        dest.writeByte(this.editStuAnswer ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.score);
        dest.writeFloat(this.stuScores);
        dest.writeString(this.comment);
        dest.writeInt(this.isPhoto);
        dest.writeInt(this.isRevise);
        dest.writeInt(this.reviseState);
        dest.writeInt(this.correctState);
        dest.writeString(this.commonMicroCourse);
        dest.writeString(this.stuMicroCourse);
        dest.writeString(this.questionId);
        dest.writeString(this.questionStem);
        dest.writeString(this.questionStemHtml);
        dest.writeString(this.tikuQuesTagIdsStr);
        dest.writeString(this.tikuQuesQualityStr);
        dest.writeInt(this.selectSmallQuesIndex);
        dest.writeInt(this.index);
        dest.writeInt(this.bigIndex);
        dest.writeInt(this.smallIndex);
        // writeTypedList calls writeToParcel on each sub-question, so nested sub-questions are
        // written recursively, and the constructor rebuilds them with this class's CREATOR.
        dest.writeTypedList(this.smallSubQuesList);
        dest.writeTypedList(this.answerResList);
        dest.writeTypedList(this.correctList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeWorkSmallQuesBean> CREATOR = new Creator<HomeWorkSmallQuesBean>() {
        @Override
        public HomeWorkSmallQuesBean createFromParcel(Parcel source) {
            return new HomeWorkSmallQuesBean(source);
        }

        @Override
        public HomeWorkSmallQuesBean[] newArray(int size) {
            return new HomeWorkSmallQuesBean[size];
        }
    };
}
