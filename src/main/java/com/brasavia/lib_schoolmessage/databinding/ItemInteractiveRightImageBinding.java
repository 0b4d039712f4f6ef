/*
 * Binds the right-side image chat item layout: a CircleProgressView loading indicator, a content
 * image, an error image, an avatar and a time text. inflate creates the view tree and passes its
 * root to bind, which requires all five ids to resolve before wrapping the root. The first failed
 * lookup ends the search with a NullPointerException naming that id. getRoot then returns the same
 * ConstraintLayout that bind received.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CircleProgressView;

import gen.res.message.Layouts;
import gen.res.message.ViewIds;

public final class ItemInteractiveRightImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemInteractiveRightImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircleProgressView cpLoading, @NonNull ImageView imgContent,
            @NonNull ImageView imgError, @NonNull ImageView imgTeaAvatar,
            @NonNull TextView tvTime) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInteractiveRightImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the explicit addView below does the
        // attaching, and only when attachToParent is true.
        View root = inflater.inflate(Layouts.item_interactive_right_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInteractiveRightImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInteractiveRightImageBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Checks run in the order cp_loading, img_content, img_error, img_tea_avatar, tv_time. If,
        // say, img_content and tv_time are both absent, img_content is the one reported because
        // the block exits at its break.
        missingId: {
            id = ViewIds.cp_loading;
            CircleProgressView cpLoading = rootView.findViewById(id);
            if (cpLoading == null) {
                break missingId;
            }

            id = ViewIds.img_content;
            ImageView imgContent = rootView.findViewById(id);
            if (imgContent == null) {
                break missingId;
            }

            id = ViewIds.img_error;
            ImageView imgError = rootView.findViewById(id);
            if (imgError == null) {
                break missingId;
            }

            id = ViewIds.img_tea_avatar;
            ImageView imgTeaAvatar = rootView.findViewById(id);
            if (imgTeaAvatar == null) {
                break missingId;
            }

            id = ViewIds.tv_time;
            TextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            // Reached only when all five lookups returned views; the cast assumes the layout root
            // is a ConstraintLayout.
            return new ItemInteractiveRightImageBinding((ConstraintLayout) rootView, cpLoading,
                    imgContent, imgError, imgTeaAvatar, tvTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
