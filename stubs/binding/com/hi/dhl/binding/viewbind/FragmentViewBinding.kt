// Stand-in for hi-dhl Binding's viewbind.FragmentViewBinding (not served on Maven Central).
package com.hi.dhl.binding.viewbind

/** `by FragmentViewBinding(XBinding::class.java, this)` in a Fragment: the tree's com.hi.dhl.binding.d.c. */
typealias FragmentViewBinding<T> = com.hi.dhl.binding.d.c<T>
