/*
 * Binds the item_home_tab_layout layout, whose root is a LinearLayout holding an iv_tab image and
 * a tv_tab text view. inflate builds the view tree and bind checks the two children in order, so a
 * layout lacking both reports iv_tab first.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;

public final class ItemHomeTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemHomeTabLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTab,
      @NonNull LinearLayout root, @NonNull TextView tvTab) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTabLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      ImageView ivTab = rootView.findViewById(R.id.iv_tab);
      if (ivTab == null) {
        id = R.id.iv_tab;
        break missingId;
      }
      // The root entry is not looked up by id; it is the passed view itself, cast to LinearLayout.
      // A root of a different type therefore fails here with ClassCastException before tv_tab is
      // checked.
      LinearLayout root = (LinearLayout) rootView;

      TextView tvTab = rootView.findViewById(R.id.tv_tab);
      if (tvTab == null) {
        id = R.id.tv_tab;
        break missingId;
      }
      return new ItemHomeTabLayoutBinding((LinearLayout) rootView, ivTab, root, tvTab);
    }
    // Reached only through a break, so id always holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
