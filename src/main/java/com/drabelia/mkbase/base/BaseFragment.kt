/*
 * Built on the fragmentation library, it inflates the constructor layout or the overridable
 * layoutId and calls initViews once the view is created. It forwards the library's F() callback to
 * onLazyLoad, which gives subclasses a hook for lazy loading.
 */
package com.drabelia.mkbase.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.weikaiyun.fragmentation.SupportFragment

/**
 * fragmentation封装的Fragment，不需要再通过isVisible标识变量和isLazyLoaded标识变量
 * 统一于F()方法实现懒加载
 */
abstract class BaseFragment @JvmOverloads constructor(private val layoutResId: Int = 0) : SupportFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 加载布局
        return inflater.inflate(
            if (layoutResId != 0) layoutResId else layoutId,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    protected open val layoutId: Int
        get() = 0

    /**
     * 初始化视图控件
     */
    protected abstract fun initViews()

    /**
     * 懒加载方法，在F()中调用。
     */
    protected open fun onLazyLoad() {
    }

    protected open fun onReload() {
    }

    /**
     * super.F() runs first, so the library's own handling completes before the subclass hook.
     */
    override fun F() {
        super.F()
        // 在这里处理懒加载逻辑
        onLazyLoad()
    }

    /**
     * 在根布局中查找View
     *
     * @param id ID号
     * @return 未创建根布局时返回null
     */
    fun <T : View?> findView(@IdRes id: Int): T? {
        // Returns null before onCreateView or after the fragment's view is destroyed.
        return view?.findViewById<T>(id)
    }

}
