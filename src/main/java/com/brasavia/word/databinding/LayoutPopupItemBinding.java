/*
 * Wraps layout_popup_item, a FrameLayout root that must hold a MaxHeightRecyclerView with ID
 * popup_lv, the same ID that LayoutPopupBinding requires. inflate routes every new tree through
 * bind, which checks that ID and keeps only the root.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.MaxHeightRecyclerView;
import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

public final class LayoutPopupItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutPopupItemBinding(@NonNull FrameLayout rootView,
      @NonNull MaxHeightRecyclerView popupLv) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; the view is added to parent
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(Layout.layout_popup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required view, the only error message this bind can produce names popup_lv.
      id = ViewIds.popup_lv;
      MaxHeightRecyclerView popupLv = rootView.findViewById(id);
      if (popupLv == null) {
        break missingId;
      }

      // A root other than FrameLayout throws ClassCastException here, after popup_lv was found.
      return new LayoutPopupItemBinding((FrameLayout) rootView, popupLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
