/*
 * Keeps one process-wide pool of TiKuWebView instances so question pages reuse views instead of
 * building new ones. Views wait in idleList and are lent to a container under a string key by
 * obtainWebView, which records them in usedMap. release(key) sends them back, clearing their
 * callback and question. Each view's MutableContextWrapper is switched to the container's context
 * while lent and back to the application context while idle. release() destroys everything. Only
 * getInstance is synchronized, so the other methods must be called from one thread.
 */
package com.brasavia.lib_wrongbook.view;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.drabelia.mkbase.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 题库 WebView 缓存池：预先创建、按 key 借出到容器里、按 key 归还；页面（mathjax.html）只加载一次。
 */
public class TiKuWebViewManager {
    /**
     * The number of idle views prepare aims for; demand beyond this is met by creating views on
     * the spot.
     */
    private static final int PREPARE_COUNT = 2;
    private static TiKuWebViewManager instance;

    private final List<TiKuWebView> idleList = new ArrayList<>();
    /**
     * Maps a key to every view lent under it. A key can hold several views, and a key whose list
     * empties is dropped.
     */
    private final Map<String, List<TiKuWebView>> usedMap = new HashMap<>();

    private TiKuWebViewManager() {
    }

    public static synchronized TiKuWebViewManager getInstance() {
        if (instance == null) {
            instance = new TiKuWebViewManager();
        }
        return instance;
    }

    /**
     * 预先创建几个 WebView，进入题目页时不必等待页面加载
     */
    public void prepare() {
        // Only tops the pool up: with one idle view left, a second call creates one more.
        while (idleList.size() < PREPARE_COUNT) {
            // Built on the application context so an idle view refers to no activity;
            // obtainWebView rebinds it later.
            idleList.add(newWebView(AppContextHolder.getAppContext()));
        }
    }

    /**
     * 容器里已有的 WebView，没有时为 null
     */
    public TiKuWebView findWebView(ViewGroup container) {
        if (container == null) {
            return null;
        }
        // Returns the first TiKuWebView child and ignores any others.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TiKuWebView) {
                return (TiKuWebView) child;
            }
        }
        return null;
    }

    public TiKuWebView find(ViewGroup container) {
        return findWebView(container);
    }

    public TiKuWebView obtainWebView(ViewGroup container, String key) {
        return obtainWebView(container, key, true);
    }

    /**
     * 给容器配一个 WebView 并记在 key 下；reuseAttached 为 true 时沿用容器里已有的那个
     */
    public TiKuWebView obtainWebView(ViewGroup container, String key, boolean reuseAttached) {
        TiKuWebView webView = findWebView(container);
        if (webView != null && reuseAttached) {
            // Unlisting the view from every key first keeps it under one key only. Otherwise a
            // later release of its old key would recycle it out of this container.
            removeFromUsed(webView);
            putUsed(key, webView);
            return webView;
        }
        if (webView != null) {
            // The old view is cleared and put at the end of idleList. The pop below therefore
            // takes that same view back, now empty.
            removeFromUsed(webView);
            recycle(webView);
        }
        // An empty pool makes a new view on the container's context. Either way, the view's
        // wrapper is then switched to the container's context, so every pooled view must come from
        // newWebView.
        webView = idleList.isEmpty() ? newWebView(container.getContext()) : idleList.remove(idleList.size() - 1);
        ((MutableContextWrapper) webView.getContext()).setBaseContext(container.getContext());
        // addView throws for a child that still has a parent, so the view is detached first.
        detach(webView);
        container.addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // putUsed appends, so one key can collect views from several containers.
        putUsed(key, webView);
        return webView;
    }

    /**
     * attach, obtain and createWebView all forward to obtainWebView with reuse turned on.
     */
    public TiKuWebView attach(ViewGroup container, String key) {
        return obtainWebView(container, key);
    }

    public TiKuWebView obtain(ViewGroup container, String key) {
        return obtainWebView(container, key);
    }

    public TiKuWebView createWebView(ViewGroup container, String key) {
        return obtainWebView(container, key);
    }

    /**
     * 归还 key 下借出的所有 WebView
     */
    public void release(String key) {
        // remove reads the key's list and drops the key in one step, so releasing the same key
        // again does nothing.
        List<TiKuWebView> list = usedMap.remove(key);
        if (list == null) {
            return;
        }
        for (TiKuWebView webView : list) {
            // Views return to idle rather than being destroyed, so the pool can grow past
            // PREPARE_COUNT.
            recycle(webView);
        }
    }

    public void removeWebView(String key) {
        release(key);
    }

    /**
     * 销毁池里和借出的全部 WebView
     */
    public void release() {
        // Everything is gathered and both collections are cleared before any view is destroyed.
        // Callers still holding one of these views must stop using it.
        List<TiKuWebView> all = new ArrayList<>(idleList);
        for (List<TiKuWebView> list : usedMap.values()) {
            all.addAll(list);
        }
        idleList.clear();
        usedMap.clear();
        for (TiKuWebView webView : all) {
            detach(webView);
            webView.setCallBack(null);
            webView.destroy();
        }
    }

    private TiKuWebView newWebView(Context context) {
        // obtainWebView and recycle cast getContext to MutableContextWrapper, and that cast holds
        // only for views made here.
        return new TiKuWebView(new MutableContextWrapper(context));
    }

    private void putUsed(String key, TiKuWebView webView) {
        List<TiKuWebView> list = usedMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            usedMap.put(key, list);
        }
        list.add(webView);
    }

    private void removeFromUsed(TiKuWebView webView) {
        // The view's key is not stored with it, so every list is scanned. Empty lists are removed
        // through the iterator so the map is not changed during iteration.
        Iterator<List<TiKuWebView>> it = usedMap.values().iterator();
        while (it.hasNext()) {
            List<TiKuWebView> list = it.next();
            list.remove(webView);
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }

    /**
     * Detaches the view and drops its callback before clearing the question. It then rebinds the
     * view to the application context so the idle view no longer reaches the container's activity.
     */
    private void recycle(TiKuWebView webView) {
        detach(webView);
        webView.setCallBack(null);
        webView.clearQuestion();
        ((MutableContextWrapper) webView.getContext()).setBaseContext(AppContextHolder.getAppContext());
        idleList.add(webView);
    }

    private void detach(TiKuWebView webView) {
        ViewParent parent = webView.getParent();
        // Only a ViewGroup parent can remove the view; a view with no parent is left as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
    }
}
