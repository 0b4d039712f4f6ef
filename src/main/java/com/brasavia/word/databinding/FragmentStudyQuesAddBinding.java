/*
 * Turns the fragment_study_ques_add layout into a typed binding object for three question-type
 * options: mean select, word select and word spelling. Each option has a ConstraintLayout, an
 * ImageView and a TextView. bind checks the three layouts, the three icons, the header and the
 * three texts in that order, and throws with the first missing id's resource name. The constructor
 * then exposes the layouts, icons and header as fields, and getRoot returns the root.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.ViewIds;
import com.brasavia.word.Layout;
import com.brasavia.word.view.WordHeaderView;

public final class FragmentStudyQuesAddBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the view found under cl_mean_select. With wordSelectLayout and wordSpellingLayout, it
     * forms one container per question type.
     */
    @NonNull
    public final ConstraintLayout meanSelectLayout;

    @NonNull
    public final ConstraintLayout wordSelectLayout;

    @NonNull
    public final ConstraintLayout wordSpellingLayout;

    /**
     * Holds the view found under iv_mean_select. Together with the other two icons, it pairs index
     * for index with the three layouts above.
     */
    @NonNull
    public final ImageView meanSelectIcon;

    @NonNull
    public final ImageView wordSelectIcon;

    @NonNull
    public final ImageView wordSpellingIcon;

    /**
     * Holds the view found under mHeaderView.
     */
    @NonNull
    public final WordHeaderView headerView;

    /**
     * Copies seven views into fields. tvMeanSelect, tvWordSelect and tvWordSpelling are required
     * by bind but not stored. The parameters come in runs of three of the same type, so order
     * alone decides whether, for example, ivWordSelect ends up in wordSelectIcon.
     */
    private FragmentStudyQuesAddBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ConstraintLayout clMeanSelect,
                                        @NonNull ConstraintLayout clWordSelect,
                                        @NonNull ConstraintLayout clWordSpelling,
                                        @NonNull ImageView ivMeanSelect, @NonNull ImageView ivWordSelect,
                                        @NonNull ImageView ivWordSpelling, @NonNull WordHeaderView mHeaderView,
                                        @NonNull TextView tvMeanSelect, @NonNull TextView tvWordSelect,
                                        @NonNull TextView tvWordSpelling) {
        this.rootView = rootView;
        this.meanSelectLayout = clMeanSelect;
        this.wordSelectLayout = clWordSelect;
        this.wordSpellingLayout = clWordSpelling;
        this.meanSelectIcon = ivMeanSelect;
        this.wordSelectIcon = ivWordSelect;
        this.wordSpellingIcon = ivWordSpelling;
        this.headerView = mHeaderView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStudyQuesAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStudyQuesAddBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the inflated root rather than the parent because attachToRoot is false.
        // attachToParent true then needs a non-null parent.
        View root = inflater.inflate(Layout.fragment_study_ques_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStudyQuesAddBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block, leaving its id for the error message.
        int id;
        missingId:
        {
            // Layouts are checked before icons. If cl_word_spelling and iv_mean_select were both
            // absent, the error would name cl_word_spelling.
            id = ViewIds.cl_mean_select;
            ConstraintLayout clMeanSelect = rootView.findViewById(id);
            if (clMeanSelect == null) {
                break missingId;
            }

            id = ViewIds.cl_word_select;
            ConstraintLayout clWordSelect = rootView.findViewById(id);
            if (clWordSelect == null) {
                break missingId;
            }

            id = ViewIds.cl_word_spelling;
            ConstraintLayout clWordSpelling = rootView.findViewById(id);
            if (clWordSpelling == null) {
                break missingId;
            }

            id = ViewIds.iv_mean_select;
            ImageView ivMeanSelect = rootView.findViewById(id);
            if (ivMeanSelect == null) {
                break missingId;
            }

            id = ViewIds.iv_word_select;
            ImageView ivWordSelect = rootView.findViewById(id);
            if (ivWordSelect == null) {
                break missingId;
            }

            id = ViewIds.iv_word_spelling;
            ImageView ivWordSpelling = rootView.findViewById(id);
            if (ivWordSpelling == null) {
                break missingId;
            }

            id = ViewIds.mHeaderView;
            WordHeaderView mHeaderView = rootView.findViewById(id);
            if (mHeaderView == null) {
                break missingId;
            }

            // The three text views are checked last, so a missing one is reported only after the
            // layouts, icons and header are found.
            id = ViewIds.tv_mean_select;
            TextView tvMeanSelect = rootView.findViewById(id);
            if (tvMeanSelect == null) {
                break missingId;
            }

            id = ViewIds.tv_word_select;
            TextView tvWordSelect = rootView.findViewById(id);
            if (tvWordSelect == null) {
                break missingId;
            }

            id = ViewIds.tv_word_spelling;
            TextView tvWordSpelling = rootView.findViewById(id);
            if (tvWordSpelling == null) {
                break missingId;
            }

            // The argument order mirrors the constructor exactly. For example, clWordSpelling
            // becomes wordSpellingLayout and ivWordSpelling becomes wordSpellingIcon.
            return new FragmentStudyQuesAddBinding((ConstraintLayout) rootView, clMeanSelect,
                    clWordSelect, clWordSpelling, ivMeanSelect, ivWordSelect, ivWordSpelling, mHeaderView,
                    tvMeanSelect, tvWordSelect, tvWordSpelling);
        }
        // Resolves the id to its package:type/entry name for the exception message. Reached only
        // after a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
