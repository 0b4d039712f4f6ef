// Stand-in for XPopup's PopupInfo (not served on Maven Central).
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * The options a builder hands to its popup view.
 */
public class PopupInfo {
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public boolean isDestroyOnDismiss = false;
    public boolean hasShadowBg = true;
    public XPopupCallback xPopupCallback;
}
