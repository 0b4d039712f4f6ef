/*
 * Holds one row of the mutual-correction list and carries it between fragments as a Parcelable.
 * Three time getters (anwser_time, create_time, end_time) replace an empty value with the current
 * time string and store it, so the adapter's substring calls always get text. writeToParcel and
 * the Parcel constructor must keep the same field order and types, because Parcel data has no
 * field names.
 */
package com.brasavia.lib_mutral_correct.list.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drabelia.mkbase.utils.TimeUtils;

/**
 * 类的介绍：批改列表实体
 */
public class CorrectListEntity implements Parcelable {
    
    /**
     * Unset string fields stay null and unset int fields stay 0. An issubmit that was never filled
     * therefore reads as 0 and blocks correction.
     */
    private String stuid;
    private String correct_name;
    private String hw_type_code;
    private String tea_name;
    private String anwser_time;
    private String workid;
    private String correct_time;
    private String bankid;
    private String cardid;
    private int rowNum;
    private String bank_name;
    private String revise_time;
    private String id;
    private int hw_type;
    private String correctid;
    private String create_time;
    private String submit_time;
    private int issubmit;
    private String end_time;
    private String work_title;
    private String display_name;
    private int revise_state;
    private int correct_state;
    private String schoolid;
    private String teaid;
    private int isRevise;
    private String ownHwId;

    
    /**
     * Empty or null is replaced on read with TimeUtils.getNowString(), and the result is stored
     * back into the field. Later reads return that same value, and writeToParcel sends it once it
     * has been filled.
     */
    public String getAnwser_time() {
        if(TextUtils.isEmpty(anwser_time)){
            anwser_time = TimeUtils.getNowString();
        }
        return anwser_time;
    }
    
    public String getBank_name() {
        return bank_name;
    }
    
    public String getBankid() {
        return bankid;
    }
    
    public String getCardid() {
        return cardid;
    }
    
    public String getCorrect_name() {
        return correct_name;
    }
    
    /**
     * The adapter treats 2 as corrected and every other value as pending.
     */
    public int getCorrect_state() {
        return correct_state;
    }
    
    public String getCorrect_time() {
        return correct_time;
    }
    
    public String getCorrectid() {
        return correctid;
    }
    
    public String getCreate_time() {
        // Same fill-on-read as anwser_time. The adapter relies on it for its substring(0, 10) date
        // grouping.
        if(TextUtils.isEmpty(create_time)){
           create_time = TimeUtils.getNowString();
        }
        return create_time;
    }
    
    public String getDisplay_name() {
        return display_name;
    }
    
    public String getEnd_time() {
        // Same fill-on-read as anwser_time. The adapter takes substring(5, 16) from the result.
        if(TextUtils.isEmpty(end_time)){
            end_time = TimeUtils.getNowString();
        }
        return end_time;
    }
    
    public int getHw_type() {
        return hw_type;
    }
    
    public String getHw_type_code() {
        return hw_type_code;
    }
    
    public String getId() {
        return id;
    }
    
    public int getIsRevise() {
        return isRevise;
    }
    
    /**
     * onStuHwInfoLoaded opens correction only when this equals 1.
     */
    public int getIssubmit() {
        return issubmit;
    }

    /**
     * Sent as the shwId parameter of the student-homework-info request.
     */
    public String getOwnHwId() {
        return ownHwId;
    }

    public int getRevise_state() {
        return revise_state;
    }
    
    public String getRevise_time() {
        return revise_time;
    }
    
    public int getRowNum() {
        return rowNum;
    }
    
    public String getSchoolid() {
        return schoolid;
    }
    
    public String getStuid() {
        return stuid;
    }
    
    public String getSubmit_time() {
        return submit_time;
    }
    
    public String getTea_name() {
        return tea_name;
    }
    
    public String getTeaid() {
        return teaid;
    }
    
    public String getWork_title() {
        return work_title;
    }
    
    public String getWorkid() {
        return workid;
    }
    
    public void setAnwser_time(String anwser_time) {
        this.anwser_time = anwser_time;
    }
    
    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
    
    public void setBankid(String bankid) {
        this.bankid = bankid;
    }
    
    public void setCardid(String cardid) {
        this.cardid = cardid;
    }
    
    public void setCorrect_name(String correct_name) {
        this.correct_name = correct_name;
    }
    
    public void setCorrect_state(int correct_state) {
        this.correct_state = correct_state;
    }
    
    public void setCorrect_time(String correct_time) {
        this.correct_time = correct_time;
    }
    
    public void setCorrectid(String correctid) {
        this.correctid = correctid;
    }
    
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
    
    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }
    
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
    
    public void setHw_type(int hw_type) {
        this.hw_type = hw_type;
    }
    
    public void setHw_type_code(String hw_type_code) {
        this.hw_type_code = hw_type_code;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void setIsRevise(int isRevise) {
        this.isRevise = isRevise;
    }
    
    public void setIssubmit(int issubmit) {
        this.issubmit = issubmit;
    }

    public void setOwnHwId(String ownHwId) {
        this.ownHwId = ownHwId;
    }

    public void setRevise_state(int revise_state) {
        this.revise_state = revise_state;
    }
    
    public void setRevise_time(String revise_time) {
        this.revise_time = revise_time;
    }
    
    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }
    
    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }
    
    public void setStuid(String stuid) {
        this.stuid = stuid;
    }
    
    public void setSubmit_time(String submit_time) {
        this.submit_time = submit_time;
    }
    
    public void setTea_name(String tea_name) {
        this.tea_name = tea_name;
    }
    
    public void setTeaid(String teaid) {
        this.teaid = teaid;
    }
    
    public void setWork_title(String work_title) {
        this.work_title = work_title;
    }
    
    public void setWorkid(String workid) {
        this.workid = workid;
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout. Adding or reordering a field requires the same
        // change in the Parcel constructor.
        dest.writeString(this.stuid);
        dest.writeString(this.correct_name);
        dest.writeString(this.hw_type_code);
        dest.writeString(this.tea_name);
        dest.writeString(this.anwser_time);
        dest.writeString(this.workid);
        dest.writeString(this.correct_time);
        dest.writeString(this.bankid);
        dest.writeString(this.cardid);
        dest.writeInt(this.rowNum);
        dest.writeString(this.bank_name);
        dest.writeString(this.revise_time);
        dest.writeString(this.id);
        dest.writeInt(this.hw_type);
        dest.writeString(this.correctid);
        dest.writeString(this.create_time);
        dest.writeString(this.submit_time);
        dest.writeInt(this.issubmit);
        dest.writeString(this.end_time);
        dest.writeString(this.work_title);
        dest.writeString(this.display_name);
        dest.writeInt(this.revise_state);
        dest.writeInt(this.correct_state);
        dest.writeString(this.schoolid);
        dest.writeString(this.teaid);
        dest.writeInt(this.isRevise);
        dest.writeString(this.ownHwId);
    }
    
    /**
     * Leaves every field at its default; the setters fill them in.
     */
    public CorrectListEntity(){
        
    }
    
    protected CorrectListEntity(Parcel in) {
        // Reads mirror writeToParcel one for one, with readInt wherever writeInt was used; a
        // mismatch shifts every later field.
        this.stuid = in.readString();
        this.correct_name = in.readString();
        this.hw_type_code = in.readString();
        this.tea_name = in.readString();
        this.anwser_time = in.readString();
        this.workid = in.readString();
        this.correct_time = in.readString();
        this.bankid = in.readString();
        this.cardid = in.readString();
        this.rowNum = in.readInt();
        this.bank_name = in.readString();
        this.revise_time = in.readString();
        this.id = in.readString();
        this.hw_type = in.readInt();
        this.correctid = in.readString();
        this.create_time = in.readString();
        this.submit_time = in.readString();
        this.issubmit = in.readInt();
        this.end_time = in.readString();
        this.work_title = in.readString();
        this.display_name = in.readString();
        this.revise_state = in.readInt();
        this.correct_state = in.readInt();
        this.schoolid = in.readString();
        this.teaid = in.readString();
        this.isRevise = in.readInt();
        this.ownHwId = in.readString();
    }
    
    /**
     * Parcelable requires this public static CREATOR to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<CorrectListEntity> CREATOR = new Creator<CorrectListEntity>() {
        @Override
        public CorrectListEntity createFromParcel(Parcel source) {
            return new CorrectListEntity(source);
        }
        
        @Override
        public CorrectListEntity[] newArray(int size) {
            return new CorrectListEntity[size];
        }
    };
}
