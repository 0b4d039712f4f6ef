/*
 * Binds the audio-record dialog layout, whose root is a ConstraintLayout. inflate inflates the
 * layout and passes the root to bind. bind looks up eight child ids in order and throws with the
 * first missing one's name. A successful bind yields public fields for the two level views, the
 * circular progress view, two Groups, the start image and the time text. Groups are ordinary Views
 * in the hierarchy, so findViewById resolves them like any widget.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.audio.record.AudioLevelView;
import com.brasavia.common.view.CircleProgressView;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class DialogAudioRecordViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AudioLevelView audioLevelLeft;

  @NonNull
  public final AudioLevelView audioLevelRight;

  @NonNull
  public final CircleProgressView cpvStop;

  @NonNull
  public final Group groupAudioLevel;

  @NonNull
  public final Group groupStop;

  @NonNull
  public final ImageView imgAudioStart;

  @NonNull
  public final TextView tvAudioTime;

  /**
   * Arguments follow bind's lookup order. audioLevelLeft and audioLevelRight share a type, as do
   * the two Groups, so swapping either pair would still compile but would cross the wiring.
   */
  private DialogAudioRecordViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AudioLevelView audioLevelLeft, @NonNull AudioLevelView audioLevelRight,
      @NonNull CircleProgressView stopProgress, @NonNull Group groupAudioLevel,
      @NonNull Group groupStop, @NonNull ImageView imgAudioStart, @NonNull ImageView ivStop,
      @NonNull TextView tvAudioTime) {
    this.rootLayout = rootLayout;
    this.audioLevelLeft = audioLevelLeft;
    this.audioLevelRight = audioLevelRight;
    // The argument for id cpv_stop arrives as stopProgress and is stored under the field name
    // cpvStop.
    this.cpvStop = stopProgress;
    this.groupAudioLevel = groupAudioLevel;
    this.groupStop = groupStop;
    this.imgAudioStart = imgAudioStart;
    this.tvAudioTime = tvAudioTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogAudioRecordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioRecordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams. Attaching is done by addView below, so
    // bind always receives the inflated root.
    View root = inflater.inflate(LayoutIds.dialog_audio_record_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioRecordViewBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Each id is stored before its lookup so that a break reports exactly that view. For
      // example, if audio_level_right is missing, the error names it and the remaining six ids are
      // never searched.
      id = IdRes2.audio_level_left;
      AudioLevelView audioLevelLeft = rootView.findViewById(id);
      if (audioLevelLeft == null) {
        break missingId;
      }

      id = IdRes2.audio_level_right;
      AudioLevelView audioLevelRight = rootView.findViewById(id);
      if (audioLevelRight == null) {
        break missingId;
      }

      id = IdRes2.cpv_stop;
      CircleProgressView stopProgress = rootView.findViewById(id);
      if (stopProgress == null) {
        break missingId;
      }

      id = IdRes2.group_audio_level;
      Group groupAudioLevel = rootView.findViewById(id);
      if (groupAudioLevel == null) {
        break missingId;
      }

      id = IdRes2.group_stop;
      Group groupStop = rootView.findViewById(id);
      if (groupStop == null) {
        break missingId;
      }

      id = IdRes2.img_audio_start;
      ImageView imgAudioStart = rootView.findViewById(id);
      if (imgAudioStart == null) {
        break missingId;
      }

      // iv_stop must be present for bind to succeed, just like the field-backed views.
      id = IdRes2.iv_stop;
      ImageView ivStop = rootView.findViewById(id);
      if (ivStop == null) {
        break missingId;
      }

      id = IdRes2.tv_audio_time;
      TextView tvAudioTime = rootView.findViewById(id);
      if (tvAudioTime == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes only after all eight lookups. A root of another type
      // throws ClassCastException instead of the missing-view error.
      return new DialogAudioRecordViewBinding((ConstraintLayout) rootView, audioLevelLeft,
          audioLevelRight, stopProgress, groupAudioLevel, groupStop, imgAudioStart, ivStop,
          tvAudioTime);
    }
    // getResourceName makes the message readable with the package:type/entry name. It throws
    // Resources.NotFoundException for an id these resources do not contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
