/*
 * Gives the inherited question model the ITikuQuestion marker so the cache can hold it, and
 * serializes the model with GsonUtil for the page.
 */
package com.brasavia.lib_mutral_correct.tiku.model;

import com.brasavia.homework.dotikuhomework.model.JYTikuModel;
import com.drabelia.mkbase.utils.GsonUtil;

/**
 * 菁优题目（hw_type_code 103）
 */
public class JYTiKuQuesModel extends JYTikuModel.JYTiKuQuesModel implements ITikuQuestion {

    /**
     * 交给网页 loadJYObjQuesStr 的题目对象
     */
    public String createWebObject() {
        return GsonUtil.toJson(this);
    }
}
