/*
 * Builds one result row for each blank of the reference answer, pairs it with the student's answer
 * at the same index and grades it. FillEvaAnswerHelper.parseBlanks parses the reference answer,
 * and GsonUtil.fromJson reads the student's answer into FillEvaStuAnswerBean. All of this happens
 * once, in the constructor, and the rows are read back through getComAnswerBeanList. The row count
 * follows the reference blanks, never the number of student answers.
 */
package com.brasavia.homework.dohomework.filleva.bean;

import android.text.TextUtils;
import com.brasavia.homework.dohomework.helper.FillEvaAnswerHelper;
import com.drabelia.mkbase.utils.GsonUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 填空题的参考答案与学生答案按空合在一起，用于报告里的答题卡。
 * 参考答案（小题的 answer）是每个空一项的 JSON 数组：[{"score":2,"rightAnswers":[{"answer":"…","containFormula":false}]}, …]，
 * 一个空可以有几种正确写法。
 */
public class FillEvaComAnswerBean {
    private final List<ComAnswerBean> comAnswerBeanList = new ArrayList<>();

    public FillEvaComAnswerBean(String answer, String stuAnswer) {
        List<BlankBean> blanks = FillEvaAnswerHelper.parseBlanks(answer);
        FillEvaStuAnswerBean stuBean = GsonUtil.fromJson(stuAnswer, FillEvaStuAnswerBean.class);
        for (int i = 0; i < blanks.size(); i++) {
            BlankBean blank = blanks.get(i);
            ComAnswerBean bean = new ComAnswerBean();
            bean.rightAnswers = blank.rightAnswers;
            // Student answers are matched by index. A blank past the end of the student list, or
            // with no student data at all, keeps a null answer and counts as wrong.
            if (stuBean != null && stuBean.getAnswer() != null && stuBean.getAnswer().size() > i) {
                FillEvaStuAnswerBean.AnswerBean stu = stuBean.getAnswer().get(i);
                bean.stuAnswer = stu.getStuAnswer();
                bean.stuContainFormula = stu.isContainFormula();
            }
            if (TextUtils.isEmpty(bean.stuAnswer)) {
                bean.isRight = 0;
            } else {
                bean.isRight = 0;
                if (blank.rightAnswers != null) {
                    for (ComAnswerBean.RightAnswerBean right : blank.rightAnswers) {
                        // A match needs equal text after trimming both sides, with case and inner
                        // spaces significant: " x+1 " matches "x+1", but "X+1" does not.
                        if (right.getAnswer() != null && right.getAnswer().trim().equals(bean.stuAnswer.trim())) {
                            bean.isRight = 1;
                            break;
                        }
                    }
                }
            }
            // Scoring is all or nothing per blank: with a score of 2, a right answer gives "2.0"
            // and a wrong or empty one gives "0.0".
            bean.stuScore = String.valueOf(bean.isRight == 1 ? blank.score : 0f);
            comAnswerBeanList.add(bean);
        }
    }

    public List<ComAnswerBean> getComAnswerBeanList() {
        return comAnswerBeanList;
    }

    /**
     * 参考答案里的一个空
     */
    public static class BlankBean {
        private float score;
        private List<ComAnswerBean.RightAnswerBean> rightAnswers;
    }

    /**
     * 一个空：学生答案、是否正确（1 对、0 错）、得分和正确答案
     */
    public static class ComAnswerBean {
        private String stuAnswer;
        private boolean stuContainFormula;
        private int isRight;
        private String stuScore;
        private List<RightAnswerBean> rightAnswers;

        public String getStuAnswer() {
            return stuAnswer;
        }

        public boolean isStuContainFormula() {
            return stuContainFormula;
        }

        public int getIsRight() {
            return isRight;
        }

        public String getStuScore() {
            return stuScore;
        }

        public List<RightAnswerBean> getRightAnswers() {
            return rightAnswers;
        }

        /**
         * Also serves as the entry type of BlankBean's right answers, so one type carries both the
         * expected text and its formula flag.
         */
        public static class RightAnswerBean {
            private String answer;
            private boolean containFormula;

            public RightAnswerBean() {
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public boolean isContainFormula() {
                return containFormula;
            }

            public void setContainFormula(boolean containFormula) {
                this.containFormula = containFormula;
            }
        }
    }
}
