/*
 * Persists one WordAnswerModel per section as a JSON string in a private SharedPreferences file,
 * keyed by the model's section id. save serializes the model with GsonUtil and writes it
 * asynchronously. load reads the same key and parses it back, and remove deletes the key. load and
 * remove take that same section id, although their parameter is named wordId.
 */
package com.brasavia.word.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.brasavia.word.model.WordAnswerModel;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;

/**
 * 描述: 答题缓存
 */
public class WordAnswerCache {

    /**
     * The one preferences file that save, load and remove all open.
     */
    private static String PREFS_NAME = "D0C30WORD_TEMP";//缓存名称

    public static void remove(String wordId) {
        if (wordId == null) {
            return;
        }
        SharedPreferences prefs = AppContextHolder.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply makes the removal visible to reads in this process at once and writes it to disk
        // later.
        prefs.edit().remove(wordId).apply();
    }

    public static WordAnswerModel load(String wordId) {
        SharedPreferences prefs = AppContextHolder.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String str = prefs.getString(wordId, null);
        LogUtils.logWithTag("c30word", "wordId= " + wordId + "  str= " + str);
        // A missing key means no saved progress, and callers get null.
        if (str == null) {
            return null;
        }

        return GsonUtil.fromJson(str, WordAnswerModel.class);
    }

    public static void save(WordAnswerModel model) {
        if (model == null) {
            return;
        }
        SharedPreferences prefs = AppContextHolder.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String str = GsonUtil.toJson(model);
        LogUtils.logWithTag("c30word", "wordId= " + model.getSectionId() + "  str= " + str);
        // The key is the section id, so saving a second model for the same section overwrites the
        // first.
        prefs.edit().putString(model.getSectionId(), str).apply();
    }
}
