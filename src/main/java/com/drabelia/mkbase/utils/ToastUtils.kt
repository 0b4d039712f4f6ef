/*
 * Shows toasts from any thread by running the work through runOnMain and keeping a single current
 * toast, so each new toast cancels the previous one. Every public entry point ends in the private
 * showToast, which drops null or empty text before anything is posted.
 */
package com.drabelia.mkbase.utils

import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Toast 工具，任意线程调用，都在主线程显示
 */
object ToastUtils {

    /**
     * Read and written only inside the runOnMain block.
     */
    private var toast: Toast? = null

    @JvmStatic
    fun show(text: CharSequence?) = showToast(text, Toast.LENGTH_SHORT)

    /**
     * Resolves the string through the application context before showing it.
     */
    @JvmStatic
    fun show(@StringRes resId: Int) = show(AppContextHolder.getApp().getString(resId))

    @JvmStatic
    fun showShort(text: CharSequence?) = showToast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(text: CharSequence?) = showToast(text, Toast.LENGTH_LONG)

    @JvmStatic
    fun showText(text: CharSequence?) = showToast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToast(text: CharSequence?) = showToast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showResource(@StringRes resId: Int) = show(resId)

    /**
     * 显示异常信息
     */
    @JvmStatic
    fun showError(throwable: Throwable?) {
        // Uses the localized message first, then the plain message, then the simple class name; a
        // null throwable yields null, so nothing is shown.
        val message = throwable?.localizedMessage ?: throwable?.message
        show(if (message.isNullOrEmpty()) throwable?.javaClass?.simpleName else message)
    }

    private fun showToast(text: CharSequence?, duration: Int) {
        // 空文本不提示
        if (text.isNullOrEmpty()) return
        AppContextHolder.runOnMain {
            // 新的提示替换上一个
            toast?.cancel()
            toast = Toast.makeText(AppContextHolder.getApp(), text, duration).also { it.show() }
        }
    }
}

/**
 * 以短提示显示字符串
 */
fun CharSequence.toast() = ToastUtils.show(this)
