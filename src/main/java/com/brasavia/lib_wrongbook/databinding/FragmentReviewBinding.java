/*
 * Inflates the fragment_review layout and makes sure it contains common_title, mViewPager,
 * tv_ques_next, tv_ques_pre and view_line before returning a binding. bind checks them in that
 * order. It stops at the first one not found and throws with its resource name. The constructor
 * keeps only the root ConstraintLayout.
 */
package com.brasavia.lib_wrongbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.NoScrollViewPager;
import com.brasavia.lib_wrongbook.IdRes2;
import com.brasavia.lib_wrongbook.LayoutIds;

/**
 * <p>
 * 错题回顾
 */
public final class FragmentReviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * All five child views arrive non-null from bind, but none is stored, so callers can reach
     * them only through getRoot.
     */
    private FragmentReviewBinding(@NonNull ConstraintLayout rootView, @NonNull CommonHeaderView commonTitle, @NonNull NoScrollViewPager mViewPager, @NonNull TextView tvQuesNext, @NonNull TextView tvQuesPre, @NonNull View viewLine) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentReviewBinding inflateView(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflating against parent without attaching gives the root that parent's layout params;
        // the addView below attaches it only when requested.
        View root = inflater.inflate(LayoutIds.fragment_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return FragmentReviewBinding.bind(root);
    }

    @NonNull
    public static FragmentReviewBinding bind(@NonNull View rootView) {
        // id is set before every lookup, so when the block ends without returning, it names the
        // view that was missing.
        int id;
        missingId:
        {
            id = IdRes2.common_title;
            final CommonHeaderView commonTitle = rootView.findViewById(id);
            if (commonTitle != null) {
                id = IdRes2.mViewPager;
                final NoScrollViewPager mViewPager = rootView.findViewById(id);
                if (mViewPager != null) {
                    id = IdRes2.tv_ques_next;
                    final TextView tvQuesNext = rootView.findViewById(id);
                    if (tvQuesNext != null) {
                        id = IdRes2.tv_ques_pre;
                        final TextView tvQuesPre = rootView.findViewById(id);
                        if (tvQuesPre != null) {
                            id = IdRes2.view_line;
                            // view_line is fetched as a plain View, so any view type with that id
                            // passes this check.
                            final View viewLine = rootView.findViewById(id);
                            if (viewLine != null) {
                                return new FragmentReviewBinding((ConstraintLayout) rootView,
                                        commonTitle, mViewPager, tvQuesNext, tvQuesPre, viewLine);
                            }
                        }
                    }
                }
            }
        }
        // For example, if common_title, mViewPager and tv_ques_next are found but tv_ques_pre is
        // not, the message names tv_ques_pre.
        final String missingId;
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, null, false);
    }
}
