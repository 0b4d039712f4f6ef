/*
 * Parses a stored fill-in-the-blank answer JSON into a FillEvaStuAnswerBean, and builds a fresh
 * answer with one empty entry per blank when parsing yields nothing usable.
 */
package com.brasavia.lib_wrongbook.analogy;

import com.brasavia.lib_wrongbook.analogy.model.FillEvaStuAnswerBean;
import com.drabelia.mkbase.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FillAnswerHelper {

    /**
     * 创建填空题答案对象
     */
    public static FillEvaStuAnswerBean createFillAnswerBean(String answerJson, int blankCount) {
        FillEvaStuAnswerBean bean = GsonUtil.fromJson(answerJson, FillEvaStuAnswerBean.class);
        // A parsed bean that reports zero or fewer blanks is replaced as well. For example,
        // blankCount 3 gives three entries with empty stuAnswer and stuAddress. A bean that parses
        // with a positive blank count is returned as it is, even if that count differs from the
        // argument.
        if (bean == null || bean.getBlankCount() <= 0) {
            bean = new FillEvaStuAnswerBean();
            bean.setBlankCount(blankCount);
            List<FillEvaStuAnswerBean.AnswerBean> mAnswerList = new ArrayList<>();
            for (int i = 0; i < blankCount; i++) {
                FillEvaStuAnswerBean.AnswerBean answerBean = new FillEvaStuAnswerBean.AnswerBean();
                answerBean.setStuAnswer("");
                answerBean.setStuAddress("");
                mAnswerList.add(answerBean);
            }
            bean.setAnswer(mAnswerList);
        }
        return bean;
    }
}
