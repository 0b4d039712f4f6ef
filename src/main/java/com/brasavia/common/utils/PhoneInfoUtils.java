package com.brasavia.common.utils;

/**
 * 设备信息
 */
public class PhoneInfoUtils {

    /** 是否平板，同 {@link AppUtils#isTablet()} */
    public static boolean isTablet() {
        return AppUtils.isTablet();
    }
}
