/*
 * Describes one entry in an answer or correction media list. It is either a file, identified by a
 * local path and an uploaded url and tied to its question through bigId, smallId and index, or one
 * of two placeholder entries flagged by addButton and pizhuButton. getPathOrRealUrl picks which
 * source to load. The Parcelable members let the entry, and the lists in HomeWorkBigQuesBean that
 * hold it, travel in a Parcel.
 */
package com.brasavia.homework.dohomework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.brasavia.common.config.ApiUrls;
import java.io.File;

/**
 * 作答资源：学生上传的图片或音频（resType 2 图片、3 音频，订正 8 图片、9 音频），
 * 以及列表末尾的“+”添加按钮和批注按钮这两种占位条目。
 */
public class HomeWorkAnswerResBean implements Parcelable {
    private String resId;
    /**
     * The default of 0 is none of the resource types listed above; the no-argument, path-only and
     * button constructors all leave it at 0.
     */
    private int resType;
    private String path;
    private String url;
    private int duration;
    private String bigId;
    private String smallId;
    private int index;
    private float score;
    private int reviseNumber;
    /**
     * Set by the add-button constructor or by setAddButton; HomeWorkBigQuesBean appends such
     * entries and isAnswerResEmpty skips them.
     */
    private boolean addButton;
    /**
     * Marks the annotation-button placeholder, which is appended only in secondary mode and is
     * also skipped by isAnswerResEmpty.
     */
    private boolean pizhuButton;

    public HomeWorkAnswerResBean() {
    }

    /**
     * Leaves resType at 0 and url null, so getPathOrRealUrl can only return this path.
     */
    public HomeWorkAnswerResBean(String path) {
        this.path = path;
    }

    public HomeWorkAnswerResBean(int resType, String path) {
        this.resType = resType;
        this.path = path;
    }

    /**
     * 列表末尾的“+”添加按钮
     */
    public HomeWorkAnswerResBean(boolean addButton) {
        // Passing false gives an entry with no flags set, which is not treated as a button.
        this.addButton = addButton;
    }

    /**
     * 本地文件还在时用本地路径，否则用上传后的地址（补全文件服务器域名）
     */
    public String getPathOrRealUrl() {
        // A local file that still exists wins, so a just-captured image shows without a download
        // even after url is set.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        if (!TextUtils.isEmpty(url)) {
            return ApiUrls.withDefaultHost(url);
        }
        // With no existing file and no url, the raw path is returned as it is, which may be null
        // or point to a missing file.
        return path;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getBigId() {
        return bigId;
    }

    public void setBigId(String bigId) {
        this.bigId = bigId;
    }

    public String getSmallId() {
        return smallId;
    }

    public void setSmallId(String smallId) {
        this.smallId = smallId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getReviseNumber() {
        return reviseNumber;
    }

    public void setReviseNumber(int reviseNumber) {
        this.reviseNumber = reviseNumber;
    }

    public boolean isAddButton() {
        return addButton;
    }

    public void setAddButton(boolean addButton) {
        this.addButton = addButton;
    }

    public boolean isPizhuButton() {
        return pizhuButton;
    }

    public void setPizhuButton(boolean pizhuButton) {
        this.pizhuButton = pizhuButton;
    }

    /**
     * Reads the twelve fields in the order writeToParcel writes them; a change to one side must be
     * mirrored on the other, or later fields read shifted values. Both flags travel as bytes, and
     * nonzero means true.
     */
    protected HomeWorkAnswerResBean(Parcel in) {
        this.resId = in.readString();
        this.resType = in.readInt();
        this.path = in.readString();
        this.url = in.readString();
        this.duration = in.readInt();
        this.bigId = in.readString();
        this.smallId = in.readString();
        this.index = in.readInt();
        this.score = in.readFloat();
        this.reviseNumber = in.readInt();
        this.addButton = in.readByte() != 0;
        this.pizhuButton = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resId);
        dest.writeInt(this.resType);
        dest.writeString(this.path);
        dest.writeString(this.url);
        dest.writeInt(this.duration);
        dest.writeString(this.bigId);
        dest.writeString(this.smallId);
        dest.writeInt(this.index);
        dest.writeFloat(this.score);
        dest.writeInt(this.reviseNumber);
        dest.writeByte(this.addButton ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pizhuButton ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors or other special objects are in the parcel.
        return 0;
    }

    /**
     * HomeWorkBigQuesBean's createTypedArrayList calls use this to rebuild its answer and
     * correction lists.
     */
    public static final Creator<HomeWorkAnswerResBean> CREATOR = new Creator<HomeWorkAnswerResBean>() {
        @Override
        public HomeWorkAnswerResBean createFromParcel(Parcel source) {
            return new HomeWorkAnswerResBean(source);
        }

        @Override
        public HomeWorkAnswerResBean[] newArray(int size) {
            return new HomeWorkAnswerResBean[size];
        }
    };
}
