/*
 * Holds the saved answering progress for one section: its id, the answers given so far and the
 * index of the current question. WordAnswerCache stores it as JSON keyed by sectionId. As a
 * Parcelable, it flattens the answer list with writeTypedList, so each AnswerInfoModel is written
 * by its own writeToParcel.
 */
package com.brasavia.word.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 答题记录
 */
public class WordAnswerModel implements Parcelable {
    /**
     * 小节的id
     */
    private String sectionId;
    /**
     * 答题信息
     */
    private List<AnswerInfoModel> answerInfoModelList = new ArrayList<>();
    /**
     * 当前答题—index
     */
    private int quesIndex;

    /**
     * The answer list field starts as an empty ArrayList, so a model built here can be added to
     * without a null check.
     */
    public WordAnswerModel() {
    }

    public List<AnswerInfoModel> getAnswerInfoModelList() {
        return answerInfoModelList;
    }

    public int getQuesIndex() {
        return quesIndex;
    }

    public String getSectionId() {
        return sectionId;
    }

    /**
     * Stores the given reference as is. Passing null makes the getter return null, and
     * writeTypedList then writes a null marker.
     */
    public void setAnswerInfoModelList(List<AnswerInfoModel> answerInfoModelList) {
        this.answerInfoModelList = answerInfoModelList;
    }

    public void setQuesIndex(int quesIndex) {
        this.quesIndex = quesIndex;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sectionId);
        // Writes the list size followed by each element. The constructor below rebuilds it with
        // createTypedArrayList, which yields a new ArrayList, or null if null was written.
        dest.writeTypedList(answerInfoModelList);
        dest.writeInt(quesIndex);
    }

    public static final Creator<WordAnswerModel> CREATOR = new Creator<WordAnswerModel>() {
        @Override
        public WordAnswerModel createFromParcel(Parcel in) {
            return new WordAnswerModel(in);
        }

        @Override
        public WordAnswerModel[] newArray(int size) {
            return new WordAnswerModel[size];
        }
    };

    /**
     * Must read in writeToParcel's order: section id, answer list, then question index.
     */
    protected WordAnswerModel(Parcel in) {
        sectionId = in.readString();
        answerInfoModelList = in.createTypedArrayList(AnswerInfoModel.CREATOR);
        quesIndex = in.readInt();
    }
}
