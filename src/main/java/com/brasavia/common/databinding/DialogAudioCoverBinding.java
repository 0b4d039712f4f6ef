/*
 * Wraps the root of the audio-cover dialog layout, a LinearLayout, with no child lookups. inflate
 * inflates the layout, optionally adds it to a parent, and passes the root to bind. bind only
 * checks for null and casts.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resource.LayoutIds;

public final class DialogAudioCoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  private DialogAudioCoverBinding(@NonNull LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogAudioCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.dialog_audio_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioCoverBinding bind(@NonNull View rootView) {
    // Casting null succeeds silently. Without this check a null argument would give a binding
    // whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new DialogAudioCoverBinding((LinearLayout) rootView);
  }
}
