/*
 * Inflates the fragment_subject layout and confirms that its header, two slogan images and
 * RecyclerView are present before returning a binding. bind first treats the root itself as the
 * content layout. It then looks up the four children in order and throws, naming the first one
 * missing. The constructor stores only the root.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

/**
 * <p>
 * 科目选择
 */
public final class FragmentSubjectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * clContent and rootView are the same object, because bind passes the root, cast to
     * ConstraintLayout, for both.
     */
    private FragmentSubjectBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clContent, @NonNull CommonHeaderView commonTitle, @NonNull ImageView ivSlogan, @NonNull ImageView ivSlogan2, @NonNull RecyclerView mRecyclerView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSubjectBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.fragment_subject, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return FragmentSubjectBinding.bind(root);
    }

    @NonNull
    public static FragmentSubjectBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The content layout is the root rather than a looked-up child, so this cast runs
            // before any lookup and throws ClassCastException at once if the root is not a
            // ConstraintLayout.
            final ConstraintLayout clContent = (ConstraintLayout) rootView;

            // id is first assigned here, and every route to the error path passes this line, so
            // there id always holds a real lookup target.
            id = IdRes2.common_title;
            final CommonHeaderView commonTitle = rootView.findViewById(id);
            if (commonTitle != null) {
                id = IdRes2.iv_slogan;
                final ImageView ivSlogan = rootView.findViewById(id);
                if (ivSlogan != null) {
                    id = IdRes2.iv_slogan2;
                    final ImageView ivSlogan2 = rootView.findViewById(id);
                    if (ivSlogan2 != null) {
                        id = IdRes2.mRecyclerView;
                        final RecyclerView mRecyclerView = rootView.findViewById(id);
                        if (mRecyclerView != null) {
                            return new FragmentSubjectBinding((ConstraintLayout) rootView,
                                    clContent,
                                    commonTitle,
                                    ivSlogan, ivSlogan2, mRecyclerView);
                        }
                    }
                }
            }
        }
        // Example: with common_title and iv_slogan found but iv_slogan2 absent, id is
        // IdRes2.iv_slogan2 and the message names it.
        final String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentSubjectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, null, false);
    }
}
