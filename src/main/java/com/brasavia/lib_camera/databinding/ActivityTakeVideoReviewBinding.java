/*
 * Binds the activity_take_video_review layout: the resume/pause image, the video view, and the
 * complete and retake texts. The inflate overloads inflate the layout and hand its root to bind.
 * bind checks the four children in order and throws with the name of the first missing id instead
 * of returning a partial binding.
 */
package com.brasavia.lib_camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ActivityTakeVideoReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivResumeOrPause;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final TextView completeText;

  @NonNull
  public final TextView tvReTake;

  private ActivityTakeVideoReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView thumbnailImage, @NonNull VideoView videoView,
      @NonNull TextView completeText, @NonNull TextView retakeText) {
    this.rootView = rootView;
    this.ivResumeOrPause = thumbnailImage;
    this.videoView = videoView;
    this.completeText = completeText;
    this.tvReTake = retakeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakeVideoReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakeVideoReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done below by hand rather than by the inflater, so the returned view is the
    // layout root that bind expects.
    View root = inflater.inflate(LayoutIds.activity_take_video_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakeVideoReviewBinding bind(@NonNull View rootView) {
    int id;
    // Control leaves this block early on the first null lookup, so id holds exactly the id that
    // failed when the code after the block runs.
    missingId: {
      id = ViewIds.iv_resume_or_pause;
      ImageView thumbnailImage = (ImageView) rootView.findViewById(id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // The VideoView is looked up under preview_view, the same id name that activity_take_video
      // uses for a SurfaceView. The cast depends on this layout declaring a VideoView there.
      id = ViewIds.preview_view;
      VideoView videoView = (VideoView) rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = ViewIds.tv_complete;
      TextView completeText = (TextView) rootView.findViewById(id);
      if (completeText == null) {
        break missingId;
      }

      id = ViewIds.tv_re_take;
      TextView retakeText = (TextView) rootView.findViewById(id);
      if (retakeText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityTakeVideoReviewBinding((ConstraintLayout) rootView, thumbnailImage,
          videoView, completeText, retakeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
