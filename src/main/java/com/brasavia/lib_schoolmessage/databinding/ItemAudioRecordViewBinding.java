/*
 * Wraps the item_audio_record_view layout, a ConstraintLayout root holding a HorAudioPlayView,
 * left and right AudioLevelViews, two constraint Groups, start and stop controls, cancel, send and
 * time texts, and two plain views. inflate builds the tree and passes it to bind, or a caller
 * binds an existing tree directly. bind walks twelve child ids in a fixed order. It throws a
 * NullPointerException with the resource name of the first id that findViewById cannot find under
 * the root.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.common.audio.record.AudioLevelView;
import com.brasavia.lib_schoolmessage.R;

public final class ItemAudioRecordViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemAudioRecordViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorAudioPlayView apPlayView, @NonNull AudioLevelView audioLevelLeft,
      @NonNull AudioLevelView audioLevelRight, @NonNull Group groupAudioLevel,
      @NonNull Group groupBottomBar, @NonNull ImageView imgAudioStart,
      @NonNull RelativeLayout imgAudioStop, @NonNull TextView tvAudioCancel,
      @NonNull TextView tvAudioSend, @NonNull TextView tvAudioTime, @NonNull View viewH,
      @NonNull View viewV) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioRecordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioRecordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the inflated ConstraintLayout rather than parent,
    // and parent only provides layout params. When attachToParent is true, parent must be non-null
    // for the addView call below.
    View root = inflater.inflate(R.layout.item_audio_record_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioRecordViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so the error names only the first absent child even
    // when several are missing. For example, with both tv_audio_send and view_v gone, the message
    // names tv_audio_send, since it is checked earlier.
    missingId: {
      id = R.id.ap_play_view;
      HorAudioPlayView apPlayView = rootView.findViewById(id);
      if (apPlayView == null) {
        break missingId;
      }

      id = R.id.audio_level_left;
      AudioLevelView audioLevelLeft = rootView.findViewById(id);
      if (audioLevelLeft == null) {
        break missingId;
      }

      id = R.id.audio_level_right;
      AudioLevelView audioLevelRight = rootView.findViewById(id);
      if (audioLevelRight == null) {
        break missingId;
      }

      // group_audio_level and group_bottom_bar are ConstraintLayout Group views, and findViewById
      // locates them like any other child of the root.
      id = R.id.group_audio_level;
      Group groupAudioLevel = rootView.findViewById(id);
      if (groupAudioLevel == null) {
        break missingId;
      }

      id = R.id.group_bottom_bar;
      Group groupBottomBar = rootView.findViewById(id);
      if (groupBottomBar == null) {
        break missingId;
      }

      id = R.id.img_audio_start;
      ImageView imgAudioStart = rootView.findViewById(id);
      if (imgAudioStart == null) {
        break missingId;
      }

      // img_audio_stop is looked up as a RelativeLayout, so the layout must use that class or a
      // subclass for this id, or the assignment throws a ClassCastException.
      id = R.id.img_audio_stop;
      RelativeLayout imgAudioStop = rootView.findViewById(id);
      if (imgAudioStop == null) {
        break missingId;
      }

      id = R.id.tv_audio_cancel;
      TextView tvAudioCancel = rootView.findViewById(id);
      if (tvAudioCancel == null) {
        break missingId;
      }

      id = R.id.tv_audio_send;
      TextView tvAudioSend = rootView.findViewById(id);
      if (tvAudioSend == null) {
        break missingId;
      }

      id = R.id.tv_audio_time;
      TextView tvAudioTime = rootView.findViewById(id);
      if (tvAudioTime == null) {
        break missingId;
      }

      id = R.id.view_h;
      View viewH = rootView.findViewById(id);
      if (viewH == null) {
        break missingId;
      }

      id = R.id.view_v;
      View viewV = rootView.findViewById(id);
      if (viewV == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemAudioRecordViewBinding((ConstraintLayout) rootView, apPlayView, audioLevelLeft,
          audioLevelRight, groupAudioLevel, groupBottomBar, imgAudioStart, imgAudioStop,
          tvAudioCancel, tvAudioSend, tvAudioTime, viewH, viewV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
