/*
 * Wraps item_word_tab_layout, a LinearLayout with one ImageView and one TextView. Both inflate
 * overloads route through bind, which requires both IDs, and the binding keeps only the root.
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
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

public final class ItemWordTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemWordTabLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTab,
      @NonNull TextView tvTab) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view joins parent solely through the addView
    // below when attachToParent is true.
    View root = inflater.inflate(Layout.item_word_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // iv_tab is checked before tv_tab, so when both are missing the error names iv_tab.
    missingId: {
      id = ViewIds.iv_tab;
      ImageView ivTab = rootView.findViewById(id);
      if (ivTab == null) {
        break missingId;
      }

      id = ViewIds.tv_tab;
      TextView tvTab = rootView.findViewById(id);
      if (tvTab == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new ItemWordTabLayoutBinding((LinearLayout) rootView, ivTab, tvTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
