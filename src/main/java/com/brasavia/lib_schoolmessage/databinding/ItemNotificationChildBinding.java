/*
 * Binds the notification child item layout, which combines an ExpandableTextView, a teacher header
 * image, a HorAudioPlayView, an image RecyclerView, and the tv_browser, time, title and type
 * texts. inflate builds the tree and delegates to bind, which resolves eight required ids in order
 * and throws on the first absent one. Two optional ids may resolve to null. The root itself is
 * also passed as rootLayout, so the layout root must be a ConstraintLayout. A successful bind
 * wraps that root for getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.lib_schoolmessage.view.ExpandableTextView;

import gen.res.message.Layouts;
import gen.res.message.ViewIds;

public final class ItemNotificationChildBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemNotificationChildBinding(@NonNull ConstraintLayout rootView,
            @Nullable ConstraintLayout clContent, @NonNull ExpandableTextView etvContent,
            @NonNull ImageView ivTeacherHeader, @NonNull HorAudioPlayView mAudioPlayView,
            @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvImage,
            @NonNull TextView tvBrowser, @NonNull TextView tvMessageTime,
            @NonNull TextView tvMessageTitle, @NonNull SuperTextView tvMessageType,
            @Nullable View viewMark) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNotificationChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is done by the addView below, which
        // requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(Layouts.item_notification_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNotificationChildBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNotificationChildBinding bind(@NonNull View rootView) {
        // A missing required view breaks out with its id, which is reported below;
        // cl_content and view are optional and may be null.
        int id;
        missingId: {
            // Looked up without assigning id and with no null check, so an absent cl_content
            // neither fails the bind nor changes which id a later failure reports.
            ConstraintLayout clContent = rootView.findViewById(ViewIds.cl_content);
            id = ViewIds.etv_content;
            ExpandableTextView etvContent = rootView.findViewById(id);
            if (etvContent == null) {
                break missingId;
            }

            id = ViewIds.iv_teacher_header;
            ImageView ivTeacherHeader = rootView.findViewById(id);
            if (ivTeacherHeader == null) {
                break missingId;
            }

            id = ViewIds.mAudioPlayView;
            HorAudioPlayView mAudioPlayView = rootView.findViewById(id);
            if (mAudioPlayView == null) {
                break missingId;
            }

            // rootLayout is not looked up by id: it is the root view cast directly, so it can
            // never be missing, but it throws ClassCastException for a root that is not a
            // ConstraintLayout.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = ViewIds.rv_image;
            RecyclerView rvImage = rootView.findViewById(id);
            if (rvImage == null) {
                break missingId;
            }

            id = ViewIds.tv_browser;
            TextView tvBrowser = rootView.findViewById(id);
            if (tvBrowser == null) {
                break missingId;
            }

            id = ViewIds.tv_message_time;
            TextView tvMessageTime = rootView.findViewById(id);
            if (tvMessageTime == null) {
                break missingId;
            }

            id = ViewIds.tv_message_title;
            TextView tvMessageTitle = rootView.findViewById(id);
            if (tvMessageTitle == null) {
                break missingId;
            }

            id = ViewIds.tv_message_type;
            SuperTextView tvMessageType = rootView.findViewById(id);
            if (tvMessageType == null) {
                break missingId;
            }

            // Like cl_content, this lookup is optional: a missing view id leaves viewMark null,
            // and bind still succeeds because all required checks passed above.
            View viewMark = rootView.findViewById(ViewIds.view);

            return new ItemNotificationChildBinding((ConstraintLayout) rootView, clContent,
                    etvContent, ivTeacherHeader, mAudioPlayView, rootLayout, rvImage, tvBrowser,
                    tvMessageTime, tvMessageTitle, tvMessageType, viewMark);
        }
        // Because optional lookups never write id, it always holds the last required id tried, for
        // example tv_message_type if that was the one returning null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
