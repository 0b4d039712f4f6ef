/*
 * Describes one resource file attached to a homework: remote URL, type code, length, conversion
 * state, preview image data, result URL and local path. All nine fields have a getter and a
 * setter. The parcel constructor reads them in the order writeToParcel writes them, so both must
 * change together. HomeWorkDetailModel uses this type for both its question-resource and
 * answer-resource lists.
 */
package com.brasavia.homework.dohomework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作业附带的资源文件（fileType 1 文档、2 视频、3 音频、4 图片）。
 * fileLocalPath 是下载到本地后的路径。
 */
public class HomeWorkResourceListBean implements Parcelable {
    private String id;
    private String fileUrl;
    /**
     * A string code, so compare it with string literals such as "4", not with ints.
     */
    private String fileType;
    private long timeLength;
    private int convertState;
    private String imgUrl;
    private int imgCount;
    private String resultUrl;
    /**
     * Written and read last in the parcel, so a downloaded file's path travels with the bean when
     * it is passed to another component.
     */
    private String fileLocalPath;

    public HomeWorkResourceListBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    public int getConvertState() {
        return convertState;
    }

    public void setConvertState(int convertState) {
        this.convertState = convertState;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    /**
     * Order is id, fileUrl, fileType, timeLength as a long, convertState, imgUrl, imgCount,
     * resultUrl and fileLocalPath, and it must match writeToParcel exactly.
     */
    protected HomeWorkResourceListBean(Parcel in) {
        this.id = in.readString();
        this.fileUrl = in.readString();
        this.fileType = in.readString();
        this.timeLength = in.readLong();
        this.convertState = in.readInt();
        this.imgUrl = in.readString();
        this.imgCount = in.readInt();
        this.resultUrl = in.readString();
        this.fileLocalPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.fileUrl);
        dest.writeString(this.fileType);
        dest.writeLong(this.timeLength);
        dest.writeInt(this.convertState);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.imgCount);
        dest.writeString(this.resultUrl);
        dest.writeString(this.fileLocalPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * HomeWorkDetailModel passes this to createTypedArrayList to rebuild both resource lists.
     */
    public static final Creator<HomeWorkResourceListBean> CREATOR = new Creator<HomeWorkResourceListBean>() {
        @Override
        public HomeWorkResourceListBean createFromParcel(Parcel source) {
            return new HomeWorkResourceListBean(source);
        }

        @Override
        public HomeWorkResourceListBean[] newArray(int size) {
            return new HomeWorkResourceListBean[size];
        }
    };
}
