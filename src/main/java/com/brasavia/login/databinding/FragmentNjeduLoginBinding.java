/*
 * Builds a view binding for a login fragment layout whose root is a RelativeLayout, by inflating
 * it or by wrapping an existing root. It exposes six child views as public final fields for
 * calling code to read. Both inflate overloads route through bind, which checks every required
 * child before the binding object exists.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginResIds;

public final class FragmentNjeduLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ConstraintLayout llInfo;

  @NonNull
  public final LinearLayout llRefresh;

  @NonNull
  public final CommonHeaderView mCommonHeaderView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvUserInfo;

  /**
   * Copies the looked-up views into the public fields and keeps the root for getRoot. bind is the
   * only caller, so every argument has already passed its null check.
   */
  private FragmentNjeduLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin,
      @NonNull ConstraintLayout llInfo, @NonNull LinearLayout llRefresh, @NonNull TextView loginTip,
      @NonNull CommonHeaderView mCommonHeaderView, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rootView_, @NonNull TextView tvUserInfo) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.llInfo = llInfo;
    this.llRefresh = llRefresh;
    this.mCommonHeaderView = mCommonHeaderView;
    this.rlContent = rlContent;
    this.tvUserInfo = tvUserInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent and no layout params from a container.
   */
  @NonNull
  public static FragmentNjeduLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout params (attachToRoot false). The root is added
   * afterwards when attachToParent is true, and a null parent then makes addView throw
   * NullPointerException.
   */
  @NonNull
  public static FragmentNjeduLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_njedu_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up eight child IDs in order, and the first missing one ends the search. Wrong-typed
   * views fail their cast with ClassCastException rather than reaching the missing-ID path.
   */
  @NonNull
  public static FragmentNjeduLoginBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the failed lookup. For example, if btn_login and ll_info resolve
    // but ll_refresh does not, ll_refresh is the name reported.
    missingId: {
      id = LoginResIds.btn_login;
      Button btnLogin = (Button) rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = LoginResIds.ll_info;
      ConstraintLayout llInfo = (ConstraintLayout) rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      id = LoginResIds.ll_refresh;
      LinearLayout llRefresh = (LinearLayout) rootView.findViewById(id);
      if (llRefresh == null) {
        break missingId;
      }

      id = LoginResIds.login_tip;
      TextView loginTip = (TextView) rootView.findViewById(id);
      if (loginTip == null) {
        break missingId;
      }

      id = LoginResIds.mCommonHeaderView;
      CommonHeaderView mCommonHeaderView = (CommonHeaderView) rootView.findViewById(id);
      if (mCommonHeaderView == null) {
        break missingId;
      }

      id = LoginResIds.rl_content;
      RelativeLayout rlContent = (RelativeLayout) rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      // Here rl_title must resolve to a RelativeLayout. The same LoginResIds constant is cast to
      // CommonHeaderView in other bindings, so each layout decides which cast succeeds.
      id = LoginResIds.rl_title;
      RelativeLayout rlTitle = (RelativeLayout) rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      // This is the root itself cast, not a lookup, so it cannot be missing and leaves id
      // unchanged. It throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = LoginResIds.tv_user_info;
      TextView tvUserInfo = (TextView) rootView.findViewById(id);
      if (tvUserInfo == null) {
        break missingId;
      }

      return new FragmentNjeduLoginBinding((RelativeLayout) rootView, btnLogin, llInfo, llRefresh,
          loginTip, mCommonHeaderView, rlContent, rlTitle, rootView_, tvUserInfo);
    }
    // Converts the failed numeric ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
