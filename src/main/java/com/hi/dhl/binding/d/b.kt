/*
 * Supplies a ViewBinding for a Dialog by passing the dialog's LayoutInflater to a reflected static
 * method and setting the new binding's root as the dialog content.
 */
package com.hi.dhl.binding.d

import android.app.Dialog
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.hi.dhl.binding.base.DialogDelegate
import com.hi.dhl.binding.inflateMethod
import java.lang.reflect.Method
import kotlin.reflect.KProperty

class b<T : ViewBinding>(classes: Class<T>, lifecycle: Lifecycle) : DialogDelegate<T>(lifecycle) {

    private var inflateMethod: Method = classes.inflateMethod()

    override fun getValue(thisRef: Dialog, property: KProperty<*>): T {
        // A non-null value from b is returned directly, skipping inflation.
        val viewBinding = b()
        if (viewBinding != null) return viewBinding
        val result = inflateMethod.invoke(null, thisRef.layoutInflater) as T
        thisRef.setContentView(result.root)
        c(result)
        return result
    }

}
