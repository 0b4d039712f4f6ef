// Stand-in for hi-dhl Binding's viewbind.ViewGroupViewBinding (not served on Maven Central).
package com.hi.dhl.binding.viewbind

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * `by ViewGroupViewBinding(XBinding::class.java, LayoutInflater.from(context), this)` in a custom
 * ViewGroup: the tree's com.hi.dhl.binding.d.d_2, typed to the binding class.
 */
open class ViewGroupViewBinding<T : ViewBinding>(classes: Class<T>, inflater: LayoutInflater, parent: ViewGroup?) :
    ReadOnlyProperty<ViewGroup, T> {

    private val delegate = com.hi.dhl.binding.d.d_2(classes, inflater, parent)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): T = delegate.getValue(thisRef, property) as T
}
