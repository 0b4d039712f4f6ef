package com.brasavia.homework.homeworkreport.decoration;

import com.brasavia.homework.dohomework.helper.DoHomeWorkChoiceItemSpaces;

/**
 * 报告答题卡网格的间距（与作答网格相同，参数顺序为 space, spanCount）。
 */
public class AnswerCardItemDecoration extends DoHomeWorkChoiceItemSpaces {

    public AnswerCardItemDecoration(int space, int spanCount) {
        super(spanCount, space);
    }
}
