/*
 * Binds the fragment_micro_lesson_list layout: a ConstraintLayout root containing the RecyclerView
 * with ID mRecyclerView and the SwipeRefreshLayout with ID mSwipeRefreshLayout. inflate builds the
 * tree and passes it to bind. bind finds both children, throws on the first one that is absent,
 * and returns an object whose public fields hold them. The fields are final, so a binding keeps
 * referring to the views found when it was created.
 */
package com.brasavia.lib_microlesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_microlesson.MicroLessonIds;
import com.brasavia.lib_microlesson.LayoutIds;

public final class FragmentMicroLessonListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The parameter names differ from the fields they fill: mRecyclerView goes to recyclerView,
     * and mSwipeRefreshLayout goes to swipeRefreshLayout.
     */
    private FragmentMicroLessonListBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull RecyclerView mRecyclerView, @NonNull SwipeRefreshLayout mSwipeRefreshLayout) {
        this.rootView = rootView;
        this.recyclerView = mRecyclerView;
        this.swipeRefreshLayout = mSwipeRefreshLayout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static FragmentMicroLessonListBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added to parent only when attachToParent is true.
        // Either way, the returned binding's root is the new ConstraintLayout, not parent.
        View view = inflater.inflate(LayoutIds.fragment_micro_lesson_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }


    @NonNull
    public static FragmentMicroLessonListBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing ID is reported.
        int id;
        missingId:
        {
            // findViewById searches rootView and all its descendants, so a view with ID
            // mRecyclerView anywhere in the tree satisfies this check, not only a direct child.
            // The same holds for the refresh layout.
            id = MicroLessonIds.mRecyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = MicroLessonIds.mSwipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            return new FragmentMicroLessonListBinding((ConstraintLayout) rootView,
                    recyclerView, swipeRefreshLayout);
        }
        // If getResourceName cannot resolve id, it throws Resources.NotFoundException instead of
        // the NullPointerException below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    @NonNull
    public static FragmentMicroLessonListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
