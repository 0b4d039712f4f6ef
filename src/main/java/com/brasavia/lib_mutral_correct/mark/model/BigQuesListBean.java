/*
 * A big-question record whose answers are reached either directly or through its small questions.
 * Only the student score and the correction state have setters.
 */
package com.brasavia.lib_mutral_correct.mark.model;

import java.util.List;

/**
 * 大题：isPhoto 为 1 时按大题拍照作答（stuResList），否则作答在小题里（smallQuesList）
 */
public class BigQuesListBean {
    private String bigId;
    private String title;
    private String questionId;
    private int isPhoto;
    private String score;
    private String stuScore;
    private int stuCorrectState;
    private int reviseState;
    private int evaluateState;
    private List<StuResListBean> stuResList;
    private List<SmallQuesListBean> smallQuesList;

    public String getBigId() { return bigId; }
    public String getTitle() { return title; }
    public String getQuestionId() { return questionId; }
    public int getIsPhoto() { return isPhoto; }
    public String getScore() { return score; }
    public String getStuScore() { return stuScore; }
    /**
     * HomeWorkQuesSection writes through these two setters when it wraps a big question.
     */
    public void setStuScore(String stuScore) { this.stuScore = stuScore; }
    public int getStuCorrectState() { return stuCorrectState; }
    public void setStuCorrectState(int stuCorrectState) { this.stuCorrectState = stuCorrectState; }
    public int getReviseState() { return reviseState; }
    public int getEvaluateState() { return evaluateState; }
    /**
     * Both lists are returned as held, not copied, and are null until something fills them.
     */
    public List<StuResListBean> getStuResList() { return stuResList; }
    public List<SmallQuesListBean> getSmallQuesList() { return smallQuesList; }
}
