/*
 * Binds the student list item layout, which holds a Guideline, a student icon, last-time, message
 * and name texts, and a plain View with id view_is_read_mark. inflate builds the tree and passes
 * its root to bind, which resolves six ids in order and throws on the first absent one, naming it.
 * A full match wraps the root ConstraintLayout for getRoot. The Guideline is looked up like any
 * other view, so the layout must give it the id Guideline as well.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import gen.res.message.Layouts;
import gen.res.message.ViewIds;

public final class ItemInteractiveStudentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemInteractiveStudentBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline Guideline, @NonNull ImageView imgStudentIcon,
            @NonNull TextView tvStudentLastTime, @NonNull TextView tvStudentMsg,
            @NonNull TextView tvStudentName, @NonNull View viewIsReadMark) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInteractiveStudentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout params only; the explicit addView below does the
        // attaching and requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(Layouts.item_interactive_student, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInteractiveStudentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInteractiveStudentBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Six checks run in the order Guideline, img_student_icon, tv_student_last_time,
        // tv_student_msg, tv_student_name, view_is_read_mark. A failure at tv_student_msg, for
        // example, leaves id set to that id and skips the last two lookups.
        missingId: {
            id = ViewIds.Guideline;
            Guideline Guideline = rootView.findViewById(id);
            if (Guideline == null) {
                break missingId;
            }

            id = ViewIds.img_student_icon;
            ImageView imgStudentIcon = rootView.findViewById(id);
            if (imgStudentIcon == null) {
                break missingId;
            }

            id = ViewIds.tv_student_last_time;
            TextView tvStudentLastTime = rootView.findViewById(id);
            if (tvStudentLastTime == null) {
                break missingId;
            }

            id = ViewIds.tv_student_msg;
            TextView tvStudentMsg = rootView.findViewById(id);
            if (tvStudentMsg == null) {
                break missingId;
            }

            id = ViewIds.tv_student_name;
            TextView tvStudentName = rootView.findViewById(id);
            if (tvStudentName == null) {
                break missingId;
            }

            id = ViewIds.view_is_read_mark;
            // Typed as plain View, so any widget carrying this id passes the check.
            View viewIsReadMark = rootView.findViewById(id);
            if (viewIsReadMark == null) {
                break missingId;
            }

            return new ItemInteractiveStudentBinding((ConstraintLayout) rootView, Guideline,
                    imgStudentIcon, tvStudentLastTime, tvStudentMsg, tvStudentName, viewIsReadMark);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
