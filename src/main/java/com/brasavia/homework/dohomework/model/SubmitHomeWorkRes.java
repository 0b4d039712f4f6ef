/*
 * Copies seven values from a HomeWorkAnswerResBean when it is built, into private fields with no
 * getters, so later changes to that bean do not reach an existing instance.
 */
package com.brasavia.homework.dohomework.model;

/**
 * 提交时 uploadJson / reviseJson 里的一个已上传文件。
 */
public class SubmitHomeWorkRes {
    private String bigId;
    private String smallId;
    private int index;
    private int resType;
    private String url;
    private int duration;
    private float score;

    public SubmitHomeWorkRes(HomeWorkAnswerResBean bean) {
        this.bigId = bean.getBigId();
        this.smallId = bean.getSmallId();
        this.index = bean.getIndex();
        this.resType = bean.getResType();
        this.url = bean.getUrl();
        this.duration = bean.getDuration();
        this.score = bean.getScore();
    }
}
