/*
 * Reply holder whose single value, responsetime, can be read but not set here.
 */
package com.brasavia.homework.stuhomeworklist.model;

/**
 * checkPass 的应答，只用到服务器时间 responsetime（毫秒）。
 */
public class CheckPassResponse {
    private long responsetime;

    public long getResponsetime() {
        return responsetime;
    }
}
