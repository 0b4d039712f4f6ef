/*
 * Repeats one layout id from com.jlwx.student.R for use in this package.
 */
package com.brasavia.lib_mutral_correct;

public final class LayoutRes2 {
    private LayoutRes2() {}
    public static final int item_home_work_question_details_popup = com.jlwx.student.R.layout.item_home_work_question_details_popup;
}
