/*
 * Subclass whose getBlankCount returns a count stored here through setBlankCount instead of the
 * parent's result; the count is 0 until it is set.
 */
package com.brasavia.lib_wrongbook.analogy.model;

/**
 * 填空题学生答案；空的个数单独保存
 */
public class FillEvaStuAnswerBean extends com.brasavia.homework.dohomework.filleva.bean.FillEvaStuAnswerBean {
    private int blankCount;

    @Override
    public int getBlankCount() {
        return blankCount;
    }

    public void setBlankCount(int blankCount) {
        this.blankCount = blankCount;
    }
}
