package com.brasavia.common.view.graffiti2.callback

/**
 * 画板操作接口
 */
interface PaintViewApi {
    /**
     * Drops every path of the current page and redraws.
     */
    fun clearPaths()
}
