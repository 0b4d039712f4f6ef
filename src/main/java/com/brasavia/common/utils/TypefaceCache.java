/*
 * Loads typefaces from the app's assets once per path and returns the cached instance afterwards,
 * locking on the map so concurrent callers share a single load.
 */
package com.brasavia.common.utils;

import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.LogUtils;

public class TypefaceCache {
    private static final SimpleArrayMap<String, Typeface> typefaceCache = new SimpleArrayMap<>();

    public static Typeface getTypeface(String assetPath) {
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(assetPath)) {
                try {
                    typefaceCache.put(assetPath, Typeface.createFromAsset(AppContextHolder.getApp().getAssets(), assetPath));
                } catch (Exception e) {
                    LogUtils.i("TypefaceHelper", "Could not get typeface '" + assetPath + "' because " + e.getMessage());
                    return null;
                }
            }
            return typefaceCache.get(assetPath);
        }
    }

}
