package com.brasavia.common.view.graffiti2.callback

/**
 * Strokes drawn by the local user: action 1 starts a stroke, 2 moves it, 3 ends it, at (x, y) in
 * the paint view's pixels.
 */
interface OnDrawListener {
    fun onDraw(action: Int, x: Float, y: Float)
}
