/*
 * Binds the right-side text chat item layout with an error image, an avatar, a message text and a
 * time text. inflate builds the tree from the layout, attaches it when asked and delegates to
 * bind. bind resolves the four ids in declared order and either wraps the root ConstraintLayout or
 * throws, naming the first absent id. Views inflated by other means can be passed to bind
 * directly.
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

public final class ItemInteractiveRightTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemInteractiveRightTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgError, @NonNull ImageView imgTeaAvatar,
            @NonNull TextView tvMsgText, @NonNull TextView tvTime) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInteractiveRightTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only shapes layout params, and attaching happens
        // below; this way bind always receives the inflated root itself rather than the parent.
        View root = inflater.inflate(Layouts.item_interactive_right_text, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null while attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInteractiveRightTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInteractiveRightTextBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // id is overwritten before each lookup, so after a break it holds the failing view's id;
        // reaching the return means all four views resolved.
        missingId: {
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

            id = ViewIds.tv_msg_text;
            TextView tvMsgText = rootView.findViewById(id);
            if (tvMsgText == null) {
                break missingId;
            }

            id = ViewIds.tv_time;
            TextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            return new ItemInteractiveRightTextBinding((ConstraintLayout) rootView, imgError,
                    imgTeaAvatar, tvMsgText, tvTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
