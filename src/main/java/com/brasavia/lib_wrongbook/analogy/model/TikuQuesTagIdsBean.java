/*
 * One question tag; getId returns an empty string for a missing id, while getName may return null.
 */
package com.brasavia.lib_wrongbook.analogy.model;

/**
 * 题目知识点标签
 */
public class TikuQuesTagIdsBean {
    private String id;
    private String name;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name;
    }
}
