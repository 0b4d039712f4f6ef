/*
 * Inflates the dialog_select_year layout and makes sure it contains its RecyclerView before
 * returning a binding. inflate and inflateView pass the new root to bind. If the lookup fails,
 * bind throws a NullPointerException naming the missing view. Only the root LinearLayout is kept.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

/**
 * <p>
 * 选择年份
 */
public final class DialogSelectYearBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The RecyclerView is required by bind, but only the root is stored.
     */
    private DialogSelectYearBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView mRecyclerView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogSelectYearBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the root still takes layout params from parent; it is added
        // to parent below only on request.
        View root = inflater.inflate(LayoutIds.dialog_select_year, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return DialogSelectYearBinding.bind(root);
    }

    @NonNull
    public static DialogSelectYearBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = IdRes2.mRecyclerView;
            final RecyclerView mRecyclerView = rootView.findViewById(id);
            if (mRecyclerView != null) {
                // The cast assumes the layout's root is a LinearLayout; any other root makes this
                // throw ClassCastException.
                return new DialogSelectYearBinding((LinearLayout) rootView, mRecyclerView);
            }
        }
        final String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogSelectYearBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, null, false);
    }
}
