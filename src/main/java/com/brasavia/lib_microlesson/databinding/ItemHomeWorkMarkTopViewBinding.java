package com.brasavia.lib_microlesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_microlesson.MicroLessonIds;
import com.brasavia.lib_microlesson.LayoutIds;

/**
 * Holds only the ConstraintLayout root, returned by getRoot. bind looks up the title and header
 * views only to confirm that they exist.
 */
public final class ItemHomeWorkMarkTopViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemHomeWorkMarkTopViewBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull TextView tvTitle, @NonNull View viewMarkHeader) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static ItemHomeWorkMarkTopViewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params while attachToRoot stays false. If attachToParent is true
        // and parent is null, the NullPointerException comes from addView.
        View view = inflater.inflate(LayoutIds.item_home_work_mark_top_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }


    @NonNull
    public static ItemHomeWorkMarkTopViewBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing ID is reported.
        int id;
        missingId:
        {
            id = MicroLessonIds.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = MicroLessonIds.view_mark_header;
            // Declared as plain View, so a widget of any type with ID view_mark_header passes this
            // lookup; only its presence is checked.
            View viewMarkHeader = rootView.findViewById(id);
            if (viewMarkHeader == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ItemHomeWorkMarkTopViewBinding((ConstraintLayout) rootView, tvTitle,
                    viewMarkHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    @NonNull
    public static ItemHomeWorkMarkTopViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
