/*
 * Wraps the inflated fragment_me_password layout, whose root must be a ConstraintLayout. No child
 * views are looked up, so binding fails only on a null or wrongly typed root. Both inflate methods
 * hand the new view to bind.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;

public final class FragmentMePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentMePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView is called on parent directly when attachToParent is true, so that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_me_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMePasswordBinding bind(@NonNull View rootView) {
    // This check makes a null root fail with a message naming the argument instead of failing
    // later on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ConstraintLayout throws ClassCastException here.
    ConstraintLayout root = (ConstraintLayout) rootView;


    return new FragmentMePasswordBinding((ConstraintLayout) rootView, root
);
  }
}
