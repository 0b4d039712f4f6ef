/*
 * Holds one answered question: word, question, lesson, unit and book ids, an int correctness value
 * and the student's answer. It is Parcelable, so it can travel in a Bundle or be flattened inside
 * WordAnswerModel's typed list. writeToParcel and the Parcel constructor must use the same field
 * order. That order differs from declaration order: bookId comes before unitId, and unitId before
 * lessonId.
 */
package com.brasavia.word.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述: 答题信息
 */
public class AnswerInfoModel implements Parcelable {

    /**
     * 单词id
     */
    private String wordId;
    /**
     * 题目id
     */
    private String questionId;
    /**
     * 是否正确
     */
    private int isCorrect;
    /**
     * 学生答案
     */
    private String studentAnswer;
    /**
     * 小节id
     */
    private String lessonId;
    /**
     * 单元id
     */
    private String unitId;
    /**
     * bookId
     */
    private String bookId;

    /**
     * Builds an empty instance that is then filled through the setters.
     */
    public AnswerInfoModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Since six of the seven fields are strings,
     * swapping two reads would put values into the wrong fields without any error.
     */
    protected AnswerInfoModel(Parcel in) {
        wordId = in.readString();
        questionId = in.readString();
        isCorrect = in.readInt();
        studentAnswer = in.readString();
        bookId = in.readString();
        unitId = in.readString();
        lessonId = in.readString();
    }

    public String getBookId() {
        return bookId;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getWordId() {
        return wordId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    @Override
    public int describeContents() {
        // Returns zero because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence in step with the Parcel constructor above. A field added here must be
        // read at the same point there.
        dest.writeString(wordId);
        dest.writeString(questionId);
        dest.writeInt(isCorrect);
        dest.writeString(studentAnswer);
        dest.writeString(bookId);
        dest.writeString(unitId);
        dest.writeString(lessonId);
    }

    /**
     * Required by Parcelable. WordAnswerModel passes this to createTypedArrayList to rebuild its
     * answer list.
     */
    public static final Creator<AnswerInfoModel> CREATOR = new Creator<AnswerInfoModel>() {
        @Override
        public AnswerInfoModel createFromParcel(Parcel in) {
            return new AnswerInfoModel(in);
        }

        @Override
        public AnswerInfoModel[] newArray(int size) {
            return new AnswerInfoModel[size];
        }
    };
}
