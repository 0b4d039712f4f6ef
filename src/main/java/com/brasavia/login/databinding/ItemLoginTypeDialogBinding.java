/*
 * Builds a view binding for a RelativeLayout-rooted item layout holding a logo image and three
 * text views. It is inflated or wrapped like the other bindings, and every path passes through
 * bind's required-view checks.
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
import androidx.viewbinding.ViewBinding;

import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginResIds;

public final class ItemLoginTypeDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemLoginTypeDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgLogo,
      @NonNull TextView tvContent, @NonNull TextView tvLoginTip, @NonNull TextView tvName) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent and no container layout params.
   */
  @NonNull
  public static ItemLoginTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent shapes layout params only, since attachToRoot is false. The root is added
   * explicitly when attachToParent is true, and a null parent then makes addView throw
   * NullPointerException.
   */
  @NonNull
  public static ItemLoginTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_login_type_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up four IDs in order and stops at the first missing one. A wrong view type throws
   * ClassCastException at its cast, and the root must be a RelativeLayout.
   */
  @NonNull
  public static ItemLoginTypeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = LoginResIds.img_logo;
      ImageView imgLogo = (ImageView) rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      id = LoginResIds.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // tv_login_tip is a different constant from the login_tip looked up in another binding.
      id = LoginResIds.tv_login_tip;
      TextView tvLoginTip = (TextView) rootView.findViewById(id);
      if (tvLoginTip == null) {
        break missingId;
      }

      id = LoginResIds.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemLoginTypeDialogBinding((RelativeLayout) rootView, imgLogo, tvContent,
          tvLoginTip, tvName);
    }
    // Reached only via a break, with id still set to the failed lookup. For example, if tv_name
    // alone is missing, the message names tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
