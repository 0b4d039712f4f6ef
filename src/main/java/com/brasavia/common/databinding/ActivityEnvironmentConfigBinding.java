/*
 * Turns the environment-configuration layout into typed widget references. inflate inflates the
 * layout resource and always passes the new root to bind. bind looks up each required child by id
 * and either builds the binding or throws, naming the first id it could not find. The returned
 * object exposes the widgets as public final fields and the root through getRoot, so callers read
 * widgets without their own findViewById calls. The constructor is private and only bind calls it,
 * so every instance comes from a root that passed all lookups.
 */
package com.brasavia.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.brasavia.common.view.CommonHeaderView;

import app.resource.IdRes2;
import app.resource.LayoutIds;

/**
 * Fields are assigned once in the constructor and never reassigned, so they keep pointing at the
 * views found during bind even if the hierarchy is changed later.
 */
public final class ActivityEnvironmentConfigBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button btnPasswordSure;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final RadioButton cbCustom;

  @NonNull
  public final RadioButton cbServer;

  @NonNull
  public final RadioButton cbTest;

  @NonNull
  public final RadioButton cbXwTest;

  @NonNull
  public final ConstraintLayout clPassword;

  @NonNull
  public final CommonHeaderView commonTitle;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final EditText edtUrlInput;

  @NonNull
  public final RadioGroup groupOption;

  @NonNull
  public final LinearLayout llEditor;

  @NonNull
  public final SwitchCompat swAddSslParams;

  @NonNull
  public final SwitchCompat swAutoUpload;

  @NonNull
  public final SwitchCompat swHomepage;

  @NonNull
  public final SwitchCompat swLogcat;

  @NonNull
  public final SwitchCompat swResource;

  @NonNull
  public final SwitchCompat swVersion;

  @NonNull
  public final SwitchCompat swWebview;

  @NonNull
  public final SuperTextView tvOpenX5;

  @NonNull
  public final TextView tvVersion;

  /**
   * Arguments arrive in the order bind resolves them. Many share a type (three Buttons, four
   * RadioButtons, seven SwitchCompats), so swapping two of them would still compile but would wire
   * fields to the wrong widgets.
   */
  private ActivityEnvironmentConfigBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Button btnPasswordSure, @NonNull Button btnReset, @NonNull Button btnUpload,
      @NonNull RadioButton cbCustom, @NonNull RadioButton cbServer, @NonNull RadioButton cbTest,
      @NonNull RadioButton cbXwTest, @NonNull ConstraintLayout clBottom,
      @NonNull ConstraintLayout clPassword, @NonNull CommonHeaderView commonTitle,
      @NonNull EditText edtPassword, @NonNull EditText edtUrlInput, @NonNull RadioGroup groupOption,
      @NonNull LinearLayout llEditor, @NonNull SwitchCompat swAddSslParams,
      @NonNull SwitchCompat swAutoUpload, @NonNull SwitchCompat swHomepage,
      @NonNull SwitchCompat swLogcat, @NonNull SwitchCompat swResource,
      @NonNull SwitchCompat swVersion, @NonNull SwitchCompat swWebview,
      @NonNull SuperTextView tvOpenX5, @NonNull TextView tvVersion) {
    this.rootLayout = rootLayout;
    this.btnPasswordSure = btnPasswordSure;
    this.btnReset = btnReset;
    this.btnUpload = btnUpload;
    this.cbCustom = cbCustom;
    this.cbServer = cbServer;
    this.cbTest = cbTest;
    this.cbXwTest = cbXwTest;
    this.clPassword = clPassword;
    this.commonTitle = commonTitle;
    this.edtPassword = edtPassword;
    this.edtUrlInput = edtUrlInput;
    this.groupOption = groupOption;
    this.llEditor = llEditor;
    this.swAddSslParams = swAddSslParams;
    this.swAutoUpload = swAutoUpload;
    this.swHomepage = swHomepage;
    this.swLogcat = swLogcat;
    this.swResource = swResource;
    this.swVersion = swVersion;
    this.swWebview = swWebview;
    this.tvOpenX5 = tvOpenX5;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityEnvironmentConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root element's layout_ attributes into
    // LayoutParams, and the view is returned detached for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnvironmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's LayoutParams can be generated. Passing false makes
    // inflate return the new root rather than the parent, and bind needs that root because it
    // casts it to ConstraintLayout.
    View root = inflater.inflate(LayoutIds.activity_environment_config, parent, false);
    // Passing true with a null parent throws NullPointerException at addView, so callers that
    // attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnvironmentConfigBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    // Each step stores its id before calling findViewById, so a break leaves id holding the
    // missing view's id. Success returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      // Lookup order decides which id is reported when several are absent: only the first is
      // named. For example, if both btn_reset and tv_version are missing, the message names
      // btn_reset.
      id = IdRes2.btn_password_sure;
      Button btnPasswordSure = rootView.findViewById(id);
      if (btnPasswordSure == null) {
        break missingId;
      }

      id = IdRes2.btn_reset;
      Button btnReset = rootView.findViewById(id);
      if (btnReset == null) {
        break missingId;
      }

      id = IdRes2.btn_upload;
      Button btnUpload = rootView.findViewById(id);
      if (btnUpload == null) {
        break missingId;
      }

      id = IdRes2.cb_custom;
      RadioButton cbCustom = rootView.findViewById(id);
      if (cbCustom == null) {
        break missingId;
      }

      id = IdRes2.cb_server;
      RadioButton cbServer = rootView.findViewById(id);
      if (cbServer == null) {
        break missingId;
      }

      id = IdRes2.cb_test;
      RadioButton cbTest = rootView.findViewById(id);
      if (cbTest == null) {
        break missingId;
      }

      id = IdRes2.cb_xw_test;
      RadioButton cbXwTest = rootView.findViewById(id);
      if (cbXwTest == null) {
        break missingId;
      }

      // cl_bottom is checked like every other id, so a layout without it fails here too.
      id = IdRes2.cl_bottom;
      ConstraintLayout clBottom = rootView.findViewById(id);
      if (clBottom == null) {
        break missingId;
      }

      id = IdRes2.cl_password;
      ConstraintLayout clPassword = rootView.findViewById(id);
      if (clPassword == null) {
        break missingId;
      }

      id = IdRes2.common_title;
      CommonHeaderView commonTitle = rootView.findViewById(id);
      if (commonTitle == null) {
        break missingId;
      }

      id = IdRes2.edt_password;
      EditText edtPassword = rootView.findViewById(id);
      if (edtPassword == null) {
        break missingId;
      }

      id = IdRes2.edt_url_input;
      EditText edtUrlInput = rootView.findViewById(id);
      if (edtUrlInput == null) {
        break missingId;
      }

      id = IdRes2.group_option;
      RadioGroup groupOption = rootView.findViewById(id);
      if (groupOption == null) {
        break missingId;
      }

      id = IdRes2.ll_editor;
      LinearLayout llEditor = rootView.findViewById(id);
      if (llEditor == null) {
        break missingId;
      }

      id = IdRes2.sw_add_SSLParams;
      SwitchCompat swAddSslParams = rootView.findViewById(id);
      if (swAddSslParams == null) {
        break missingId;
      }

      id = IdRes2.sw_autoUpload;
      SwitchCompat swAutoUpload = rootView.findViewById(id);
      if (swAutoUpload == null) {
        break missingId;
      }

      id = IdRes2.sw_homepage;
      SwitchCompat swHomepage = rootView.findViewById(id);
      if (swHomepage == null) {
        break missingId;
      }

      id = IdRes2.sw_logcat;
      SwitchCompat swLogcat = rootView.findViewById(id);
      if (swLogcat == null) {
        break missingId;
      }

      id = IdRes2.sw_resource;
      SwitchCompat swResource = rootView.findViewById(id);
      if (swResource == null) {
        break missingId;
      }

      id = IdRes2.sw_version;
      SwitchCompat swVersion = rootView.findViewById(id);
      if (swVersion == null) {
        break missingId;
      }

      id = IdRes2.sw_webview;
      SwitchCompat swWebview = rootView.findViewById(id);
      if (swWebview == null) {
        break missingId;
      }

      id = IdRes2.tv_open_x5;
      SuperTextView tvOpenX5 = rootView.findViewById(id);
      if (tvOpenX5 == null) {
        break missingId;
      }

      id = IdRes2.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here instead of the missing-view error.
      return new ActivityEnvironmentConfigBinding((ConstraintLayout) rootView, btnPasswordSure,
          btnReset, btnUpload, cbCustom, cbServer, cbTest, cbXwTest, clBottom, clPassword,
          commonTitle, edtPassword, edtUrlInput, groupOption, llEditor, swAddSslParams, swAutoUpload,
          swHomepage, swLogcat, swResource, swVersion, swWebview, tvOpenX5, tvVersion);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this throw, every public field of a returned binding is non-null, which matches
    // the @NonNull annotations.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
