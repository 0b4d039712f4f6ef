/*
 * Carries one homework entry in three roles at once: a Room row, a Parcelable passed between
 * Android components, and the source of the list's time text. Raw time strings such as createTime
 * and sendTime are kept as given. The *String getters cut them to minute or day precision on first
 * use and cache the result in their own fields. Those caches are ordinary fields too, so Room
 * stores them and the Parcel carries them with everything else. The Parcel constructor and
 * writeToParcel must handle every field in the same order.
 */
package com.brasavia.homework.stuhomeworklist.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 学生作业列表的一行，也是本地表 homeworklist 的一行（按 shwId）。
 * submitState 是本机提交状态：0 未提交，1 提交中，2 已提交，3 提交失败；remainingTime 为剩余秒数。
 */
@Entity(tableName = "homeworklist")
public class HomeWorkListBean implements Parcelable {
    private int correctState;
    private String workTitle;
    /**
     * Each *TimeStamp long sits beside a String time field, but only the String forms feed the
     * display getters, so nothing here keeps the two in step.
     */
    private long createTimeStamp;
    private String bankName;
    private int isSubmit;
    private long anwserTimeStamp;
    private double totalScore;
    private String classId;
    private String bankId;
    private String teaName;
    private String createTime;
    private int rowNum;
    @PrimaryKey
    @NonNull
    private String shwId = "";
    private String anwserTime;
    private long endTimeStamp;
    private String teaId;
    private int isOver;
    private String endTime;
    private String sendTime;
    private long sendTimeStamp;
    private int objOrSub;
    private int isPublishAnswer;
    private int isRevise;
    private int reviseState;
    private int hwType;
    private String hwTypeCode;
    private String totalLevel;
    private int isRepulse;
    private int correctType;
    private int isAutoSubmit;
    private long remainingTime;
    /**
     * The five *String display fields are caches: null means not built yet, and the matching
     * getter fills the field from its raw time string.
     */
    private String createTimeString;
    /**
     * Nothing here derives this flag from any time field; it holds whatever the caller last set.
     */
    private boolean showCreateTime;
    private String endTimeString;
    private String anwserTimeString;
    private String sendTimeString;
    private String startTimeString;
    /**
     * Changed only through setSubmitState; nothing in this class moves it from one of the values
     * listed above to another.
     */
    private int submitState;
    private int submitType;
    private int firstType;
    private int isExpire;
    /**
     * Stored beside shwId but not part of the key, so nothing here keeps it unique across rows.
     */
    private String workId;

    public HomeWorkListBean() {
    }

    /**
     * Builds a bean that holds only its key; every other field keeps its default of zero, false or
     * null.
     */
    @Ignore
    public HomeWorkListBean(@NonNull String shwId) {
        this.shwId = shwId;
    }

    /**
     * 服务器给的是 yyyy-MM-dd HH:mm:ss，列表上显示到分钟；服务器已给出显示文字时直接用
     */
    private static String shortTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // A full 19-character value in the format above keeps its first 16 characters and drops
        // ':ss'. Null or empty input has already become an empty string by this point.
        return time.length() >= 16 ? time.substring(0, 16) : time;
    }

    /**
     * Keeps the first 10 characters, the yyyy-MM-dd part, so beans sent on the same day yield
     * equal strings. Null or empty input gives an empty string, and shorter input comes back
     * whole.
     */
    private static String dateOf(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    public String getCreateTimeString() {
        // Only null triggers a rebuild, so an empty result is cached too. Calling setCreateTime
        // alone leaves the old text here; pass null to setCreateTimeString to refresh it.
        if (createTimeString == null) {
            createTimeString = shortTime(createTime);
        }
        return createTimeString;
    }

    /**
     * 截止时间，置空后按新的 endTime 重新生成
     */
    public String getEndTimeString() {
        if (endTimeString == null) {
            // As with the other caches, an empty endTime is cached as an empty string rather than
            // left null.
            endTimeString = shortTime(endTime);
        }
        return endTimeString;
    }

    public String getAnwserTimeString() {
        // Cached like the other display strings: changing anwserTime has no effect until
        // setAnwserTimeString(null) clears this value.
        if (anwserTimeString == null) {
            anwserTimeString = shortTime(anwserTime);
        }
        return anwserTimeString;
    }

    /**
     * 布置日期，列表按它分组显示日期标题
     */
    public String getSendTimeString() {
        if (sendTimeString == null) {
            // Uses dateOf rather than shortTime, so this holds the day only, while
            // getStartTimeString turns the same sendTime into minute-precision text.
            sendTimeString = dateOf(sendTime);
        }
        return sendTimeString;
    }

    /**
     * 考试开始时间（布置时间）
     */
    public String getStartTimeString() {
        if (startTimeString == null) {
            // Cached apart from sendTimeString, so clearing one of the two leaves the other as it
            // was.
            startTimeString = shortTime(sendTime);
        }
        return startTimeString;
    }

    public int getCorrectState() {
        return correctState;
    }

    public void setCorrectState(int correctState) {
        this.correctState = correctState;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    public long getAnwserTimeStamp() {
        return anwserTimeStamp;
    }

    public void setAnwserTimeStamp(long anwserTimeStamp) {
        this.anwserTimeStamp = anwserTimeStamp;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getTeaName() {
        return teaName;
    }

    public void setTeaName(String teaName) {
        this.teaName = teaName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    @NonNull
    public String getShwId() {
        return shwId;
    }

    /**
     * Changing the key makes Room treat the bean as a different row from the one it was loaded as.
     */
    public void setShwId(@NonNull String shwId) {
        this.shwId = shwId;
    }

    public String getAnwserTime() {
        return anwserTime;
    }

    public void setAnwserTime(String anwserTime) {
        this.anwserTime = anwserTime;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public String getTeaId() {
        return teaId;
    }

    public void setTeaId(String teaId) {
        this.teaId = teaId;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public long getSendTimeStamp() {
        return sendTimeStamp;
    }

    public void setSendTimeStamp(long sendTimeStamp) {
        this.sendTimeStamp = sendTimeStamp;
    }

    public int getObjOrSub() {
        return objOrSub;
    }

    public void setObjOrSub(int objOrSub) {
        this.objOrSub = objOrSub;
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

    public int getHwType() {
        return hwType;
    }

    public void setHwType(int hwType) {
        this.hwType = hwType;
    }

    public String getHwTypeCode() {
        return hwTypeCode;
    }

    public void setHwTypeCode(String hwTypeCode) {
        this.hwTypeCode = hwTypeCode;
    }

    public String getTotalLevel() {
        return totalLevel;
    }

    public void setTotalLevel(String totalLevel) {
        this.totalLevel = totalLevel;
    }

    public int getIsRepulse() {
        return isRepulse;
    }

    public void setIsRepulse(int isRepulse) {
        this.isRepulse = isRepulse;
    }

    public int getCorrectType() {
        return correctType;
    }

    public void setCorrectType(int correctType) {
        this.correctType = correctType;
    }

    public int getIsAutoSubmit() {
        return isAutoSubmit;
    }

    public void setIsAutoSubmit(int isAutoSubmit) {
        this.isAutoSubmit = isAutoSubmit;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    /**
     * A value set here overrides the text derived from createTime; null makes the next
     * getCreateTimeString call derive it again.
     */
    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public boolean isShowCreateTime() {
        return showCreateTime;
    }

    public void setShowCreateTime(boolean showCreateTime) {
        this.showCreateTime = showCreateTime;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    public void setAnwserTimeString(String anwserTimeString) {
        this.anwserTimeString = anwserTimeString;
    }

    public void setSendTimeString(String sendTimeString) {
        this.sendTimeString = sendTimeString;
    }

    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public int getSubmitState() {
        return submitState;
    }

    public void setSubmitState(int submitState) {
        this.submitState = submitState;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public int getFirstType() {
        return firstType;
    }

    public void setFirstType(int firstType) {
        this.firstType = firstType;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    /**
     * Rebuilds a bean by reading the fields in exactly the order writeToParcel wrote them.
     * Reordering either side would shift every later value into the wrong field. CREATOR is the
     * way in.
     */
    protected HomeWorkListBean(Parcel in) {
        this.correctState = in.readInt();
        this.workTitle = in.readString();
        this.createTimeStamp = in.readLong();
        this.bankName = in.readString();
        this.isSubmit = in.readInt();
        this.anwserTimeStamp = in.readLong();
        this.totalScore = in.readDouble();
        this.classId = in.readString();
        this.bankId = in.readString();
        this.teaName = in.readString();
        this.createTime = in.readString();
        this.rowNum = in.readInt();
        this.shwId = in.readString();
        this.anwserTime = in.readString();
        this.endTimeStamp = in.readLong();
        this.teaId = in.readString();
        this.isOver = in.readInt();
        this.endTime = in.readString();
        this.sendTime = in.readString();
        this.sendTimeStamp = in.readLong();
        this.objOrSub = in.readInt();
        this.isPublishAnswer = in.readInt();
        this.isRevise = in.readInt();
        this.reviseState = in.readInt();
        this.hwType = in.readInt();
        this.hwTypeCode = in.readString();
        this.totalLevel = in.readString();
        this.isRepulse = in.readInt();
        this.correctType = in.readInt();
        this.isAutoSubmit = in.readInt();
        this.remainingTime = in.readLong();
        // The cached display strings travel with the Parcel, so the receiving bean shows the same
        // text, including any override a caller set, without rebuilding it.
        this.createTimeString = in.readString();
        // The boolean was written as one byte, 1 or 0, so any non-zero byte reads back as true.
        this.showCreateTime = in.readByte() != 0;
        this.endTimeString = in.readString();
        this.anwserTimeString = in.readString();
        this.sendTimeString = in.readString();
        this.startTimeString = in.readString();
        this.submitState = in.readInt();
        this.submitType = in.readInt();
        this.firstType = in.readInt();
        this.isExpire = in.readInt();
        this.workId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.correctState);
        dest.writeString(this.workTitle);
        dest.writeLong(this.createTimeStamp);
        dest.writeString(this.bankName);
        dest.writeInt(this.isSubmit);
        dest.writeLong(this.anwserTimeStamp);
        dest.writeDouble(this.totalScore);
        dest.writeString(this.classId);
        dest.writeString(this.bankId);
        dest.writeString(this.teaName);
        dest.writeString(this.createTime);
        dest.writeInt(this.rowNum);
        dest.writeString(this.shwId);
        dest.writeString(this.anwserTime);
        dest.writeLong(this.endTimeStamp);
        dest.writeString(this.teaId);
        dest.writeInt(this.isOver);
        dest.writeString(this.endTime);
        dest.writeString(this.sendTime);
        dest.writeLong(this.sendTimeStamp);
        dest.writeInt(this.objOrSub);
        dest.writeInt(this.isPublishAnswer);
        dest.writeInt(this.isRevise);
        dest.writeInt(this.reviseState);
        dest.writeInt(this.hwType);
        dest.writeString(this.hwTypeCode);
        dest.writeString(this.totalLevel);
        dest.writeInt(this.isRepulse);
        dest.writeInt(this.correctType);
        dest.writeInt(this.isAutoSubmit);
        dest.writeLong(this.remainingTime);
        dest.writeString(this.createTimeString);
        dest.writeByte(this.showCreateTime ? (byte) 1 : (byte) 0);
        dest.writeString(this.endTimeString);
        dest.writeString(this.anwserTimeString);
        dest.writeString(this.sendTimeString);
        dest.writeString(this.startTimeString);
        dest.writeInt(this.submitState);
        dest.writeInt(this.submitType);
        dest.writeInt(this.firstType);
        dest.writeInt(this.isExpire);
        dest.writeString(this.workId);
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcelled data holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name when it unparcels a HomeWorkListBean,
     * including arrays of them.
     */
    public static final Creator<HomeWorkListBean> CREATOR = new Creator<HomeWorkListBean>() {
        @Override
        public HomeWorkListBean createFromParcel(Parcel source) {
            return new HomeWorkListBean(source);
        }

        @Override
        public HomeWorkListBean[] newArray(int size) {
            // Returns an array of nulls, which the unparcelling code then fills itself.
            return new HomeWorkListBean[size];
        }
    };
}
