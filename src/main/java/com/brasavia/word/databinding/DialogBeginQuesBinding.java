/*
 * Turns the dialog_begin_ques layout into a typed binding object. inflate builds the tree and
 * hands its root to bind. bind checks nineteen views one at a time: a container, four
 * image/linear-layout pairs, and nine text views. The first lookup that returns null stops the
 * checks and throws a NullPointerException naming that id. Only when every view is present does
 * bind build the binding around the ConstraintLayout root, which getRoot returns.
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

import com.brasavia.word.ViewIds;
import com.brasavia.word.Layout;

public final class DialogBeginQuesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Keeps only the root. The eighteen view arguments are positional and mostly share types, so
     * bind must pass them in exactly this parameter order. For example, swapping tvChineseSelect
     * and tvEnglishSelect would still compile.
     */
    private DialogBeginQuesBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ConstraintLayout clSelect, @NonNull ImageView ivChineseSelect,
                                   @NonNull ImageView ivEnglishSelect, @NonNull ImageView ivSpellComplete,
                                   @NonNull ImageView ivVoiceSelect, @NonNull LinearLayout llChineseSelect,
                                   @NonNull LinearLayout llEnglishSelect, @NonNull LinearLayout llSpellComplete,
                                   @NonNull LinearLayout llVoiceSelect, @NonNull TextView tvCancle,
                                   @NonNull TextView tvChineseSelect, @NonNull TextView tvEnglishSelect,
                                   @NonNull TextView tvLearnMessage, @NonNull TextView tvLearnTitle,
                                   @NonNull TextView tvSelectQues, @NonNull TextView tvSpellComplete,
                                   @NonNull TextView tvSure, @NonNull TextView tvVoiceSelect) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBeginQuesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBeginQuesBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the layout's root rather
        // than the parent, so bind sees the views it searches for. Passing attachToParent true
        // with a null parent fails at addView.
        View root = inflater.inflate(Layout.dialog_begin_ques, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBeginQuesBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block, leaving its id for the error message.
        int id;
        // Each step overwrites id before its lookup. When a break occurs, id holds the first
        // missing view. For example, if only tv_sure were absent, the seventeen earlier checks
        // pass and the message names tv_sure.
        missingId:
        {
            id = ViewIds.cl_select;
            ConstraintLayout clSelect = rootView.findViewById(id);
            if (clSelect == null) {
                break missingId;
            }

            // Lookups search the whole subtree under rootView, so these views may be nested inside
            // cl_select or elsewhere; only their presence is checked.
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

            id = ViewIds.ll_chinese_select;
            LinearLayout llChineseSelect = rootView.findViewById(id);
            if (llChineseSelect == null) {
                break missingId;
            }

            id = ViewIds.ll_english_select;
            LinearLayout llEnglishSelect = rootView.findViewById(id);
            if (llEnglishSelect == null) {
                break missingId;
            }

            id = ViewIds.ll_spell_complete;
            LinearLayout llSpellComplete = rootView.findViewById(id);
            if (llSpellComplete == null) {
                break missingId;
            }

            id = ViewIds.ll_voice_select;
            LinearLayout llVoiceSelect = rootView.findViewById(id);
            if (llVoiceSelect == null) {
                break missingId;
            }

            // The same tv_cancle and tv_sure ids are looked up in other dialog layouts. Ids are
            // resolved within whichever root is passed, so they do not clash.
            id = ViewIds.tv_cancle;
            TextView tvCancle = rootView.findViewById(id);
            if (tvCancle == null) {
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

            id = ViewIds.tv_learn_message;
            TextView tvLearnMessage = rootView.findViewById(id);
            if (tvLearnMessage == null) {
                break missingId;
            }

            id = ViewIds.tv_learn_title;
            TextView tvLearnTitle = rootView.findViewById(id);
            if (tvLearnTitle == null) {
                break missingId;
            }

            id = ViewIds.tv_select_ques;
            TextView tvSelectQues = rootView.findViewById(id);
            if (tvSelectQues == null) {
                break missingId;
            }

            id = ViewIds.tv_spell_complete;
            TextView tvSpellComplete = rootView.findViewById(id);
            if (tvSpellComplete == null) {
                break missingId;
            }

            id = ViewIds.tv_sure;
            TextView tvSure = rootView.findViewById(id);
            if (tvSure == null) {
                break missingId;
            }

            id = ViewIds.tv_voice_select;
            TextView tvVoiceSelect = rootView.findViewById(id);
            if (tvVoiceSelect == null) {
                break missingId;
            }

            // The cast comes after every lookup, so a missing view is reported first. A present
            // set of views with a non-ConstraintLayout root throws ClassCastException.
            return new DialogBeginQuesBinding((ConstraintLayout) rootView, clSelect, ivChineseSelect,
                    ivEnglishSelect, ivSpellComplete, ivVoiceSelect, llChineseSelect, llEnglishSelect,
                    llSpellComplete, llVoiceSelect, tvCancle, tvChineseSelect, tvEnglishSelect,
                    tvLearnMessage, tvLearnTitle, tvSelectQues, tvSpellComplete, tvSure, tvVoiceSelect);
        }
        // getResourceName returns the fully qualified name in package:type/entry form. That name
        // is appended to the fixed prefix to form the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
