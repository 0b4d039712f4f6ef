/*
 * Snapshot of one file to preview, filled once through the constructor and only read afterwards,
 * since no field has a setter.
 */
package com.brasavia.homework.dotikuhomework.model;

/**
 * 要预览的资源文件：原文件、转换结果目录与页数、转换状态（1 为已转换）、缩略图。
 */
public class LoadImageModel {
    private String file_url;
    private String result_url;
    private int img_count;
    private int convert_state;
    /**
     * Thumbnail, kept apart from the converted page images found under result_url.
     */
    private String img_url;

    public LoadImageModel(String file_url, String result_url, int img_count, int convert_state, String img_url) {
        this.file_url = file_url;
        this.result_url = result_url;
        this.img_count = img_count;
        this.convert_state = convert_state;
        this.img_url = img_url;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getResult_url() {
        return result_url;
    }

    public int getImg_count() {
        return img_count;
    }

    public int getConvert_state() {
        return convert_state;
    }

    public String getImg_url() {
        return img_url;
    }
}
