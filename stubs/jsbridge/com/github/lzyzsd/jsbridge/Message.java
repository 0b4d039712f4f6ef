// Stand-in for JsBridge's Message (not served on Maven Central).
package com.github.lzyzsd.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message between page and native code: a call (handlerName, data, callbackId when the caller
 * wants an answer) or an answer (responseId = the call's callbackId, responseData).
 */
public class Message {
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() { return callbackId; }
    public void setCallbackId(String callbackId) { this.callbackId = callbackId; }
    public String getResponseId() { return responseId; }
    public void setResponseId(String responseId) { this.responseId = responseId; }
    public String getResponseData() { return responseData; }
    public void setResponseData(String responseData) { this.responseData = responseData; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getHandlerName() { return handlerName; }
    public void setHandlerName(String handlerName) { this.handlerName = handlerName; }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(CALLBACK_ID, callbackId);
            json.put(DATA, data);
            json.put(HANDLER_NAME, handlerName);
            json.put(RESPONSE_DATA, responseData);
            json.put(RESPONSE_ID, responseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Reads the queue the page hands over: a JSON array of messages. Bad JSON gives an empty list. */
    public static List<Message> toArrayList(String jsonStr) {
        List<Message> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Message m = new Message();
                m.setHandlerName(string(json, HANDLER_NAME));
                m.setCallbackId(string(json, CALLBACK_ID));
                m.setResponseData(string(json, RESPONSE_DATA));
                m.setResponseId(string(json, RESPONSE_ID));
                m.setData(string(json, DATA));
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // The page may send an object as data; handlers get it as JSON text.
    private static String string(JSONObject json, String key) {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        Object value = json.opt(key);
        return value instanceof String ? (String) value : String.valueOf(value);
    }
}
