package com.brasavia.login;

/**
 * Styles of the login module.
 */
public final class StyleIds {
    private StyleIds() {
    }

    public static final int ActionSheetDialogStyle = com.jlwx.student.R.style.ActionSheetDialogStyle;
}
