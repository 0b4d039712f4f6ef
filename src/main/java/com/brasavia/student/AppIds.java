/*
 * Re-exports the app's home_tab and recyclerView view ids; HomeFragment reads recyclerView.
 */
package com.brasavia.student;

public final class AppIds {
    private AppIds() {}

    public static final int home_tab = com.jlwx.student.R.id.home_tab;
    public static final int recyclerView = com.jlwx.student.R.id.recyclerView;
}
