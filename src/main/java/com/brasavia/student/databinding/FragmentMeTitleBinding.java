/*
 * Wraps the inflated fragment_me_title layout, whose root must be a LinearLayout; the binding
 * exposes only that root through getRoot.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jlwx.student.R;

public final class FragmentMeTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentMeTitleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root view, not the parent, so bind receives the
    // layout's own root even when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_me_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    // A root of any other type throws ClassCastException at this cast.
    return new FragmentMeTitleBinding((LinearLayout) rootView);
  }
}
