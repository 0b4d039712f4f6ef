/*
 * Holds drawable resource ids as int constants in a class that cannot be instantiated; img_failed
 * is assigned during class initialization instead.
 */
package com.renmenex.mango;

public final class DrawableIds {

    private DrawableIds() {
        super();
    }

    public static final int icon_loading = 2131492991;

    public static final int icon_top_back = 2131493058;

    public static final int img_failed;

    public static final int img_loading = 2131493081;

    public static final int mango_icon_last = 2131493103;

    static {
        img_failed = 2131493080;
    }
}
