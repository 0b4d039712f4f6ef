/*
 * A browser fragment that registers two JS bridge handlers on its web view. "openAnalogy" parses a
 * question from JSON, loads its similar questions through SimilarQuesManager, and opens the
 * practice screen when any are found. "dateduopenvideo" parses a video bean, starts the video
 * player activity by class name, and reports the outcome back to the page. A single disposable
 * keeps similar-question loads from overlapping and is disposed in onDestroy.
 */
package com.brasavia.lib_wrongbook.h5;

import android.content.Intent;
import android.os.Bundle;

import com.brasavia.browser.MKBrowserFragment;
import com.brasavia.lib_wrongbook.analogy.TiKuAnalogyMainFragment;
import com.brasavia.lib_wrongbook.analogy.listops.SimilarQuesManager;
import com.brasavia.lib_wrongbook.list.bean.QuestionListBean;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.drabelia.mkbase.utils.AppInfoUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.ToastUtils;
import com.drabelia.mkbase.view.CommonLoadView;
import com.drabelia.mkwebview.model.MKWebConfig;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * H5错题本
 *
 */
public class WrongBookH5Fragment extends MKBrowserFragment {

    /**
     * Holds the running similar-question load; while it is non-null and not disposed, further
     * openAnalogy calls are ignored.
     */
    private Disposable loadDisposable;

    private void loadAnalogy(QuestionListBean questionListBean) {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            return;
        }
        // The question is stored on the shared manager before loadSimilarQues is called, replacing
        // any question set earlier by another screen.
        SimilarQuesManager.INSTANCE.setQuestionListBean(questionListBean);
        CommonLoadView.show();
        // doFinally dismisses the loading view whether the load succeeds, fails or is disposed.
        // Errors only show their message as a toast.
        loadDisposable = SimilarQuesManager.INSTANCE.loadSimilarQues().doFinally(CommonLoadView::dismissAllViews)
                .subscribe(this::onAnalogyLoaded, throwable -> ToastUtils.showShort(throwable.getMessage()));
    }

    /**
     * An empty result shows a toast instead of opening the practice screen.
     */
    private void onAnalogyLoaded(List<?> list) {
        if (list.size() > 0) {
            startFragment(TiKuAnalogyMainFragment.Companion.newInstance(false, ""));
        } else {
            ToastUtils.showShort("该题暂无巩固练习");
        }
    }

    private void handleOpenAnalogy(String str, CallBackFunction callback) {
        // The callback is not answered here; the page sees the outcome only as navigation or a
        // toast.
        QuestionListBean questionListBean = GsonUtil.fromJson(str, QuestionListBean.class);
        loadAnalogy(questionListBean);
    }

    private void handleOpenVideo(String str, CallBackFunction callback) {
        VideoPlayBean videoPlayBean = GsonUtil.fromJson(str, VideoPlayBean.class);
        // When parsing yields null, the method returns without answering the callback.
        if (videoPlayBean == null) {
            return;
        }
        boolean result = playVideo(videoPlayBean.url, videoPlayBean.title);
        // The page receives "true" or "false" before any failure toast is shown.
        callback.onCallBack(String.valueOf(result));
        if (!result) {
            ToastUtils.showShort("播放失败");
        }
    }

    /**
     * The web config travels as JSON under the "config" argument key.
     */
    public static WrongBookH5Fragment newInstance(MKWebConfig config) {
        WrongBookH5Fragment mkBrowserFragment = new WrongBookH5Fragment();
        Bundle args = new Bundle();
        String configStr = GsonUtil.toJson(config);
        args.putString("config", configStr);
        mkBrowserFragment.setArguments(args);
        return mkBrowserFragment;
    }

    /**
     * Starts the player by class name inside this app's package, passing the URL and title as
     * extras. Any exception thrown while starting it makes the method return false.
     */
    private boolean playVideo(String videoUrl, String videoName) {
        try {
            Intent intent = new Intent();
            intent.putExtra("VIDEO_PATH", videoUrl);
            intent.putExtra("VIDEO_TITLE", videoName);
            intent.setClassName(AppInfoUtils.getAppPackageName(), "com.brasavia.video.SimpleVideoPlayActivity");
            startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The handlers are registered after super.initViews(); their names are the strings the page
     * calls through the bridge.
     */
    @Override
    protected void initViews() {
        super.initViews();
        getBridgeWebView().registerHandler("openAnalogy", (data, callback) -> {
            handleOpenAnalogy(data, callback);
        });
        getBridgeWebView().registerHandler("dateduopenvideo", (data, callback) -> {
            handleOpenVideo(data, callback);
        });
    }

    @Override
    public void onDestroy() {
        // Disposing stops a pending load; doFinally still dismisses the loading view.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }
}
