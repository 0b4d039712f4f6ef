/*
 * Binds the login form fragment's layout: a ConstraintLayout root with a logo, two InputView
 * fields, a CommonHeaderView, two RelativeLayout sections and two text views. inflate builds the
 * tree from the layout resource and calls bind. bind casts the root, then looks up eight children
 * by id in order and throws on the first one absent, naming it in the message.
 * FragmentDateduLoginLandBinding checks the same ids except rl_center and tv_forget_password.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginResIds;
import com.brasavia.login.view.InputView;

public final class FragmentDateduLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentDateduLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivLogo,
      @NonNull InputView llNameInput, @NonNull InputView llPsdInput,
      @NonNull CommonHeaderView mCommonHeaderView, @NonNull RelativeLayout rlCenter,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvForgetPassword,
      @NonNull TextView tvLogin) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDateduLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDateduLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only supplies layout params and the new root is returned. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.fragment_datedu_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDateduLoginBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The root doubles as the container. The cast runs first, so a root of another type throws
      // ClassCastException before any id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = LoginResIds.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      // The typed assignment casts the found view, so a view with this id that is not an InputView
      // throws ClassCastException rather than the missing-view error.
      id = LoginResIds.ll_NameInput;
      InputView llNameInput = rootView.findViewById(id);
      if (llNameInput == null) {
        break missingId;
      }

      id = LoginResIds.ll_PsdInput;
      InputView llPsdInput = rootView.findViewById(id);
      if (llPsdInput == null) {
        break missingId;
      }

      id = LoginResIds.mCommonHeaderView;
      CommonHeaderView mCommonHeaderView = rootView.findViewById(id);
      if (mCommonHeaderView == null) {
        break missingId;
      }

      // rl_center is required only in this layout. The landscape binding skips it, so the same
      // lookup order there goes straight from mCommonHeaderView to rl_title.
      id = LoginResIds.rl_center;
      RelativeLayout rlCenter = rootView.findViewById(id);
      if (rlCenter == null) {
        break missingId;
      }

      id = LoginResIds.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = LoginResIds.tv_forget_password;
      TextView tvForgetPassword = rootView.findViewById(id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = LoginResIds.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      return new FragmentDateduLoginBinding((ConstraintLayout) rootView, container, ivLogo,
          llNameInput, llPsdInput, mCommonHeaderView, rlCenter, rlTitle, tvForgetPassword, tvLogin);
    }
    // Reached only by a break. getResourceName maps the failed id to its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
