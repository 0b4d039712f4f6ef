/*
 * Inflates or wraps the word error item layout and checks that it has an iv_error_select image
 * view and a tv_error_type text view. inflate passes the new root to bind, and bind returns a
 * binding around the ConstraintLayout root or throws naming whichever of the two ids it found
 * missing first.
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

public final class ItemWordErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemWordErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivErrorSelect, @NonNull TextView tvErrorType) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here; the root is added to it only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(Layout.item_word_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordErrorBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // iv_error_select is checked before tv_error_type, so when both are missing the message names
    // iv_error_select.
    missingId: {
      id = ViewIds.iv_error_select;
      ImageView ivErrorSelect = rootView.findViewById(id);
      if (ivErrorSelect == null) {
        break missingId;
      }

      id = ViewIds.tv_error_type;
      TextView tvErrorType = rootView.findViewById(id);
      if (tvErrorType == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ItemWordErrorBinding((ConstraintLayout) rootView, ivErrorSelect, tvErrorType);
    }
    // id still holds the failed lookup, resolved here to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
