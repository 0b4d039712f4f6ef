/*
 * Binds layout_expandable_textview, whose views are inflated straight into a caller-supplied
 * parent instead of under a root of their own. That parent then acts as the binding's root, and
 * bind requires stv_expand and tv_content somewhere beneath it.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;

import app.resources.schoolmessage.ViewIds;
import app.resources.schoolmessage.LayoutIds;

import java.util.Objects;

public final class LayoutExpandableTextviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  
  private LayoutExpandableTextviewBinding(@NonNull View rootView,
      @NonNull SuperTextView stvExpand, @NonNull TextView tvContent) {
    this.rootView = rootView;
  }
  
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
  
  @NonNull
  public static LayoutExpandableTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a message naming parent, before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent. The parent therefore holds
    // them, and the return value is not needed.
    inflater.inflate(LayoutIds.layout_expandable_textview, parent);
    // Binds the parent rather than a new root, since the inflated children now live inside it.
    return bind(parent);
  }
  
  @NonNull
  public static LayoutExpandableTextviewBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = ViewIds.stv_expand;
      SuperTextView stvExpand = rootView.findViewById(id);
      if (stvExpand == null) {
        break missingId;
      }
      id = ViewIds.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }
      // rootView stays a plain View, so any container type is accepted and no cast can fail.
      return new LayoutExpandableTextviewBinding(rootView, stvExpand, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
