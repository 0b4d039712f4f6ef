/*
 * Property delegate for a ViewGroup that creates one ViewBinding on first read, keeps it in a
 * field and returns that same instance on every later read.
 */
package com.hi.dhl.binding.d

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.hi.dhl.binding.inflateMethod
import com.hi.dhl.binding.inflateMethodWithViewGroup
import java.lang.reflect.Method
import kotlin.reflect.KProperty

class d_2(classes: Class<*>, private val inflater: LayoutInflater, private val parent: ViewGroup?) {

    private var binding: ViewBinding? = null
    /**
     * The method is picked once, and its argument list must match how it is invoked below.
     */
    private var inflateMethod: Method = if (parent != null) classes.inflateMethodWithViewGroup() else classes.inflateMethod()

    operator fun getValue(thisRef: ViewGroup, property: KProperty<*>): ViewBinding {
        binding?.also {
            return it
        }

        binding = if (parent != null) inflateMethod.invoke(null, inflater, parent) as ViewBinding
        else {
            val result = inflateMethod.invoke(null, inflater) as ViewBinding
            // Without a parent, the inflated root is added to thisRef as a child here.
            thisRef.addView(result.root)
            result
        }

        return binding!!
    }

}
