/*
 * Binds the item_popup layout: a RelativeLayout root that must contain a TextView with ID
 * popup_tv. inflate builds the tree and passes its root to bind, which checks that child and then
 * wraps the root.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.schoolmessage.ViewIds;
import app.resources.schoolmessage.LayoutIds;

public final class ItemPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  
  private ItemPopupBinding(@NonNull RelativeLayout rootView, @NonNull TextView popupTv) {
    this.rootView = rootView;
  }
  
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static ItemPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static ItemPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind receives the inflated RelativeLayout rather than the
    // parent. Attaching, when requested, happens on the next lines.
    View root = inflater.inflate(LayoutIds.item_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static ItemPopupBinding bind(@NonNull View rootView) {
    // Looks up the child view; if it is missing, breaks out to report its ID.
    int id;
    missingId: {
      id = ViewIds.popup_tv;
      TextView popupTv = rootView.findViewById(id);
      if (popupTv == null) {
        break missingId;
      }
      // The cast needs a RelativeLayout root. Any other root type throws ClassCastException here,
      // even though the child check has already passed.
      return new ItemPopupBinding((RelativeLayout) rootView, popupTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
