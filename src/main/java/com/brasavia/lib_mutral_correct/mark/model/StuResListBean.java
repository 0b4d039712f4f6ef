/*
 * A plain record of one answer resource, with a getter and a setter for every field.
 */
package com.brasavia.lib_mutral_correct.mark.model;

/**
 * 学生作答资源：resType 2/8 图片，3/9 音频；url 为批改后的地址，originalUrl 为原始作答
 */
public class StuResListBean {
    private String resId;
    private int resType;
    private String url;
    private String originalUrl;
    private int duration;
    // 本题第几张 / 共几张，由页面填写
    private int resSort;
    /**
     * Both position fields stay 0 until a caller sets them.
     */
    private int resCount;

    public String getResId() { return resId; }
    public void setResId(String resId) { this.resId = resId; }
    public int getResType() { return resType; }
    public void setResType(int resType) { this.resType = resType; }
    /**
     * Never returns null: an unset url comes back as an empty string, so callers need no null
     * check.
     */
    public String getUrl() { return url == null ? "" : url; }
    public void setUrl(String url) { this.url = url; }
    /**
     * Unlike getUrl, this returns null when originalUrl is unset.
     */
    public String getOriginalUrl() { return originalUrl; }
    public void setOriginalUrl(String originalUrl) { this.originalUrl = originalUrl; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getResSort() { return resSort; }
    public void setResSort(int resSort) { this.resSort = resSort; }
    public int getResCount() { return resCount; }
    public void setResCount(int resCount) { this.resCount = resCount; }
}
