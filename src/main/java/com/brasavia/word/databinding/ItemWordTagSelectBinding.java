/*
 * Wraps item_word_tag_select, whose ConstraintLayout root also serves as the rootLayout view. bind
 * casts the root once and passes it in both roles, then requires img_selected, tv_grade_name and
 * view_line. Only the root is stored.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

public final class ItemWordTagSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * When built by bind, rootView and rootLayout are the same object.
   */
  private ItemWordTagSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView imgSelected,
      @NonNull TextView tvGradeName, @NonNull View viewLine) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordTagSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordTagSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.item_word_tag_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordTagSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is rootLayout, so no lookup is needed; the cast runs first, so a wrong
      // root type throws ClassCastException even if child views are also missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookups run img_selected, tv_grade_name, view_line; the first absent one is the one named
      // in the error.
      id = ViewIds.img_selected;
      ImageView imgSelected = rootView.findViewById(id);
      if (imgSelected == null) {
        break missingId;
      }

      id = ViewIds.tv_grade_name;
      TextView tvGradeName = rootView.findViewById(id);
      if (tvGradeName == null) {
        break missingId;
      }

      id = ViewIds.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      return new ItemWordTagSelectBinding(rootLayout, rootLayout, imgSelected, tvGradeName,
          viewLine);
    }
    // This String shares the label's name; Java keeps labels and variables in separate namespaces,
    // so they do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
