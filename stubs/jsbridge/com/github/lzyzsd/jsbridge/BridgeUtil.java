// Stand-in for JsBridge's BridgeUtil (not served on Maven Central).
package com.github.lzyzsd.jsbridge;

/**
 * The URL scheme of the page-to-native channel and the page side of the bridge. The page queues its
 * messages and navigates a hidden iframe to yy://__QUEUE_MESSAGE__/; native code then asks for the
 * queue with WebViewJavascriptBridge._fetchQueue(), which comes back as
 * yy://return/_fetchQueue/<url-encoded JSON array>. Native-to-page messages go through
 * WebViewJavascriptBridge._handleMessageFromNative('<JSON>').
 */
public final class BridgeUtil {
    /**
     * The page script is carried here as the BRIDGE_JS constant, while JsBridge's own BridgeUtil
     * loads it into the view from a script file in the app's assets.
     */
    public static final String YY_OVERRIDE_SCHEMA = "yy://";
    public static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    public static final String YY_FETCH_QUEUE = YY_RETURN_DATA + "_fetchQueue/";
    public static final String SPLIT_MARK = "/";
    public static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";
    public static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    public static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    public static final String JAVASCRIPT_STR = "javascript:";

    /** The page side, injected when a page has finished loading. */
    public static final String BRIDGE_JS = "(function() {\n"
            + "if (window.WebViewJavascriptBridge) { return; }\n"
            + "var messagingIframe;\n"
            + "var sendMessageQueue = [];\n"
            + "var receiveMessageQueue = [];\n"
            + "var messageHandlers = {};\n"
            + "var responseCallbacks = {};\n"
            + "var uniqueId = 1;\n"
            + "function _createQueueReadyIframe(doc) {\n"
            + "  messagingIframe = doc.createElement('iframe');\n"
            + "  messagingIframe.style.display = 'none';\n"
            + "  doc.documentElement.appendChild(messagingIframe);\n"
            + "}\n"
            + "function init(messageHandler) {\n"
            + "  if (WebViewJavascriptBridge._messageHandler) { throw new Error('WebViewJavascriptBridge.init called twice'); }\n"
            + "  WebViewJavascriptBridge._messageHandler = messageHandler;\n"
            + "  var queued = receiveMessageQueue;\n"
            + "  receiveMessageQueue = null;\n"
            + "  for (var i = 0; i < queued.length; i++) { _dispatchMessageFromNative(queued[i]); }\n"
            + "}\n"
            + "function send(data, responseCallback) { _doSend({ data: data }, responseCallback); }\n"
            + "function registerHandler(handlerName, handler) { messageHandlers[handlerName] = handler; }\n"
            + "function callHandler(handlerName, data, responseCallback) {\n"
            + "  _doSend({ handlerName: handlerName, data: data }, responseCallback);\n"
            + "}\n"
            + "function _doSend(message, responseCallback) {\n"
            + "  if (responseCallback) {\n"
            + "    var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();\n"
            + "    responseCallbacks[callbackId] = responseCallback;\n"
            + "    message.callbackId = callbackId;\n"
            + "  }\n"
            + "  sendMessageQueue.push(message);\n"
            + "  messagingIframe.src = 'yy://__QUEUE_MESSAGE__/';\n"
            + "}\n"
            + "function _fetchQueue() {\n"
            + "  var messageQueueString = JSON.stringify(sendMessageQueue);\n"
            + "  sendMessageQueue = [];\n"
            + "  messagingIframe.src = 'yy://return/_fetchQueue/' + encodeURIComponent(messageQueueString);\n"
            + "}\n"
            + "function _dispatchMessageFromNative(messageJSON) {\n"
            + "  setTimeout(function() {\n"
            + "    var message = JSON.parse(messageJSON);\n"
            + "    var responseCallback;\n"
            + "    if (message.responseId) {\n"
            + "      responseCallback = responseCallbacks[message.responseId];\n"
            + "      if (!responseCallback) { return; }\n"
            + "      responseCallback(message.responseData);\n"
            + "      delete responseCallbacks[message.responseId];\n"
            + "    } else {\n"
            + "      if (message.callbackId) {\n"
            + "        var callbackResponseId = message.callbackId;\n"
            + "        responseCallback = function(responseData) {\n"
            + "          _doSend({ responseId: callbackResponseId, responseData: responseData });\n"
            + "        };\n"
            + "      }\n"
            + "      var handler = WebViewJavascriptBridge._messageHandler;\n"
            + "      if (message.handlerName) { handler = messageHandlers[message.handlerName]; }\n"
            + "      try { handler(message.data, responseCallback); } catch (e) { if (typeof console != 'undefined') { console.log('WebViewJavascriptBridge: ' + e); } }\n"
            + "    }\n"
            + "  });\n"
            + "}\n"
            + "function _handleMessageFromNative(messageJSON) {\n"
            + "  if (receiveMessageQueue) { receiveMessageQueue.push(messageJSON); } else { _dispatchMessageFromNative(messageJSON); }\n"
            + "}\n"
            + "window.WebViewJavascriptBridge = {\n"
            + "  init: init, send: send, registerHandler: registerHandler, callHandler: callHandler,\n"
            + "  _fetchQueue: _fetchQueue, _handleMessageFromNative: _handleMessageFromNative\n"
            + "};\n"
            + "var doc = document;\n"
            + "_createQueueReadyIframe(doc);\n"
            + "var readyEvent = doc.createEvent('Events');\n"
            + "readyEvent.initEvent('WebViewJavascriptBridgeReady');\n"
            + "readyEvent.bridge = WebViewJavascriptBridge;\n"
            + "doc.dispatchEvent(readyEvent);\n"
            + "})();";

    private BridgeUtil() {
    }

    /** "javascript:WebViewJavascriptBridge._fetchQueue();" -> "_fetchQueue" */
    public static String parseFunctionName(String jsUrl) {
        return jsUrl.replace("javascript:WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", "");
    }

    /** yy://return/_fetchQueue/[...] -> [...]; yy://return/name/a/b -> a/b; null when there is no data. */
    public static String getDataFromReturnUrl(String url) {
        if (url.startsWith(YY_FETCH_QUEUE)) {
            return url.replace(YY_FETCH_QUEUE, "");
        }
        String temp = url.replace(YY_RETURN_DATA, "");
        int split = temp.indexOf(SPLIT_MARK);
        return split >= 0 ? temp.substring(split + 1) : null;
    }

    /** yy://return/_fetchQueue/[...] -> _fetchQueue */
    public static String getFunctionFromReturnUrl(String url) {
        String temp = url.replace(YY_RETURN_DATA, "");
        int split = temp.indexOf(SPLIT_MARK);
        return split >= 0 ? temp.substring(0, split) : temp;
    }
}
