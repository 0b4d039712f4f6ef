/*
 * Binds the fragment_pen_track layout, rooted at a ConstraintLayout, to a header, previous and
 * next ImageViews, a SeekBar, a TextView and a TouchView. inflate and inflateWithParent inflate
 * without attaching and pass the root to bind. bind checks six ids in a fixed order and throws
 * naming the first absent one.
 */
package com.drabelia.paperpen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.graffiti2.TouchView;
import com.drabelia.paperpen.LayoutIds;
import com.drabelia.paperpen.ViewIds;

public final class FragmentPenTrackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final CommonHeaderView header;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final ImageView previousImage;

  @NonNull
  public final SeekBar progressSeekBar;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TouchView touchView;

  private FragmentPenTrackBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull CommonHeaderView header, @NonNull ImageView nextImage,
      @NonNull ImageView previousImage, @NonNull SeekBar progressSeekBar,
      @NonNull TextView speedText, @NonNull TouchView touchView) {
    this.rootLayout = rootLayout;
    this.header = header;
    this.nextImage = nextImage;
    this.previousImage = previousImage;
    this.progressSeekBar = progressSeekBar;
    this.speedText = speedText;
    this.touchView = touchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentPenTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static FragmentPenTrackBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachParent) {
    // attachToRoot false returns the layout root. addView attaches it only when asked, and then
    // needs a non-null parent.
    final View view = inflater.inflate(LayoutIds.fragment_pen_track, parent, false);
    if (attachParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentPenTrackBinding bind(@NonNull View rootView) {
    int id;
    // A break on any null skips the return below and reaches the throw with id still naming that
    // lookup. For example, if img_pre is absent, cl_header and img_next pass and the message names
    // img_pre.
    missingId: {
      id = ViewIds.cl_header;
      CommonHeaderView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.img_next;
      ImageView nextImage = rootView.findViewById(id);
      if (nextImage == null) {
        break missingId;
      }

      id = ViewIds.img_pre;
      ImageView previousImage = rootView.findViewById(id);
      if (previousImage == null) {
        break missingId;
      }

      id = ViewIds.seekbar_pro;
      SeekBar progressSeekBar = rootView.findViewById(id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = ViewIds.seekbar_speed;
      TextView speedText = rootView.findViewById(id);
      if (speedText == null) {
        break missingId;
      }

      id = ViewIds.touchView;
      TouchView touchView = rootView.findViewById(id);
      if (touchView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, else ClassCastException.
      return new FragmentPenTrackBinding((ConstraintLayout) rootView, header, nextImage,
          previousImage, progressSeekBar, speedText, touchView);
    }
    // getResourceName turns id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
