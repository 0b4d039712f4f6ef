/*
 * Carries one homework's metadata and result figures and can be passed between Android components
 * as a Parcelable. The parcel constructor and writeToParcel handle the same twenty-one fields,
 * mixing strings, ints, a float and a long, in the same order, so the two must change together.
 * isEnglish derives a subject flag from the subject name, and the other methods are plain
 * accessors. Subject name, right rate, question count, wrong count and remarks have getters only,
 * so inside this class only the parcel constructor sets them.
 */
package com.brasavia.homework.dohomework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一份作业的信息：标题、学科、类型、批改与订正状态、用时（秒）、得分情况。
 */
public class HomeWorkInfoBean implements Parcelable {
    private String shwId;
    private String workId;
    private String title;
    private String subjectId;
    private String subjectName;
    /**
     * A string code compared against string literals, e.g. "202" in
     * HomeWorkDetailModel.isPhotoAnswer; the int hwType below is a separate field and is not
     * derived from it.
     */
    private String hwTypeCode;
    private int hwType;
    private int firstType;
    /**
     * isSubmit, isPublishAnswer and isRevise are int flags rather than booleans and are parcelled
     * with writeInt, so any int value round-trips unchanged.
     */
    private int isSubmit;
    private int isPublishAnswer;
    private int isRevise;
    private int reviseState;
    private int correctState;
    private int hwDuration;
    /**
     * Kept as a string and passed through as received; this class never parses it into a number.
     */
    private String totalScore;
    private float rightRate;
    private int quesCount;
    private int wrongCount;
    private String remarks;
    /**
     * Defaults to an empty string, so a newly constructed bean returns "" and not null; a parcel
     * read can still set it to null if null was written.
     */
    private String submitTime = "";
    /**
     * A separate long kept beside the display string; nothing in this class keeps the two
     * consistent.
     */
    private long submitTimeStamp;

    public HomeWorkInfoBean() {
    }

    public boolean isEnglish() {
        // A substring test on the name rather than an id check, so any subject name containing the
        // Chinese word for English matches, even with extra text around it; a null name returns
        // false.
        return subjectName != null && subjectName.contains("英语");
    }

    public String getShwId() {
        return shwId;
    }

    public void setShwId(String shwId) {
        this.shwId = shwId;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getHwTypeCode() {
        return hwTypeCode;
    }

    public void setHwTypeCode(String hwTypeCode) {
        this.hwTypeCode = hwTypeCode;
    }

    public int getHwType() {
        return hwType;
    }

    public void setHwType(int hwType) {
        this.hwType = hwType;
    }

    public int getFirstType() {
        return firstType;
    }

    public void setFirstType(int firstType) {
        this.firstType = firstType;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    public int getIsPublishAnswer() {
        return isPublishAnswer;
    }

    public void setIsPublishAnswer(int isPublishAnswer) {
        this.isPublishAnswer = isPublishAnswer;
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

    public int getHwDuration() {
        return hwDuration;
    }

    public void setHwDuration(int hwDuration) {
        this.hwDuration = hwDuration;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public float getRightRate() {
        return rightRate;
    }

    public int getQuesCount() {
        return quesCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public long getSubmitTimeStamp() {
        return submitTimeStamp;
    }

    public void setSubmitTimeStamp(long submitTimeStamp) {
        this.submitTimeStamp = submitTimeStamp;
    }

    /**
     * Reads in exactly writeToParcel's order. A Parcel stores no field names, so one read out of
     * place or of the wrong type corrupts every field after it.
     */
    protected HomeWorkInfoBean(Parcel in) {
        this.shwId = in.readString();
        this.workId = in.readString();
        this.title = in.readString();
        this.subjectId = in.readString();
        this.subjectName = in.readString();
        this.hwTypeCode = in.readString();
        this.hwType = in.readInt();
        this.firstType = in.readInt();
        this.isSubmit = in.readInt();
        this.isPublishAnswer = in.readInt();
        this.isRevise = in.readInt();
        this.reviseState = in.readInt();
        this.correctState = in.readInt();
        this.hwDuration = in.readInt();
        this.totalScore = in.readString();
        this.rightRate = in.readFloat();
        this.quesCount = in.readInt();
        this.wrongCount = in.readInt();
        this.remarks = in.readString();
        this.submitTime = in.readString();
        this.submitTimeStamp = in.readLong();
    }

    /**
     * Null strings are allowed here: writeString records null and readString returns null, so null
     * fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shwId);
        dest.writeString(this.workId);
        dest.writeString(this.title);
        dest.writeString(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeString(this.hwTypeCode);
        dest.writeInt(this.hwType);
        dest.writeInt(this.firstType);
        dest.writeInt(this.isSubmit);
        dest.writeInt(this.isPublishAnswer);
        dest.writeInt(this.isRevise);
        dest.writeInt(this.reviseState);
        dest.writeInt(this.correctState);
        dest.writeInt(this.hwDuration);
        dest.writeString(this.totalScore);
        dest.writeFloat(this.rightRate);
        dest.writeInt(this.quesCount);
        dest.writeInt(this.wrongCount);
        dest.writeString(this.remarks);
        dest.writeString(this.submitTime);
        dest.writeLong(this.submitTimeStamp);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Required by Parcelable. HomeWorkDetailModel's readParcelable finds it through this class's
     * class loader.
     */
    public static final Creator<HomeWorkInfoBean> CREATOR = new Creator<HomeWorkInfoBean>() {
        @Override
        public HomeWorkInfoBean createFromParcel(Parcel source) {
            return new HomeWorkInfoBean(source);
        }

        @Override
        public HomeWorkInfoBean[] newArray(int size) {
            return new HomeWorkInfoBean[size];
        }
    };
}
