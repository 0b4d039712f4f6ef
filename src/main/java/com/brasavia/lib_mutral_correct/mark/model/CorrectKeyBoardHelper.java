/*
 * Stores and reads one Boolean landscape flag, under the key "ISLANDSCPE", in the KeyValueStore
 * instance named CORRECT_KEY.
 */
package com.brasavia.lib_mutral_correct.mark.model;

import com.drabelia.mkbase.utils.KeyValueStore;

public class CorrectKeyBoardHelper {
    private static String CORRECT_KEY = "CORRECT_KEY";

    public static Boolean getCorrectKey() {
        return KeyValueStore.getInstance(CORRECT_KEY).getBoolean("ISLANDSCPE");
    }

    public static void saveCorrectKey(Boolean isLandscape) {
        KeyValueStore.getInstance(CORRECT_KEY).put("ISLANDSCPE", isLandscape);
    }
}
