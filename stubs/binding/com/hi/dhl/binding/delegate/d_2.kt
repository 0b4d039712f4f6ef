// Stand-in for hi-dhl Binding's ViewGroupViewBinding under its shrunk name `delegate.d_2` (not served on Maven Central).
package com.hi.dhl.binding.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * `by d_2(XBinding::class.java, LayoutInflater.from(context), this)` in a custom ViewGroup: the
 * tree's com.hi.dhl.binding.d.d_2, typed to the binding class.
 */
open class d_2<T : ViewBinding>(classes: Class<T>, inflater: LayoutInflater, parent: ViewGroup?) :
    ReadOnlyProperty<ViewGroup, T> {

    private val delegate = com.hi.dhl.binding.d.d_2(classes, inflater, parent)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): T = delegate.getValue(thisRef, property) as T
}
