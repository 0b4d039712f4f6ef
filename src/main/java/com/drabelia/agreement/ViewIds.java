/*
 * Gives the agreement dialog's view ids local names; each constant copies the same-named id from
 * another package's id table.
 */
package com.drabelia.agreement;

/**
 * View ids of the agreement dialog.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int tv_cancel = com.jlwx.student.R.id.tv_cancel;
    public static final int tv_confirm = com.jlwx.student.R.id.tv_confirm;
    public static final int tv_privacy_policy = com.jlwx.student.R.id.tv_privacy_policy;
    public static final int tv_user_agreement = com.jlwx.student.R.id.tv_user_agreement;
}
