/*
 * Supplies a ViewBinding for an Activity by calling a reflected static method with the activity's
 * LayoutInflater and making the result's root the content view.
 */
package com.hi.dhl.binding.d

import android.app.Activity
import androidx.viewbinding.ViewBinding
import com.hi.dhl.binding.base.ActivityDelegate
import com.hi.dhl.binding.inflateMethod
import java.lang.reflect.Method
import kotlin.reflect.KProperty

class a<T : ViewBinding>(classes: Class<T>, private val activity: Activity) : ActivityDelegate<T>(activity) {

    private var inflateMethod: Method = classes.inflateMethod()

    /**
     * activity.setContentView 有三种写法
     * 本处知会其中最长用的一种
     */
    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        // A non-null value from d short-circuits everything below, so no inflation or
        // setContentView happens.
        val viewBinding = d()
        if (viewBinding != null) return viewBinding
        b(activity)
        // 每次新创建ViewBinding实例都直接setContentView
        val result = inflateMethod.invoke(null, thisRef.layoutInflater) as T
        thisRef.setContentView(result.root)
        e(result)
        return result
    }
}
