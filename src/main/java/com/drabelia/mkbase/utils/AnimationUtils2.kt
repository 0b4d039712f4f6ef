/*
 * Supplies a fragment animator built from this module's enter, pop-exit, pop-enter and exit
 * animation resources, in that order.
 */
package com.drabelia.mkbase.utils

import com.weikaiyun.fragmentation.animation.FragmentAnimator
import com.drabelia.mkbase.R

object AnimationUtils2 {

    @JvmStatic
    fun createDefaultAnimator(): FragmentAnimator {
        return FragmentAnimator(R.anim.h_fragment_enter,
                R.anim.h_fragment_pop_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_exit)
    }
}
