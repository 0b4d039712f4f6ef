/*
 * Binds the image-select dialog layout, whose root is a LinearLayout. inflate inflates the layout
 * and passes the root to bind. bind requires ll_content and then tv_cancel to exist, reports the
 * first that does not, and wraps the root. Only the root is available afterwards, through getRoot.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class DialogImageSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Only the root is kept. The two child arguments reach here only after bind found both.
   */
  private DialogImageSelectBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout llContent, @NonNull TextView tvCancel) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogImageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root, since it would otherwise return the parent.
    // Passing true to this method with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.dialog_image_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageSelectBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      // If ll_content is missing, tv_cancel is never looked up and the error names ll_content.
      id = IdRes2.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = IdRes2.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // The LinearLayout cast runs last. A different root type throws ClassCastException rather
      // than the missing-view error.
      return new DialogImageSelectBinding((LinearLayout) rootView, llContent, tvCancel);
    }
    // The numeric id left by the break is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
