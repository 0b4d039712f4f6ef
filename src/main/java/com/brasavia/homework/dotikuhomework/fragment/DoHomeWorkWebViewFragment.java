/*
 * Hosts a bridged web page in the browser fragment, set up by a JSON-serialized MKWebConfig stored
 * in the arguments under "config". The factories run in a chain: newInstance, then
 * newInstanceWithOptions, then newInstanceFromBundle. After the base views are built, initViews
 * registers two JavaScript bridge handlers. One finishes the host activity, and the other parses a
 * submit result and posts it on the default EventBus. On destroy, the cache directory from
 * StoragePaths is deleted.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import android.os.Bundle;

import com.brasavia.browser.MKBrowserFragment;
import com.brasavia.common.config.StoragePaths;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitResultResponse;
import com.brasavia.homework.dohomework.submit.SubmitResult;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.ActivityUtils;
import com.drabelia.mkwebview.model.MKWebConfig;

import org.greenrobot.eventbus.EventBus;

public class DoHomeWorkWebViewFragment extends MKBrowserFragment {

    /**
     * Bridge handler for "hwAutoSubmitEvent": it finishes the host activity, passing false to
     * ActivityUtils.finishActivity, without reading data or answering through function.
     */
    private void handleAutoSubmit(String data, CallBackFunction function) {
        ActivityUtils.finishActivity(mActivity, false);
    }

    public static DoHomeWorkWebViewFragment newInstanceFromBundle(Bundle bundle) {
        DoHomeWorkWebViewFragment fragment = new DoHomeWorkWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DoHomeWorkWebViewFragment newInstance(String url, String title) {
        return newInstanceWithOptions(url, title, false, false);
    }

    /**
     * A null url or title leaves the config's own default for that field in place, while both
     * flags are always set; the config goes into the Bundle as a JSON string under "config".
     */
    public static DoHomeWorkWebViewFragment newInstanceWithOptions(String url, String title, boolean showToolbar, boolean showMenu) {
        Bundle bundle = new Bundle();
        MKWebConfig config = new MKWebConfig();
        if (url != null) {
            config.setUrl(url);
        }
        if (title != null) {
            config.setTitle(title);
        }
        config.setShowNav(showToolbar);
        config.setShowWebViewTool(showMenu);
        bundle.putString("config", GsonUtil.toJson(config));
        return newInstanceFromBundle(bundle);
    }

    @Override protected void initViews() {
        super.initViews();
        // Registered after super.initViews(), so the base setup has run before handlers are
        // attached to getBridgeWebView().
        getBridgeWebView().registerHandler("hwAutoSubmitEvent", this::handleAutoSubmit);
        getBridgeWebView().registerHandler("submithomeworksuccess", (data, function) -> {
            HomeWorkSubmitResultResponse.HomeWorkSubmitResult result = GsonUtil.fromJson(data, HomeWorkSubmitResultResponse.HomeWorkSubmitResult.class);
            // Payloads that fail to parse or lack shwId are dropped with no reply. Otherwise a
            // SubmitResult carrying the id and the whole parsed result is posted to the default
            // EventBus.
            if (result != null && result.shwId != null) {
                EventBus.getDefault().post(new SubmitResult(2, result.shwId, result, 0));
            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy() and deletes whatever is at StoragePaths.getCachePath() each
        // time this fragment is destroyed.
        FileUtils.delete(StoragePaths.getCachePath());
    }
}
