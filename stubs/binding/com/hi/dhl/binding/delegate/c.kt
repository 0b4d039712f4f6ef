// Stand-in for hi-dhl Binding's FragmentViewBinding under its shrunk name `delegate.c` (not served on Maven Central).
package com.hi.dhl.binding.delegate

/** `by c(XBinding::class.java, this)` in a Fragment: the tree's com.hi.dhl.binding.d.c. */
typealias c<T> = com.hi.dhl.binding.d.c<T>
