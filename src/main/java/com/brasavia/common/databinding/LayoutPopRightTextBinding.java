/*
 * Inflates the popup layout that shows right-hand text, and wraps its ConstraintLayout root in a
 * ViewBinding. Both inflate overloads end in bind. bind checks that the tv_content child exists
 * before it builds the binding, and throws a NullPointerException naming the resource when the
 * child is absent.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class LayoutPopRightTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutPopRightTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull TextView tvContent) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopRightTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of the parent, so
    // bind always receives the ConstraintLayout; attaching happens afterwards through addView.
    View root = inflater.inflate(LayoutIds.layout_pop_right_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopRightTextBinding bind(@NonNull View rootView) {
    // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
    // ClassCastException here, before any child lookup.
    ConstraintLayout layout = (ConstraintLayout) rootView;
    int id;
    // Each lookup sets id before its null check, so after a break the id still names the view that
    // was not found.
    missingId: {
      id = IdRes2.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new LayoutPopRightTextBinding(layout, layout, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
