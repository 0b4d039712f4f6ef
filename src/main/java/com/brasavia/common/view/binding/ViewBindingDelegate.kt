/*
 * Property delegate that gives a BasePopupWindow its view binding: the binding class's bind method
 * is looked up once at construction, invoked on the popup's content view at first read, and the
 * result is cached for every later read.
 */
package com.brasavia.common.view.binding

import androidx.viewbinding.ViewBinding
import com.hi.dhl.binding.bindMethod
import java.lang.reflect.Method
import kotlin.reflect.KProperty
import razerdp.basepopup.BasePopupWindow

class ViewBindingDelegate<out VIEW_BINDING : ViewBinding?>(cls: Class<out VIEW_BINDING>) {
    private var cachedBinding: ViewBinding? = null
    private var bindMethod: Method
    operator fun getValue(thisRef: BasePopupWindow, property: KProperty<*>): VIEW_BINDING {
        var binding = cachedBinding
        if (binding == null) {
            binding = bindMethod.invoke(null, thisRef.getContentView()) as ViewBinding
            cachedBinding = binding
        }
        return binding as VIEW_BINDING
    }

    init {
        bindMethod = cls.bindMethod()
    }
}
