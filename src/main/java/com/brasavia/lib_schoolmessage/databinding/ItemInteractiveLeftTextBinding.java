/*
 * Wraps the item_interactive_left_text layout, a ConstraintLayout root with an avatar image, a
 * message text and a time text. inflate sends the inflated tree on to bind. bind looks up
 * img_tea_avatar, tv_msg_text and tv_time in that order and throws with the resource name of the
 * first absent id.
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

public final class ItemInteractiveLeftTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemInteractiveLeftTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgTeaAvatar, @NonNull TextView tvMsgText, @NonNull TextView tvTime) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInteractiveLeftTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInteractiveLeftTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps root as the inflated layout instead of parent, and parent still shapes
    // its layout params. The later addView needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_interactive_left_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInteractiveLeftTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_tea_avatar;
      ImageView imgTeaAvatar = rootView.findViewById(id);
      if (imgTeaAvatar == null) {
        break missingId;
      }

      // If the avatar was found but tv_msg_text is absent, id now holds tv_msg_text, and the
      // message below names it.
      id = R.id.tv_msg_text;
      TextView tvMsgText = rootView.findViewById(id);
      if (tvMsgText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // This cast requires the root to be a ConstraintLayout.
      return new ItemInteractiveLeftTextBinding((ConstraintLayout) rootView, imgTeaAvatar,
          tvMsgText, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
