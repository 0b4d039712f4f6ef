/*
 * Wraps the item_interactive_left_audio layout, a ConstraintLayout root with an avatar image, a
 * SuperTextView for the audio entry and a time text. inflate hands the inflated tree to bind. bind
 * checks img_tea_avatar, tv_audio and tv_time in that order and throws naming the first one not
 * found.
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

import com.coorchice.library.SuperTextView;
import com.brasavia.lib_schoolmessage.R;

public final class ItemInteractiveLeftAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemInteractiveLeftAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgTeaAvatar, @NonNull SuperTextView tvAudio, @NonNull TextView tvTime) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInteractiveLeftAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInteractiveLeftAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps root as the inflated row view while parent lends its layout params.
    // A manual attach follows, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_interactive_left_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInteractiveLeftAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_tea_avatar;
      ImageView imgTeaAvatar = rootView.findViewById(id);
      if (imgTeaAvatar == null) {
        break missingId;
      }

      id = R.id.tv_audio;
      // tv_audio must be a SuperTextView from the com.coorchice library, or the assignment fails
      // with a ClassCastException rather than taking the missing-id path.
      SuperTextView tvAudio = rootView.findViewById(id);
      if (tvAudio == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new ItemInteractiveLeftAudioBinding((ConstraintLayout) rootView, imgTeaAvatar, tvAudio,
          tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
