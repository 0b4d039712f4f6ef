/*
 * Wraps a LinearLayout-rooted error page layout in a view binding that exposes only its root. No
 * child view is looked up.
 */
package com.brasavia.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.login.LayoutIds;

public final class WebErrorPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WebErrorPageBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent and no container layout params.
   */
  @NonNull
  public static WebErrorPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent shapes layout params only, and the root is added when attachToParent is true. A
   * null parent with true makes addView throw NullPointerException.
   */
  @NonNull
  public static WebErrorPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.web_error_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nothing is looked up, so the only failures are a null view, which throws
   * NullPointerException("rootView"), and a root that is not a LinearLayout, which throws
   * ClassCastException.
   */
  @NonNull
  public static WebErrorPageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WebErrorPageBinding((LinearLayout) rootView);
  }
}
