// Stand-in for hi-dhl Binding's base.FragmentDelegate (not served on Maven Central).
package com.hi.dhl.binding.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * Holds a Fragment's binding. One bound to the Fragment's view is dropped when that view is
 * destroyed, so the next read binds the new view; one inflated before the view exists is dropped
 * with the Fragment. Shrunk members: c() = the binding held, d(binding) = hold it.
 */
abstract class FragmentDelegate<T : ViewBinding>(private val fragment: Fragment) : ReadOnlyProperty<Fragment, T> {

    private var viewBinding: T? = null

    protected fun c(): T? = viewBinding

    protected fun d(binding: T) {
        viewBinding = binding
        val owner: LifecycleOwner = if (fragment.view != null) fragment.viewLifecycleOwner else fragment
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    if (viewBinding === binding) viewBinding = null
                }
            }
        })
    }
}
