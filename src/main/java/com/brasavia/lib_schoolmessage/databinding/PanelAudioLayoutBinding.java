/*
 * Binds panel_audio_layout, a LinearLayout root that must contain an AudioRecordView with ID
 * mAudioRecordView. inflate creates the tree and passes its root to bind, which checks for that
 * one child and wraps the root. If the child is missing, bind throws a NullPointerException naming
 * the resource.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.audio.record.AudioRecordView;

import app.resources.schoolmessage.ViewIds;
import app.resources.schoolmessage.LayoutIds;

public final class PanelAudioLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  
  private PanelAudioLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AudioRecordView mAudioRecordView) {
    this.rootView = rootView;
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static PanelAudioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static PanelAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the LinearLayout root itself; attaching to the parent
    // is done on the next lines if requested.
    View root = inflater.inflate(LayoutIds.panel_audio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static PanelAudioLayoutBinding bind(@NonNull View rootView) {
    // Looks up the child view; if it is missing, breaks out to report its ID.
    int id;
    missingId: {
      id = ViewIds.mAudioRecordView;
      AudioRecordView mAudioRecordView = rootView.findViewById(id);
      if (mAudioRecordView == null) {
        break missingId;
      }
      // The child was found; the root must also be a LinearLayout, or this cast throws
      // ClassCastException.
      return new PanelAudioLayoutBinding((LinearLayout) rootView, mAudioRecordView);
    }
    // Only mAudioRecordView can fail, so its resource name is what the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
