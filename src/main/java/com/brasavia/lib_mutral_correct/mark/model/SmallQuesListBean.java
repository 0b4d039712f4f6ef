/*
 * A small-question record that carries its own answer resources and links to its parent big
 * question through bigId.
 */
package com.brasavia.lib_mutral_correct.mark.model;

import java.util.List;

/**
 * 小题：score 为满分，stuScore 为学生得分
 */
public class SmallQuesListBean {
    private String smallId;
    private String bigId;
    private String title;
    private String questionId;
    private String score;
    private String stuScore;
    private int stuCorrectState;
    private int reviseState;
    private int evaluateState;
    private List<StuResListBean> stuResList;

    public String getSmallId() { return smallId; }
    public String getBigId() { return bigId; }
    /**
     * Unlike on BigQuesListBean, bigId and title can be set after construction;
     * HomeWorkQuesSection.getBigQesId returns this bigId for a small question.
     */
    public void setBigId(String bigId) { this.bigId = bigId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getQuestionId() { return questionId; }
    public String getScore() { return score; }
    public String getStuScore() { return stuScore; }
    /**
     * HomeWorkQuesSection.setStuScore and setStuCorrectState write here when they wrap a small
     * question.
     */
    public void setStuScore(String stuScore) { this.stuScore = stuScore; }
    public int getStuCorrectState() { return stuCorrectState; }
    public void setStuCorrectState(int stuCorrectState) { this.stuCorrectState = stuCorrectState; }
    public int getReviseState() { return reviseState; }
    public int getEvaluateState() { return evaluateState; }
    /**
     * The list is returned as held, so callers share it and can change it.
     */
    public List<StuResListBean> getStuResList() { return stuResList; }
}
