package com.brasavia.homework.homeworkreport.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 报告答题详情列表的条目：大题为分组标题，小题为普通行，都带着 AnswerModel。
 */
public class AnswerSectionItem extends SectionEntity<AnswerModel> {

    public AnswerSectionItem(boolean isHeader, AnswerModel model) {
        super(model);
        this.isHeader = isHeader;
    }

    public AnswerSectionItem(AnswerModel model) {
        super(model);
    }
}
