/*
 * Gives typed access to the views of the word report screen, built from
 * Layout.fragment_word_report. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up twenty-seven child views by id in a fixed order and throws on the first one
 * it cannot find. Only when all of them are present does it call the private constructor, which
 * keeps the root plus twelve of those views as fields. The other fifteen are checked for presence
 * but not exposed, and an instance holds no state beyond these final references.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;
import com.brasavia.word.view.WordHeaderView;

public final class FragmentWordReportBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and returned by getRoot with the narrower
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final LinearLayout llSelectReport;

  /**
   * headerView and refreshView are filled from the ids mHeaderView and mRefreshView, so these
   * field names don't match the layout ids one to one.
   */
  @NonNull
  public final WordHeaderView headerView;

  @NonNull
  public final RecyclerView refreshView;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvSectionName;

  @NonNull
  public final TextView tvStudyAgain;

  @NonNull
  public final TextView tvStudyContinue;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeSubmit;

  @NonNull
  public final TextView tvUnitName;

  /**
   * Takes every view bind found, in bind's lookup order, but stores only the root and the public
   * fields. Because it is private, a binding can only come from bind, after all arguments are
   * known to be non-null.
   */
  private FragmentWordReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmpty, @NonNull ConstraintLayout clReportInfo,
      @NonNull ConstraintLayout clTime, @NonNull ConstraintLayout clTitle,
      @NonNull Guideline guideline1, @NonNull ImageView imageView2, @NonNull ImageView ivScore,
      @NonNull ImageView ivSection, @NonNull ImageView ivSelectReport,
      @NonNull LinearLayout llSelectReport, @NonNull WordHeaderView headerView,
      @NonNull RecyclerView refreshView, @NonNull NestedScrollView nsContent,
      @NonNull TextView textView6, @NonNull TextView tvAllScore, @NonNull TextView tvRecord,
      @NonNull TextView tvRecordName, @NonNull TextView tvScore, @NonNull TextView tvScoreName,
      @NonNull TextView tvSectionName, @NonNull TextView tvSelectReport,
      @NonNull TextView tvStudyAgain, @NonNull TextView tvStudyContinue, @NonNull TextView tvTime,
      @NonNull TextView tvTimeSubmit, @NonNull TextView tvTimeUsed, @NonNull TextView tvUnitName) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.llSelectReport = llSelectReport;
    this.headerView = headerView;
    this.refreshView = refreshView;
    this.tvRecord = tvRecord;
    this.tvScore = tvScore;
    this.tvSectionName = tvSectionName;
    this.tvStudyAgain = tvStudyAgain;
    this.tvStudyContinue = tvStudyContinue;
    this.tvTime = tvTime;
    this.tvTimeSubmit = tvTimeSubmit;
    this.tvUnitName = tvUnitName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets default layout params and stays detached until the caller adds
   * it somewhere.
   */
  @NonNull
  public static FragmentWordReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater with attach set to false, so layout params are built from parent
   * while attachment is left to this method. When attachToParent is true, parent must be non-null
   * because addView is called on it.
   */
  @NonNull
  public static FragmentWordReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.fragment_word_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the root is already in parent when the
    // exception is thrown.
    return bind(root);
  }

  /**
   * Resolves each required view under rootView with findViewById, which also matches rootView
   * itself. Example: if the layout lacks tv_record, the fifteen lookups before it succeed and the
   * block breaks with id = ViewIds.tv_record, so the message names that id. When several views are
   * missing, only the earliest in this order is reported.
   */
  @NonNull
  public static FragmentWordReportBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // A failed lookup jumps past the constructor call to the error path below, so the return
    // inside is reached only when every lookup succeeded.
    missingId: {
      id = ViewIds.cl_empty;
      ConstraintLayout clEmpty = rootView.findViewById(id);
      if (clEmpty == null) {
        break missingId;
      }

      id = ViewIds.cl_report_info;
      ConstraintLayout clReportInfo = rootView.findViewById(id);
      if (clReportInfo == null) {
        break missingId;
      }

      id = ViewIds.cl_time;
      ConstraintLayout clTime = rootView.findViewById(id);
      if (clTime == null) {
        break missingId;
      }

      id = ViewIds.cl_title;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      id = ViewIds.guideline_1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = ViewIds.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = ViewIds.iv_score;
      ImageView ivScore = rootView.findViewById(id);
      if (ivScore == null) {
        break missingId;
      }

      id = ViewIds.iv_section;
      ImageView ivSection = rootView.findViewById(id);
      if (ivSection == null) {
        break missingId;
      }

      id = ViewIds.iv_select_report;
      ImageView ivSelectReport = rootView.findViewById(id);
      if (ivSelectReport == null) {
        break missingId;
      }

      id = ViewIds.ll_select_report;
      LinearLayout llSelectReport = rootView.findViewById(id);
      if (llSelectReport == null) {
        break missingId;
      }

      id = ViewIds.mHeaderView;
      WordHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = ViewIds.mRefreshView;
      RecyclerView refreshView = rootView.findViewById(id);
      if (refreshView == null) {
        break missingId;
      }

      id = ViewIds.ns_content;
      NestedScrollView nsContent = rootView.findViewById(id);
      if (nsContent == null) {
        break missingId;
      }

      id = ViewIds.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = ViewIds.tv_all_score;
      TextView tvAllScore = rootView.findViewById(id);
      if (tvAllScore == null) {
        break missingId;
      }

      id = ViewIds.tv_record;
      TextView tvRecord = rootView.findViewById(id);
      if (tvRecord == null) {
        break missingId;
      }

      id = ViewIds.tv_record_name;
      TextView tvRecordName = rootView.findViewById(id);
      if (tvRecordName == null) {
        break missingId;
      }

      id = ViewIds.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = ViewIds.tv_score_name;
      TextView tvScoreName = rootView.findViewById(id);
      if (tvScoreName == null) {
        break missingId;
      }

      id = ViewIds.tv_section_name;
      TextView tvSectionName = rootView.findViewById(id);
      if (tvSectionName == null) {
        break missingId;
      }

      id = ViewIds.tv_select_report;
      TextView tvSelectReport = rootView.findViewById(id);
      if (tvSelectReport == null) {
        break missingId;
      }

      id = ViewIds.tv_study_again;
      TextView tvStudyAgain = rootView.findViewById(id);
      if (tvStudyAgain == null) {
        break missingId;
      }

      id = ViewIds.tv_study_continue;
      TextView tvStudyContinue = rootView.findViewById(id);
      if (tvStudyContinue == null) {
        break missingId;
      }

      id = ViewIds.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = ViewIds.tv_time_submit;
      TextView tvTimeSubmit = rootView.findViewById(id);
      if (tvTimeSubmit == null) {
        break missingId;
      }

      id = ViewIds.tv_time_used;
      TextView tvTimeUsed = rootView.findViewById(id);
      if (tvTimeUsed == null) {
        break missingId;
      }

      id = ViewIds.tv_unit_name;
      TextView tvUnitName = rootView.findViewById(id);
      if (tvUnitName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // child ids were found.
      return new FragmentWordReportBinding((ConstraintLayout) rootView, clEmpty, clReportInfo,
          clTime, clTitle, guideline1, imageView2, ivScore, ivSection, ivSelectReport,
          llSelectReport, headerView, refreshView, nsContent, textView6, tvAllScore, tvRecord,
          tvRecordName, tvScore, tvScoreName, tvSectionName, tvSelectReport, tvStudyAgain,
          tvStudyContinue, tvTime, tvTimeSubmit, tvTimeUsed, tvUnitName);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // it throws Resources.NotFoundException if the id is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
