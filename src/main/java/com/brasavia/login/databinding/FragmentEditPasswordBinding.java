/*
 * Binds the edit-password fragment's layout: a ConstraintLayout root containing a user-info block
 * with header image, real-name and user-name texts, two InputView password fields, a
 * CommonHeaderView title bar and a finish text. inflate builds the tree from the layout resource
 * and passes it to bind. bind looks up eight children in order, throws on the first missing one,
 * and casts the root only after all are found.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginResIds;
import com.brasavia.login.view.InputView;

public final class FragmentEditPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentEditPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUserInfo, @NonNull ImageView ivHeader,
      @NonNull InputView llPasswordOne, @NonNull InputView llPasswordTwo,
      @NonNull CommonHeaderView rlTitle, @NonNull TextView tvFinish, @NonNull TextView tvRealName,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the new root, not parent. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(LayoutIds.fragment_edit_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPasswordBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Unlike the login bindings, the root is not reused as a child. cl_user_info is a separate
      // ConstraintLayout looked up inside it.
      id = LoginResIds.cl_user_info;
      ConstraintLayout clUserInfo = rootView.findViewById(id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = LoginResIds.iv_header;
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      // The two password fields are checked in order, so if both were absent the error would name
      // ll_Password_One.
      id = LoginResIds.ll_Password_One;
      InputView llPasswordOne = rootView.findViewById(id);
      if (llPasswordOne == null) {
        break missingId;
      }

      id = LoginResIds.ll_Password_Two;
      InputView llPasswordTwo = rootView.findViewById(id);
      if (llPasswordTwo == null) {
        break missingId;
      }

      // The login fragment bindings bind rl_title as a RelativeLayout, but here the typed
      // assignment requires a CommonHeaderView and throws ClassCastException for any other class.
      id = LoginResIds.rl_title;
      CommonHeaderView rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = LoginResIds.tv_Finish;
      TextView tvFinish = rootView.findViewById(id);
      if (tvFinish == null) {
        break missingId;
      }

      id = LoginResIds.tv_real_name;
      TextView tvRealName = rootView.findViewById(id);
      if (tvRealName == null) {
        break missingId;
      }

      id = LoginResIds.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root cast comes last, after all lookups, so a root that is not a ConstraintLayout
      // fails only once every child is found.
      return new FragmentEditPasswordBinding((ConstraintLayout) rootView, clUserInfo, ivHeader,
          llPasswordOne, llPasswordTwo, rlTitle, tvFinish, tvRealName, tvUserName);
    }
    // Reached only through a break. getResourceName converts the failed id into the name shown in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
