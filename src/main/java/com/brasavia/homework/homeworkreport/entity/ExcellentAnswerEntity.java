package com.brasavia.homework.homeworkreport.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 一份优秀作答：学生和他作答的文件（resType 2 图片、3 录音）。序号、题目标题、题号和题型由页面补上。
 */
public class ExcellentAnswerEntity implements Parcelable {
    private int index;
    private String title;
    private String questionId;
    private String typeid;
    private String stuDisplayName;
    private String avatar;
    private List<ResourceListBean> resourceList;

    public ExcellentAnswerEntity() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getStuDisplayName() {
        return stuDisplayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<ResourceListBean> getResourceList() {
        return resourceList;
    }

    protected ExcellentAnswerEntity(Parcel in) {
        this.index = in.readInt();
        this.title = in.readString();
        this.questionId = in.readString();
        this.typeid = in.readString();
        this.stuDisplayName = in.readString();
        this.avatar = in.readString();
        this.resourceList = in.createTypedArrayList(ResourceListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.title);
        dest.writeString(this.questionId);
        dest.writeString(this.typeid);
        dest.writeString(this.stuDisplayName);
        dest.writeString(this.avatar);
        dest.writeTypedList(this.resourceList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExcellentAnswerEntity> CREATOR = new Creator<ExcellentAnswerEntity>() {
        @Override
        public ExcellentAnswerEntity createFromParcel(Parcel source) {
            return new ExcellentAnswerEntity(source);
        }

        @Override
        public ExcellentAnswerEntity[] newArray(int size) {
            return new ExcellentAnswerEntity[size];
        }
    };

    public static class ResourceListBean implements Parcelable {
        private int resType;
        private String fileUrl;
        private int duration;

        public ResourceListBean() {
        }

        public int getResType() {
            return resType;
        }

        public void setResType(int resType) {
            this.resType = resType;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        protected ResourceListBean(Parcel in) {
            this.resType = in.readInt();
            this.fileUrl = in.readString();
            this.duration = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.resType);
            dest.writeString(this.fileUrl);
            dest.writeInt(this.duration);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ResourceListBean> CREATOR = new Creator<ResourceListBean>() {
            @Override
            public ResourceListBean createFromParcel(Parcel source) {
                return new ResourceListBean(source);
            }

            @Override
            public ResourceListBean[] newArray(int size) {
                return new ResourceListBean[size];
            }
        };
    }
}
