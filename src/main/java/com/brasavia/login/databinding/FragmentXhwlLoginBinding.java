/*
 * Builds a view binding for a login fragment layout with a ConstraintLayout root, by inflating it
 * or by wrapping a given root. Its lookups match a sibling login binding's, except that it
 * requires iv_open_close where that one requires iv_login_bg. Both inflate overloads funnel into
 * bind, so construction always depends on every listed child being present.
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

public final class FragmentXhwlLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentXhwlLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline2,
      @NonNull ImageView ivLogo, @NonNull ImageView ivOpenClose, @NonNull InputView llNameInput,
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
   * Inflates with no parent, leaving the root detached and without container layout params.
   */
  @NonNull
  public static FragmentXhwlLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses the parent only for layout params during inflation (attachToRoot false), then adds the
   * root when attachToParent is true. A null parent combined with true makes addView throw
   * NullPointerException.
   */
  @NonNull
  public static FragmentXhwlLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_xhwl_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs eleven findViewById lookups in a fixed order, and the first null one ends the search. A
   * view present under an ID but of another type fails its cast with ClassCastException, not the
   * missing-ID exception.
   */
  @NonNull
  public static FragmentXhwlLoginBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block keeps id at the failed lookup. For example, if guideline2 and
    // iv_logo resolve but iv_open_close does not, the message names iv_open_close.
    missingId: {
      id = LoginResIds.guideline2;
      Guideline guideline2 = (Guideline) rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = LoginResIds.iv_logo;
      ImageView ivLogo = (ImageView) rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      // iv_open_close is required here. A layout without it fails this binding even when
      // everything else matches the sibling layout.
      id = LoginResIds.iv_open_close;
      ImageView ivOpenClose = (ImageView) rootView.findViewById(id);
      if (ivOpenClose == null) {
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

      // The rl_title view must be a CommonHeaderView for this cast to succeed in this layout.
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

      // The final cast requires the root to be a ConstraintLayout, and fails with
      // ClassCastException otherwise.
      return new FragmentXhwlLoginBinding((ConstraintLayout) rootView, guideline2, ivLogo, ivOpenClose,
          llNameInput, llPsd, llPsdInput, rlTitle, tvForgetPassword, tvLogin, tvLoginTitle,
          viewInputBg);
    }
    // Resolves the failed ID to its full resource name so the exception identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
