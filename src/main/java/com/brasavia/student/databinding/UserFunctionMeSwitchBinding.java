/*
 * Binds the user_function_me_switch layout and keeps its root, icon, switch and SuperTextView
 * title in public final fields for callers. inflate builds the tree and hands it to bind, which
 * looks up the three children by id in order. bind throws with the resource name of the first
 * absent one; otherwise it fills every field.
 */
package com.brasavia.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.jlwx.student.R;

public final class UserFunctionMeSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView and getRoot, typed as ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Taken from the view with id sw_state.
   */
  @NonNull
  public final SwitchCompat swState;

  /**
   * Taken from tv_title, which must be a SuperTextView in the layout, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final SuperTextView tvTitle;

  private UserFunctionMeSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull ImageView ivIcon, @NonNull SwitchCompat swState,
      @NonNull SuperTextView tvTitle) {
    this.rootView = rootView;
    this.root = root;
    this.ivIcon = ivIcon;
    this.swState = swState;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFunctionMeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFunctionMeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_function_me_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFunctionMeSwitchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast first and with no null check, so a root of another type fails before the child
      // lookups.
      ConstraintLayout root = (ConstraintLayout) rootView;

      ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
        id = R.id.iv_icon;
        break missingId;
      }
      SwitchCompat swState = rootView.findViewById(R.id.sw_state);
      if (swState == null) {
        id = R.id.sw_state;
        break missingId;
      }
      SuperTextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      return new UserFunctionMeSwitchBinding((ConstraintLayout) rootView, root, ivIcon, swState,
          tvTitle);
    }
    // For example, with iv_icon present and sw_state absent, id holds R.id.sw_state when control
    // leaves the block, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
