/*
 * Collects the counts of undone and done questions and the indices of an undone question, all as
 * public ints starting at 0, so an index of 0 alone does not show that an undone question was
 * found.
 */
package com.brasavia.homework.dohomework.model;

/**
 * 作答统计：未做题数、已做题数，以及最后找到的一道未做题所在的大题、小题、子题下标。
 */
public class HomeWorkSubmitInfo {
    public int unDoNum;
    public int haveDownNum;
    public int unDoBigQuesIndex;
    public int unDoSmallQuesIndex;
    public int unDoSubQuesIndex;

    public void setUnDoBigQuesIndex(int unDoBigQuesIndex) {
        this.unDoBigQuesIndex = unDoBigQuesIndex;
    }

    public void setUnDoSmallQuesIndex(int unDoSmallQuesIndex) {
        this.unDoSmallQuesIndex = unDoSmallQuesIndex;
    }

    public void setUnDoSubQuesIndex(int unDoSubQuesIndex) {
        this.unDoSubQuesIndex = unDoSubQuesIndex;
    }
}
