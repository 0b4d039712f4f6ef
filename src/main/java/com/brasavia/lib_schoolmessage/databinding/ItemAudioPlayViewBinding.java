/*
 * Wraps the item_audio_play_view layout, a ConstraintLayout root holding a CircleProgressView plus
 * play and stop images. Views come in either through inflate, which hands the new tree to bind, or
 * through bind directly. bind verifies the three children in order and reports the first one
 * missing by its resource name.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CircleProgressView;
import com.brasavia.lib_schoolmessage.R;

public final class ItemAudioPlayViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemAudioPlayViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleProgressView cpPlaying, @NonNull ImageView imgAudioPlay,
      @NonNull ImageView imgAudioStop) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioPlayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioPlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the new ConstraintLayout rather than parent, while
    // parent still shapes its layout params. Attaching by hand requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_audio_play_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioPlayViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cp_playing;
      CircleProgressView cpPlaying = rootView.findViewById(id);
      if (cpPlaying == null) {
        break missingId;
      }

      id = R.id.img_audio_play;
      ImageView imgAudioPlay = rootView.findViewById(id);
      if (imgAudioPlay == null) {
        break missingId;
      }

      id = R.id.img_audio_stop;
      ImageView imgAudioStop = rootView.findViewById(id);
      if (imgAudioStop == null) {
        break missingId;
      }

      return new ItemAudioPlayViewBinding((ConstraintLayout) rootView, cpPlaying, imgAudioPlay,
          imgAudioStop);
    }
    // getResourceName turns the numeric id left by the failed lookup into its package:type/name
    // form. For example, if only img_audio_stop is absent, the message names img_audio_stop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
