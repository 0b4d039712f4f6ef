/*
 * Binds the item_custom_keyboard_key layout, whose root must be a ConstraintLayout containing a
 * TextView with id tv_key. inflate delegates to inflateWithAttach with no parent, and both paths
 * finish in bind, which verifies that the key text view exists before wrapping the root.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class ItemCustomKeyboardKeyBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    private ItemCustomKeyboardKeyBinding(@NonNull ConstraintLayout root,
                                         @NonNull TextView keyText) {
        this.root = root;
    }

    @NonNull
    public static ItemCustomKeyboardKeyBinding inflateWithAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params; attachment happens through addView when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(LayoutIds.item_custom_keyboard_key, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomKeyboardKeyBinding bind(@NonNull View rootView) {
        final TextView tvKey;
        int id = IdRes2.tv_key;
        tvKey = rootView.findViewById(id);
        if (tvKey == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if rootView is not a ConstraintLayout, so bind must
        // receive the layout's own root.
        return new ItemCustomKeyboardKeyBinding((ConstraintLayout) rootView, tvKey);
    }

    @NonNull
    public static ItemCustomKeyboardKeyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithAttach(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
