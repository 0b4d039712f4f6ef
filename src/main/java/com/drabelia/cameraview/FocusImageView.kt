/*
 * Shows a focus indicator at a touch point, then hides it once a result is shown. showAt centres
 * the view on the point through its margins, shows the focusing image with the show animation and
 * sets the focused flag. showSucceeded or showFailed swaps the image and starts a main-scope
 * coroutine that hides the view and clears the flag after 500 ms. The single hideJob is cancelled
 * before each new hide or show, so a new tap during that delay keeps the indicator visible.
 */
package com.drabelia.cameraview

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FocusImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var focusingResId = R.drawable.focus_focusing
    private var focusedResId = R.drawable.focus_focused
    private var failedResId = R.drawable.focus_focus_failed
    private var showAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.focusview_show)
    private val scope: CoroutineScope = MainScope()
    private var hideJob: Job? = null
    private var focused = false

    init {
        visibility = View.GONE
    }

    private fun hideImageView() {
        hideJob?.cancel()
        hideJob = scope.launch {
            delay(500)
            visibility = GONE
            focused = false
        }
    }

    fun isFocusing(): Boolean = focused

    fun showFailed() {
        setImageResource(failedResId)
        hideImageView()
    }

    fun showSucceeded() {
        setImageResource(focusedResId)
        hideImageView()
    }

    fun showAt(point: Point) {
        focused = true
        hideJob?.cancel()
        // The cast requires the parent to give margin layout params; with a view 100 pixels high
        // and a touch at y=400, topMargin becomes 350.
        val focusViewLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        focusViewLayoutParams.topMargin = point.y - focusViewLayoutParams.height / 2
        focusViewLayoutParams.leftMargin = point.x - focusViewLayoutParams.width / 2
        layoutParams = focusViewLayoutParams
        visibility = VISIBLE
        setImageResource(focusingResId)
        startAnimation(showAnimation)
    }
}
