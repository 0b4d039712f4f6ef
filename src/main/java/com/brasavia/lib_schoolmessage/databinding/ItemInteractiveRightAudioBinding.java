/*
 * Binds the right-side audio chat item layout, which carries an error image, an avatar image, a
 * SuperTextView for audio and a time text. inflate builds the tree, optionally adds it to the
 * parent, then delegates to bind. bind walks the four ids in the order img_error, img_tea_avatar,
 * tv_audio, tv_time and stops at the first missing one, so reordering the checks changes which id
 * an error names.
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

import com.coorchice.library.SuperTextView;

import gen.res.message.Layouts;
import gen.res.message.ViewIds;

public final class ItemInteractiveRightAudioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemInteractiveRightAudioBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgError, @NonNull ImageView imgTeaAvatar,
            @NonNull SuperTextView tvAudio, @NonNull TextView tvTime) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInteractiveRightAudioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToRoot false gives the root the parent's layout
        // params while leaving attachment to the addView call, which needs parent to be non-null.
        View root = inflater.inflate(Layouts.item_interactive_right_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInteractiveRightAudioBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root is inflated detached and without layout params from any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInteractiveRightAudioBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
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

            id = ViewIds.tv_audio;
            SuperTextView tvAudio = rootView.findViewById(id);
            if (tvAudio == null) {
                break missingId;
            }

            id = ViewIds.tv_time;
            TextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            return new ItemInteractiveRightAudioBinding((ConstraintLayout) rootView, imgError,
                    imgTeaAvatar, tvAudio, tvTime);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // names the view; for example, it names the tv_audio entry when only that lookup returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
