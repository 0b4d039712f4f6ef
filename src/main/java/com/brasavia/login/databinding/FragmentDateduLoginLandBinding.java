/*
 * Binds the landscape form of the login fragment: a ConstraintLayout root with a logo, two
 * InputView fields, a CommonHeaderView, a RelativeLayout title and a login text. It requires six
 * of the eight ids that FragmentDateduLoginBinding checks, leaving out rl_center and
 * tv_forget_password. inflate builds the tree and calls bind, which throws a NullPointerException
 * naming the first missing id.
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

public final class FragmentDateduLoginLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentDateduLoginLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivLogo,
      @NonNull InputView llNameInput, @NonNull InputView llPsdInput,
      @NonNull CommonHeaderView mCommonHeaderView, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvLogin) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDateduLoginLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDateduLoginLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the new root, not parent, comes back. A null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(LayoutIds.fragment_datedu_login_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDateduLoginLandBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before the lookups, so a root of the wrong type fails with
      // ClassCastException first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = LoginResIds.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = LoginResIds.ll_NameInput;
      InputView llNameInput = rootView.findViewById(id);
      if (llNameInput == null) {
        break missingId;
      }

      // Each assignment casts the found view to the declared type, so a view with this id of
      // another class throws ClassCastException instead of the missing-view error.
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

      // This lookup follows mCommonHeaderView directly because this layout has no rl_center.
      id = LoginResIds.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = LoginResIds.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      return new FragmentDateduLoginLandBinding((ConstraintLayout) rootView, container, ivLogo,
          llNameInput, llPsdInput, mCommonHeaderView, rlTitle, tvLogin);
    }
    // id holds the lookup that broke out, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
