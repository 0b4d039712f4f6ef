/*
 * Plain holder for a video address and title passed from an H5 page.
 */
package com.brasavia.lib_wrongbook.h5;

/**
 * H5 播放视频（dateduopenvideo）传来的地址与标题
 */
public class VideoPlayBean {
    public String url;
    public String title;
}
