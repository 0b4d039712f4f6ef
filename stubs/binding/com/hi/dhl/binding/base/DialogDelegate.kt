// Stand-in for hi-dhl Binding's base.DialogDelegate (not served on Maven Central).
package com.hi.dhl.binding.base

import android.app.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * Holds a Dialog's binding until the given lifecycle is destroyed.
 * Shrunk members: b() = the binding held, c(binding) = hold it.
 */
abstract class DialogDelegate<T : ViewBinding>(lifecycle: Lifecycle) : ReadOnlyProperty<Dialog, T> {

    private var viewBinding: T? = null

    init {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    viewBinding = null
                }
            }
        })
    }

    protected fun b(): T? = viewBinding

    protected fun c(binding: T) {
        viewBinding = binding
    }
}
