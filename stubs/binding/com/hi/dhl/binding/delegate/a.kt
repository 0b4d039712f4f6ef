// Stand-in for hi-dhl Binding's ActivityViewBinding under its shrunk name `delegate.a` (not served on Maven Central).
package com.hi.dhl.binding.delegate

/** `by a(XBinding::class.java, this)` in an Activity: the tree's com.hi.dhl.binding.d.a. */
typealias a<T> = com.hi.dhl.binding.d.a<T>
