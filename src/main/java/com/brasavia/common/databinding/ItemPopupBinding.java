/*
 * Binds the item_popup layout: a RelativeLayout root with a required TextView under popup_tv. The
 * layout is reached through inflate, inflateWithAttach or bind directly, and each of these runs
 * the presence check in bind.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class ItemPopupBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout root;

    private ItemPopupBinding(@NonNull RelativeLayout root, @NonNull TextView popupTv) {
        this.root = root;
    }

    @NonNull
    public static ItemPopupBinding inflateWithAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching is a separate addView call, which
        // needs parent to be non-null.
        View root = inflater.inflate(LayoutIds.item_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPopupBinding bind(@NonNull View rootView) {
        final TextView popupTv;
        int id = IdRes2.popup_tv;
        popupTv = rootView.findViewById(id);
        if (popupTv == null) {
            // getResourceName turns the numeric ID into its resource name, so the exception
            // identifies popup_tv.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // rootView must be a RelativeLayout or the cast throws ClassCastException.
        return new ItemPopupBinding((RelativeLayout) rootView, popupTv);
    }

    @NonNull
    public static ItemPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithAttach(inflater, null, false);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
