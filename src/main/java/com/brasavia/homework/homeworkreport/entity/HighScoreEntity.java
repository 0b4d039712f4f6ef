/*
 * Holds one high-score record as plain mutable fields with getters and setters, and implements
 * Parcelable so a record can travel in a Bundle or Intent. writeToParcel flattens all thirteen
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two lists must stay aligned.
 */
package com.brasavia.homework.homeworkreport.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HighScoreEntity implements Parcelable {
    private String classId;
    private String submitTime;
    private String stuId;
    private String displayName;
    private int hwDuration;
    private int rowNum;
    private String shwId;
    /**
     * Kept apart from submitTime; each setter updates only its own field, so nothing keeps the
     * text and numeric forms in agreement.
     */
    private long submitTimeStamp;

    private String avatar;

    /**
     * Score and level are held as strings, so a caller that compares or adds them has to parse
     * them first.
     */
    private String totalScore;

    private String workId;

    private String totalLevel;

    private String hwTypeCode; //作业类型

    /**
     * Leaves every String field null and the int and long fields at zero until setters fill them.
     */
    public HighScoreEntity() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClassId() {
        return classId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getHwDuration() {
        return hwDuration;
    }

    public String getHwTypeCode() {
        return hwTypeCode;
    }

    public int getRowNum() {
        return rowNum;
    }

    public String getShwId() {
        return shwId;
    }

    public String getStuId() {
        return stuId;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public long getSubmitTimeStamp() {
        return submitTimeStamp;
    }

    public String getTotalLevel(){
        return totalLevel;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getWorkId() {
        return workId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHwDuration(int hwDuration) {
        this.hwDuration = hwDuration;
    }

    public void setHwTypeCode(String hwTypeCode) {
        this.hwTypeCode = hwTypeCode;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setShwId(String shwId) {
        this.shwId = shwId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setSubmitTimeStamp(long submitTimeStamp) {
        this.submitTimeStamp = submitTimeStamp;
    }

    public void setTotalLevel(String totalLevel){
        this.totalLevel = totalLevel;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries only strings and primitives, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract with the Parcel constructor: adding, removing or reordering a
        // field here without the same change there shifts every later read. For example, swapping
        // the two writeInt calls would load rowNum into hwDuration.
        dest.writeString(this.classId);
        dest.writeString(this.submitTime);
        dest.writeString(this.stuId);
        dest.writeString(this.displayName);
        dest.writeInt(this.hwDuration);
        dest.writeInt(this.rowNum);
        dest.writeString(this.shwId);
        dest.writeLong(this.submitTimeStamp);
        dest.writeString(this.avatar);
        dest.writeString(this.totalScore);
        dest.writeString(this.workId);
        dest.writeString(this.totalLevel);
        dest.writeString(this.hwTypeCode);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a null string written there
     * comes back as null here.
     */
    protected HighScoreEntity(Parcel in) {
        this.classId = in.readString();
        this.submitTime = in.readString();
        this.stuId = in.readString();
        this.displayName = in.readString();
        this.hwDuration = in.readInt();
        this.rowNum = in.readInt();
        this.shwId = in.readString();
        this.submitTimeStamp = in.readLong();
        this.avatar = in.readString();
        this.totalScore = in.readString();
        this.workId = in.readString();
        this.totalLevel = in.readString();
        this.hwTypeCode = in.readString();
    }

    /**
     * The Android framework looks up this static field by name to rebuild single instances and
     * typed arrays from a parcel.
     */
    public static final Parcelable.Creator<HighScoreEntity> CREATOR = new Parcelable.Creator<HighScoreEntity>() {
        @Override
        public HighScoreEntity createFromParcel(Parcel source) {
            return new HighScoreEntity(source);
        }

        @Override
        public HighScoreEntity[] newArray(int size) {
            // Returns an array of nulls; the framework fills in the slots.
            return new HighScoreEntity[size];
        }
    };
}
