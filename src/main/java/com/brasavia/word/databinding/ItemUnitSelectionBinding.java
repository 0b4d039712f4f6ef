/*
 * Inflates or wraps the unit selection item layout, whose root is a LinearLayout, and verifies
 * that it contains seven child views: a book container, two image views and four text views.
 * inflate attaches the root to the parent if asked and then calls bind. bind returns a binding
 * around the root, or throws naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

/**
 * The root is typed as LinearLayout to match the layout, so getRoot returns it with no further
 * cast.
 */
public final class ItemUnitSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemUnitSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clBook, @NonNull ImageView ivRate, @NonNull ImageView ivType,
      @NonNull TextView tvPercent, @NonNull TextView tvRate, @NonNull TextView tvSecondTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnitSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnitSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this step; the root joins the parent's children
    // only through the attachToParent branch.
    View root = inflater.inflate(Layout.item_unit_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnitSelectionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run cl_book, iv_rate, iv_type, tv_percent, tv_rate, tv_second_title, tv_title; if
    // iv_type and tv_title are both absent, the break at iv_type means only iv_type is named.
    missingId: {
      id = ViewIds.cl_book;
      ConstraintLayout clBook = rootView.findViewById(id);
      if (clBook == null) {
        break missingId;
      }

      id = ViewIds.iv_rate;
      ImageView ivRate = rootView.findViewById(id);
      if (ivRate == null) {
        break missingId;
      }

      id = ViewIds.iv_type;
      ImageView ivType = rootView.findViewById(id);
      if (ivType == null) {
        break missingId;
      }

      id = ViewIds.tv_percent;
      TextView tvPercent = rootView.findViewById(id);
      if (tvPercent == null) {
        break missingId;
      }

      id = ViewIds.tv_rate;
      TextView tvRate = rootView.findViewById(id);
      if (tvRate == null) {
        break missingId;
      }

      id = ViewIds.tv_second_title;
      TextView tvSecondTitle = rootView.findViewById(id);
      if (tvSecondTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a ConstraintLayout or any other root class throws
      // ClassCastException here.
      return new ItemUnitSelectionBinding((LinearLayout) rootView, clBook, ivRate, ivType,
          tvPercent, tvRate, tvSecondTitle, tvTitle);
    }
    // The failing id is resolved to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
