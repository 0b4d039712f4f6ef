/*
 * Binds the user_function_me_info layout, a ConstraintLayout root with an icon, an info text and a
 * SuperTextView title. inflate builds the tree, and bind verifies those three children by id
 * before wrapping the root. Only the root is kept, and getRoot returns it.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.jlwx.student.R;

public final class UserFunctionMeInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private UserFunctionMeInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull ImageView ivIcon, @NonNull TextView tvInfo,
      @NonNull SuperTextView tvTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFunctionMeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFunctionMeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_function_me_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFunctionMeInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException before any missing-view check runs.
      ConstraintLayout root = (ConstraintLayout) rootView;

      ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
        id = R.id.iv_icon;
        break missingId;
      }
      TextView tvInfo = rootView.findViewById(R.id.tv_info);
      if (tvInfo == null) {
        id = R.id.tv_info;
        break missingId;
      }
      // The tv_title view must be a SuperTextView; assigning the found view to that type throws
      // ClassCastException if it is a plain TextView.
      SuperTextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      return new UserFunctionMeInfoBinding((ConstraintLayout) rootView, root, ivIcon, tvInfo,
          tvTitle);
    }
    // For example, a layout that has iv_icon but lacks tv_info passes the first check, sets id to
    // R.id.tv_info and throws with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
