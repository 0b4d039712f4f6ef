package com.brasavia.homework.homeworkreport.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 优秀作答列表：题目标题行或一份优秀作答。
 */
public class ExcellentAnswerSection extends SectionEntity<ExcellentAnswerEntity> {

    public ExcellentAnswerSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ExcellentAnswerSection(ExcellentAnswerEntity entity) {
        super(entity);
    }
}
