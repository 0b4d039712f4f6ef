/*
 * Binds the two-column middle popup, a ConstraintLayout that splits into left and right
 * RecyclerViews with a guideline and a divider view. Inflation always goes through bind, which
 * looks up four required children in a fixed order and builds the binding only when all four are
 * found. The first child that is missing stops the lookups and is reported by resource name in a
 * NullPointerException.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class LayoutPopupMiddleMultiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutPopupMiddleMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull Guideline guideline6,
      @NonNull RecyclerView leftRecyclerView, @NonNull RecyclerView rightRecyclerView,
      @NonNull View viewLine) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupMiddleMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupMiddleMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.layout_popup_middle_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupMiddleMultiBinding bind(@NonNull View rootView) {
    // The root is cast once and passed twice to the constructor, as both the root view and the
    // layout.
    ConstraintLayout layout = (ConstraintLayout) rootView;
    int id;
    // Lookups stop at the first missing view, so if both recycler views were absent, only
    // leftRecyclerView would be named in the exception.
    missingId: {
      id = IdRes2.guideline6;
      Guideline guideline6 = rootView.findViewById(id);
      if (guideline6 == null) {
        break missingId;
      }

      id = IdRes2.leftRecyclerView;
      RecyclerView leftRecyclerView = rootView.findViewById(id);
      if (leftRecyclerView == null) {
        break missingId;
      }

      id = IdRes2.rightRecyclerView;
      RecyclerView rightRecyclerView = rootView.findViewById(id);
      if (rightRecyclerView == null) {
        break missingId;
      }

      // view_line is fetched as a plain View, so any view type with that id passes the check.
      id = IdRes2.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      return new LayoutPopupMiddleMultiBinding(layout, layout, guideline6,
          leftRecyclerView, rightRecyclerView, viewLine);
    }
    // getResourceName returns the full package:type/entry name of the id that failed, which makes
    // the message identify the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
