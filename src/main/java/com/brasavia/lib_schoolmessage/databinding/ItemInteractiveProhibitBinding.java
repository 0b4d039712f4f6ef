/*
 * Binds the prohibit-notice chat item layout, which holds a SuperTextView for the content and a
 * time text. inflate creates the tree and forwards its root to bind. bind checks for
 * tv_prohibit_content before tv_time and throws on the first absent id; otherwise it wraps the
 * root so getRoot can return it.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;

import gen.res.message.Layouts;
import gen.res.message.ViewIds;

public final class ItemInteractiveProhibitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemInteractiveProhibitBinding(@NonNull ConstraintLayout rootView,
            @NonNull SuperTextView tvProhibitContent, @NonNull TextView tvTime) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInteractiveProhibitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(Layouts.item_interactive_prohibit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInteractiveProhibitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInteractiveProhibitBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Each lookup first stores its id in id, so breaking out carries the name of the view that
        // failed. If both views are absent, only tv_prohibit_content is reported because it is
        // checked first.
        missingId: {
            id = ViewIds.tv_prohibit_content;
            SuperTextView tvProhibitContent = rootView.findViewById(id);
            if (tvProhibitContent == null) {
                break missingId;
            }

            id = ViewIds.tv_time;
            TextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException here rather than a missing-view error.
            return new ItemInteractiveProhibitBinding((ConstraintLayout) rootView,
                    tvProhibitContent, tvTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
