/*
 * Wraps either a big or a small question behind one set of getters and setters, each of which
 * picks its target by whether big is null.
 */
package com.brasavia.lib_mutral_correct.mark.model;

/**
 * 一页所属的题：大题（拍照作答）或小题，读写都落到原始的题对象上，同一题的各页共享得分
 */
public class HomeWorkQuesSection {
    private final BigQuesListBean big;
    private final SmallQuesListBean small;

    /**
     * Each constructor sets exactly one side. The argument must not be null: with null, isBigQues
     * reports false and every other getter dereferences a null small.
     */
    public HomeWorkQuesSection(BigQuesListBean big) {
        this.big = big;
        this.small = null;
    }

    public HomeWorkQuesSection(SmallQuesListBean small) {
        this.big = null;
        this.small = small;
    }

    public boolean isBigQues() {
        return big != null;
    }

    /**
     * For a small question this returns the parent id stored in the small record, not a value
     * looked up from the big question.
     */
    public String getBigQesId() {
        return big != null ? big.getBigId() : small.getBigId();
    }

    public String getCurrentQesId() {
        return big != null ? big.getBigId() : small.getSmallId();
    }

    public String getQuestionId() {
        return big != null ? big.getQuestionId() : small.getQuestionId();
    }

    public String getTitle() {
        return big != null ? big.getTitle() : small.getTitle();
    }

    public String getTotalScore() {
        return big != null ? big.getScore() : small.getScore();
    }

    public String getStuScore() {
        return big != null ? big.getStuScore() : small.getStuScore();
    }

    public void setStuScore(String score) {
        if (big != null) big.setStuScore(score); else small.setStuScore(score);
    }

    public int getStuCorrectState() {
        return big != null ? big.getStuCorrectState() : small.getStuCorrectState();
    }

    public void setStuCorrectState(int state) {
        if (big != null) big.setStuCorrectState(state); else small.setStuCorrectState(state);
    }

    /**
     * Revise and evaluate states are read-only here, since neither bean offers a setter for them.
     */
    public int getReviseState() {
        return big != null ? big.getReviseState() : small.getReviseState();
    }

    public int getEvaluateState() {
        return big != null ? big.getEvaluateState() : small.getEvaluateState();
    }
}
