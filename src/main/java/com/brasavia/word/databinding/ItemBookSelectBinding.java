/*
 * Checks that a book selection item, built from Layout.item_book_select with a LinearLayout root,
 * contains its book container, image and name views. bind throws on the first of the three ids it
 * cannot find. Otherwise the constructor keeps just the root, so callers reach the children
 * through getRoot.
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

public final class ItemBookSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Receives the three child views only after bind has found them, and none of them is stored.
   */
  private ItemBookSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clBook, @NonNull ImageView ivBook, @NonNull TextView tvName) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ItemBookSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.item_book_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookSelectBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.cl_book;
      ConstraintLayout clBook = rootView.findViewById(id);
      if (clBook == null) {
        break missingId;
      }

      id = ViewIds.iv_book;
      ImageView ivBook = rootView.findViewById(id);
      if (ivBook == null) {
        break missingId;
      }

      id = ViewIds.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new ItemBookSelectBinding((LinearLayout) rootView, clBook, ivBook, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
