/*
 * Returns the host activity's ViewModelStore on each call, with the same behavior as
 * ActivityStoreProvider.
 */
package com.drabelia.paperpen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProviderAlt(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
