/*
 * Wraps the item_interactive_left_image layout, a ConstraintLayout root with a content image, an
 * avatar image and a time text. inflate passes the inflated tree to bind, which also accepts views
 * inflated elsewhere. bind checks the three ids and throws a NullPointerException naming the first
 * one missing.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.lib_schoolmessage.R;

public final class ItemInteractiveLeftImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemInteractiveLeftImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgContent, @NonNull ImageView imgTeaAvatar, @NonNull TextView tvTime) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInteractiveLeftImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInteractiveLeftImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root, not parent, while parent
    // still supplies layout params. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_interactive_left_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInteractiveLeftImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // img_content is checked first, so when both it and img_tea_avatar are absent the message
      // names img_content.
      id = R.id.img_content;
      ImageView imgContent = rootView.findViewById(id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.img_tea_avatar;
      ImageView imgTeaAvatar = rootView.findViewById(id);
      if (imgTeaAvatar == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout for this cast to hold.
      return new ItemInteractiveLeftImageBinding((ConstraintLayout) rootView, imgContent,
          imgTeaAvatar, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
