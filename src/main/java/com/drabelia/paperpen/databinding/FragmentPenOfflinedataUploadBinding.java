/*
 * Binds the fragment_pen_offlinedata_upload layout to typed fields: a header, a ProgressBar, a
 * RecyclerView and three text views under a LinearLayout root. Both inflate methods inflate
 * without attaching and pass the result to bind, which is also the entry point for a root the
 * caller already has. bind looks up seven ids in a fixed order. It either builds the binding from
 * all of them or throws naming the first id that was absent.
 */
package com.drabelia.paperpen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasavia.common.view.CommonHeaderView;
import com.drabelia.paperpen.LayoutIds;
import com.drabelia.paperpen.ViewIds;

public final class FragmentPenOfflinedataUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final CommonHeaderView header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final TextView dataNum;

  @NonNull
  public final TextView dataSize;

  @NonNull
  public final TextView dataUpload;

  private FragmentPenOfflinedataUploadBinding(@NonNull LinearLayout rootLayout,
      @NonNull CommonHeaderView header, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView deviceList, @NonNull TextView dataNum, @NonNull TextView dataSize,
      @NonNull TextView tvDataTip, @NonNull TextView dataUpload) {
    this.rootLayout = rootLayout;
    this.header = header;
    this.progressBar = progressBar;
    this.deviceList = deviceList;
    this.dataNum = dataNum;
    this.dataSize = dataSize;
    this.dataUpload = dataUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentPenOfflinedataUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static FragmentPenOfflinedataUploadBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachParent) {
    // Layout params come from parent when one is given, while attachment is left to the addView
    // call. That call requires parent to be non-null when attachParent is true.
    final View view = inflater.inflate(LayoutIds.fragment_pen_offlinedata_upload, parent, false);
    if (attachParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentPenOfflinedataUploadBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id still set to the failing lookup and skips the return.
    // For example, if tvDataSize is absent, tvDataNum has passed, id is tvDataSize, and the
    // message names it.
    missingId: {
      id = ViewIds.cl_header;
      CommonHeaderView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.offLineDataProgress;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.rv_device_list;
      RecyclerView deviceList = rootView.findViewById(id);
      if (deviceList == null) {
        break missingId;
      }

      id = ViewIds.tvDataNum;
      TextView dataNum = rootView.findViewById(id);
      if (dataNum == null) {
        break missingId;
      }

      id = ViewIds.tvDataSize;
      TextView dataSize = rootView.findViewById(id);
      if (dataSize == null) {
        break missingId;
      }

      id = ViewIds.tvDataTip;
      TextView tvDataTip = rootView.findViewById(id);
      if (tvDataTip == null) {
        break missingId;
      }

      id = ViewIds.tvDataUpload;
      TextView dataUpload = rootView.findViewById(id);
      if (dataUpload == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, else ClassCastException.
      return new FragmentPenOfflinedataUploadBinding((LinearLayout) rootView, header, progressBar,
          deviceList, dataNum, dataSize, tvDataTip, dataUpload);
    }
    // getResourceName gives the readable package:type/entry form of id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
