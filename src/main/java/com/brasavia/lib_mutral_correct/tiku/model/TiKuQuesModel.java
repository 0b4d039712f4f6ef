/*
 * Question-bank question model that adds one method, getTikuQuesTagIds, which wraps this question
 * in a TikuQuesTagIdsModel and returns it as JSON through GsonUtil.
 */
package com.brasavia.lib_mutral_correct.tiku.model;

import com.brasavia.homework.dotikuhomework.model.TikuModel;
import com.brasavia.homework.dotikuhomework.model.TikuQuesTagIdsModel;
import com.drabelia.mkbase.utils.GsonUtil;

/**
 * 题库题目（17 题库 / 题库批量接口）
 */
public class TiKuQuesModel extends TikuModel.TiKuQuesModel implements ITikuQuestion {

    public String getTikuQuesTagIds() {
        return GsonUtil.toJson(new TikuQuesTagIdsModel(this));
    }
}
