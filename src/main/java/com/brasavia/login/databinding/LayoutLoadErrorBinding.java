/*
 * Builds a view binding for an error layout whose root is a FrameLayout containing two text views.
 * It is created by inflating the layout or by wrapping an existing root, and every route goes
 * through bind's lookups.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.login.LayoutIds;
import com.brasavia.login.LoginResIds;

public final class LayoutLoadErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutLoadErrorBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root,
      @NonNull TextView reloadTv, @NonNull TextView tvRefresh) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent and no container layout params.
   */
  @NonNull
  public static LayoutLoadErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout params only (attachToRoot false). The root is added when
   * attachToParent is true, and a null parent then makes addView throw NullPointerException.
   */
  @NonNull
  public static LayoutLoadErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.layout_load_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when both child views exist. It does not change id, so it never
      // appears in the missing-view message.
      FrameLayout root = (FrameLayout) rootView;

      id = LoginResIds.reload_tv;
      TextView reloadTv = (TextView) rootView.findViewById(id);
      if (reloadTv == null) {
        break missingId;
      }

      id = LoginResIds.tv_refresh;
      TextView tvRefresh = (TextView) rootView.findViewById(id);
      if (tvRefresh == null) {
        break missingId;
      }

      return new LayoutLoadErrorBinding((FrameLayout) rootView, root, reloadTv, tvRefresh);
    }
    // Only the two text view lookups can break here. For example, if reload_tv is found and
    // tv_refresh is not, tv_refresh is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
