/*
 * Binds the fragment_pen_setting layout to typed references. The layout has a LinearLayout root
 * holding constraint-layout rows, switches, a SwipeRefreshLayout, plain and SuperTextView text
 * views, and three plain views. inflate and inflateWithParent inflate it without attaching and
 * delegate to bind, which can also be given a root the caller inflated. bind performs twenty-two
 * lookups in a fixed order and builds the binding only when all succeed; otherwise it throws
 * naming the first absent id. Twelve of the found views are public final fields alongside the root
 * returned by getRoot.
 */
package com.drabelia.paperpen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.CommonHeaderView;
import com.drabelia.paperpen.LayoutIds;
import com.drabelia.paperpen.ViewIds;

public final class FragmentPenSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ConstraintLayout downtimeLayout;

  @NonNull
  public final CommonHeaderView header;

  @NonNull
  public final ConstraintLayout penMemoryLayout;

  @NonNull
  public final ConstraintLayout penTimeLayout;

  @NonNull
  public final ConstraintLayout usingHelperLayout;

  @NonNull
  public final TextView btVersion;

  @NonNull
  public final TextView penMac;

  @NonNull
  public final TextView mcuVersion;

  /**
   * penMemory and penShutdown are SuperTextView instances from the coorchice library. Their ids
   * must point to that view class in the layout, or the typed lookup in bind fails.
   */
  @NonNull
  public final SuperTextView penMemory;

  @NonNull
  public final SuperTextView penShutdown;

  @NonNull
  public final TextView penTime;

  @NonNull
  public final TextView unbindPen;

  /**
   * Private, with one parameter per lookup in bind, in the same order. Keep the two lists aligned
   * when a view is added or removed: many parameters share a type, so a swap would still compile.
   */
  private FragmentPenSettingBinding(@NonNull LinearLayout rootLayout,
      @NonNull ConstraintLayout downtimeLayout, @NonNull CommonHeaderView header,
      @NonNull ConstraintLayout penBeepLayout, @NonNull ConstraintLayout penMemoryLayout,
      @NonNull ConstraintLayout penTimeLayout, @NonNull ConstraintLayout usingHelperLayout,
      @NonNull Switch penAutoPowerOn, @NonNull Switch penBeepSw, @NonNull Switch penEnableLed,
      @NonNull SwipeRefreshLayout scrollView, @NonNull TextView titlePenMemory,
      @NonNull TextView btVersion, @NonNull TextView penMac, @NonNull TextView mcuVersion,
      @NonNull SuperTextView penMemory, @NonNull SuperTextView penShutdown,
      @NonNull TextView penTime, @NonNull TextView penUsingHelper, @NonNull TextView unbindPen,
      @NonNull View viewDot6, @NonNull View viewDot7, @NonNull View viewDot8) {
    this.rootLayout = rootLayout;
    this.downtimeLayout = downtimeLayout;
    this.header = header;
    this.penMemoryLayout = penMemoryLayout;
    this.penTimeLayout = penTimeLayout;
    this.usingHelperLayout = usingHelperLayout;
    this.btVersion = btVersion;
    this.penMac = penMac;
    this.mcuVersion = mcuVersion;
    this.penMemory = penMemory;
    this.penShutdown = penShutdown;
    this.penTime = penTime;
    this.unbindPen = unbindPen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentPenSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static FragmentPenSettingBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachParent) {
    // Inflated with attachToRoot false so the returned view is the layout root. addView attaches
    // it only when asked, and then needs a non-null parent.
    final View view = inflater.inflate(LayoutIds.fragment_pen_setting, parent, false);
    if (attachParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentPenSettingBinding bind(@NonNull View rootView) {
    // Always holds the id of the latest lookup, which is the one named in the exception after a
    // break.
    int id;
    // Lookups run top to bottom, so when several views are absent only the first is reported. For
    // example, if both penBeepSW and view_dot8 are missing, the exception names penBeepSW and the
    // later lookups never run.
    missingId: {
      id = ViewIds.cl_downtime;
      ConstraintLayout downtimeLayout = rootView.findViewById(id);
      if (downtimeLayout == null) {
        break missingId;
      }

      id = ViewIds.cl_header;
      CommonHeaderView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.cl_pen_beep;
      ConstraintLayout penBeepLayout = rootView.findViewById(id);
      if (penBeepLayout == null) {
        break missingId;
      }

      id = ViewIds.cl_pen_memory;
      ConstraintLayout penMemoryLayout = rootView.findViewById(id);
      if (penMemoryLayout == null) {
        break missingId;
      }

      id = ViewIds.cl_pen_time;
      ConstraintLayout penTimeLayout = rootView.findViewById(id);
      if (penTimeLayout == null) {
        break missingId;
      }

      id = ViewIds.cl_usinghelper;
      ConstraintLayout usingHelperLayout = rootView.findViewById(id);
      if (usingHelperLayout == null) {
        break missingId;
      }

      id = ViewIds.penAutoPowerOn;
      // findViewById infers its type from the assignment. A view with this id that is not a Switch
      // raises ClassCastException here rather than the missing-id exception.
      Switch penAutoPowerOn = rootView.findViewById(id);
      if (penAutoPowerOn == null) {
        break missingId;
      }

      id = ViewIds.penBeepSW;
      Switch penBeepSw = rootView.findViewById(id);
      if (penBeepSw == null) {
        break missingId;
      }

      id = ViewIds.penEnableLED;
      Switch penEnableLed = rootView.findViewById(id);
      if (penEnableLed == null) {
        break missingId;
      }

      id = ViewIds.scroll_view;
      // findViewById searches rootView and all its descendants, so nested views like this one are
      // found at any depth.
      SwipeRefreshLayout scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.title_pen_memory;
      TextView titlePenMemory = rootView.findViewById(id);
      if (titlePenMemory == null) {
        break missingId;
      }

      id = ViewIds.tv_pen_bt_version;
      TextView btVersion = rootView.findViewById(id);
      if (btVersion == null) {
        break missingId;
      }

      id = ViewIds.tv_pen_mac;
      TextView penMac = rootView.findViewById(id);
      if (penMac == null) {
        break missingId;
      }

      id = ViewIds.tv_pen_mcu_version;
      TextView mcuVersion = rootView.findViewById(id);
      if (mcuVersion == null) {
        break missingId;
      }

      id = ViewIds.tv_pen_memory;
      SuperTextView penMemory = rootView.findViewById(id);
      if (penMemory == null) {
        break missingId;
      }

      id = ViewIds.tv_pen_shutdown;
      SuperTextView penShutdown = rootView.findViewById(id);
      if (penShutdown == null) {
        break missingId;
      }

      id = ViewIds.tv_pen_time;
      TextView penTime = rootView.findViewById(id);
      if (penTime == null) {
        break missingId;
      }

      id = ViewIds.tv_pen_usinghelper;
      TextView penUsingHelper = rootView.findViewById(id);
      if (penUsingHelper == null) {
        break missingId;
      }

      id = ViewIds.tv_unbind_pen;
      TextView unbindPen = rootView.findViewById(id);
      if (unbindPen == null) {
        break missingId;
      }

      // The three view_dot ids are fetched as plain View, so any view class satisfies them and
      // only their presence is checked.
      id = ViewIds.view_dot6;
      View viewDot6 = rootView.findViewById(id);
      if (viewDot6 == null) {
        break missingId;
      }

      id = ViewIds.view_dot7;
      View viewDot7 = rootView.findViewById(id);
      if (viewDot7 == null) {
        break missingId;
      }

      id = ViewIds.view_dot8;
      View viewDot8 = rootView.findViewById(id);
      if (viewDot8 == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly. The cast requires the
      // inflated root to be a LinearLayout.
      return new FragmentPenSettingBinding((LinearLayout) rootView, downtimeLayout, header,
          penBeepLayout, penMemoryLayout, penTimeLayout, usingHelperLayout, penAutoPowerOn,
          penBeepSw, penEnableLed, scrollView, titlePenMemory, btVersion, penMac, mcuVersion,
          penMemory, penShutdown, penTime, penUsingHelper, unbindPen, viewDot6, viewDot7, viewDot8);
    }
    // getResourceName converts the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
