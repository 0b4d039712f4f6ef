/*
 * Binds the fragment_micro_lesson_double layout, whose root must be a NestedScrollView holding the
 * mRecyclerView_common and mRecyclerView_student lists. inflate creates the tree and hands it to
 * bind. bind confirms both lists are present and wraps the root, which callers reach through
 * getRoot.
 */
package com.brasavia.lib_microlesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_microlesson.MicroLessonIds;
import com.brasavia.lib_microlesson.LayoutIds;

public final class FragmentMicroLessonDoubleBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    private FragmentMicroLessonDoubleBinding(@NonNull NestedScrollView rootView,
                                             @NonNull RecyclerView mRecyclerViewCommon, @NonNull RecyclerView mRecyclerViewStudent) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }


    @NonNull
    public static FragmentMicroLessonDoubleBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the NestedScrollView get layout params
        // suited to that parent without being added yet. The explicit addView then attaches it
        // only when attachToParent asks for it.
        View view = inflater.inflate(LayoutIds.fragment_micro_lesson_double, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }


    @NonNull
    public static FragmentMicroLessonDoubleBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing ID is reported.
        int id;
        missingId:
        {
            // The common list is looked up first, so when both lists are missing the exception
            // names mRecyclerView_common.
            id = MicroLessonIds.mRecyclerView_common;
            RecyclerView mRecyclerViewCommon = rootView.findViewById(id);
            if (mRecyclerViewCommon == null) {
                break missingId;
            }

            id = MicroLessonIds.mRecyclerView_student;
            RecyclerView mRecyclerViewStudent = rootView.findViewById(id);
            if (mRecyclerViewStudent == null) {
                break missingId;
            }

            // The cast requires a NestedScrollView root and throws ClassCastException otherwise.
            // It runs only after both lookups have succeeded, so a wrong root type is reported
            // only when both lists are present.
            return new FragmentMicroLessonDoubleBinding((NestedScrollView) rootView,
                    mRecyclerViewCommon, mRecyclerViewStudent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    @NonNull
    public static FragmentMicroLessonDoubleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
