/*
 * Sets a no-title style with the given theme in onCreate and inflates either the constructor
 * layout or the overridable layoutId. Once the view exists, it applies cancelability and calls
 * initViews. When fullScreen is set, onStart resizes the dialog window to the display's pixel
 * size, after the dialog has been created.
 */
package com.drabelia.mkbase.base

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import com.drabelia.mkbase.R

/**
 * 通用封装DialogFragment
 *
 * @param layoutResId 布局ID
 * @param themeResId 主题ID
 * @param fullScreen 是否全屏
 * @param cancelable 是否可取消
 */
abstract class BaseDialogFragment(
    layoutResId: Int = 0,
    @StyleRes themeResId: Int = R.style.BaseDialogTheme,
    fullScreen: Boolean = false,
    cancelable: Boolean = true
) : DialogFragment() {

    private val layoutResId: Int
    private val themeResId: Int
    private val fullScreen: Boolean
    private val cancelable: Boolean

    init {
        this.layoutResId = layoutResId
        this.themeResId = themeResId
        this.fullScreen = fullScreen
        this.cancelable = cancelable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置样式
        setStyle(STYLE_NO_TITLE, themeResId)
    }

    /**
     * Unlike the activity, this passes the id straight to inflate without checking for 0, so a
     * subclass has to supply a layout from one of the two sources.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 加载布局
        return inflater.inflate(
            if (layoutResId != 0) layoutResId else layoutId,
            container,
            false
        )
    }

    override fun onStart() {
        super.onStart()
        if (fullScreen) {
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            dialog?.window?.setLayout(dm.widthPixels, dm.heightPixels)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is set here, after the dialog exists, so the value also reaches the dialog itself;
        // initViews then runs with the inflated view available.
        isCancelable = cancelable
        initViews()
    }

    protected open val layoutId: Int
        get() = 0

    /**
     * 初始化视图控件
     */
    protected abstract fun initViews()
}
