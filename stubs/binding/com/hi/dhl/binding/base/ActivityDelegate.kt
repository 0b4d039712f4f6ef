// Stand-in for hi-dhl Binding's base.ActivityDelegate (not served on Maven Central).
package com.hi.dhl.binding.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * Holds the Activity's binding; it is dropped when the Activity is destroyed.
 * Shrunk members: d() = the binding held, b(activity) = watch the Activity's destruction, e(binding) = hold it.
 */
abstract class ActivityDelegate<T : ViewBinding>(activity: Activity) : ReadOnlyProperty<Activity, T> {

    private var viewBinding: T? = null
    private var watching = false

    protected fun d(): T? = viewBinding

    protected fun e(binding: T) {
        viewBinding = binding
    }

    protected fun b(activity: Activity) {
        if (watching) return
        watching = true
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        viewBinding = null
                    }
                }
            })
            return
        }
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(a: Activity) {
                if (a !== activity) return
                a.application.unregisterActivityLifecycleCallbacks(this)
                viewBinding = null
            }

            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        })
    }
}
