// Stand-in for Fragmentation's SupportHelper (not served on Maven Central).
package com.weikaiyun.fragmentation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft-keyboard helpers.
 */
public class SupportHelper {

    public static void showSoftInput(final View view) {
        if (view == null) return;
        view.requestFocus();
        // Posted so that the window has focus when the keyboard is asked for.
        view.post(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
