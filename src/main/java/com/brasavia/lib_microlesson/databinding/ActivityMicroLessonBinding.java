/*
 * Binds the activity_micro_lesson layout. inflate builds the view tree, bind checks that the
 * fl_content FrameLayout and the rl_title CommonHeaderView exist under it, and the resulting
 * object exposes the LinearLayout root through getRoot. If a child is missing, bind throws before
 * any binding object exists.
 */
package com.brasavia.lib_microlesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.lib_microlesson.MicroLessonIds;
import com.brasavia.lib_microlesson.LayoutIds;

public final class ActivityMicroLessonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ActivityMicroLessonBinding(@NonNull LinearLayout rootView,
                                       @NonNull FrameLayout flContent, @NonNull CommonHeaderView rlTitle) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static ActivityMicroLessonBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still uses parent to build the root's layout params.
        // Attaching is done by hand afterwards, so bind receives the inflated root rather than
        // parent. If attachToParent is true and parent is null, addView throws a
        // NullPointerException.
        View view = inflater.inflate(LayoutIds.activity_micro_lesson, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }


    @NonNull
    public static ActivityMicroLessonBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing ID is reported.
        int id;
        missingId:
        {
            id = MicroLessonIds.fl_content;
            FrameLayout flContent = rootView.findViewById(id);
            if (flContent == null) {
                break missingId;
            }

            id = MicroLessonIds.rl_title;
            CommonHeaderView rlTitle = rootView.findViewById(id);
            if (rlTitle == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type makes this
            // line throw ClassCastException.
            return new ActivityMicroLessonBinding((LinearLayout) rootView, flContent, rlTitle);
        }
        // id still holds the ID whose lookup failed, for example rl_title when only that child is
        // absent. getResourceName turns it into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    @NonNull
    public static ActivityMicroLessonBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater ignores the root's layout_ attributes, so the root gets
        // default layout params only when the caller adds it to a container.
        return inflate(inflater, null, false);
    }
}
