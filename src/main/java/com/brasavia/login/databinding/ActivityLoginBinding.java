/*
 * Binds the portrait login screen: inflate builds the view tree from the layout resource, and bind
 * checks that each required child exists under the root before building the binding. The root
 * itself doubles as the container, so it must be a ConstraintLayout. Any absent child aborts with
 * a NullPointerException naming the first id not found, and later children are not checked.
 * getRoot is the only accessor.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginResIds;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout fragmentContent,
      @NonNull ImageView ivLogoApp, @NonNull SuperTextView tvCheckUpdate,
      @NonNull SuperTextView tvNetworkAuth, @NonNull SuperTextView tvNetworkSetting,
      @NonNull SuperTextView tvSwitchLogin, @NonNull TextView tvVersion) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only lends layout params and the new root, not parent, is
    // returned. Parent must be non-null when attachToParent is true, because addView is called on
    // it.
    View root = inflater.inflate(LayoutIds.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException
      // before missing ids are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups run in this fixed order, with id updated before each one. If both fragment_content
      // and tv_version were absent, the error would name fragment_content.
      id = LoginResIds.fragment_content;
      FrameLayout fragmentContent = rootView.findViewById(id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = LoginResIds.iv_logo_app;
      ImageView ivLogoApp = rootView.findViewById(id);
      if (ivLogoApp == null) {
        break missingId;
      }

      id = LoginResIds.tv_check_update;
      // findViewById infers its type from the assignment, so a view with this id that is not a
      // SuperTextView throws ClassCastException rather than the missing-view error.
      SuperTextView tvCheckUpdate = rootView.findViewById(id);
      if (tvCheckUpdate == null) {
        break missingId;
      }

      id = LoginResIds.tv_network_auth;
      SuperTextView tvNetworkAuth = rootView.findViewById(id);
      if (tvNetworkAuth == null) {
        break missingId;
      }

      id = LoginResIds.tv_network_setting;
      SuperTextView tvNetworkSetting = rootView.findViewById(id);
      if (tvNetworkSetting == null) {
        break missingId;
      }

      id = LoginResIds.tv_switch_login;
      SuperTextView tvSwitchLogin = rootView.findViewById(id);
      if (tvSwitchLogin == null) {
        break missingId;
      }

      id = LoginResIds.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, container, fragmentContent,
          ivLogoApp, tvCheckUpdate, tvNetworkAuth, tvNetworkSetting, tvSwitchLogin, tvVersion);
    }
    // Reached only through a break. id holds the failed lookup, and getResourceName turns it into
    // the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
