/*
 * Binds the item_popup_icon layout, a RelativeLayout root holding an ImageView under iv_pop and a
 * TextView under popup_tv. Every inflate path ends in bind, which checks both views in order and
 * then wraps the root.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class ItemPopupIconBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout root;

    private ItemPopupIconBinding(@NonNull RelativeLayout root, @NonNull ImageView ivPop,
            @NonNull TextView popupTv) {
        this.root = root;
    }

    @NonNull
    public static ItemPopupIconBinding inflateWithAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attachment is done with addView when requested, so
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.item_popup_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPopupIconBinding bind(@NonNull View rootView) {
        final ImageView ivPop;
        final TextView popupTv;
        // id tracks the lookup in progress, so a break leaves it naming the missing view. If
        // iv_pop is absent, the message names iv_pop and popup_tv is never searched.
        int id = IdRes2.iv_pop;
        missingId:
        {
            ivPop = rootView.findViewById(id);
            if (ivPop == null) {
                break missingId;
            }

            id = IdRes2.popup_tv;
            popupTv = rootView.findViewById(id);
            if (popupTv == null) {
                break missingId;
            }

            return new ItemPopupIconBinding((RelativeLayout) rootView, ivPop, popupTv);
        }
        // Reached only by a break out of the block above, with id naming the view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemPopupIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithAttach(inflater, null, false);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
