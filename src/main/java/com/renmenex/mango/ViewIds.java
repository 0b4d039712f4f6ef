/*
 * Copies view ids from the generated R class into constants in this package, so code here can use
 * them without importing that R. Each field holds the same int as the R.id entry of the same name.
 * The private constructor keeps the class from being instantiated elsewhere.
 */
package com.renmenex.mango;

public final class ViewIds {
    private ViewIds() {}

    public static final int hint = com.jlwx.student.R.id.hint;
    public static final int iv_back = com.jlwx.student.R.id.iv_back;
    public static final int ll_left = com.jlwx.student.R.id.ll_left;
    public static final int ll_right = com.jlwx.student.R.id.ll_right;
    public static final int mPhotoView = com.jlwx.student.R.id.mPhotoView;
    public static final int mViewPager2 = com.jlwx.student.R.id.mViewPager2;
    public static final int next = com.jlwx.student.R.id.next;
    public static final int pre = com.jlwx.student.R.id.pre;
    public static final int refresh = com.jlwx.student.R.id.refresh;
    public static final int rl_title = com.jlwx.student.R.id.rl_title;
    public static final int rotate = com.jlwx.student.R.id.rotate;
    public static final int tv_title = com.jlwx.student.R.id.tv_title;
}
