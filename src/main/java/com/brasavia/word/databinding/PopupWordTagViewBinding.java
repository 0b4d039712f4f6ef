/*
 * Wraps popup_word_tag_view, whose ConstraintLayout root also serves as rootLayout. bind requires
 * a MaxHeightRecyclerView with ID mRecyclerView and a view_line View before building the binding,
 * which keeps only the root. Both inflate overloads route each new tree through bind.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.MaxHeightRecyclerView;
import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

public final class PopupWordTagViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PopupWordTagViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull MaxHeightRecyclerView mRecyclerView,
      @NonNull View viewLine) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWordTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWordTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; the view is added to parent
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(Layout.popup_word_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWordTagViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before the lookups, so a root other than ConstraintLayout throws
      // ClassCastException before any missing ID can be reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // mRecyclerView is checked before view_line, so when both are missing the message names
      // mRecyclerView.
      id = ViewIds.mRecyclerView;
      MaxHeightRecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The same object is passed twice, as root and as rootLayout.
      return new PopupWordTagViewBinding(rootLayout, rootLayout, mRecyclerView, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
