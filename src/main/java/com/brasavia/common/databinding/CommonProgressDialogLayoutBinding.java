/*
 * Binds the progress-dialog layout, whose root is a FrameLayout. inflate inflates the layout and
 * passes its root to bind. bind looks up five child ids in a fixed order, stopping at the first
 * one missing, and on success wraps the root. Only the root is reachable afterwards through
 * getRoot. The presence checks ensure the progress bar and its message, number and percent views
 * are all in the layout before a binding exists.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class CommonProgressDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Stores only the root. The child arguments are proof that bind found them, not fields.
   */
  private CommonProgressDialogLayoutBinding(@NonNull FrameLayout rootLayout,
      @NonNull ProgressBar progress, @NonNull TextView progressMessage,
      @NonNull LinearLayout progressMessageLayout, @NonNull TextView progressNumber,
      @NonNull TextView progressPercent) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CommonProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root, which bind needs, rather than the parent. The
    // parent still supplies LayoutParams when it is non-null.
    View root = inflater.inflate(LayoutIds.common_progress_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonProgressDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      // findViewById searches the root and its descendants, and returns the first match in
      // depth-first order when ids repeat.
      id = IdRes2.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = IdRes2.progress_message;
      TextView progressMessage = rootView.findViewById(id);
      if (progressMessage == null) {
        break missingId;
      }

      id = IdRes2.progress_message_layout;
      LinearLayout progressMessageLayout = rootView.findViewById(id);
      if (progressMessageLayout == null) {
        break missingId;
      }

      id = IdRes2.progress_number;
      TextView progressNumber = rootView.findViewById(id);
      if (progressNumber == null) {
        break missingId;
      }

      id = IdRes2.progress_percent;
      TextView progressPercent = rootView.findViewById(id);
      if (progressPercent == null) {
        break missingId;
      }

      // The FrameLayout cast is reached only when all five lookups succeeded. A different root
      // type throws ClassCastException here.
      return new CommonProgressDialogLayoutBinding((FrameLayout) rootView, progress,
          progressMessage, progressMessageLayout, progressNumber, progressPercent);
    }
    // The message carries the resource name of the first missing id, for example progress_number
    // if it alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
