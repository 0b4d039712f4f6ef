// Stand-in for XPopup's XPopup and XPopup.Builder (not served on Maven Central).
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    /**
     * Collects options, then hands them to a popup view: asCustom(view) gives them to the view (show()
     * then shows it), asConfirm(...) builds a ConfirmPopupView with them.
     */
    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();
        private BasePopupView popupView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean dismissOnTouchOutside) {
            popupInfo.isDismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean dismissOnBackPressed) {
            popupInfo.isDismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            popupInfo.isDestroyOnDismiss = isDestroyOnDismiss;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        /** Gives this builder's options to popupView. */
        public Builder asCustom(BasePopupView popupView) {
            // Unlike XPopup, whose asCustom returns the popup view for the caller to show, this
            // stub keeps the view and returns the builder, so the view appears only when show() is
            // then called on the builder.
            popupView.popupInfo = popupInfo;
            this.popupView = popupView;
            return this;
        }

        /** Shows the view given to asCustom. */
        public BasePopupView show() {
            return popupView.E();
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel, int bindLayoutId) {
            ConfirmPopupView popupView = new ConfirmPopupView(context, bindLayoutId);
            popupView.setTitleContent(title, content);
            popupView.setCancelText(cancelBtnText);
            popupView.setConfirmText(confirmBtnText);
            popupView.setListener(confirmListener, cancelListener);
            popupView.setHideCancel(isHideCancel);
            popupView.popupInfo = popupInfo;
            this.popupView = popupView;
            return popupView;
        }
    }
}
