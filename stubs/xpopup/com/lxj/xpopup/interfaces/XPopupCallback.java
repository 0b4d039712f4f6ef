// Stand-in for XPopup's XPopupCallback (not served on Maven Central).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    /** Return true to consume the back press. */
    boolean onBackPressed(BasePopupView popupView);

    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);
}
