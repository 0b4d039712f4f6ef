/*
 * Wraps item_word_search_view, whose root is a ConstraintLayout. inflate builds the tree and
 * passes it to bind, which requires six children before creating the binding: the search EditText,
 * two ImageViews, a TextView and two plain Views. Only the root is kept, exposed through getRoot.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

public final class ItemWordSearchViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemWordSearchViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtTxtSearch, @NonNull ImageView ivClear, @NonNull ImageView ivRealSearch,
      @NonNull TextView tvCancel, @NonNull View viewBackground, @NonNull View viewLine) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the view is added only when attachToParent is set; a true flag with
    // a null parent fails at addView.
    View root = inflater.inflate(Layout.item_word_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordSearchViewBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups in fixed order; the first null breaks out with id still holding that view's ID.
    missingId: {
      id = ViewIds.edtTxt_search;
      EditText edtTxtSearch = rootView.findViewById(id);
      if (edtTxtSearch == null) {
        break missingId;
      }

      id = ViewIds.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = ViewIds.iv_real_search;
      ImageView ivRealSearch = rootView.findViewById(id);
      if (ivRealSearch == null) {
        break missingId;
      }

      id = ViewIds.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = ViewIds.view_background;
      // Declared as plain View, this lookup accepts any view type with the ID, so only presence is
      // checked.
      View viewBackground = rootView.findViewById(id);
      if (viewBackground == null) {
        break missingId;
      }

      id = ViewIds.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all six
      // children were found.
      return new ItemWordSearchViewBinding((ConstraintLayout) rootView, edtTxtSearch, ivClear,
          ivRealSearch, tvCancel, viewBackground, viewLine);
    }
    // The message uses the resource name of whichever ID was assigned last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
