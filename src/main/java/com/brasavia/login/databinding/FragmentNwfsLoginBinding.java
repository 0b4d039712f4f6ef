/*
 * Builds a view binding for a login fragment layout with a ConstraintLayout root, by inflating it
 * or by wrapping a given root. The views cover a background and logo image, name and password
 * InputViews, a header, and several text views. Both inflate overloads route through bind, so any
 * missing child stops construction with the same NullPointerException.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginResIds;
import com.brasavia.login.view.InputView;

public final class FragmentNwfsLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentNwfsLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline2,
      @NonNull ImageView ivLoginBg, @NonNull ImageView ivLogo, @NonNull InputView llNameInput,
      @NonNull LinearLayout llPsd, @NonNull InputView llPsdInput, @NonNull CommonHeaderView rlTitle,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvLogin, @NonNull AppCompatTextView tvLoginTitle,
      @NonNull ConstraintLayout viewInputBg) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent and so no layout params from a container.
   */
  @NonNull
  public static FragmentNwfsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Hands the parent to the inflater with attachToRoot false, so the parent supplies layout
   * params. The root is added to the parent only when attachToParent is true, and a null parent
   * with true makes addView throw NullPointerException.
   */
  @NonNull
  public static FragmentNwfsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_nwfs_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks eleven child IDs in a fixed order and stops at the first absent one. A view that exists
   * with a different type throws ClassCastException at its cast, for example a plain View under
   * guideline2 or a non-AppCompat view under tv_LoginTitle.
   */
  @NonNull
  public static FragmentNwfsLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits with id still holding the failing ID. For example, if the first five
    // lookups succeed and ll_PsdInput is absent, ll_PsdInput is the one reported.
    missingId: {
      id = LoginResIds.guideline2;
      Guideline guideline2 = (Guideline) rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = LoginResIds.iv_login_bg;
      ImageView ivLoginBg = (ImageView) rootView.findViewById(id);
      if (ivLoginBg == null) {
        break missingId;
      }

      id = LoginResIds.iv_logo;
      ImageView ivLogo = (ImageView) rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = LoginResIds.ll_NameInput;
      InputView llNameInput = (InputView) rootView.findViewById(id);
      if (llNameInput == null) {
        break missingId;
      }

      id = LoginResIds.ll_Psd;
      LinearLayout llPsd = (LinearLayout) rootView.findViewById(id);
      if (llPsd == null) {
        break missingId;
      }

      id = LoginResIds.ll_PsdInput;
      InputView llPsdInput = (InputView) rootView.findViewById(id);
      if (llPsdInput == null) {
        break missingId;
      }

      // rl_title must be a CommonHeaderView in this layout, while the same constant is cast to
      // RelativeLayout in another binding, so the cast depends on which layout was inflated.
      id = LoginResIds.rl_title;
      CommonHeaderView rlTitle = (CommonHeaderView) rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = LoginResIds.tv_forget_password;
      TextView tvForgetPassword = (TextView) rootView.findViewById(id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      // tv_login and tv_LoginTitle are separate constants, looked up as a TextView and an
      // AppCompatTextView respectively.
      id = LoginResIds.tv_login;
      TextView tvLogin = (TextView) rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = LoginResIds.tv_LoginTitle;
      AppCompatTextView tvLoginTitle = (AppCompatTextView) rootView.findViewById(id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      id = LoginResIds.view_input_bg;
      ConstraintLayout viewInputBg = (ConstraintLayout) rootView.findViewById(id);
      if (viewInputBg == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all lookups have passed.
      return new FragmentNwfsLoginBinding((ConstraintLayout) rootView, guideline2, ivLoginBg, ivLogo,
          llNameInput, llPsd, llPsdInput, rlTitle, tvForgetPassword, tvLogin, tvLoginTitle, viewInputBg);
    }
    // Builds the message from the full resource name of the ID that failed, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
