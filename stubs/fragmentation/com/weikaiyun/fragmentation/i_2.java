// Stand-in for Fragmentation's SupportHelper under its shrunk name `i_2` (not served on Maven Central).
package com.weikaiyun.fragmentation;

import android.view.View;

public final class i_2 {
    private i_2() {
    }

    /** showSoftInput */
    public static void j(View view) {
        SupportHelper.showSoftInput(view);
    }
}
