/*
 * Groups the result returned after a submit. The nested static class has a public shwId and two
 * score strings that have getters but no setters or constructors here.
 */
package com.brasavia.homework.dohomework.model;

/**
 * 提交作业的应答数据。
 */
public class HomeWorkSubmitResultResponse {
    /**
     * 提交后的得分：stuScore 分数，stuScoreLeave 等级
     */
    public static class HomeWorkSubmitResult {
        public String shwId;
        private String stuScore;
        private String stuScoreLeave;

        public String getStuScore() {
            return stuScore;
        }

        public String getStuScoreLeave() {
            return stuScoreLeave;
        }
    }
}
