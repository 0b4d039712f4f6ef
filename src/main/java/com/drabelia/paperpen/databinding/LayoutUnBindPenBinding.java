/*
 * View binding for the no-pen tip. inflate creates the layout detached, adds it to the parent when
 * asked, and passes it to bind. bind wraps the root, which must be a LinearLayout or the cast
 * fails with a ClassCastException. No child views are looked up, so the only check is that the
 * root is not null.
 */
package com.drabelia.paperpen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drabelia.paperpen.LayoutIds;

/**
 * The included "no pen bound" tip; only its root is kept.
 */
public final class LayoutUnBindPenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  private LayoutUnBindPenBinding(@NonNull LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutUnBindPenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUnBindPenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a true attachToParent then needs a non-null parent for
    // addView.
    final View view = inflater.inflate(LayoutIds.layout_un_bind_pen, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LayoutUnBindPenBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutUnBindPenBinding((LinearLayout) rootView);
  }
}
