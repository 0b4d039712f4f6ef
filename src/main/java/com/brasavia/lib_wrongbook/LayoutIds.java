/*
 * Maps each layout name used in this package to the layout resource ID of the same name in the
 * com.jlwx.student R class. The fields are static and hold plain int IDs, so callers pass them
 * wherever a layout resource ID is expected. The private constructor prevents instances.
 */
package com.brasavia.lib_wrongbook;

public final class LayoutIds {
    private LayoutIds() {}
    public static final int activity_wrong_book = com.jlwx.student.R.layout.activity_wrong_book;
    public static final int dialog_select_year = com.jlwx.student.R.layout.dialog_select_year;
    public static final int fragment_export_ques = com.jlwx.student.R.layout.fragment_export_ques;
    public static final int fragment_list = com.jlwx.student.R.layout.fragment_list;
    public static final int fragment_review = com.jlwx.student.R.layout.fragment_review;
    public static final int fragment_subject = com.jlwx.student.R.layout.fragment_subject;
    public static final int fragment_tiku_similar_ques = com.jlwx.student.R.layout.fragment_tiku_similar_ques;
    public static final int item_home_work_correct_class_select_popup_view = com.jlwx.student.R.layout.item_home_work_correct_class_select_popup_view;
    public static final int item_home_work_grade_select = com.jlwx.student.R.layout.item_home_work_grade_select;
    public static final int item_image_view_recycler_homework_question = com.jlwx.student.R.layout.item_image_view_recycler_homework_question;
    public static final int item_question = com.jlwx.student.R.layout.item_question;
    public static final int item_review_page = com.jlwx.student.R.layout.item_review_page;
    public static final int item_select_month = com.jlwx.student.R.layout.item_select_month;
    public static final int item_select_title_view = com.jlwx.student.R.layout.item_select_title_view;
    public static final int item_select_year = com.jlwx.student.R.layout.item_select_year;
    public static final int item_stu_answer_image = com.jlwx.student.R.layout.item_stu_answer_image;
    public static final int item_stu_answer_view = com.jlwx.student.R.layout.item_stu_answer_view;
    public static final int item_subject_piece = com.jlwx.student.R.layout.item_subject_piece;
    public static final int land_fragment_subject = com.jlwx.student.R.layout.land_fragment_subject;
    public static final int wb_do_tiku_hw_bigques_stem = com.jlwx.student.R.layout.wb_do_tiku_hw_bigques_stem;
    public static final int wb_do_tiku_hw_smallques_stem = com.jlwx.student.R.layout.wb_do_tiku_hw_smallques_stem;
}
