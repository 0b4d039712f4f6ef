/*
 * Reuses the choice grid spacing unchanged for answer image grids; only the type differs.
 */
package com.brasavia.homework.dohomework.helper;

/**
 * 作答图片网格的间距：与选择题选项网格相同（每列左右均分，第二行起上方留 space）。
 */
public class DoHomeWorkImageItemSpaces extends DoHomeWorkChoiceItemSpaces {

    public DoHomeWorkImageItemSpaces(int spanCount, int space) {
        super(spanCount, space);
    }
}
