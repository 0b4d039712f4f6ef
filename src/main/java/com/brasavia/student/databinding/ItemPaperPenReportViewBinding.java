/*
 * Binds the item_paper_pen_report_view layout: a LinearLayout root holding two ConstraintLayouts,
 * an image, a RelativeLayout and four text views. inflate builds the tree, and bind looks up each
 * required child by id in a fixed order. It stops at the first one missing and throws with that
 * view's resource name. Only the root is held afterwards, and getRoot returns it.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;

public final class ItemPaperPenReportViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemPaperPenReportViewBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clPaperPenReport, @NonNull ConstraintLayout clReportView,
      @NonNull ImageView ivWaitcorrect, @NonNull LinearLayout root,
      @NonNull RelativeLayout rlScore, @NonNull TextView titleTxt,
      @NonNull TextView tvHomeworkName, @NonNull TextView tvName, @NonNull TextView tvScore) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaperPenReportViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaperPenReportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attachment happens in the next
    // step. If attachToParent is true and the parent is null, the call to addView throws.
    View root = inflater.inflate(R.layout.item_paper_pen_report_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaperPenReportViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run in constructor argument order, so when several views are absent the message names
    // the first. For example, a layout missing both iv_waitcorrect and tv_score reports
    // iv_waitcorrect.
    missingId: {
      ConstraintLayout clPaperPenReport = rootView.findViewById(R.id.cl_paper_pen_report);
      if (clPaperPenReport == null) {
        id = R.id.cl_paper_pen_report;
        break missingId;
      }
      ConstraintLayout clReportView = rootView.findViewById(R.id.cl_report_view);
      if (clReportView == null) {
        id = R.id.cl_report_view;
        break missingId;
      }
      ImageView ivWaitcorrect = rootView.findViewById(R.id.iv_waitcorrect);
      if (ivWaitcorrect == null) {
        id = R.id.iv_waitcorrect;
        break missingId;
      }
      // The root argument is the passed view itself, so it needs no lookup or null check. The cast
      // fails with ClassCastException for a root that is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      RelativeLayout rlScore = rootView.findViewById(R.id.rl_score);
      if (rlScore == null) {
        id = R.id.rl_score;
        break missingId;
      }
      TextView titleTxt = rootView.findViewById(R.id.title_txt);
      if (titleTxt == null) {
        id = R.id.title_txt;
        break missingId;
      }
      TextView tvHomeworkName = rootView.findViewById(R.id.tv_homework_name);
      if (tvHomeworkName == null) {
        id = R.id.tv_homework_name;
        break missingId;
      }
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }
      TextView tvScore = rootView.findViewById(R.id.tv_score);
      if (tvScore == null) {
        id = R.id.tv_score;
        break missingId;
      }
      // Reached only when all eight looked-up views were found. rootView is passed twice: once as
      // the binding root and once as the root entry.
      return new ItemPaperPenReportViewBinding((LinearLayout) rootView, clPaperPenReport,
          clReportView, ivWaitcorrect, root, rlScore, titleTxt, tvHomeworkName, tvName, tvScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
