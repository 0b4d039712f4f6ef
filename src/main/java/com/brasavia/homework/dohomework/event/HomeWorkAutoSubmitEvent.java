package com.brasavia.homework.dohomework.event;

/**
 * 限时作业到时自动提交时发出。
 */
public class HomeWorkAutoSubmitEvent {
}
