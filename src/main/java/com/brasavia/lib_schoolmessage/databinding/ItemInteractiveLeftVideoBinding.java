/*
 * Binds the left-side video chat item layout: inflate builds the view tree and hands its root to
 * bind, which looks up the avatar image, the video image and the time text in a fixed order and
 * fails on the first one that is absent. A successful bind wraps the root ConstraintLayout, which
 * getRoot returns. bind can also be called directly on a view inflated elsewhere, as long as that
 * view carries the same ids.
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

import gen.res.message.Layouts;
import gen.res.message.ViewIds;

public final class ItemInteractiveLeftVideoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemInteractiveLeftVideoBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgTeaAvatar, @NonNull ImageView imgVideo,
            @NonNull TextView tvTime) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInteractiveLeftVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the parent produce matching layout
        // params without adding the view yet, so attaching is left to the explicit addView below.
        View root = inflater.inflate(Layouts.item_interactive_left_video, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; the one-argument inflate
            // always passes null with false.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInteractiveLeftVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInteractiveLeftVideoBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = ViewIds.img_tea_avatar;
            ImageView imgTeaAvatar = rootView.findViewById(id);
            if (imgTeaAvatar == null) {
                break missingId;
            }

            id = ViewIds.img_video;
            ImageView imgVideo = rootView.findViewById(id);
            if (imgVideo == null) {
                break missingId;
            }

            id = ViewIds.tv_time;
            TextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            return new ItemInteractiveLeftVideoBinding((ConstraintLayout) rootView, imgTeaAvatar,
                    imgVideo, tvTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
