/*
 * Wraps layout_popup, a RelativeLayout root that must contain a MaxHeightRecyclerView with ID
 * popup_lv. inflate hands each new tree to bind, which checks that one ID and keeps only the root.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.MaxHeightRecyclerView;
import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

public final class LayoutPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull MaxHeightRecyclerView popupLv) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; the view is added to parent
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(Layout.layout_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required view, the only error message this bind can produce names popup_lv.
      id = ViewIds.popup_lv;
      MaxHeightRecyclerView popupLv = rootView.findViewById(id);
      if (popupLv == null) {
        break missingId;
      }

      // A root other than RelativeLayout throws ClassCastException here, after popup_lv was found.
      return new LayoutPopupBinding((RelativeLayout) rootView, popupLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
