/*
 * Read-only contract reporting whether drawing is enabled plus the current pen, color and size
 * modes.
 */
package com.brasavia.common.view.drawing

/**
 * 绘图状态提供者接口
 * 定义获取绘图状态的基本方法
 */
interface DrawingStateProvider {
    val isDrawingEnabled: Boolean
    val currentPenMode: String
    val currentColorMode: String
    val currentSizeMode: Int
}
