/*
 * Two mutable static strings shared across the screen recorder package.
 */
package com.brasavia.screenrecorder.util;

public class RecordConstants {
    public static String keyPrimary;
    public static String keySecondary;
}
