/*
 * Holds the strings that FillEvaShowAnswerWebView joins for display: either one student answer or
 * every correct answer of one blank, in the order given.
 */
package com.brasavia.homework.dohomework.filleva.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 交给填空答案网页显示的内容：一个学生答案，或一个空的几种正确答案。
 */
public class FillEvaShowAnswerBean {
    private List<String> answers = new ArrayList<>();

    public FillEvaShowAnswerBean(String answer) {
        answers.add(answer);
    }

    /**
     * Copies each answer text in order; a null text is kept and later shown as empty.
     */
    public FillEvaShowAnswerBean(List<FillEvaComAnswerBean.ComAnswerBean.RightAnswerBean> rightAnswers) {
        for (FillEvaComAnswerBean.ComAnswerBean.RightAnswerBean bean : rightAnswers) {
            answers.add(bean.getAnswer());
        }
    }

    public List<String> getAnswers() {
        return answers;
    }
}
