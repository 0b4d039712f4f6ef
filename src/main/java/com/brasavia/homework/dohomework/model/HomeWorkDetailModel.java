/*
 * Holds everything loaded for one homework being answered: the info bean, the big-question list,
 * two resource lists and three public submit-control fields that callers set directly. It is
 * Parcelable, so the whole model and its nested beans can be passed between Android components.
 * The parcel constructor reads fields in exactly the order writeToParcel writes them.
 * isPhotoAnswer derives the whole-homework photo mode from the info bean's type code.
 */
package com.brasavia.homework.dohomework.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业详情：作业信息、大题列表和附带资源。作答中的草稿整份存到 HomeworkCache。
 */
public class HomeWorkDetailModel implements Parcelable {
    private HomeWorkInfoBean workInfo;
    /**
     * Starts as an empty list so callers can add to it before data arrives; setBigQuesList or a
     * parcel read can replace it, and a null list written to the parcel comes back as null.
     */
    private List<HomeWorkBigQuesBean> bigQuesList = new ArrayList<>();
    /**
     * Neither resource list has a setter or an initial value in this class, so both stay null
     * unless the parcel constructor fills them; callers of the getters must handle null.
     */
    private List<HomeWorkResourceListBean> quesResourceList;
    private List<HomeWorkResourceListBean> answerResourceList;

    public HomeWorkDetailModel() {
    }

    /**
     * 0 提交，1 保存（autoSubmit 时按 2 自动提交发送）
     */
    public int submitType;
    public boolean autoSubmit;
    /**
     * 从课堂打开，提交后不关闭页面
     */
    public boolean fromCR;

    /**
     * 拍照作业（202）：整份作业拍照作答
     */
    public boolean isPhotoAnswer() {
        // Null-safe on both levels: no info bean gives false, and putting the literal first gives
        // false for a null code; e.g. "202" gives true, while "201" or null gives false.
        return workInfo != null && "202".equals(workInfo.getHwTypeCode());
    }

    public HomeWorkInfoBean getWorkInfo() {
        return workInfo;
    }

    public void setWorkInfo(HomeWorkInfoBean workInfo) {
        this.workInfo = workInfo;
    }

    public List<HomeWorkBigQuesBean> getBigQuesList() {
        return bigQuesList;
    }

    public void setBigQuesList(List<HomeWorkBigQuesBean> bigQuesList) {
        this.bigQuesList = bigQuesList;
    }

    public List<HomeWorkResourceListBean> getQuesResourceList() {
        return quesResourceList;
    }

    public List<HomeWorkResourceListBean> getAnswerResourceList() {
        return answerResourceList;
    }

    /**
     * Must mirror writeToParcel field for field: workInfo, the three typed lists, submitType, then
     * the two flags as bytes. Changing one side without the other shifts every later value.
     */
    protected HomeWorkDetailModel(Parcel in) {
        this.workInfo = in.readParcelable(HomeWorkInfoBean.class.getClassLoader());
        this.bigQuesList = in.createTypedArrayList(HomeWorkBigQuesBean.CREATOR);
        this.quesResourceList = in.createTypedArrayList(HomeWorkResourceListBean.CREATOR);
        this.answerResourceList = in.createTypedArrayList(HomeWorkResourceListBean.CREATOR);
        this.submitType = in.readInt();
        // A byte of 0 reads as false and any other value as true, matching the 1 or 0 written in
        // writeToParcel.
        this.autoSubmit = in.readByte() != 0;
        this.fromCR = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.workInfo, flags);
        dest.writeTypedList(this.bigQuesList);
        dest.writeTypedList(this.quesResourceList);
        dest.writeTypedList(this.answerResourceList);
        dest.writeInt(this.submitType);
        dest.writeByte(this.autoSubmit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromCR ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeWorkDetailModel> CREATOR = new Creator<HomeWorkDetailModel>() {
        @Override
        public HomeWorkDetailModel createFromParcel(Parcel source) {
            return new HomeWorkDetailModel(source);
        }

        @Override
        public HomeWorkDetailModel[] newArray(int size) {
            return new HomeWorkDetailModel[size];
        }
    };
}
