// Stand-in for ImagePicker's dp-to-px utility (shrunk name, ypx ImagePicker, not served on Maven Central).
package com.ypx.imagepicker.utils;

import android.content.Context;

public final class g_2 {
    private g_2() {
    }

    /** dp to pixels, rounded. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
