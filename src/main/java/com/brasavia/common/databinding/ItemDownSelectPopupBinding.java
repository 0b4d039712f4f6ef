/*
 * Binds the item_down_select_popup layout, a RelativeLayout root with a single required
 * SuperTextView under popup_tv. The inflate paths end in bind, which throws if that view is
 * missing and otherwise wraps the root for getRoot.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class ItemDownSelectPopupBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout root;

    private ItemDownSelectPopupBinding(@NonNull RelativeLayout root,
            @NonNull SuperTextView popupTv) {
        this.root = root;
    }

    @NonNull
    public static ItemDownSelectPopupBinding inflateWithAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; when attachToParent is true the view is added
        // afterwards with addView, so parent must then be non-null.
        View root = inflater.inflate(LayoutIds.item_down_select_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDownSelectPopupBinding bind(@NonNull View rootView) {
        final SuperTextView popupTv;
        int id = IdRes2.popup_tv;
        // The assignment casts to SuperTextView, so a plain TextView under popup_tv fails with
        // ClassCastException rather than the missing-view exception below.
        popupTv = rootView.findViewById(id);
        if (popupTv == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ItemDownSelectPopupBinding((RelativeLayout) rootView, popupTv);
    }

    @NonNull
    public static ItemDownSelectPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithAttach(inflater, null, false);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
