package com.drabelia.agreement;

/**
 * Layout of the agreement dialog.
 */
public final class LayoutRes2 {
    private LayoutRes2() {
    }

    public static final int agreement_dialog_layout = com.jlwx.student.R.layout.agreement_dialog_layout;
}
