// Stand-in for XPopup's OnCancelListener (not served on Maven Central).
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
