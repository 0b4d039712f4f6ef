/*
 * Binds the landscape login layout the same way ActivityLoginBinding binds the portrait one. The
 * difference is that it requires no tv_switch_login view. The root doubles as the container and
 * must be a ConstraintLayout. bind walks six required ids in order and throws a
 * NullPointerException naming the first one missing.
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

public final class ActivityLoginLandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityLoginLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout fragmentContent,
      @NonNull ImageView ivLogoApp, @NonNull SuperTextView tvCheckUpdate,
      @NonNull SuperTextView tvNetworkAuth, @NonNull SuperTextView tvNetworkSetting,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the new root, not parent. A null parent combined
    // with attachToParent true fails at addView.
    View root = inflater.inflate(LayoutIds.activity_login_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginLandBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a wrong root type throws ClassCastException before
      // ids are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is updated before each lookup, so after a break it names the first child that was
      // absent, in this order.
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
      // The typed assignment casts the found view, so a view with this id of another class throws
      // ClassCastException instead.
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

      id = LoginResIds.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      return new ActivityLoginLandBinding((ConstraintLayout) rootView, container, fragmentContent,
          ivLogoApp, tvCheckUpdate, tvNetworkAuth, tvNetworkSetting, tvVersion);
    }
    // Only reached through a break, and the failed id's resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
