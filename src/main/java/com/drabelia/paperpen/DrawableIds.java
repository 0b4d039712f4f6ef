package com.drabelia.paperpen;

/** Drawables of the pen screens. */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int icon_fail_reload = com.jlwx.student.R.drawable.icon_fail_reload;
}
