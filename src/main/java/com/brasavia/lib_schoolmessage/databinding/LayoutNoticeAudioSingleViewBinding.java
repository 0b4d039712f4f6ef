/*
 * Binds layout_notice_audio_single_view: a ConstraintLayout root holding a TextView, a background
 * View, a SeekBar, an ImageButton and a ProgressBar. The inflate methods produce the tree and hand
 * its root to bind. bind requires all five children, in a fixed order, before building the
 * binding. The first one absent is reported by its resource name in a NullPointerException.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources.schoolmessage.ViewIds;
import app.resources.schoolmessage.LayoutIds;

public final class LayoutNoticeAudioSingleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  
  private LayoutNoticeAudioSingleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audioPlayTime, @NonNull View audioSeekBg,
      @NonNull SeekBar audioSeekbar, @NonNull ImageButton playBtn,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
  }
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static LayoutNoticeAudioSingleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static LayoutNoticeAudioSingleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the inflated ConstraintLayout rather than the
    // parent; attaching follows only when requested.
    View root = inflater.inflate(LayoutIds.layout_notice_audio_single_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static LayoutNoticeAudioSingleViewBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = ViewIds.audio_play_time;
      TextView audioPlayTime = rootView.findViewById(id);
      if (audioPlayTime == null) {
        break missingId;
      }
      id = ViewIds.audio_seek_bg;
      // Looked up as a plain View, so any widget with this ID satisfies the check.
      View audioSeekBg = rootView.findViewById(id);
      if (audioSeekBg == null) {
        break missingId;
      }
      id = ViewIds.audio_seekbar;
      // If the view under this ID is not a SeekBar, the cast implied by findViewById's generic
      // return throws ClassCastException.
      SeekBar audioSeekbar = rootView.findViewById(id);
      if (audioSeekbar == null) {
        break missingId;
      }
      id = ViewIds.play_btn;
      ImageButton playBtn = rootView.findViewById(id);
      if (playBtn == null) {
        break missingId;
      }
      id = ViewIds.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }
      // All five children were found. The root must also be a ConstraintLayout, or this cast
      // throws ClassCastException.
      return new LayoutNoticeAudioSingleViewBinding((ConstraintLayout) rootView, audioPlayTime,
          audioSeekBg, audioSeekbar, playBtn, progressBar);
    }
    // Resolves whichever of the five IDs failed. For example, if only the SeekBar is absent, the
    // message carries the audio_seekbar resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
