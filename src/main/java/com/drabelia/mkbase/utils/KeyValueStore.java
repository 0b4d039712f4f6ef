/*
 * Caches one KeyValueStore per name, each wrapping the private SharedPreferences file of that name
 * from AppContextHolder's Application. Writers commit with apply, so a value can be read at once
 * while the disk write happens later. Readers without a default use empty string, false or 0. The
 * alias factories and typed setters all route to getInstance and the put overloads.
 */
package com.drabelia.mkbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 键值存储，每个名字对应一个 SharedPreferences 文件
 */
public class KeyValueStore {

    private static final Map<String, KeyValueStore> STORES = new HashMap<>();

    private final SharedPreferences sp;

    private KeyValueStore(String name) {
        sp = AppContextHolder.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static KeyValueStore getInstance(String name) {
        // Locking on the map makes lookup and insertion a single step, so two threads asking for
        // the same name get the same instance.
        synchronized (STORES) {
            KeyValueStore store = STORES.get(name);
            if (store == null) {
                store = new KeyValueStore(name);
                STORES.put(name, store);
            }
            return store;
        }
    }

    public static KeyValueStore getStore(String name) {
        return getInstance(name);
    }

    public static KeyValueStore store(String name) {
        return getInstance(name);
    }

    public static KeyValueStore named(String name) {
        return getInstance(name);
    }

    /**
     * 默认存储，即应用的默认 SharedPreferences（包名_preferences）
     */
    public static KeyValueStore getDefault() {
        return getInstance(AppContextHolder.getApp().getPackageName() + "_preferences");
    }

    // ---------- 写入 ----------

    public void put(String key, String value) {
        // Every put opens its own editor and applies it, so a batch of puts means one apply per
        // key. A null value removes the key, as SharedPreferences defines for putString.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    // ---------- 读取 ----------

    /**
     * 没有时返回空串
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // Reading a key that was stored with a different type throws ClassCastException from
        // SharedPreferences.
        return sp.getString(key, defaultValue);
    }

    public String get(String key) {
        return getString(key);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        // 0 is returned both when the key is missing and when 0 was stored, so this method cannot
        // tell the two apart.
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }
}
