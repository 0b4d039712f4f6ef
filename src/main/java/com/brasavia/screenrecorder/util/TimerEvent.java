/*
 * Event type that RecordTimer posts to EventBus for each counted second.
 */
package com.brasavia.screenrecorder.util;

public class TimerEvent {
    public TimerEvent(int id, String second) {
    }
}
