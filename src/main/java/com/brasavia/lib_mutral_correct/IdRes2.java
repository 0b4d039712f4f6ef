/*
 * Repeats two view ids from com.jlwx.student.R for use in this package.
 */
package com.brasavia.lib_mutral_correct;

public final class IdRes2 {
    private IdRes2() {}
    public static final int tw_tiku_webbiew = com.jlwx.student.R.id.tw_tiku_webbiew;
    public static final int sv_container = com.jlwx.student.R.id.sv_container;
}
