/*
 * Wraps the item_word_report layout. Both inflate overloads build the view tree and hand it to
 * bind, which looks up twelve required child views by ID and throws on the first one absent. The
 * constructor is private, so bind is the only way to get an instance. The binding keeps only the
 * LinearLayout root, which callers reach through getRoot, so the lookups work as a check that the
 * layout carries every expected ID.
 */
package com.brasavia.word.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasavia.word.Layout;
import com.brasavia.word.ViewIds;

public final class ItemWordReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind has already found every child non-null before calling this, but only rootView is stored,
   * so the binding holds the root and nothing else.
   */
  private ItemWordReportBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clItem,
      @NonNull ImageView ivChineseSelect, @NonNull ImageView ivEnglishSelect,
      @NonNull ImageView ivSpellComplete, @NonNull ImageView ivVoiceSelect,
      @NonNull TextView tvChineseSelect, @NonNull TextView tvEnglishSelect,
      @NonNull TextView tvErrorSpell, @NonNull TextView tvName, @NonNull TextView tvSpellComplete,
      @NonNull TextView tvTranslate, @NonNull TextView tvVoiceSelect) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root
    // comes back without params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that a non-null parent only supplies layout params and adding the
    // view is left to the flag below; attachToParent true with a null parent makes addView fail on
    // null.
    View root = inflater.inflate(Layout.item_word_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordReportBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break on the first null leaves id
    // naming exactly the missing view; lookups stop at the first gap, so one missing ID is
    // reported per failure.
    missingId: {
      id = ViewIds.cl_item;
      ConstraintLayout clItem = rootView.findViewById(id);
      if (clItem == null) {
        break missingId;
      }

      id = ViewIds.iv_chinese_select;
      ImageView ivChineseSelect = rootView.findViewById(id);
      if (ivChineseSelect == null) {
        break missingId;
      }

      id = ViewIds.iv_english_select;
      ImageView ivEnglishSelect = rootView.findViewById(id);
      if (ivEnglishSelect == null) {
        break missingId;
      }

      id = ViewIds.iv_spell_complete;
      ImageView ivSpellComplete = rootView.findViewById(id);
      if (ivSpellComplete == null) {
        break missingId;
      }

      id = ViewIds.iv_voice_select;
      ImageView ivVoiceSelect = rootView.findViewById(id);
      if (ivVoiceSelect == null) {
        break missingId;
      }

      id = ViewIds.tv_chinese_select;
      TextView tvChineseSelect = rootView.findViewById(id);
      if (tvChineseSelect == null) {
        break missingId;
      }

      id = ViewIds.tv_english_select;
      TextView tvEnglishSelect = rootView.findViewById(id);
      if (tvEnglishSelect == null) {
        break missingId;
      }

      id = ViewIds.tv_error_spell;
      TextView tvErrorSpell = rootView.findViewById(id);
      if (tvErrorSpell == null) {
        break missingId;
      }

      id = ViewIds.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = ViewIds.tv_spell_complete;
      TextView tvSpellComplete = rootView.findViewById(id);
      if (tvSpellComplete == null) {
        break missingId;
      }

      id = ViewIds.tv_translate;
      TextView tvTranslate = rootView.findViewById(id);
      if (tvTranslate == null) {
        break missingId;
      }

      id = ViewIds.tv_voice_select;
      TextView tvVoiceSelect = rootView.findViewById(id);
      if (tvVoiceSelect == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException here
      // instead of the missing-ID error.
      return new ItemWordReportBinding((LinearLayout) rootView, clItem, ivChineseSelect,
          ivEnglishSelect, ivSpellComplete, ivVoiceSelect, tvChineseSelect, tvEnglishSelect,
          tvErrorSpell, tvName, tvSpellComplete, tvTranslate, tvVoiceSelect);
    }
    // Reached only through a break; getResourceName turns the int ID into its qualified name, so a
    // missing tv_name gives a message ending in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
