// Stand-in for hi-dhl Binding's viewbind.ActivityViewBinding (not served on Maven Central).
package com.hi.dhl.binding.viewbind

/** `by ActivityViewBinding(XBinding::class.java, this)` in an Activity: the tree's com.hi.dhl.binding.d.a. */
typealias ActivityViewBinding<T> = com.hi.dhl.binding.d.a<T>
