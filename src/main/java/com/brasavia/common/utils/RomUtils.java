/*
 * Identifies the device's vendor ROM by reading system properties through the getprop command, and
 * caches the detected name so only the first isRom call runs the probes. Properties are checked in
 * a fixed order and the first non-empty one wins. The build display string and then the
 * manufacturer serve as fallbacks.
 */
package com.brasavia.common.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.drabelia.mkbase.utils.TimeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    /**
     * Holds the last value read during detection.
     */
    private static String propValue = null;
    private static String romName = null;

    public static boolean isRom(String name) {
        if (romName != null) return romName.equals(name);

        if (!TextUtils.isEmpty(propValue = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(propValue = getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(propValue = getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(propValue = getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(propValue = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else if ((propValue = Build.DISPLAY).toUpperCase().contains("FLYME")) {
            romName = "FLYME";
        } else {
            // In this fallback the requested name can become the cached name. On a device whose
            // manufacturer is "samsung", a first call isRom("SAMS") caches "SAMS" and returns
            // true, so a later isRom("SAMSUNG") returns false; the match is case-sensitive against
            // the uppercased manufacturer.
            romName = Build.MANUFACTURER.toUpperCase();
            if (!TimeUtil.isEmpty(name) && romName.toUpperCase().contains(name)) {
                romName = name;
            }
        }
        return romName.equals(name);
    }

    public static boolean isMiui() {
        return isRom("MIUI");
    }

    public static String getSystemProperty(String propKey) {
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propKey);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first line of output is returned, or null when the command prints nothing;
            // an IOException also yields null.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("RomUtil", "Unable to read prop " + propKey, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return line;
    }
}
