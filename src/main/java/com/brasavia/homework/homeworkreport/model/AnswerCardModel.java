package com.brasavia.homework.homeworkreport.model;

import com.brasavia.homework.dohomework.model.HomeWorkInfoBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 答题卡上的一格：选择、判断题的一个选项（content 为选项字母），或填空题的一个空（content 为 ComAnswerBean 的 JSON）。
 * 条目类型就是题型 typeId。
 */
public class AnswerCardModel implements MultiItemEntity {
    public int typeId;
    public HomeWorkInfoBean workInfo;
    public String content;
    public String answer;
    public String stuAnswer;
    /**
     * 判断题选项的显示方式
     */
    public String optionType;

    public AnswerCardModel(int typeId, HomeWorkInfoBean workInfo, String content, String answer, String stuAnswer) {
        this.typeId = typeId;
        this.workInfo = workInfo;
        this.content = content;
        this.answer = answer;
        this.stuAnswer = stuAnswer;
    }

    @Override
    public int getItemType() {
        return typeId;
    }
}
