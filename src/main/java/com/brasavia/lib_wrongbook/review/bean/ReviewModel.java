/*
 * Holds a wrong question's review record: how often it was answered and answered wrongly, plus one
 * StuAnswerInfoBean per attempt. Each attempt keeps its answer, a right flag, an answer list and a
 * subject name. Through PerQueAnswer, an attempt can also hold answers per sub-question, each with
 * its own right flag. Every value is read-only through getters, and the isright flags are ints
 * rather than booleans.
 */
package com.brasavia.lib_wrongbook.review.bean;

import java.util.List;

/**
 * 错题回顾：作答次数、错误次数、每次作答
 */
public class ReviewModel {
    private int answerCount;
    private int answerErrorCount;
    private List<StuAnswerInfoBean> stuAnswerInfo;

    public int getAnswerCount() {
        return answerCount;
    }

    public int getAnswerErrorCount() {
        return answerErrorCount;
    }

    public List<StuAnswerInfoBean> getStuAnswerInfo() {
        return stuAnswerInfo;
    }

    public static class StuAnswerInfoBean {
        /**
         * Kept as a raw int; nothing in this class interprets its values.
         */
        private int dtType;
        private String answer;
        private int isright;
        private List<String> stuAnswers;
        /**
         * Answers broken down by sub-question; the attempt-level answer and isright sit alongside
         * them.
         */
        private List<PerQueAnswer> perQueAnswers;
        private String subName;

        public int getDtType() {
            return dtType;
        }

        public String getAnswer() {
            return answer;
        }

        public int getIsright() {
            return isright;
        }

        public List<String> getStuAnswers() {
            return stuAnswers;
        }

        public List<PerQueAnswer> getPerQueAnswers() {
            return perQueAnswers;
        }

        public String getSubName() {
            return subName;
        }
    }

    /**
     * One sub-question's answer within an attempt. It is static, so it is built without an
     * enclosing ReviewModel.
     */
    public static class PerQueAnswer {
        private String answer;
        private int isright;

        public String getAnswer() {
            return answer;
        }

        public int getIsright() {
            return isright;
        }
    }
}
