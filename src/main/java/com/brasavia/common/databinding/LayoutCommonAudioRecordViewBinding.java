/*
 * Binds the views of the audio record layout to one object, so callers reach the play view, the
 * two level meters, the two groups, the start and stop controls and the three text views through
 * fields instead of repeated lookups. inflate adds the layout's views straight into the given
 * parent and then binds that parent, so the parent itself becomes the root. bind searches the root
 * for each required id in a fixed order and builds the object only after every lookup succeeds.
 * The first id that finds nothing ends the search and is named in a NullPointerException.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.audio.play.CircleNoDurationAudioPlayView;
import com.brasavia.common.audio.record.AudioLevelView;

import app.resource.IdRes2;
import app.resource.LayoutIds;

public final class LayoutCommonAudioRecordViewBinding implements ViewBinding {
  /**
   * The view the lookups ran against; when the binding comes from inflate, this is the caller's
   * parent and not a view created for this layout.
   */
  @NonNull
  private final View root;

  @NonNull
  public final CircleNoDurationAudioPlayView apPlayView;

  @NonNull
  public final AudioLevelView audioLevelLeft;

  @NonNull
  public final AudioLevelView audioLevelRight;

  @NonNull
  public final Group groupAudioLevel;

  @NonNull
  public final Group groupBottomBar;

  @NonNull
  public final ImageView imgAudioStart;

  @NonNull
  public final RelativeLayout imgAudioStop;

  @NonNull
  public final TextView tvAudioDelete;

  @NonNull
  public final TextView tvAudioSend;

  @NonNull
  public final TextView tvAudioTime;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private LayoutCommonAudioRecordViewBinding(@NonNull View root,
      @NonNull CircleNoDurationAudioPlayView apPlayView, @NonNull AudioLevelView audioLevelLeft,
      @NonNull AudioLevelView audioLevelRight, @NonNull Group groupAudioLevel,
      @NonNull Group groupBottomBar, @NonNull ImageView imgAudioStart,
      @NonNull RelativeLayout imgAudioStop, @NonNull TextView tvAudioDelete,
      @NonNull TextView tvAudioSend, @NonNull TextView tvAudioTime, @NonNull View viewH,
      @NonNull View viewV) {
    this.root = root;
    this.apPlayView = apPlayView;
    this.audioLevelLeft = audioLevelLeft;
    this.audioLevelRight = audioLevelRight;
    this.groupAudioLevel = groupAudioLevel;
    this.groupBottomBar = groupBottomBar;
    this.imgAudioStart = imgAudioStart;
    this.imgAudioStop = imgAudioStop;
    this.tvAudioDelete = tvAudioDelete;
    this.tvAudioSend = tvAudioSend;
    this.tvAudioTime = tvAudioTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LayoutCommonAudioRecordViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" instead of later inside the inflater or
    // bind; this class offers no way to inflate without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent and returns parent, so its result
    // is not kept and parent is handed to bind for the lookups.
    inflater.inflate(LayoutIds.layout_common_audio_record_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCommonAudioRecordViewBinding bind(@NonNull View root) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is assigned before each findViewById, so when a lookup returns null the break leaves id
    // holding exactly that id. For example, if img_audio_start is absent, the five lookups before
    // it pass and the exception names img_audio_start.
    missingId: {
      id = IdRes2.ap_play_view;
      CircleNoDurationAudioPlayView apPlayView = root.findViewById(id);
      if (apPlayView == null) {
        break missingId;
      }

      id = IdRes2.audio_level_left;
      AudioLevelView audioLevelLeft = root.findViewById(id);
      if (audioLevelLeft == null) {
        break missingId;
      }

      id = IdRes2.audio_level_right;
      AudioLevelView audioLevelRight = root.findViewById(id);
      if (audioLevelRight == null) {
        break missingId;
      }

      id = IdRes2.group_audio_level;
      Group groupAudioLevel = root.findViewById(id);
      if (groupAudioLevel == null) {
        break missingId;
      }

      id = IdRes2.group_bottom_bar;
      Group groupBottomBar = root.findViewById(id);
      if (groupBottomBar == null) {
        break missingId;
      }

      id = IdRes2.img_audio_start;
      ImageView imgAudioStart = root.findViewById(id);
      if (imgAudioStart == null) {
        break missingId;
      }

      id = IdRes2.img_audio_stop;
      RelativeLayout imgAudioStop = root.findViewById(id);
      if (imgAudioStop == null) {
        break missingId;
      }

      id = IdRes2.tv_audio_delete;
      TextView tvAudioDelete = root.findViewById(id);
      if (tvAudioDelete == null) {
        break missingId;
      }

      id = IdRes2.tv_audio_send;
      TextView tvAudioSend = root.findViewById(id);
      if (tvAudioSend == null) {
        break missingId;
      }

      id = IdRes2.tv_audio_time;
      TextView tvAudioTime = root.findViewById(id);
      if (tvAudioTime == null) {
        break missingId;
      }

      // view_h and view_v are required as well: if either is absent, bind throws even though every
      // earlier lookup succeeded.
      id = IdRes2.view_h;
      View viewH = root.findViewById(id);
      if (viewH == null) {
        break missingId;
      }

      id = IdRes2.view_v;
      View viewV = root.findViewById(id);
      if (viewV == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view, so every field the constructor sets is
      // non-null.
      return new LayoutCommonAudioRecordViewBinding((View) root, apPlayView, audioLevelLeft,
          audioLevelRight, groupAudioLevel, groupBottomBar, imgAudioStart, imgAudioStop,
          tvAudioDelete, tvAudioSend, tvAudioTime, viewH, viewV);
    }
    // getResources().getResourceName turns the numeric id back into its package:type/name form for
    // the message, and throws Resources.NotFoundException if the id has no name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
