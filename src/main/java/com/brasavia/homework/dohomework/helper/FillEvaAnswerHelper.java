/*
 * Turns reference-answer JSON into blank lists and student-answer JSON into FillEvaStuAnswerBean
 * objects padded to the blank count, and joins a blank's correct answers into display text.
 * Parsing goes through GsonUtil, and the reference answer only supplies the number of blanks.
 */
package com.brasavia.homework.dohomework.helper;

import android.text.SpannableStringBuilder;

import com.brasavia.homework.dohomework.filleva.bean.FillEvaComAnswerBean;
import com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean;
import com.drabelia.mkbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空题答案的解析与组装。参考答案格式见 FillEvaComAnswerBean，学生答案格式见 FillEvaStuAnswerBean。
 */
public class FillEvaAnswerHelper {

    /**
     * 参考答案里的各个空，解析不了时为空列表
     */
    public static List<FillEvaComAnswerBean.BlankBean> parseBlanks(String answer) {
        return GsonUtil.jsonToList(answer, FillEvaComAnswerBean.BlankBean.class);
    }

    /**
     * 学生答案，空的个数按参考答案补齐
     */
    public static FillEvaStuAnswerBean parseStuAnswer(String answer, String stuAnswer) {
        // Note the argument order: this overload takes the reference answer first, while the int
        // overload takes the student answer first.
        return parseStuAnswer(stuAnswer, parseBlanks(answer).size());
    }

    /**
     * 学生答案，不足 blankCount 个空时补上未作答的空
     */
    public static FillEvaStuAnswerBean parseStuAnswer(String stuAnswer, int blankCount) {
        FillEvaStuAnswerBean bean = GsonUtil.fromJson(stuAnswer, FillEvaStuAnswerBean.class);
        if (bean == null) {
            bean = new FillEvaStuAnswerBean();
        }
        if (bean.getAnswer() == null) {
            bean.setAnswer(new ArrayList<>());
        }
        // Pads up to blankCount but never trims: 3 blanks with one stored answer gain two empty
        // entries, while stored entries beyond blankCount are kept.
        while (bean.getAnswer().size() < blankCount) {
            // Each new entry has a null answer and isRight -1.
            bean.getAnswer().add(new FillEvaStuAnswerBean.AnswerBean());
        }
        return bean;
    }

    /**
     * 没有作答时按参考答案的空数生成一份空答案
     */
    public static FillEvaStuAnswerBean buildStuAnswer(String answer) {
        // Takes the same padding path with no student answer, giving one empty entry per blank in
        // the reference answer.
        return parseStuAnswer(null, parseBlanks(answer).size());
    }

    /**
     * 一个空的几种正确答案，用“ 或 ”隔开
     */
    public static SpannableStringBuilder buildRightAnswerText(List<FillEvaComAnswerBean.ComAnswerBean.RightAnswerBean> rightAnswers) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // For example, "2" and "二" give "2 或 二"; unlike the WebView, this text is not
        // HTML-escaped.
        for (FillEvaComAnswerBean.ComAnswerBean.RightAnswerBean bean : rightAnswers) {
            if (builder.length() > 0) {
                builder.append(" 或 ");
            }
            if (bean.getAnswer() != null) {
                builder.append(bean.getAnswer());
            }
        }
        return builder;
    }
}
