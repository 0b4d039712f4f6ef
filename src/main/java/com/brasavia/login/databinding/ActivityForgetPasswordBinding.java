/*
 * Wraps the forget-password layout, whose root is a FrameLayout and whose children are not looked
 * up by id. inflate builds the tree from the layout resource without attaching it, adds it to
 * parent by hand when asked, and passes it to bind, which checks for null and casts the root.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.login.LayoutIds;

public final class ActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityForgetPasswordBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the new root, not parent, and parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    // A null root fails with a NullPointerException whose message is "rootView", before any cast
    // is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityForgetPasswordBinding((FrameLayout) rootView);
  }
}
