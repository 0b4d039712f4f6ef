/*
 * Binds the item_select_header layout, a ConstraintLayout root with two required image views,
 * iv_choose and iv_head. Each inflate overload ends in bind, which finds both views and throws
 * naming the first one missing; otherwise it wraps the root for getRoot.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;

public final class ItemSelectHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemSelectHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivChoose,
      @NonNull ImageView ivHead) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The view is added to the parent separately,
    // which throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_select_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // iv_choose is checked before iv_head, so it is the one reported when both are absent.
      ImageView ivChoose = rootView.findViewById(R.id.iv_choose);
      if (ivChoose == null) {
        id = R.id.iv_choose;
        break missingId;
      }
      ImageView ivHead = rootView.findViewById(R.id.iv_head);
      if (ivHead == null) {
        id = R.id.iv_head;
        break missingId;
      }
      return new ItemSelectHeaderBinding((ConstraintLayout) rootView, ivChoose, ivHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
