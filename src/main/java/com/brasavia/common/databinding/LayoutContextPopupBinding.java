/*
 * Inflates and binds the context popup layout, whose root is a RelativeLayout that must contain a
 * RecyclerView with id popup_lv. The one-argument inflate builds the layout detached, and the
 * three-argument one can also add it to a parent. bind throws a NullPointerException naming
 * popup_lv if the list is not found under the root.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class LayoutContextPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  private LayoutContextPopupBinding(@NonNull RelativeLayout root,
      @NonNull RecyclerView popupLv) {
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutContextPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContextPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater only uses parent for layout params and returns the new view itself,
    // so root stays the layout's own view; attaching is done by hand below.
    View root = inflater.inflate(LayoutIds.layout_context_popup, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContextPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = IdRes2.popup_lv;
      RecyclerView popupLv = rootView.findViewById(id);
      if (popupLv == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; any other type fails here
      // with ClassCastException.
      return new LayoutContextPopupBinding((RelativeLayout) rootView, popupLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
