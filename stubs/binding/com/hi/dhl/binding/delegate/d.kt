// Stand-in for hi-dhl Binding's ViewGroupViewBinding under its shrunk name `delegate.d`, read through `a(thisRef, property)` (not served on Maven Central).
package com.hi.dhl.binding.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

/** `d(XBinding::class.java, inflater, this).a(this, View::binding)`: getValue under its shrunk name. */
class d<T : ViewBinding>(classes: Class<T>, inflater: LayoutInflater, parent: ViewGroup?) : d_2<T>(classes, inflater, parent) {

    fun a(thisRef: ViewGroup, property: KProperty<*>): T = getValue(thisRef, property)
}
