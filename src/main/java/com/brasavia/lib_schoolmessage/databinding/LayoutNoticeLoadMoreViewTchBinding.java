/*
 * Binds layout_notice_load_more_view_tch, a FrameLayout root with six required children: two
 * FrameLayouts, a LinearLayout, a ProgressBar and two TextViews. The inflate methods build the
 * tree from the layout resource and hand its root to bind. bind resolves the six IDs in a fixed
 * order and constructs the binding only if all of them are present. Otherwise it throws a
 * NullPointerException naming the first missing ID, and a non-FrameLayout root fails the cast.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.schoolmessage.ViewIds;
import app.resources.schoolmessage.LayoutIds;

public final class LayoutNoticeLoadMoreViewTchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  
  private LayoutNoticeLoadMoreViewTchBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadMoreLoadEndView, @NonNull FrameLayout loadMoreLoadFailView,
      @NonNull LinearLayout loadMoreLoadingView, @NonNull ProgressBar loadingProgress,
      @NonNull TextView loadingText, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
  }
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static LayoutNoticeLoadMoreViewTchBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static LayoutNoticeLoadMoreViewTchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned because attachToRoot is false; the parent, if any, only shapes
    // its layout params here.
    View root = inflater.inflate(LayoutIds.layout_notice_load_more_view_tch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static LayoutNoticeLoadMoreViewTchBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = ViewIds.load_more_load_end_view;
      // Assigning to a typed local casts the result, so a view of another type under this ID
      // throws ClassCastException rather than being reported as missing.
      FrameLayout loadMoreLoadEndView = rootView.findViewById(id);
      if (loadMoreLoadEndView == null) {
        break missingId;
      }
      id = ViewIds.load_more_load_fail_view;
      FrameLayout loadMoreLoadFailView = rootView.findViewById(id);
      if (loadMoreLoadFailView == null) {
        break missingId;
      }
      id = ViewIds.load_more_loading_view;
      LinearLayout loadMoreLoadingView = rootView.findViewById(id);
      if (loadMoreLoadingView == null) {
        break missingId;
      }
      id = ViewIds.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }
      id = ViewIds.loading_text;
      TextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }
      id = ViewIds.tv_prompt;
      TextView tvPrompt = rootView.findViewById(id);
      if (tvPrompt == null) {
        break missingId;
      }
      // Constructed only after every lookup succeeds. The FrameLayout cast on the root is the last
      // check that can fail.
      return new LayoutNoticeLoadMoreViewTchBinding((FrameLayout) rootView,
          loadMoreLoadEndView, loadMoreLoadFailView, loadMoreLoadingView, loadingProgress,
          loadingText, tvPrompt);
    }
    // Because id is reassigned before each search, it now holds the failing ID. For example, if
    // load_more_loading_view is absent, the message names it and the later IDs are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
