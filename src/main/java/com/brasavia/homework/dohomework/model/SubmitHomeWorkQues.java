/*
 * Holds one objective answer for submission in four private fields with no getters. The
 * three-argument constructor leaves smallSubId null; the four-argument one sets it for a
 * sub-question answer.
 */
package com.brasavia.homework.dohomework.model;

/**
 * 提交时 workJson 里的一条客观题答案（有子题时每个子题一条）。
 */
public class SubmitHomeWorkQues {
    private String bigId;
    private String smallId;
    private String smallSubId;
    private String stuAnswer;

    public SubmitHomeWorkQues(String bigId, String smallId, String stuAnswer) {
        this.bigId = bigId;
        this.smallId = smallId;
        this.stuAnswer = stuAnswer;
    }

    public SubmitHomeWorkQues(String bigId, String smallId, String smallSubId, String stuAnswer) {
        this.bigId = bigId;
        this.smallId = smallId;
        this.smallSubId = smallSubId;
        this.stuAnswer = stuAnswer;
    }
}
