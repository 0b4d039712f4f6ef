/*
 * Inflates and binds the empty-state layout whose ConstraintLayout root must contain an image with
 * id tipImageView and a text with id tipText. inflate builds the view detached or, on request,
 * adds it to a parent, then hands it to bind. bind checks both ids in order and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class LayoutEmptyViewNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private LayoutEmptyViewNewBinding(@NonNull ConstraintLayout root, @NonNull ImageView tipImage,
      @NonNull TextView tipTextView) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutEmptyViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attaching, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout's
    // ConstraintLayout and not parent.
    View root = inflater.inflate(LayoutIds.layout_empty_view_new, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run image first, then text. If both are missing, only tipImageView is reported,
      // because the first null ends the block.
      id = IdRes2.tipImageView;
      ImageView tipImage = rootView.findViewById(id);
      if (tipImage == null) {
        break missingId;
      }

      id = IdRes2.tipText;
      TextView tipTextView = rootView.findViewById(id);
      if (tipTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new LayoutEmptyViewNewBinding((ConstraintLayout) rootView, tipImage, tipTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
