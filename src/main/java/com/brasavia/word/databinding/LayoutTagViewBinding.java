/*
 * Binds layout_tag_view inside a container the caller supplies, not a root of its own. inflate
 * adds the layout's views to parent, and bind then treats parent as the root, requiring iv_tag and
 * tv_tag somewhere inside it. getRoot therefore returns the container, typed only as View.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

import java.util.Objects;

public final class LayoutTagViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutTagViewBinding(@NonNull View rootView, @NonNull ImageView ivTag,
      @NonNull TextView tvTag) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the tag view layout into {@code parent} and returns a binding whose root is
   * {@code parent}.
   */
  @NonNull
  public static LayoutTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent itself, so no addView
    // follows.
    inflater.inflate(Layout.layout_tag_view, parent);
    // bind searches the whole parent subtree, not only the views just added.
    return bind(parent);
  }

  @NonNull
  public static LayoutTagViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.iv_tag;
      ImageView ivTag = rootView.findViewById(id);
      if (ivTag == null) {
        break missingId;
      }

      id = ViewIds.tv_tag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      // No cast is made: rootView is kept as a plain View, so any container type is accepted.
      return new LayoutTagViewBinding(rootView, ivTag, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
