/*
 * Supplies a ViewBinding for a Fragment through reflected static methods, either inflating a new
 * layout or binding the fragment's existing view.
 */
package com.hi.dhl.binding.d

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.hi.dhl.binding.base.FragmentDelegate
import com.hi.dhl.binding.bindMethod
import com.hi.dhl.binding.inflateMethod
import java.lang.reflect.Method
import kotlin.reflect.KProperty

class c<T : ViewBinding>(classes: Class<T>, fragment: Fragment) : FragmentDelegate<T>(fragment) {

    private val inflateMethod: Method = classes.inflateMethod()
    private val inflateViewMethod: Method = classes.bindMethod()

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val viewBinding = c()
        if (viewBinding != null) return viewBinding
        // While the fragment has no view, the layout is inflated from its LayoutInflater;
        // otherwise the existing view goes to the second method and no inflation happens.
        val result = if (thisRef.view == null) inflateMethod.invoke(null, thisRef.layoutInflater) as T
        else inflateViewMethod.invoke(null, thisRef.view) as T
        d(result)
        return result
    }
}
