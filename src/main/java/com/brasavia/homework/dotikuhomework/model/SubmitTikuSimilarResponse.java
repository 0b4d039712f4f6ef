package com.brasavia.homework.dotikuhomework.model;

/**
 * 保存相似题作答的返回：得分、满分与判过的答案。
 */
public class SubmitTikuSimilarResponse {

    public static class SubmitResult {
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
}
