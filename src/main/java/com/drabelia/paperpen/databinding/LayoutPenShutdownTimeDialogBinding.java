/*
 * View binding for the auto-shutdown time dialog. inflate creates the layout and hands it to bind.
 * bind looks up the edit field and the cancel and confirm texts by id, then wraps them with the
 * root. The root must be a LinearLayout, because bind casts it. The lookups run in a fixed order,
 * and the first missing view ends them with a NullPointerException naming that view's resource.
 */
package com.drabelia.paperpen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drabelia.paperpen.LayoutIds;
import com.drabelia.paperpen.ViewIds;

/**
 * Holds the views of the auto-shutdown time dialog.
 */
public final class LayoutPenShutdownTimeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final EditText edtShutdownTime;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  private LayoutPenShutdownTimeDialogBinding(@NonNull LinearLayout rootLayout,
      @NonNull EditText edtShutdownTime, @NonNull TextView tvCancel, @NonNull TextView tvSure) {
    this.rootLayout = rootLayout;
    this.edtShutdownTime = edtShutdownTime;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutPenShutdownTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPenShutdownTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so the returned view is the layout's
    // own root, which bind expects. Attaching is then done separately with addView.
    final View view = inflater.inflate(LayoutIds.layout_pen_shutdown_time_dialog, parent, false);
    // If attachToParent is true, parent must not be null here, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LayoutPenShutdownTimeDialogBinding bind(@NonNull View rootView) {
    // id always holds the id last looked up, so after a break it names the view that was missing,
    // for example edt_shutdown_time when the first lookup fails.
    int id;
    missingId: {
      id = ViewIds.edt_shutdown_time;
      EditText edtShutdownTime = rootView.findViewById(id);
      if (edtShutdownTime == null) {
        break missingId;
      }

      id = ViewIds.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = ViewIds.tv_sure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      return new LayoutPenShutdownTimeDialogBinding((LinearLayout) rootView, edtShutdownTime,
          tvCancel, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
