/*
 * Binds the item_pen_device layout, a ConstraintLayout holding an ImageView and three TextViews,
 * and exposes the root through getRoot. inflate and inflateWithParent inflate without attaching
 * and delegate to bind. bind checks four ids in order and throws naming the first one that is
 * absent.
 */
package com.drabelia.paperpen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drabelia.paperpen.LayoutIds;
import com.drabelia.paperpen.ViewIds;

public final class ItemPenDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  private ItemPenDeviceBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView penIcon,
      @NonNull TextView stvBind, @NonNull TextView tvPenMac, @NonNull TextView tvPenName) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemPenDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static ItemPenDeviceBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachParent) {
    // Passing the parent with attachParent false gives the root layout params from that parent
    // while leaving attachment to the caller. This suits RecyclerView, which adds item views
    // itself.
    final View view = inflater.inflate(LayoutIds.item_pen_device, parent, false);
    if (attachParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemPenDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the message: if several of the four ids are missing, the first in
    // this sequence is the one reported.
    missingId: {
      id = ViewIds.iv_pen_icon;
      ImageView penIcon = rootView.findViewById(id);
      if (penIcon == null) {
        break missingId;
      }

      id = ViewIds.stv_bind;
      TextView stvBind = rootView.findViewById(id);
      if (stvBind == null) {
        break missingId;
      }

      id = ViewIds.tv_pen_mac;
      TextView tvPenMac = rootView.findViewById(id);
      if (tvPenMac == null) {
        break missingId;
      }

      id = ViewIds.tv_pen_name;
      TextView tvPenName = rootView.findViewById(id);
      if (tvPenName == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, else ClassCastException.
      return new ItemPenDeviceBinding((ConstraintLayout) rootView, penIcon, stvBind, tvPenMac,
          tvPenName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
