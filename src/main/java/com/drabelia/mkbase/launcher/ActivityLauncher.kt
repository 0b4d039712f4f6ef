/*
 * Turns startActivityForResult into per-call callbacks by routing requests through a headless
 * RouterFragment kept in the host's FragmentManager under a fixed tag. Each new ActivityLauncher
 * looks that fragment up or adds it, so launchers on the same host share one router and its
 * pending callbacks. RouterFragment hands out request codes, keeps the callback stored for each
 * code, and on result removes the callback and calls it. Every start, launch, with, from and
 * forActivity variant reduces to startActivityForResult or to one of the two init methods.
 */
package com.drabelia.mkbase.launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * 以回调方式接收 startActivityForResult 的结果
 *
 * 通过挂在宿主上的无界面 Fragment 发起请求并分发结果。
 */
class ActivityLauncher private constructor(private val context: Context, fragmentManager: FragmentManager) {

    /**
     * 结果回调
     */
    fun interface Callback {
        fun onActivityResult(resultCode: Int, data: Intent?)
    }

    fun interface ResultCallback : Callback

    private val router: RouterFragment = findRouter(fragmentManager)

    private fun findRouter(fragmentManager: FragmentManager): RouterFragment {
        val existing = fragmentManager.findFragmentByTag(TAG) as? RouterFragment
        if (existing != null) return existing
        val fragment = RouterFragment()
        // Committing now attaches the fragment before the constructor returns, so an immediate
        // startActivityForResult does not reach a fragment that is not yet attached.
        fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        return fragment
    }

    fun startActivityForResult(intent: Intent, callback: Callback?) {
        router.startForResult(intent, callback)
    }

    fun startForResult(intent: Intent, callback: Callback?) = startActivityForResult(intent, callback)

    /**
     * The context is used only here, to build an explicit Intent for the given class.
     */
    fun startForResult(clazz: Class<out Activity>, callback: Callback?) =
        startActivityForResult(Intent(context, clazz), callback)

    fun start(clazz: Class<out Activity>, callback: Callback?) = startForResult(clazz, callback)

    fun launch(intent: Intent, callback: Callback?) = startActivityForResult(intent, callback)

    /**
     * 无界面 Fragment，保存请求码对应的回调
     */
    class RouterFragment : Fragment() {

        private val callbacks = SparseArray<Callback>()
        private var nextCode = 1

        fun startForResult(intent: Intent, callback: Callback?) {
            // Codes are kept within the lower 16 bits that fragment request codes are limited to:
            // after 65535 the counter reaches 65536, which masks to 0, then 1 again.
            val requestCode = nextCode++ and 0xFFFF
            // A null callback still launches the activity, but its result finds no entry and is
            // ignored.
            if (callback != null) callbacks.put(requestCode, callback)
            @Suppress("DEPRECATION")
            startActivityForResult(intent, requestCode)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
            val callback = callbacks.get(requestCode) ?: return
            // Removing the entry before invoking it means each stored callback fires at most once.
            callbacks.remove(requestCode)
            callback.onActivityResult(resultCode, data)
        }
    }

    companion object {
        private const val TAG = "ActivityLauncher.RouterFragment"

        @JvmStatic
        fun init(activity: Activity): ActivityLauncher =
            ActivityLauncher(activity, (activity as FragmentActivity).supportFragmentManager)

        @JvmStatic
        fun init(fragment: Fragment): ActivityLauncher =
            ActivityLauncher(fragment.requireContext(), fragment.childFragmentManager)

        @JvmStatic
        fun with(activity: Activity): ActivityLauncher = init(activity)

        @JvmStatic
        fun with(fragment: Fragment): ActivityLauncher = init(fragment)

        @JvmStatic
        fun from(activity: Activity): ActivityLauncher = init(activity)

        @JvmStatic
        fun from(fragment: Fragment): ActivityLauncher = init(fragment)

        @JvmStatic
        fun forActivity(activity: Activity): ActivityLauncher = init(activity)
    }
}
