package com.drabelia.agreement;

/**
 * Style of the agreement dialog.
 */
public final class StyleRes2 {
    private StyleRes2() {
    }

    public static final int DialogMircoTheme = com.jlwx.student.R.style.DialogMircoTheme;
}
