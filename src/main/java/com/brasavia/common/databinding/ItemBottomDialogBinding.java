/*
 * Binds the item_bottom_dialog layout, whose root must be a FrameLayout holding a TextView with id
 * tv_name. Both inflate and inflateWithAttach end in bind, which checks that the text view is
 * present before wrapping the root. getRoot then returns that root.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class ItemBottomDialogBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;

    private ItemBottomDialogBinding(@NonNull FrameLayout root, @NonNull TextView tvName) {
        this.root = root;
    }

    @NonNull
    public static ItemBottomDialogBinding inflateWithAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so parent only supplies layout params and the view is
        // added by hand when requested. This means parent must be non-null whenever attachToParent
        // is true, because addView is called on it.
        View root = inflater.inflate(LayoutIds.item_bottom_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBottomDialogBinding bind(@NonNull View rootView) {
        final TextView tvName;
        int id = IdRes2.tv_name;
        tvName = rootView.findViewById(id);
        if (tvName == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ItemBottomDialogBinding((FrameLayout) rootView, tvName);
    }

    @NonNull
    public static ItemBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithAttach(inflater, null, false);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
