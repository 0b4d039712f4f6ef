/*
 * Inflates and binds the down-select popup layout: a RelativeLayout root that must contain a
 * MaxHeightRecyclerView with id popup_lv. inflate creates the view, optionally adds it to a
 * parent, and passes it to bind. bind checks for the list and throws a NullPointerException naming
 * popup_lv when it is absent.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.MaxHeightRecyclerView;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class LayoutDownSelectPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  private LayoutDownSelectPopupBinding(@NonNull RelativeLayout root,
      @NonNull MaxHeightRecyclerView popupLv) {
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutDownSelectPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: a null parent with attachToParent false means no layout params come from
    // a parent and nothing is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownSelectPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated view rather than parent, which is what
    // bind needs as its root.
    View root = inflater.inflate(LayoutIds.layout_down_select_popup, parent, false);
    // Attaching after inflation gives the same result as letting the inflater attach, but keeps
    // root as the popup's own view; parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownSelectPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = IdRes2.popup_lv;
      MaxHeightRecyclerView popupLv = rootView.findViewById(id);
      if (popupLv == null) {
        break missingId;
      }

      // Reached only when popup_lv exists. The root must be a RelativeLayout, or the cast throws
      // ClassCastException.
      return new LayoutDownSelectPopupBinding((RelativeLayout) rootView, popupLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
