/*
 * Gives the inherited question model the ITikuQuestion marker and builds the JSON string that the
 * page renders.
 */
package com.brasavia.lib_mutral_correct.tiku.model;

import com.brasavia.homework.dohomework.model.HomeWorkSmallQuesBean;
import com.brasavia.homework.dotikuhomework.model.TikuWebObjQuesModel;
import com.brasavia.homework.dotikuhomework.model.XueKeModel;
import com.drabelia.mkbase.utils.GsonUtil;

/**
 * 学科网题目（hw_type_code 108）
 */
public class SubjectQuesModel extends XueKeModel.XkwTiKuQuesModel implements ITikuQuestion {

    /**
     * 交给网页 loadSubjectQuestion 的题目对象；showAnswer 为 false 时不显示答案与解析
     */
    public String createHtmlModelStr(boolean showAnswer) {
        // The wrapper gets a fresh small-question bean carrying only the type id, plus the data
        // model and showAnswer; its last argument is always false.
        HomeWorkSmallQuesBean ques = new HomeWorkSmallQuesBean();
        ques.setTypeId(getDataModel().getTypeId());
        return GsonUtil.toJson(new TikuWebObjQuesModel(ques, getDataModel(), showAnswer, false));
    }
}
