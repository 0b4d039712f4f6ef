package com.brasavia.lib_schoolmessage.chat.model

import androidx.lifecycle.ViewModel

/**
 * launchStart is set when a chat is opened from the teacher list, so the chat screen skips
 * re-reading the school settings on resume.
 */
class RefreshDataViewModel : ViewModel() {
    var launchStart = false

    fun isLaunchStart(): Boolean = launchStart
}
