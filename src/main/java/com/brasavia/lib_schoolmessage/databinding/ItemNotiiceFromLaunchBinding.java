/*
 * Binds the item_notiice_from_launch layout to its inflated views. The inflate methods build the
 * view tree from the layout resource and pass its root to bind. bind looks up eight children in a
 * fixed order and builds the binding only when every lookup succeeds. A missing child ends in a
 * NullPointerException that names its resource. A root that is not a ConstraintLayout ends in a
 * ClassCastException.
 */
package com.brasavia.lib_schoolmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.audio.play.HorAudioPlayView;
import com.brasavia.lib_schoolmessage.view.ExpandableTextView;

import app.resources.schoolmessage.ViewIds;
import app.resources.schoolmessage.LayoutIds;

public final class ItemNotiiceFromLaunchBinding implements ViewBinding {
  /**
   * Root of the inflated layout; set once in the constructor and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;
  
  /**
   * Private, so the only way to get an instance is through bind, after all child lookups have
   * passed.
   */
  private ItemNotiiceFromLaunchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableTextView etvContent, @NonNull ImageView ivTeacherHeader,
      @NonNull HorAudioPlayView mAudioPlayView, @NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView rvImage, @NonNull SuperTextView tvBrowser,
      @NonNull TextView tvMessageTime, @NonNull TextView tvMessageTitle,
      @NonNull SuperTextView tvMessageType) {
    this.rootView = rootView;
  }
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
  
  @NonNull
  public static ItemNotiiceFromLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static ItemNotiiceFromLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is the layout's own root rather
    // than the parent. A given parent still supplies layout params here. Attaching is done
    // separately below.
    View root = inflater.inflate(LayoutIds.item_notiice_from_launch, parent, false);
    if (attachToParent) {
      // Appends the inflated root as the parent's last child before binding.
      parent.addView(root);
    }
    return bind(root);
  }
  
  @NonNull
  public static ItemNotiiceFromLaunchBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = ViewIds.etv_content;
      // findViewById also checks the root itself, so each ID may match the root or any of its
      // descendants.
      ExpandableTextView etvContent = rootView.findViewById(id);
      if (etvContent == null) {
        break missingId;
      }
      id = ViewIds.iv_teacher_header;
      ImageView ivTeacherHeader = rootView.findViewById(id);
      if (ivTeacherHeader == null) {
        break missingId;
      }
      id = ViewIds.mAudioPlayView;
      HorAudioPlayView mAudioPlayView = rootView.findViewById(id);
      if (mAudioPlayView == null) {
        break missingId;
      }
      // The root serves as rootLayout without a lookup. This cast runs before rv_image is searched
      // for, so a wrong root type throws ClassCastException even if later children are missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = ViewIds.rv_image;
      RecyclerView rvImage = rootView.findViewById(id);
      if (rvImage == null) {
        break missingId;
      }
      id = ViewIds.tv_browser;
      SuperTextView tvBrowser = rootView.findViewById(id);
      if (tvBrowser == null) {
        break missingId;
      }
      id = ViewIds.tv_message_time;
      TextView tvMessageTime = rootView.findViewById(id);
      if (tvMessageTime == null) {
        break missingId;
      }
      id = ViewIds.tv_message_title;
      TextView tvMessageTitle = rootView.findViewById(id);
      if (tvMessageTitle == null) {
        break missingId;
      }
      id = ViewIds.tv_message_type;
      SuperTextView tvMessageType = rootView.findViewById(id);
      if (tvMessageType == null) {
        break missingId;
      }
      // The same root object is passed twice, once as the binding's root and once as rootLayout.
      return new ItemNotiiceFromLaunchBinding((ConstraintLayout) rootView, etvContent,
          ivTeacherHeader, mAudioPlayView, rootLayout, rvImage, tvBrowser, tvMessageTime,
          tvMessageTitle, tvMessageType);
    }
    // id still holds the ID that failed, because each step assigns it before searching.
    // getResourceName turns it into a package:type/entry string, for example one ending in
    // id/tv_browser when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
