/*
 * One answer-card cell for a sectioned list adapter; the same class serves both header and item
 * cells, and the inherited flag tells them apart.
 */
package com.brasavia.homework.dotikuhomework.model;

import com.brasavia.homework.dohomework.model.HomeWorkBigQuesBean;
import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 题库作业答题卡的一格：大题为分组标题，小题为普通格；t 为大题或小题，bigQuesBean 为所属大题。
 */
public class TikuHomeWorkQuesItemModel<T> extends SectionEntity<T> {
    public HomeWorkBigQuesBean bigQuesBean;
    public String typeId;

    public TikuHomeWorkQuesItemModel(HomeWorkBigQuesBean bigQuesBean, T t, boolean isHeader, String typeId) {
        super(t);
        // Set after super(t) so the flag passed in decides whether the cell draws as a group
        // title.
        this.isHeader = isHeader;
        this.bigQuesBean = bigQuesBean;
        this.typeId = typeId;
    }
}
