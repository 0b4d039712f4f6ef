// Stand-in for XPopup's ConfirmPopupView (not served on Maven Central).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Title, content, cancel and confirm button in the layout bindLayoutId, found by the ids tv_title,
 * tv_content, tv_cancel and tv_confirm. Either button dismisses the popup after its listener ran.
 */
public class ConfirmPopupView extends CenterPopupView {
    private final int bindLayoutId;
    CharSequence title;
    CharSequence content;
    CharSequence cancelText;
    CharSequence confirmText;
    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;
    boolean isHideCancel;

    public ConfirmPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setHideCancel(boolean isHideCancel) {
        this.isHideCancel = isHideCancel;
        return this;
    }

    /** show */
    public BasePopupView show() {
        return E();
    }

    @Override
    protected View v(LayoutInflater inflater, ViewGroup parent) {
        // This stub inflates bindLayoutId as given, so 0 fails here; XPopup's ConfirmPopupView
        // uses its built-in confirm layout when bindLayoutId is 0.
        return inflater.inflate(bindLayoutId, parent, false);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView titleView = find("tv_title");
        TextView contentView = find("tv_content");
        TextView cancelView = find("tv_cancel");
        TextView confirmView = find("tv_confirm");
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setText(title);
            }
        }
        if (contentView != null) {
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(GONE);
            } else {
                contentView.setText(content);
            }
        }
        if (cancelView != null) {
            if (!TextUtils.isEmpty(cancelText)) {
                cancelView.setText(cancelText);
            }
            cancelView.setVisibility(isHideCancel ? GONE : VISIBLE);
            cancelView.setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            });
        }
        if (confirmView != null) {
            if (!TextUtils.isEmpty(confirmText)) {
                confirmView.setText(confirmText);
            }
            confirmView.setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            });
        }
    }

    private TextView find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (TextView) findViewById(id);
    }
}
