/*
 * Binds the login-type selection dialog layout, whose root is a LinearLayout holding a content
 * container, a title and a cancel text. inflate creates the tree from the layout resource,
 * optionally adds it to parent, and hands it to bind. bind finds each child by id and fails on the
 * first one missing.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginResIds;

public final class DialogLoginTypeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogLoginTypeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull TextView tvCancel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the new root, not parent. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(LayoutIds.dialog_login_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginTypeSelectBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Unlike the screen bindings, the root is not cast until the end. A root that is not a
      // LinearLayout throws ClassCastException only after all three ids are found.
      id = LoginResIds.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = LoginResIds.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // If tv_cancel and tv_title were both absent, the break at tv_cancel means tv_title is never
      // looked up.
      id = LoginResIds.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogLoginTypeSelectBinding((LinearLayout) rootView, llContent, tvCancel,
          tvTitle);
    }
    // id still holds the lookup that failed, and its full resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
