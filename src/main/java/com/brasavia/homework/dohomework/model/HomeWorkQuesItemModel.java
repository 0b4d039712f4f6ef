/*
 * Wraps a big or small question as one row of a sectioned multi-type list. The constructor decides
 * the row's view type once, from the question type id string.
 */
package com.brasavia.homework.dohomework.model;

import com.chad.library.adapter.base.entity.SectionMultiEntity;

/**
 * 做作业题目列表的一行：大题为分组标题（t 为 HomeWorkBigQuesBean），小题为普通行（t 为 HomeWorkSmallQuesBean）。
 * 行的类型就是小题题型 typeId，不认识的题型为 0。
 */
public class HomeWorkQuesItemModel extends SectionMultiEntity<Object> {
    private final int itemType;
    private boolean end;

    public HomeWorkQuesItemModel(Object t, boolean isHeader, String typeId) {
        super(t);
        this.isHeader = isHeader;
        int type;
        try {
            type = Integer.parseInt(typeId);
        } catch (NumberFormatException e) {
            type = 0;
        }
        // Only 1 to 4 and 6 to 8 are kept. 5, anything outside 1 to 8, and null or unparseable ids
        // all become 0; e.g. "7" gives 7, "5" gives 0 and "abc" gives 0.
        this.itemType = (type >= 1 && type <= 8 && type != 5) ? type : 0;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * 列表最后一行不画分割线
     */
    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
