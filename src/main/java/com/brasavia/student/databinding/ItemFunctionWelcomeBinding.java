/*
 * Creates and checks a binding for the item_function_welcome layout. Both inflate overloads end in
 * bind, which requires a tv_welcome view under the root and casts the root to ConstraintLayout
 * before wrapping it; getRoot returns that root.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;

public final class ItemFunctionWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemFunctionWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvWelcome) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root's layout params are
    // not generated from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_function_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionWelcomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      TextView tvWelcome = rootView.findViewById(R.id.tv_welcome);
      if (tvWelcome == null) {
        id = R.id.tv_welcome;
        break missingId;
      }
      // The cast throws ClassCastException if the passed view is not a ConstraintLayout, even when
      // tv_welcome was found.
      return new ItemFunctionWelcomeBinding((ConstraintLayout) rootView, tvWelcome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
