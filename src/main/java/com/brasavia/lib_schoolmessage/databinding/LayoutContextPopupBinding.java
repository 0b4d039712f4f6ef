/*
 * Binds the layout_context_popup layout: a RelativeLayout root that must contain a RecyclerView
 * with ID popup_lv. Instances come only from bind, called either directly on an existing view or
 * through the inflate methods. A missing popup_lv ends in a NullPointerException that names its
 * resource.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.resources.schoolmessage.ViewIds;
import app.resources.schoolmessage.LayoutIds;

public final class LayoutContextPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  
  private LayoutContextPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView popupLv) {
    this.rootView = rootView;
  }
  
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static LayoutContextPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static LayoutContextPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent's layout params apply to the
    // root, while the returned view stays the root itself.
    View root = inflater.inflate(LayoutIds.layout_context_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static LayoutContextPopupBinding bind(@NonNull View rootView) {
    // Looks up the child view; if it is missing, breaks out to report its ID.
    int id;
    missingId: {
      id = ViewIds.popup_lv;
      RecyclerView popupLv = rootView.findViewById(id);
      if (popupLv == null) {
        break missingId;
      }
      // The RecyclerView was found; the root must also be a RelativeLayout, or the cast throws
      // ClassCastException.
      return new LayoutContextPopupBinding((RelativeLayout) rootView, popupLv);
    }
    // Reached only through the break above, so id is popup_lv, and its resolved name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
