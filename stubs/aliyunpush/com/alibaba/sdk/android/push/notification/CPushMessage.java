// Stand-in for Aliyun push's CPushMessage (the Aliyun push SDK is not served on Maven Central).
package com.alibaba.sdk.android.push.notification;

/** A pass-through (non-notification) message as the receiver gets it. */
public class CPushMessage {
    private String messageId;
    private String title;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
