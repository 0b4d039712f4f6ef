// Stand-in for hi-dhl Binding's `Fragment.viewbind()` extension (not served on Maven Central).
package com.hi.dhl.binding

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** `private val binding: XBinding by viewbind()` in a Fragment. */
inline fun <reified T : ViewBinding> Fragment.viewbind() = com.hi.dhl.binding.d.c(T::class.java, this)
