/*
 * Builds a view binding for the find-password fragment layout, either by inflating it or by
 * wrapping a root that is already inflated. Both inflate overloads end in bind, so every path runs
 * the same child lookups and fails in the same way when a required view is absent. The result only
 * hands back the root, as a ConstraintLayout.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginResIds;
import com.brasavia.login.view.InputView;

public final class FragmentFindPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentFindPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtCheckCode, @NonNull LinearLayout llCheckCode,
      @NonNull InputView llPhoneNum, @NonNull CommonHeaderView rlTitle,
      @NonNull TextView tvGetCheckCode, @NonNull TextView tvNext, @NonNull TextView tvPhone) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the new root is detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentFindPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes the parent to the inflater with attachToRoot false, so the parent can shape the root's
   * layout params without the root being added. The root is then added only when attachToParent is
   * true. With attachToParent true and a null parent, addView throws NullPointerException.
   */
  @NonNull
  public static FragmentFindPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_find_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up seven child IDs in a fixed order, and the first one missing stops the search. A view
   * that exists with a different type makes its cast throw ClassCastException instead. The root
   * itself must be a ConstraintLayout.
   */
  @NonNull
  public static FragmentFindPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below, with id
    // still holding the ID that failed. For example, if edt_CheckCode is found but ll_CheckCode is
    // not, id is left at ll_CheckCode and that view is the one reported.
    missingId: {
      id = LoginResIds.edt_CheckCode;
      EditText edtCheckCode = (EditText) rootView.findViewById(id);
      if (edtCheckCode == null) {
        break missingId;
      }

      id = LoginResIds.ll_CheckCode;
      LinearLayout llCheckCode = (LinearLayout) rootView.findViewById(id);
      if (llCheckCode == null) {
        break missingId;
      }

      id = LoginResIds.ll_PhoneNum;
      InputView llPhoneNum = (InputView) rootView.findViewById(id);
      if (llPhoneNum == null) {
        break missingId;
      }

      id = LoginResIds.rl_title;
      CommonHeaderView rlTitle = (CommonHeaderView) rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = LoginResIds.tv_Get_CheckCode;
      TextView tvGetCheckCode = (TextView) rootView.findViewById(id);
      if (tvGetCheckCode == null) {
        break missingId;
      }

      id = LoginResIds.tv_Next;
      TextView tvNext = (TextView) rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = LoginResIds.tv_phone;
      TextView tvPhone = (TextView) rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      return new FragmentFindPasswordBinding((ConstraintLayout) rootView, edtCheckCode, llCheckCode,
          llPhoneNum, rlTitle, tvGetCheckCode, tvNext, tvPhone);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
