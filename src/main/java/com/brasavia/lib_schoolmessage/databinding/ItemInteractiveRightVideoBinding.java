/*
 * Binds the right-side video chat item layout: a loading progress view, an error image, an avatar,
 * a video image and a time text. inflate creates the tree and hands its root to bind, which
 * verifies the five ids in order. bind stops at the first id that does not resolve and throws with
 * that id's resource name. When every view is found, the root ConstraintLayout is wrapped and
 * returned unchanged by getRoot.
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

public final class ItemInteractiveRightVideoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemInteractiveRightVideoBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircleProgressView cpLoading, @NonNull ImageView imgError,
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
    public static ItemInteractiveRightVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent while not attaching lets the inflater build layout params from it. The
        // view itself is added only by the addView below, so a null parent is fine unless
        // attachToParent is true.
        View root = inflater.inflate(Layouts.item_interactive_right_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInteractiveRightVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInteractiveRightVideoBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Shares the ids img_error, img_tea_avatar and tv_time with the other right-side items but
        // adds cp_loading and img_video. A layout lacking img_video fails here after the first
        // three checks pass.
        missingId: {
            id = ViewIds.cp_loading;
            CircleProgressView cpLoading = rootView.findViewById(id);
            if (cpLoading == null) {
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

            return new ItemInteractiveRightVideoBinding((ConstraintLayout) rootView, cpLoading,
                    imgError, imgTeaAvatar, imgVideo, tvTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
