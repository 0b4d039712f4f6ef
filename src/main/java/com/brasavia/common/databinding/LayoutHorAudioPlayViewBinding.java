/*
 * Inflates and binds the horizontal audio play layout, whose ConstraintLayout root must contain a
 * play-time text, a seek background view, a SeekBar, a play ImageButton and a ProgressBar. inflate
 * creates the view, optionally adds it to a parent, and calls bind. bind looks up the five ids in
 * order and throws a NullPointerException naming the first one not found. The root is also passed
 * on as its own rootLayout argument.
 */
package com.brasavia.common.databinding;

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

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class LayoutHorAudioPlayViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private LayoutHorAudioPlayViewBinding(@NonNull ConstraintLayout root,
      @NonNull TextView audioPlayTime, @NonNull View audioSeekBg, @NonNull SeekBar audioSeekbar,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageButton playBtn,
      @NonNull ProgressBar progressBar) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutHorAudioPlayViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHorAudioPlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout's
    // ConstraintLayout rather than parent.
    View root = inflater.inflate(LayoutIds.layout_hor_audio_play_view, parent, false);
    // Manual attach; parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHorAudioPlayViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run time text, seek background, seek bar, play button, progress bar. A missing
      // seek bar with the first two present makes id audio_seekbar when the block exits.
      id = IdRes2.audio_play_time;
      TextView audioPlayTime = rootView.findViewById(id);
      if (audioPlayTime == null) {
        break missingId;
      }

      id = IdRes2.audio_seek_bg;
      View audioSeekBg = rootView.findViewById(id);
      if (audioSeekBg == null) {
        break missingId;
      }

      id = IdRes2.audio_seekbar;
      SeekBar audioSeekbar = rootView.findViewById(id);
      if (audioSeekbar == null) {
        break missingId;
      }

      // rootLayout is the root itself, cast rather than found by id, so it cannot trigger the
      // missing-view branch. If the root is not a ConstraintLayout, the cast throws
      // ClassCastException before the play button is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = IdRes2.play_btn;
      ImageButton playBtn = rootView.findViewById(id);
      if (playBtn == null) {
        break missingId;
      }

      id = IdRes2.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the same root view is passed as both root and
      // rootLayout.
      return new LayoutHorAudioPlayViewBinding((ConstraintLayout) rootView, audioPlayTime,
          audioSeekBg, audioSeekbar, rootLayout, playBtn, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
