/*
 * Returns the host activity's default ViewModel factory each time it is invoked, for building
 * activity-scoped view models.
 */
package com.drabelia.paperpen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
