/*
 * Wraps the fragment_notification layout, whose LinearLayout root doubles as the llNotication view
 * and holds a MagicIndicator and a ViewPager. inflate passes the inflated tree to bind. bind
 * checks the two child ids and throws with the resource name of the first absent one.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.brasavia.lib_schoolmessage.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNotication, @NonNull MagicIndicator magicIndicator,
      @NonNull ViewPager vpNotification) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching keeps root as the inflated layout while parent provides its
    // layout params. parent must be non-null when attachToParent is true, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // llNotication is the root itself, cast before any id is set. A root that is not a
      // LinearLayout fails here with a ClassCastException instead of reaching the missing-id path.
      LinearLayout llNotication = (LinearLayout) rootView;

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.vp_notification;
      ViewPager vpNotification = rootView.findViewById(id);
      if (vpNotification == null) {
        break missingId;
      }

      return new FragmentNotificationBinding((LinearLayout) rootView, llNotication, magicIndicator,
          vpNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
