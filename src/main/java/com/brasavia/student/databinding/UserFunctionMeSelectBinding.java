/*
 * Binds the user_function_me_select layout, a ConstraintLayout row with an arrow image, an icon,
 * an info text and a SuperTextView title. Both inflate overloads lead to bind, which checks the
 * four children in a fixed order. It throws on the first absent one, naming it by resource name;
 * otherwise getRoot returns the wrapped root.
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

public final class UserFunctionMeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private UserFunctionMeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull ImageView imgArrow, @NonNull ImageView ivIcon,
      @NonNull TextView tvInfo, @NonNull SuperTextView tvTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFunctionMeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFunctionMeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the row's layout params sized for that
    // parent. Adding the row is left to the attachToParent check, which needs a non-null parent.
    View root = inflater.inflate(R.layout.user_function_me_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFunctionMeSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root needs no lookup because it is the passed view; this cast checks only its type.
      ConstraintLayout root = (ConstraintLayout) rootView;

      ImageView imgArrow = rootView.findViewById(R.id.img_arrow);
      if (imgArrow == null) {
        id = R.id.img_arrow;
        break missingId;
      }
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
      // tv_title is fetched as a SuperTextView. A plain TextView with that id makes this
      // assignment throw ClassCastException before the null check is reached.
      SuperTextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      return new UserFunctionMeSelectBinding((ConstraintLayout) rootView, root, imgArrow, ivIcon,
          tvInfo, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
