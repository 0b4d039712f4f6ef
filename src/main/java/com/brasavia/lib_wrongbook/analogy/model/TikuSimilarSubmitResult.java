/*
 * Holds the reply to saving an answer to a similar question. All four values are plain strings
 * with getters only, so a caller that needs numeric scores must parse them itself.
 */
package com.brasavia.lib_wrongbook.analogy.model;

/**
 * 保存类似题作答的返回：满分、得分与判过的答案
 */
public class TikuSimilarSubmitResult {
    private String score;
    private String stuScore;
    private String stuAnswer;
    private String stuAnswerList;

    public String getScore() {
        return score;
    }

    public String getStuScore() {
        return stuScore;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public String getStuAnswerList() {
        return stuAnswerList;
    }
}
