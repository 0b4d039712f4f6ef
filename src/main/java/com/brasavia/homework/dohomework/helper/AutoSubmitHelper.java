/*
 * Keeps one shared countdown for homework items, keyed by shwId in the order they were added.
 * cacheBean adds or refreshes an item and starts a one-second ticker on the main looper. Each tick
 * advances serverTime, takes one second off every item's remainingTime, and reports to the single
 * listener: onTimeUp for an item that has run out, which is also removed, or onTitleUpdate for the
 * others. cancelAutoSubmit and clear only drop items; the ticker stops itself on the next tick
 * that finds the map empty.
 */
package com.brasavia.homework.dohomework.helper;

import android.os.Handler;
import android.os.Looper;

import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import app.screen.orientation.HomeworkCache;

/**
 * 作业的倒计时。列表交给它每一条未交的作业，作答页只交限时作业（isAutoSubmit 1）；它每秒把剩余时间减一秒，
 * 通过监听回报提示文字（只有限时作业有），到时回报 onTimeUp，由页面向服务器核对截止时间后决定是否自动提交。
 * serverTime 是服务器时间（毫秒），页面拿到服务器应答时校准，这里每秒推进。
 */
public class AutoSubmitHelper {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile AutoSubmitHelper instance;

    public long serverTime;

    /**
     * 按加入的先后保存，回调里的位置就是在这里的下标
     */
    private final LinkedHashMap<String, HomeWorkListBean> beans = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = this::tick;
    private boolean running;
    private HomeWorkManagerListener listener;

    public static AutoSubmitHelper getInstance() {
        if (instance == null) {
            synchronized (AutoSubmitHelper.class) {
                if (instance == null) {
                    instance = new AutoSubmitHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 已累计的作答用时（秒）：本机保存的和服务器给的取大的，计时从这里接着走
     */
    public static int getSavedDuration(String shwId, int hwDuration) {
        // For example, 120 seconds cached locally and 90 from the server give 120.
        return Math.max(HomeworkCache.getHomeworkTime(shwId), hwDuration);
    }

    public void setListener(HomeWorkManagerListener listener) {
        this.listener = listener;
    }

    /**
     * 开始（或按新的剩余时间重新）计时。没有剩余时间时按截止时间和服务器时间算。
     */
    public void cacheBean(HomeWorkListBean bean) {
        if (bean == null) {
            return;
        }
        // Converts milliseconds to seconds: an end stamp 60,000 ms past serverTime gives 60. With
        // no server time the bean is queued as it is, so a remaining time of 0 becomes -1 on the
        // next tick and fires onTimeUp at once.
        if (bean.getRemainingTime() <= 0 && serverTime > 0 && bean.getEndTimeStamp() > 0) {
            bean.setRemainingTime((bean.getEndTimeStamp() - serverTime) / 1000);
        }
        // Re-adding an existing shwId replaces the bean but keeps its original place, so the
        // positions reported to the listener stay the same.
        beans.put(bean.getShwId(), bean);
        // The flag stops a second cacheBean call from posting a second ticker, which would count
        // down twice per second.
        if (!running) {
            running = true;
            handler.postDelayed(ticker, 1000);
        }
    }

    /**
     * 作业已提交，不再计时
     */
    public void cancelAutoSubmit(String shwId) {
        beans.remove(shwId);
    }

    public void clear() {
        beans.clear();
    }

    /**
     * 列表上的自动提交提示，例如“05:20后自动提交”；不是限时作业或已到时为空
     */
    public String getAutoSubmitText(HomeWorkListBean bean) {
        if (bean.getIsAutoSubmit() != 1 || bean.getIsSubmit() == 1 || bean.getIsRepulse() == 1
                || bean.getRemainingTime() <= 0) {
            return "";
        }
        long seconds = bean.getRemainingTime();
        // For example, 320 seconds give "05:20" and 3725 seconds give "1:02:05".
        long hours = seconds / 3600;
        String time = hours > 0
                ? String.format(Locale.CHINA, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60)
                : String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
        return time + "后自动提交";
    }

    /**
     * 拍照页显示的剩余时间（毫秒），不限时为 0
     */
    public long getLimitTime(HomeWorkListBean bean) {
        if (bean.getIsAutoSubmit() != 1 || bean.getIsRepulse() == 1 || bean.getRemainingTime() <= 0) {
            return 0;
        }
        // For example, 90 seconds remaining give 90000.
        return bean.getRemainingTime() * 1000;
    }

    private void tick() {
        if (serverTime > 0) {
            // serverTime stays at 0 until it is calibrated, so an unknown time is not turned into
            // a small positive one.
            serverTime += 1000;
        }
        int pos = 0;
        // Iterates a snapshot so that removing finished items, or listener calls that change the
        // map, do not break the loop. pos is the index in that snapshot, so an item removed during
        // this tick still takes up a position.
        for (HomeWorkListBean bean : new ArrayList<>(beans.values())) {
            bean.setRemainingTime(bean.getRemainingTime() - 1);
            if (bean.getRemainingTime() <= 0) {
                beans.remove(bean.getShwId());
                if (listener != null) {
                    listener.onTimeUp(bean.getShwId(), pos);
                }
            } else if (listener != null) {
                listener.onTitleUpdate(getAutoSubmitText(bean), bean.getShwId(), pos);
            }
            pos++;
        }
        // Rescheduling only while items remain lets the ticker end; a later cacheBean call
        // restarts it.
        if (beans.isEmpty()) {
            running = false;
        } else {
            handler.postDelayed(ticker, 1000);
        }
    }

    public interface HomeWorkManagerListener {
        /**
         * 倒计时结束，pos 为作业在计时列表中的位置
         */
        void onTimeUp(String shwId, int pos);

        /**
         * 每秒回报一次提示文字
         */
        void onTitleUpdate(String title, String shwId, int pos);
    }
}
