/*
 * Binds the fragment_word_learing layout so callers reach its views through fields. Either inflate
 * overload inflates the layout and passes the root to bind. bind resolves fifteen IDs one after
 * another, and the first null result aborts with a NullPointerException naming that ID. On success
 * the constructor keeps the root and seven views: three ConstraintLayout sections, the
 * ll_select_unit row and three text views. The other eight looked-up views, including a Guideline
 * and three ImageViews, must be present but are not exposed.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.ViewIds;
import com.brasavia.word.Layout;

public final class FragmentWordLearingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLearn;

  @NonNull
  public final ConstraintLayout clWordListen;

  @NonNull
  public final ConstraintLayout clWordReport;

  @NonNull
  public final LinearLayout selectUnitLayout;

  /**
   * Field names drop the tv_ prefix: allSelect is tv_all_select, learnedCount is tv_learned_count,
   * and startButton is tv_start.
   */
  @NonNull
  public final TextView allSelect;

  @NonNull
  public final TextView learnedCount;

  @NonNull
  public final TextView startButton;

  /**
   * Parameters mirror the lookup order in bind, so a new lookup must go in at the matching
   * position both here and in the constructor call below.
   */
  private FragmentWordLearingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLearn, @NonNull ConstraintLayout clWordListen,
      @NonNull ConstraintLayout clWordReport, @NonNull Guideline guideline1,
      @NonNull ImageView ivTag, @NonNull ImageView ivWordListen, @NonNull ImageView ivWordReport,
      @NonNull LinearLayout selectUnitLayout, @NonNull TextView tvAllLearn,
      @NonNull TextView allSelect, @NonNull TextView tvLearned, @NonNull TextView learnedCount,
      @NonNull TextView startButton, @NonNull TextView tvWordListen,
      @NonNull TextView tvWordReport) {
    this.rootView = rootView;
    this.clLearn = clLearn;
    this.clWordListen = clWordListen;
    this.clWordReport = clWordReport;
    this.selectUnitLayout = selectUnitLayout;
    this.allSelect = allSelect;
    this.learnedCount = learnedCount;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordLearingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attaching is left to the check
    // that follows.
    View root = inflater.inflate(Layout.fragment_word_learing, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout and all fifteen IDs must resolve; findViewById searches
   * rootView and its descendants, so a view nested at any depth satisfies a lookup.
   */
  @NonNull
  public static FragmentWordLearingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the error.
    int id;
    missingId: {
      id = ViewIds.cl_learn;
      ConstraintLayout clLearn = rootView.findViewById(id);
      if (clLearn == null) {
        break missingId;
      }

      id = ViewIds.cl_word_listen;
      ConstraintLayout clWordListen = rootView.findViewById(id);
      if (clWordListen == null) {
        break missingId;
      }

      id = ViewIds.cl_word_report;
      ConstraintLayout clWordReport = rootView.findViewById(id);
      if (clWordReport == null) {
        break missingId;
      }

      // guideline_1 is also looked up by the error report binding; each binding searches only its
      // own root, so the shared ID does not collide.
      id = ViewIds.guideline_1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = ViewIds.iv_tag;
      ImageView ivTag = rootView.findViewById(id);
      if (ivTag == null) {
        break missingId;
      }

      id = ViewIds.iv_word_listen;
      ImageView ivWordListen = rootView.findViewById(id);
      if (ivWordListen == null) {
        break missingId;
      }

      id = ViewIds.iv_word_report;
      ImageView ivWordReport = rootView.findViewById(id);
      if (ivWordReport == null) {
        break missingId;
      }

      id = ViewIds.ll_select_unit;
      LinearLayout selectUnitLayout = rootView.findViewById(id);
      if (selectUnitLayout == null) {
        break missingId;
      }

      id = ViewIds.tv_all_learn;
      TextView tvAllLearn = rootView.findViewById(id);
      if (tvAllLearn == null) {
        break missingId;
      }

      id = ViewIds.tv_all_select;
      TextView allSelect = rootView.findViewById(id);
      if (allSelect == null) {
        break missingId;
      }

      // tv_learned and tv_learned_count are separate IDs: the first is required but not stored,
      // and the second becomes learnedCount.
      id = ViewIds.tv_learned;
      TextView tvLearned = rootView.findViewById(id);
      if (tvLearned == null) {
        break missingId;
      }

      id = ViewIds.tv_learned_count;
      TextView learnedCount = rootView.findViewById(id);
      if (learnedCount == null) {
        break missingId;
      }

      id = ViewIds.tv_start;
      TextView startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      id = ViewIds.tv_word_listen;
      TextView tvWordListen = rootView.findViewById(id);
      if (tvWordListen == null) {
        break missingId;
      }

      id = ViewIds.tv_word_report;
      TextView tvWordReport = rootView.findViewById(id);
      if (tvWordReport == null) {
        break missingId;
      }

      return new FragmentWordLearingBinding((ConstraintLayout) rootView, clLearn, clWordListen,
          clWordReport, guideline1, ivTag, ivWordListen, ivWordReport, selectUnitLayout, tvAllLearn,
          allSelect, tvLearned, learnedCount, startButton, tvWordListen, tvWordReport);
    }
    // If tv_start is absent, id still holds ViewIds.tv_start here, so the message names it and the
    // two later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentWordLearingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no parent-made layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }
}
