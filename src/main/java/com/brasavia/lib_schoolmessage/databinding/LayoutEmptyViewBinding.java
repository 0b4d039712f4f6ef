/*
 * Binds the layout_empty_view layout. Its FrameLayout root must contain an ImageView iv_empty and
 * a TextView tv_empty_tip. The inflate methods produce the tree and pass it to bind. bind checks
 * the two children in that order and wraps the root.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.schoolmessage.ViewIds;
import app.resources.schoolmessage.LayoutIds;

public final class LayoutEmptyViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  
  private LayoutEmptyViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout emptyFrame, @NonNull ImageView ivEmpty, @NonNull TextView tvEmptyTip) {
    this.rootView = rootView;
  }
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no container layout params.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the FrameLayout root; a given parent only
    // contributes layout params at this point.
    View root = inflater.inflate(LayoutIds.layout_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static LayoutEmptyViewBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // The root serves as emptyFrame without a lookup. A root that is not a FrameLayout therefore
      // throws ClassCastException before either child is searched for.
      FrameLayout emptyFrame = (FrameLayout) rootView;
      id = ViewIds.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }
      id = ViewIds.tv_empty_tip;
      TextView tvEmptyTip = rootView.findViewById(id);
      if (tvEmptyTip == null) {
        break missingId;
      }
      // The same root object goes in twice, as the binding's root and as emptyFrame.
      return new LayoutEmptyViewBinding((FrameLayout) rootView, emptyFrame, ivEmpty, tvEmptyTip);
    }
    // id is iv_empty or tv_empty_tip, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
