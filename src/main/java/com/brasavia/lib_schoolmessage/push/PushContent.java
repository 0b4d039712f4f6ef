/*
 * Holds one string fixed by the constructor and returned by getContent.
 */
package com.brasavia.lib_schoolmessage.push;

public class PushContent {
    private String content;
    public PushContent (String C) {
        this.content = C;
    }

    public String getContent(){
        return this.content;
    }
}
