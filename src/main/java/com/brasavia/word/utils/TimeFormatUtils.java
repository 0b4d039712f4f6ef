/*
 * Formats a count of seconds as minutes and seconds separated by a colon, padding each part below
 * 10 with one leading zero.
 */
package com.brasavia.word.utils;

public class TimeFormatUtils {

    /**
     * 格式化传入的时间:格式：00:00
     */
    public static String formatTime(int timeNum) {
        int second = 0;
        int minute = 0;
        //时间
        if (timeNum >= 60) {
            // For example, 125 gives minute 2 and second 5, which format as "02:05".
            minute = timeNum / 60;
            second = timeNum % 60;
        } else {
            second = timeNum;
        }
        // Minutes have no upper limit, so 6000 seconds gives "100:00".
        String timeStr = (minute < 10 ? (0 + "" + minute) : minute) + ":" + (second < 10 ? (0 + "" + second) : second);
        return timeStr;
    }
}
