package com.brasavia.lib_mutral_correct.tiku.model;

import com.brasavia.homework.dotikuhomework.model.XueKeModel;
import com.drabelia.mkbase.utils.GsonUtil;

/**
 * 学科网题目（hw_type_code 108）
 */
public class SubjectQuesModel extends XueKeModel.XkwTiKuQuesModel implements ITikuQuestion {

    /**
     * 交给网页 loadSubjectQuestion 的题目对象
     */
    public String createHtmlModelStr(boolean showAnswer) {
        return GsonUtil.toJson(getDataModel());
    }
}
