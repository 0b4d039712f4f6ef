/*
 * Holds one question of the JYTikuModel source as read from JSON, and only the nested
 * JYTiKuQuesModel carries data. Other models read it. TikuWebObjQuesModel builds the page data
 * from content, options, answers, analyse and cate. TikuQuesQualityModel takes id and degree, and
 * TikuQuesTagIdsModel takes tag_ids and points. Only options and the four explanation texts have
 * setters, so those are the parts callers can replace after parsing.
 */
package com.brasavia.homework.dotikuhomework.model;

import java.util.List;

/**
 * 菁优题库（jyeoo）题目。content 为题干 html，options 为选项，answers 为答案，
 * analyse/points/method/discuss 为解析、考点、方法、点评。
 */
public class JYTikuModel {

    public static class JYTiKuQuesModel {
        private String id;
        /**
         * Numeric question type; TikuWebObjQuesModel turns it into its string typeId with
         * String.valueOf when no small-question bean supplies one.
         */
        private int cate;
        private String cateName;
        private String content;
        private List<String> options;
        private List<String> answers;
        private String score;
        private String analyse;
        private String points;
        private String method;
        private String discuss;
        /**
         * Reuses TikuModel's knowledge-point bean, so every source feeds TikuQuesTagIdsModel the
         * same shape.
         */
        private List<TikuModel.TikuQuesTagIdsBean> tag_ids;
        private String degree;

        public String getId() {
            return id;
        }

        public int getCate() {
            return cate;
        }

        public String getCateName() {
            return cateName;
        }

        /**
         * Gives an empty string for a missing stem, so the value can go to the page without a null
         * check.
         */
        public String getContent() {
            return content == null ? "" : content;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public List<String> getAnswers() {
            return answers;
        }

        public String getScore() {
            return score;
        }

        public String getAnalyse() {
            return analyse;
        }

        public void setAnalyse(String analyse) {
            this.analyse = analyse;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getDiscuss() {
            return discuss;
        }

        public void setDiscuss(String discuss) {
            this.discuss = discuss;
        }

        public List<TikuModel.TikuQuesTagIdsBean> getTag_ids() {
            return tag_ids;
        }

        public String getDegree() {
            return degree;
        }
    }
}
