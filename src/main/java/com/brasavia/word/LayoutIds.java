package com.brasavia.word;

/**
 * Layout ids of the word dictation module read through this name.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int activity_word_dictation = com.jlwx.student.R.layout.activity_word_dictation;
}
