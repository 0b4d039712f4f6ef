package com.brasavia.homework.dotikuhomework.model;

/**
 * 交给题目网页（tikuweb）显示的一道题：题干和学生答案，是否公布答案。
 */
public class TikuWebObjQuesModel {
    private String stem;
    private String stuAnswer;
    private String isPublish;

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }
}
