/*
 * Binds the six child views of the header layout, namely the back and right icons, the left and
 * right texts, the title and the bottom view, to public fields of one object. inflate places the
 * layout's views into the given parent and binds that parent, so getRoot returns the parent. bind
 * looks up each id in order and throws a NullPointerException naming the first id that is not
 * found.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class LayoutCommonHeaderViewBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final AppCompatTextView tvLeft;

  @NonNull
  public final AppCompatTextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBottom;

  private LayoutCommonHeaderViewBinding(@NonNull View root, @NonNull ImageView ivBack,
      @NonNull ImageView ivRight, @NonNull AppCompatTextView tvLeft,
      @NonNull AppCompatTextView tvRight, @NonNull TextView tvTitle, @NonNull View viewBottom) {
    this.root = root;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutCommonHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails at once with the message "parent"; unlike the popup bindings, this class
    // has no overload that inflates detached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated children go into parent immediately and the returned view is ignored, because
    // bind searches parent itself.
    inflater.inflate(LayoutIds.layout_common_header_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCommonHeaderViewBinding bind(@NonNull View root) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Setting id before each lookup keeps the failing id for the message. For example, with
    // tv_title missing, the four lookups before it pass and the exception reports tv_title.
    missingId: {
      id = IdRes2.iv_back;
      ImageView ivBack = root.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = IdRes2.iv_right;
      ImageView ivRight = root.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = IdRes2.tv_left;
      AppCompatTextView tvLeft = root.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = IdRes2.tv_right;
      AppCompatTextView tvRight = root.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = IdRes2.tv_title;
      TextView tvTitle = root.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = IdRes2.view_bottom;
      View viewBottom = root.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      // All six lookups succeeded here, so each public field holds a view, as its annotation
      // states.
      return new LayoutCommonHeaderViewBinding((View) root, ivBack, ivRight, tvLeft, tvRight,
          tvTitle, viewBottom);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
