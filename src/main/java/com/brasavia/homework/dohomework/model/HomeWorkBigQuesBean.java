/*
 * Holds one big question: its sub-questions, the whole-question answer and correction media lists,
 * scores, review and correction state, and micro-lesson JSON. The list getters create empty lists
 * on demand, so callers and the Parcel constructor can leave the lists null. The WithAdd getters
 * append placeholder buttons to those same stored lists, and isAnswerResEmpty ignores those
 * buttons. The object travels as a Parcel with its fields in one fixed order and supports a
 * shallow clone.
 */
package com.brasavia.homework.dohomework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import app.config.flags.Flags;
import com.brasavia.lib_microlesson.model.MicroLessonModel;
import com.drabelia.mkbase.utils.GsonUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业大题：小题列表，整题拍照（isPhoto 1）时的作答与订正图片，批改和订正状态。
 */
public class HomeWorkBigQuesBean implements Parcelable, Cloneable {
    private String bigId;
    private String title;
    /**
     * A question type code, compared as a string by isObjQues; "1", "2", "7" and "8" count as
     * objective.
     */
    private String typeId;
    private int isPhoto;
    private String comment;
    private int correctState;
    private int isRevise;
    private int reviseState;
    private String totalScore;
    private float stuScores;
    /**
     * Both fields hold JSON lists of MicroLessonModel, which getLessonModels parses on every call.
     */
    private String commonMicroCourse;
    private String stuMicroCourse;
    private String questionId;
    private String questionStem;
    private String questionStemHtml;
    private String tikuQuesTagIdsStr;
    private String tikuQuesQualityStr;
    private int selectSmallQuesIndex;
    private int index;
    /**
     * May be null, either because it was never set or because it was read back from a Parcel that
     * wrote null; the getter replaces null with an empty list.
     */
    private List<HomeWorkSmallQuesBean> smallQuesList;
    private ArrayList<HomeWorkAnswerResBean> answerResList;
    private ArrayList<HomeWorkAnswerResBean> correctList;
    private ArrayList<String> selectSmallList;

    public HomeWorkBigQuesBean() {
    }

    public List<HomeWorkSmallQuesBean> getSmallQuesList() {
        // The new list is stored, so later calls return the same instance and additions made
        // through it persist.
        if (smallQuesList == null) {
            smallQuesList = new ArrayList<>();
        }
        return smallQuesList;
    }

    /**
     * 上传错题模式下选中的错题（小题 id）
     */
    public ArrayList<String> getSelectSmallList() {
        if (selectSmallList == null) {
            selectSmallList = new ArrayList<>();
        }
        return selectSmallList;
    }

    /**
     * 作答列表里没有真正的图片或音频（只剩按钮）
     */
    public boolean isAnswerResEmpty() {
        // Goes through the getter, so a null list counts as empty. For example, [add button,
        // annotation button] gives true and [image, add button] gives false.
        for (HomeWorkAnswerResBean bean : getAnswerResList()) {
            if (!bean.isAddButton() && !bean.isPizhuButton()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 客观题：单选 1、判断 2、填空 7、多选 8，或带子题的题目
     */
    public boolean isObjQues() {
        // A null typeId gives false, because the literal is the receiver of equals.
        return "1".equals(typeId) || "2".equals(typeId) || "7".equals(typeId) || "8".equals(typeId)
                ;
    }

    /**
     * 公共微课和学生个人微课（两个字段都是微课列表的 JSON）合在一起
     */
    public List<MicroLessonModel> getLessonModels() {
        List<MicroLessonModel> list = new ArrayList<>();
        // Common lessons come first, then the student's. A null or empty field adds nothing, and
        // each call parses the JSON again and returns a new list.
        if (!TextUtils.isEmpty(commonMicroCourse)) {
            list.addAll(GsonUtil.jsonToList(commonMicroCourse, MicroLessonModel.class));
        }
        if (!TextUtils.isEmpty(stuMicroCourse)) {
            list.addAll(GsonUtil.jsonToList(stuMicroCourse, MicroLessonModel.class));
        }
        return list;
    }

    public ArrayList<HomeWorkAnswerResBean> getAnswerResList() {
        if (answerResList == null) {
            answerResList = new ArrayList<>();
        }
        return answerResList;
    }

    /**
     * 整题拍照的作答列表，末尾带“+”按钮（批注模式下再加一个批注按钮）
     */
    public ArrayList<HomeWorkAnswerResBean> getAnswerResListWithAdd() {
        // Changes the stored list itself, so the buttons stay in answerResList and are written to
        // the Parcel along with it.
        ArrayList<HomeWorkAnswerResBean> list = getAnswerResList();
        // Looks getModeCode() places back from the end for an add button; if one is there, nothing
        // is appended, and otherwise the buttons are added. The size check avoids a negative
        // index. For example, if getModeCode() were 2 and the list were [image, add, annotation],
        // the entry at size-2 would be the add button, so the list would be returned unchanged.
        if (list.size() < Flags.getModeCode() || !list.get(list.size() - Flags.getModeCode()).isAddButton()) {
            list.add(new HomeWorkAnswerResBean(true));
            // The annotation button goes right after the add button, and only while
            // Flags.secondaryMode is true.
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
     * 整题订正列表，末尾带“+”按钮
     */
    public ArrayList<HomeWorkAnswerResBean> getCorrectListWithAdd() {
        // Applies the same rule as getAnswerResListWithAdd to the correction list.
        ArrayList<HomeWorkAnswerResBean> list = getCorrectList();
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

    public String getBigId() {
        return bigId;
    }

    public void setBigId(String bigId) {
        this.bigId = bigId;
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

    public int getIsPhoto() {
        return isPhoto;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCorrectState() {
        return correctState;
    }

    public void setCorrectState(int correctState) {
        this.correctState = correctState;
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

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public float getStuScores() {
        return stuScores;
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

    public void setSmallQuesList(List<HomeWorkSmallQuesBean> smallQuesList) {
        this.smallQuesList = smallQuesList;
    }

    public void setAnswerResList(ArrayList<HomeWorkAnswerResBean> answerResList) {
        this.answerResList = answerResList;
    }

    public void setSelectSmallList(ArrayList<String> selectSmallList) {
        this.selectSmallList = selectSmallList;
    }

    protected HomeWorkBigQuesBean(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; changing either side
        // alone shifts every later value.
        this.bigId = in.readString();
        this.title = in.readString();
        this.typeId = in.readString();
        this.isPhoto = in.readInt();
        this.comment = in.readString();
        this.correctState = in.readInt();
        this.isRevise = in.readInt();
        this.reviseState = in.readInt();
        this.totalScore = in.readString();
        this.stuScores = in.readFloat();
        this.commonMicroCourse = in.readString();
        this.stuMicroCourse = in.readString();
        this.questionId = in.readString();
        this.questionStem = in.readString();
        this.questionStemHtml = in.readString();
        this.tikuQuesTagIdsStr = in.readString();
        this.tikuQuesQualityStr = in.readString();
        this.selectSmallQuesIndex = in.readInt();
        this.index = in.readInt();
        // Android's typed-list read returns null when null was written, and the lazy getters turn
        // that into an empty list.
        this.smallQuesList = in.createTypedArrayList(HomeWorkSmallQuesBean.CREATOR);
        this.answerResList = in.createTypedArrayList(HomeWorkAnswerResBean.CREATOR);
        this.correctList = in.createTypedArrayList(HomeWorkAnswerResBean.CREATOR);
        this.selectSmallList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bigId);
        dest.writeString(this.title);
        dest.writeString(this.typeId);
        dest.writeInt(this.isPhoto);
        dest.writeString(this.comment);
        dest.writeInt(this.correctState);
        dest.writeInt(this.isRevise);
        dest.writeInt(this.reviseState);
        dest.writeString(this.totalScore);
        dest.writeFloat(this.stuScores);
        dest.writeString(this.commonMicroCourse);
        dest.writeString(this.stuMicroCourse);
        dest.writeString(this.questionId);
        dest.writeString(this.questionStem);
        dest.writeString(this.questionStemHtml);
        dest.writeString(this.tikuQuesTagIdsStr);
        dest.writeString(this.tikuQuesQualityStr);
        dest.writeInt(this.selectSmallQuesIndex);
        dest.writeInt(this.index);
        // Placeholder buttons already in the lists are written too, because the WithAdd getters
        // store them.
        dest.writeTypedList(this.smallQuesList);
        dest.writeTypedList(this.answerResList);
        dest.writeTypedList(this.correctList);
        dest.writeStringList(this.selectSmallList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<HomeWorkBigQuesBean> CREATOR = new Creator<HomeWorkBigQuesBean>() {
        @Override
        public HomeWorkBigQuesBean createFromParcel(Parcel source) {
            return new HomeWorkBigQuesBean(source);
        }

        @Override
        public HomeWorkBigQuesBean[] newArray(int size) {
            return new HomeWorkBigQuesBean[size];
        }
    };

    /**
     * 浅拷贝：小题列表等引用与原对象共用
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Because the lists are shared, calling getAnswerResListWithAdd on the clone also adds
        // buttons to the original's list. The exception is a list that was still null at clone
        // time: the clone's getter then creates a list of its own.
        return super.clone();
    }
}
