// Stand-in for hi-dhl Binding's FragmentViewBinding under its shrunk name `delegate.c` (not served on Maven Central).
package com.hi.dhl.binding.delegate

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * `by c(XBinding::class.java, this)` in a Fragment, or `c(..).e(this, F::binding)` (getValue under
 * its shrunk name); the work is done by the tree's com.hi.dhl.binding.d.c.
 */
class c<T : ViewBinding>(classes: Class<T>, fragment: Fragment) : ReadOnlyProperty<Fragment, T> {

    private val delegate = com.hi.dhl.binding.d.c(classes, fragment)

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = delegate.getValue(thisRef, property)

    fun e(thisRef: Fragment, property: KProperty<*>): T = getValue(thisRef, property)
}
