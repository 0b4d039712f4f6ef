// Stand-in for the message handling inside JsBridge's BridgeWebView (not served on Maven Central),
// kept apart so the system and the X5 bridge views share it.
package com.github.lzyzsd.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native side of the bridge for one web view: the handlers the page can call by name, the answers
 * native calls wait for, and the messages held until the page has the bridge script.
 */
public class BridgeCore {

    /** Runs a script in the page (the view's evaluateJavascript). */
    public interface Script {
        void evaluate(String script);
    }

    private final Script script;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private List<Message> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeCore(Script script) {
        this.script = script;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler `handlerName`; its answer goes to `callback`. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        Message m = new Message();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (callback != null) {
            String callbackId = String.format(BridgeUtil.CALLBACK_ID_FORMAT, ++uniqueId + "_" + System.currentTimeMillis());
            responseCallbacks.put(callbackId, callback);
            m.setCallbackId(callbackId);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    /** The page has loaded: give it the bridge script, then the messages held for it. */
    public void onPageFinished() {
        run(BridgeUtil.BRIDGE_JS);
        if (startupMessages != null) {
            List<Message> held = startupMessages;
            startupMessages = null;
            for (Message m : held) {
                dispatchMessage(m);
            }
        }
    }

    /**
     * Handles the bridge's own yy:// navigations and says whether it did; any other URL is left to
     * the caller.
     */
    public boolean shouldOverrideUrlLoading(String url) {
        if (url == null || !url.startsWith(BridgeUtil.YY_OVERRIDE_SCHEMA)) {
            return false;
        }
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (url.startsWith(BridgeUtil.YY_RETURN_DATA)) {
            handlerReturnData(url);
        } else {
            flushMessageQueue();
        }
        return true;
    }

    private void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        CallBackFunction f = responseCallbacks.remove(functionName);
        if (f != null) {
            f.onCallBack(BridgeUtil.getDataFromReturnUrl(url));
        }
    }

    /** Asks the page for its queued messages, then answers or dispatches each one. */
    private void flushMessageQueue() {
        loadUrl(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, data -> {
            for (Message m : Message.toArrayList(data)) {
                String responseId = m.getResponseId();
                if (!TextUtils.isEmpty(responseId)) {
                    CallBackFunction function = responseCallbacks.remove(responseId);
                    if (function != null) {
                        function.onCallBack(m.getResponseData());
                    }
                    continue;
                }
                final String callbackId = m.getCallbackId();
                CallBackFunction responseFunction;
                if (!TextUtils.isEmpty(callbackId)) {
                    responseFunction = responseData -> {
                        Message response = new Message();
                        response.setResponseId(callbackId);
                        response.setResponseData(responseData);
                        queueMessage(response);
                    };
                } else {
                    responseFunction = responseData -> {
                    };
                }
                BridgeHandler handler = TextUtils.isEmpty(m.getHandlerName()) ? null : messageHandlers.get(m.getHandlerName());
                if (handler != null) {
                    handler.handler(m.getData(), responseFunction);
                }
            }
        });
    }

    private void loadUrl(String jsUrl, CallBackFunction returnCallback) {
        responseCallbacks.put(BridgeUtil.parseFunctionName(jsUrl), returnCallback);
        run(jsUrl.substring(BridgeUtil.JAVASCRIPT_STR.length()));
    }

    private void queueMessage(Message m) {
        if (startupMessages != null) {
            startupMessages.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    private void dispatchMessage(Message m) {
        String js = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, escape(m.toJson()));
        run(js.substring(BridgeUtil.JAVASCRIPT_STR.length()));
    }

    // The JSON goes inside a single-quoted JS string.
    private static String escape(String json) {
        return json.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    // A web view only takes scripts on the main thread; answers from background work are posted there.
    private void run(String js) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            script.evaluate(js);
        } else {
            mainHandler.post(() -> script.evaluate(js));
        }
    }
}
