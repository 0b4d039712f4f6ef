/*
 * Binds the middle popup layout, a RelativeLayout root holding a MaxHeightRecyclerView with id
 * popup_lv. Both inflate overloads inflate the layout detached, add it to the parent only when
 * asked, and then hand it to bind. bind looks up the list and throws a NullPointerException with
 * the resource name when the list is missing.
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

public final class LayoutPopupMiddleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutPopupMiddleBinding(@NonNull RelativeLayout rootView,
      @NonNull MaxHeightRecyclerView popupLv) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupMiddleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the RelativeLayout itself, which is the view bind
    // expects to cast.
    View root = inflater.inflate(LayoutIds.layout_popup_middle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupMiddleBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump straight to the error path, with id holding the
    // id that was searched for.
    missingId: {
      id = IdRes2.popup_lv;
      MaxHeightRecyclerView popupLv = rootView.findViewById(id);
      if (popupLv == null) {
        break missingId;
      }

      return new LayoutPopupMiddleBinding((RelativeLayout) rootView, popupLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
