// Stand-in for XPopup's OnConfirmListener (not served on Maven Central).
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
