/*
 * Binds the item_home_work_correct_class_select_popup_view layout, checking that its guideline,
 * RecyclerView and view_line exist before returning a binding. The root itself stands in as clTop,
 * so it must be a ConstraintLayout. bind then runs three lookups in order and throws, naming the
 * first missing view. Only the root is stored.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

/**
 * <p>
 * 班级选择弹窗
 */
public final class ItemHomeWorkCorrectClassSelectPopupViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * clTop is the same object as rootView, and the other three views are verified but not kept.
     */
    private ItemHomeWorkCorrectClassSelectPopupViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clTop, @NonNull Guideline guideline, @NonNull RecyclerView mRecyclerView, @NonNull View viewLine) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemHomeWorkCorrectClassSelectPopupViewBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root parent's layout params;
        // attachment happens below only on request.
        View root = inflater.inflate(LayoutIds.item_home_work_correct_class_select_popup_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return ItemHomeWorkCorrectClassSelectPopupViewBinding.bind(root);
    }

    @NonNull
    public static ItemHomeWorkCorrectClassSelectPopupViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Because clTop is the root rather than a looked-up child, a root that is not a
            // ConstraintLayout throws ClassCastException here, before any lookup.
            final ConstraintLayout clTop = (ConstraintLayout) rootView;

            id = IdRes2.guideline;
            final Guideline guideline = rootView.findViewById(id);
            if (guideline != null) {
                id = IdRes2.mRecyclerView;
                final RecyclerView mRecyclerView = rootView.findViewById(id);
                if (mRecyclerView != null) {
                    id = IdRes2.view_line;
                    final View viewLine = rootView.findViewById(id);
                    // view_line is read as a plain View, so its type is not checked.
                    if (viewLine != null) {
                        return new ItemHomeWorkCorrectClassSelectPopupViewBinding((ConstraintLayout) rootView,
                                clTop, guideline, mRecyclerView,
                                viewLine);
                    }
                }
            }
        }
        // Example: with guideline found and mRecyclerView missing, id is IdRes2.mRecyclerView and
        // the message names it.
        final String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemHomeWorkCorrectClassSelectPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, null, false);
    }
}
