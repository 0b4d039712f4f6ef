// Stand-in for XPopup's CenterPopupView (not served on Maven Central).
package com.lxj.xpopup.core;

import android.content.Context;

/**
 * A popup whose content is centred in the window (the placement BasePopupView gives its content).
 */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
