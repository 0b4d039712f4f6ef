/*
 * Binds the notice image item layout, whose only required child is iv_image. inflate builds the
 * tree, attaches it when asked and delegates to bind. bind throws naming iv_image if that id does
 * not resolve, and otherwise wraps the root ConstraintLayout.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import gen.res.message.Layouts;
import gen.res.message.ViewIds;

public final class ItemNoticeImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemNoticeImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivImage) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNoticeImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root parent-derived layout params;
        // the addView below does the attaching and needs parent to be non-null.
        View root = inflater.inflate(Layouts.item_notice_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNoticeImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNoticeImageBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = ViewIds.iv_image;
            ImageView ivImage = rootView.findViewById(id);
            if (ivImage == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; otherwise it throws
            // ClassCastException instead of the missing-view error.
            return new ItemNoticeImageBinding((ConstraintLayout) rootView, ivImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
